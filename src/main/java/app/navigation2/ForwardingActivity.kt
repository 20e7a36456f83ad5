package app.navigation2

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * This is an activity which takes its intent and launches the target intent set in the specific subclass
 */
abstract class ForwardingActivity : Activity() {
    /**
     * Callback for when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is set before forwarding because this activity finishes straight away. The
        // caller still gets RESULT_OK.
        setResult(Activity.RESULT_OK)

        // Forward intent
        val nextIntent = createTargetIntent()

        // When the subclass returns null, nothing is started, but the activity still finishes in
        // onStart.
        if (nextIntent != null) {
            // Forward the location and category to next activity
            val locationId = intent?.getStringExtra("locationId").orEmpty()
            val categoryId = intent?.getStringExtra("categoryId").orEmpty()
            nextIntent.putExtra("locationId", locationId)
            nextIntent.putExtra("categoryId", categoryId)
            startActivity(nextIntent)
        }
    }

    abstract fun createTargetIntent(): Intent?

    /**
     * Callback for when the activity is starting.
     */
    override fun onStart() {
        super.onStart()

        // Immediately finish if started.
        finish()
    }

    /**
     * Callback when you leave the activity.
     */
    override fun onStop() {
        super.onStop()

        // Immediately finish when stopped
        finish()
    }
}
