/*
 * Converts values Room cannot store directly into text or numbers and back. Uris and Uri lists
 * become comma-joined text, flag states become fixed names, string lists become comma-joined text,
 * and dates become epoch milliseconds. Ads, users and message lists become JSON through one Gson
 * instance with a fixed date format.
 */
package com.belrevex.messageBox.repositories.database

import android.net.Uri
import androidx.room.TypeConverter
import com.belrevex.messageBox.extensions.toJsonArray
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.CounterPartyMessage
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.models.MeMessage
import com.belrevex.messageBox.models.Message
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.util.Date

/**
 * Helper methods for storing custom objects to Room database
 */
internal class RoomConverters(
    private val gson: Gson = GsonBuilder()
        .setDateFormat("EEE, dd MMM yyyy HH:mm:ss.SSS zzz")
        .create()
) {

    @TypeConverter
    fun stringToUri(uriString: String): Uri = Uri.parse(uriString)

    /**
     * Each non-empty comma-separated part becomes one Uri, so an empty text reads back as an empty
     * list. This is the inverse of uriListToString.
     */
    @TypeConverter
    fun stringToUriList(urisString: String): List<Uri> = urisString.split(Regex(",")).filter(String::isNotEmpty).map { Uri.parse(it) }

    @TypeConverter
    fun uriToString(uri: Uri): String = uri.toString()

    @TypeConverter
    fun uriListToString(uris: List<Uri>) = uris.joinToString(separator = ",") { it.toString() }


    /**
     * Only the two exact names map to flagged states. Any other text reads back as DefaultStatus,
     * including the "NotFlagged" written by flagStateToString.
     */
    @TypeConverter
    fun flagStateFromString(json: String): FlagState = when (json) {
        "FlaggedByCounterParty" -> FlagState.FlaggedByCounterParty()
        "FlaggedByMe" -> FlagState.FlaggedByMe()
        else -> FlagState.DefaultStatus
    }


    @TypeConverter
    fun flagStateToString(flagState: FlagState) =
        when (flagState) {
            is FlagState.FlaggedByCounterParty -> "FlaggedByCounterParty"
            is FlagState.FlaggedByMe -> "FlaggedByMe"
            else -> "NotFlagged"
        }

    /**
     * Blank entries are dropped before joining, so ["a", " ", "b"] stores "a,b". An empty list
     * stores an empty string, which splitTexts reads back as an empty list.
     */
    @TypeConverter
    fun joinTexts(texts: List<String>) = texts.filter(String::isNotBlank).joinToString(separator = ",")


    @TypeConverter
    fun splitTexts(text: String): List<String> = text.split(",").filter(String::isNotBlank)


    /**
     * The stored Long is milliseconds since the epoch, the value dateToLong writes.
     */
    @TypeConverter
    fun longToDate(value: Long) = Date(value)

    @TypeConverter
    fun dateToLong(value: Date) = value.time


    /**
     * The !! turns a null result from Gson into a NullPointerException instead of returning a null
     * ad.
     */
    @TypeConverter
    fun conversationAdFromJson(json: String) = gson.fromJson(json, ConversationAd::class.java)!!

    @TypeConverter
    fun conversationAdToJson(conversationAd: ConversationAd) = gson.toJson(conversationAd)!!

    @TypeConverter
    fun conversationUserFromJson(json: String) = gson.fromJson(json, ConversationUser::class.java)!!

    @TypeConverter
    fun conversationUserToJson(conversationUser: ConversationUser): String =
        gson.toJson(conversationUser)

    /**
     * Each message is serialized with its concrete class so that subclass fields are kept.
     * Messages of any other Message type are left out of the stored array.
     */
    @TypeConverter
    fun messagesToJson(sortableMessages: List<Message>): String =
        gson.toJson(sortableMessages.mapNotNull {
            when (it) {
                is MeMessage -> gson.toJsonTree(it, MeMessage::class.java)
                is CounterPartyMessage -> gson.toJsonTree(it, CounterPartyMessage::class.java)
                else -> null
            }
        }.toJsonArray())

    private val jsonParser = JsonParser()

    @TypeConverter
    fun messagesFromJson(json: String): List<Message> {
        // The text must be a JSON array; any other top-level value throws when it is read as an
        // array.
        val jsonArray = jsonParser.parse(json).asJsonArray
        return jsonArray.map {
            // the subclass is chosen by the presence of an "attachments" property
            if (it.asJsonObject?.has("attachments") == true) {
                gson.fromJson(it, CounterPartyMessage::class.java)
            } else {
                gson.fromJson(it, MeMessage::class.java)
            }
        }
    }
}
