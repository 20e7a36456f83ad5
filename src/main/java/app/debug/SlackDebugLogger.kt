/*
 * Posts debug messages as JSON to a channel the user picks in a dialog, sending them through
 * OkHttp, with each call queued via Firebase Performance's enqueue wrapper. showNameDialog is the
 * only place that sets selectedChannel and slackEnabled, so sendIfEnabled sends nothing until the
 * user confirms a channel there. The user's name is kept in default shared preferences and added
 * as a prefix to each message. Responses arrive on OkHttp's background threads, and the callbacks
 * only log them.
 */
package app.debug

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.preference.PreferenceManager
import logging.Logger
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.ResultCallback3
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SlackDebugLogger {

    /**
     * A single client serves every call from this instance.
     */
    private val httpClient: OkHttpClient
    /**
     * Choosing a channel with exactly this label turns posting off and clears the selection.
     */
    private val noLogChannel = "Don't Log"

    private var slackEnabled = false
    private var selectedChannel: String? = null

    /**
     * Maps each channel name to its post URL; the dialog builds one radio button per key.
     */
    private val channelsByName: Map<String, String> = mapOf("" to "")

    private val channelGroupTag = "slack_channel_group"
    private val nameInputTag = "name_input"

    private val nameSettingKey = "DebugLogSlackName"
    private val emptyValue = ""

    constructor() {
        httpClient = OkHttpClient.Builder().build()
    }

    private fun buildDialogLayout(activity: Activity): LinearLayout {
        val layout = LinearLayout(activity)

        val linearParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearParams.setMargins(20,20,20,20)

        layout.layoutParams = linearParams
        layout.orientation = LinearLayout.VERTICAL

        val name = EditText(activity)
        name.hint = "Your Name"
        name.setText(getSavedName())
        name.tag = nameInputTag
        layout.addView(name)

        val radioGroup = RadioGroup(activity)
        radioGroup.tag = channelGroupTag

        for (channelName in channelsByName.keys) {
            val radioButton = RadioButton(activity)

            // RadioGroup gives each added button a generated id, which the OK handler reads back
            // through checkedRadioButtonId.
            radioGroup.addView(radioButton)
            radioButton.text = channelName
        }

        layout.addView(radioGroup)

        return layout
    }

    private fun getSavedName(): String {
        // The Elvis operator covers the nullable return type of getString.
        return PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance()).getString(nameSettingKey, emptyValue) ?: emptyValue
    }

    private fun postMessage(message: String) {
        // Returns without sending when no channel is selected or the name has no URL in the map.
        val url = channelsByName[selectedChannel] ?: return

        // Example: with saved name "dev", "hello" becomes "*for dev*" followed by a newline and
        // "hello".
        val fullMessage: String = if (getSavedName().isEmpty())
            message
        else
            "*for ${getSavedName()}*\n$message"

        // Escape the message so it stays a valid JSON string
        val escapedMessage = fullMessage
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")

        // The payload is built by hand, which is why the message was escaped first; backslashes
        // are escaped before quotes so the added escapes are not doubled.
        val payload = "{\"channel\": \"$selectedChannel\", \"attachments\": " +
                "[{\"blocks\": [{\"type\": \"section\",\"text\": {\"type\": \"plain_text\"" +
                ",\"text\": \"$escapedMessage\"}}]}]}"

        val requestObj = Request.Builder()
            .url(url)
            .post(payload.toRequestBody(JSON_MEDIA_TYPE))
            .build()

        // Asynchronous: OkHttp calls onResponse for any HTTP status it receives, so non-2xx
        // replies also take the info-log path.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(requestObj), object: Callback {
            override fun onResponse(call: Call, response: Response) {
                Logger.info(getTag(), "success... right?")
                // Closing the response releases its connection back to the client.
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                // selectedChannel is read when the failure arrives, so it can differ from the
                // channel that was used if the dialog changed it in the meantime.
                val channel = selectedChannel ?: emptyValue
                Logger.error(getTag(), "Error posting to slack; $channel", e)
            }
        })
    }

    private fun saveName(name: String) {
        PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance())
            .edit()
            .putString(nameSettingKey, name)
            .apply()
    }

    //region public

    fun getSelectedChannel(): String? {
        return selectedChannel
    }

    /**
     * Gated only by slackEnabled, which stays false until a non-"Don't Log" channel is confirmed.
     */
    fun sendIfEnabled(text: String) {
        if (slackEnabled)
            postMessage(text)
    }

    fun sendText(text: String) {
        val jsonObject = JsonObject()

        // Parse the message as JSON
        val processedString = JsonParser().parse(text)

        val gsonHandler = GsonBuilder()
            .setPrettyPrinting()
            .create()

        // The pretty-printed JSON is wrapped in triple backticks so it appears as a code block.
        jsonObject.addProperty("text", "```${gsonHandler.toJson(processedString)}```")

        val requestObj = Request.Builder()
            .url(emptyValue)
            .post(jsonObject.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()

        // Reuses the standalone callback class, which only logs the outcome.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(requestObj), SlackPostCallback(emptyValue))
    }

    fun showNameDialog(activity: Activity, nameCallback: ResultCallback3<String>) {
        val dialogLayout = buildDialogLayout(activity)
        val builder = AlertDialog.Builder(activity)

        builder.setPositiveButton("OK") { dialog, which ->
            val saveRadioGroup = dialogLayout.findViewWithTag<View>(channelGroupTag) as RadioGroup
            // The id is -1 when nothing is checked, so OK without a choice leaves the channel, the
            // enabled flag and the saved name unchanged.
            if (saveRadioGroup.checkedRadioButtonId > 0) {
                val saveRadioButton =
                    saveRadioGroup.findViewById<View>(saveRadioGroup.checkedRadioButtonId) as RadioButton
                selectedChannel = saveRadioButton.text.toString()

                val saveEditText = dialogLayout.findViewWithTag<View>(nameInputTag) as EditText
                saveName(saveEditText.text.toString())

                // The callback gets the chosen label before the "Don't Log" check, so it also
                // receives that label.
                nameCallback.onResult(selectedChannel)
                slackEnabled = true

                // Posting is first enabled, then turned back off here for the no-log choice, which
                // leaves selectedChannel null.
                if (selectedChannel == noLogChannel) {
                    slackEnabled = false
                    selectedChannel = null
                }
            }
        }

        builder.setView(dialogLayout)
        // Cancel keeps whatever selection was made earlier.
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        builder.create().show()
    }

    //endregion

    //region STATIC PROPERTIES

    companion object {

        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
        private val TAG = Logger.tagFor(SlackDebugLogger::class.java)

        @JvmStatic
        fun getTag(): String {
            return TAG
        }
    }

    //endregion

    class SlackPostCallback(val channel: String?): Callback {
        /**
         * Used by sendText; channel appears only in the failure log.
         */
        override fun onResponse(call: Call, response: Response) {
            Logger.info(getTag(), "success... right?")
            response.close()
        }

        override fun onFailure(call: Call, e: IOException) {
            Logger.error(getTag(), "Error posting to slack; ${channel?:""}", e)
        }
    }
}
