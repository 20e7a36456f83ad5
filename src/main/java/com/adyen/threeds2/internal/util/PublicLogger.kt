/*
 * Sends log text to Logcat through Log.println at error, info or warning priority, under a tag
 * made of a decoded prefix joined to the caller's tag. Each of e, i and w picks a priority and
 * passes the text to printChunked, which gets the prefix from decode and then writes the text in
 * slices. decode reads the key and character table that initDecodeTable sets from the init block,
 * so that setup runs before any message can be printed.
 */
package com.adyen.threeds2.internal.util

import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import atd.state.IndexHolder

import com.adyen.threeds2.internal.api.challenge.input.CancelledChallengeInput
import com.adyen.threeds2.internal.api.challenge.input.NoEntryChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName

/**
 * Writes log messages to Logcat, splitting messages that are too long into several entries.
 */
object PublicLogger {
    // Counters that only drive branches which are never taken.
    private var decodeState = 0
    private var decodeSeed = 1

    private var flowSeed = 1

    private var decodeKey: Long = 0
    private var encodedChars = CharArray(0)

    private var flowState = 0

    init {
        // This must run before any decode call, because decode reads encodedChars by index and the
        // initial empty array would throw on the first read.
        initDecodeTable()
        Process.myTid()
        AndroidCharacter.getMirror('0')
        ViewConfiguration.getKeyRepeatDelay()
        flowState = (flowSeed + 27) % 128
    }

    // Decodes `length` characters of the encoded table, starting at `offset`, into out[0].
    private fun decode(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
        // The first pass turns each table character into a Long using its index, decodeKey and
        // seed, and the second pass narrows each Long to a Char. Both loops end only when
        // position.index reaches length, so each relies on the advance call to move it forward.
        val position = IndexHolder()
        val values = LongArray(length)
        position.index = 0
        while (position.index < length) {
            values[position.index] = GetInstallerPackageName.Companion.decodeElement(
                NoEntryChallengeInput.toCodeValue(encodedChars[offset + position.index]),
                position.index,
                decodeKey,
                seed
            )
            CancelledChallengeInput.advance(position, position)
        }
        val chars = CharArray(length)
        position.index = 0
        decodeState = (decodeSeed + 25) % 128
        while (position.index < length) {
            decodeSeed = (decodeState + 21) % 128
            // toInt().toChar() keeps only the low 16 bits of each decoded value.
            chars[position.index] = values[position.index].toInt().toChar()
            CancelledChallengeInput.advance(position, position)
        }
        out[0] = String(chars)
    }

    private fun initDecodeTable() {
        decodeKey = -7195115134577801015L
        encodedChars = charArrayOf('\uaa29', '\u08fa', '\uef2e', '\u4db8', '\u207e', '\u86e3')
    }

    // Writes the text in chunks of at most 3950 characters, trimming whitespace around each remainder.
    private fun printChunked(priority: Int, tag: String, text: String) {
        val key = Array<Any?>(1) { "" }
        decode(
            ExpandableListView.getPackedPositionGroup(0L).toChar(),
            6 - View.getDefaultSize(0, 0),
            Color.red(0),
            key
        )
        val logTag = (key[0] as String).intern() + tag
        val maxLogLength = 3950

        var textToLog = text
        // Example: an 8000-character text prints 3950, then 3950 of the remaining 4050, then the
        // last 100. Characters at or below ' ' at each cut are trimmed, so whitespace at slice
        // boundaries is not logged.
        while (textToLog.length > maxLogLength) {
            flowState = (flowSeed + 121) % 128
            Log.println(priority, logTag, textToLog.substring(0, maxLogLength))
            textToLog = textToLog.substring(maxLogLength).trim { it <= ' ' }
        }
        // The last remainder is always printed, even when empty, so every call writes at least one
        // entry.
        Log.println(priority, logTag, textToLog)
    }

    fun e(sourceTag: String, message: String) {
        flowState = (flowSeed + 25) % 128
        printChunked(Log.ERROR, sourceTag, message)
        val next = flowSeed + 33
        flowState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun i(sourceTag: String, message: String) {
        val entry = flowSeed + 57
        flowState = entry % 128
        printChunked(Log.INFO, sourceTag, message)
        val next = flowState + 41
        flowSeed = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    fun w(sourceTag: String, message: String) {
        flowState = (flowSeed + 19) % 128
        printChunked(Log.WARN, sourceTag, message)
        val next = flowState + 7
        flowSeed = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }
}
