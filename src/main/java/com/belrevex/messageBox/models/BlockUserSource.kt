package com.belrevex.messageBox.models

/**
 * Where a block of a conversation's user was asked from (written from its users: the conversation
 * screen is one, the conversation list passes an anonymous one); it has no members.
 */
interface BlockUserSource
