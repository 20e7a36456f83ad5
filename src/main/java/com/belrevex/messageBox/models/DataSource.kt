package com.belrevex.messageBox.models

/**
 * The source of the conversation data
 */
internal enum class DataSource {
    /**
     * Where conversation data was loaded from: local storage or network.
     */
    DISK, NETWORK
}
