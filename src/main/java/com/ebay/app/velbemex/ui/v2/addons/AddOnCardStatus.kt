/*
 * Lists the three states an add-on card can be in.
 */
package com.ebay.app.velbemex.ui.v2.addons

enum class AddOnCardStatus { PURCHASABLE, PURCHASED, DISABLED }
