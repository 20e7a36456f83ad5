/*
 * Marks a link as either EXTERNAL or INTERNAL and carries no further data.
 */
package com.velderex.meteor.organisms

enum class LinkType { EXTERNAL, INTERNAL }
