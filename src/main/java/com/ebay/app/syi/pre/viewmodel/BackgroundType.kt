/*
 * Lists three background styles: none, a major highlight and a major child highlight.
 */
package com.ebay.app.syi.pre.viewmodel

enum class BackgroundType {
    NONE,
    MajorHighlight,
    MajorChildHighlight
}
