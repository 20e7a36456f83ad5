/*
 * Hosts the meet-me flow. It keeps one MeetMeHubViewModel as the request its fragments share,
 * takes the place from the launch intent, and shows the hub fragment in a full-screen container.
 * Fragments call back into it to open the location picker or to send, which formats the request,
 * sends it as text and closes the screen.
 */
package com.belrevex.messageBox.meetme.hub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.MeetMeMapper
import com.belrevex.messageBox.meetme.hub.locationPicker.MeetMeLocationPickerFragment
import com.belrevex.messageBox.repositories.MessageCreator

import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.matchParent

internal class MeetMeHubActivity : AppCompatActivity() {

    /**
     * Created on first access and kept for the activity's lifetime; fragments reach it by casting
     * their host activity.
     */
    val meetMeRequest by lazy { MeetMeHubViewModel() }

    fun showLocationPicker() {
        supportFragmentManager.q()
            .t(
                R.id.mb_id_meetme_hub_content,
                MeetMeLocationPickerFragment.newInstance()
            )
            .h(MeetMeLocationPickerFragment::class.java.name)
            .j()
    }

    fun sendMeetMeMessage() {
        // Formats whatever the shared request holds at this moment, then finishes the activity.
        val message = MeetMeMapper.instance.formatRequest(meetMeRequest)
        MessageCreator.instance.sendText(message)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing intent or extra leaves the place as an empty string rather than null.
        meetMeRequest.place = intent?.getStringExtra(EXTRA_PLACE) ?: ""

        frameLayout {
            id = R.id.mb_id_meetme_hub_content
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            // Added only on a first creation, because after recreation the fragment manager
            // restores the existing hub fragment and adding it again would duplicate it.
            if (savedInstanceState == null) supportFragmentManager.q()
                .t(
                    R.id.mb_id_meetme_hub_content,
                    MeetMeHubFragment.newInstance()
                )
                .j()
        }

        supportActionBar?.t(true)
        supportActionBar?.v(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back, and the superclass result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {

        private const val EXTRA_PLACE = "meetme_place"

        private fun createIntent(context: Context, address: String): Intent =
            context.intentFor<MeetMeHubActivity>().apply {
                putExtra(EXTRA_PLACE, address)
            }

        fun start(context: Context, address: String) {
            context.startActivity(createIntent(context, address))
        }
    }
}
