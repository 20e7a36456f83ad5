package com.belrevex.messageBox.models

/**
 * Builds a ConversationUser (written from its only caller, ConversationUser's default and guest
 * users, `UserBuilder().build()`): a user with no identifier, name or image.
 */
class UserBuilder {
    fun build(): ConversationUser = ConversationUser("", "", "")
}
