package com.belrevex.messageBox.models

/**
 * Builds a ConversationAd (written from its caller, ConversationAd's default ad): each setter keeps
 * its value, an unset text is empty and an unset poster the empty user.
 */
class AdBuilder {
    private var identifier = ""
    private var displayPrice = ""
    private var displayTitle = ""
    private var displayImageUrl = ""
    private var poster = ConversationUser.emptyUser()

    fun identifier(identifier: String) = apply { this.identifier = identifier }

    fun displayPrice(displayPrice: String) = apply { this.displayPrice = displayPrice }

    fun displayTitle(displayTitle: String) = apply { this.displayTitle = displayTitle }

    fun displayImageUrl(displayImageUrl: String) = apply { this.displayImageUrl = displayImageUrl }

    fun poster(poster: ConversationUser) = apply { this.poster = poster }

    fun build(): ConversationAd = ConversationAd(identifier, displayPrice, displayTitle, displayImageUrl, poster)
}
