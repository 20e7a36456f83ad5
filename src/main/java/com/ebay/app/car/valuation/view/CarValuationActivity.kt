/*
 * Shows the car valuation screen: it inflates the layout, sets the action bar title and, on every
 * resume, resets and then refreshes the shared CarValuationInputActions state before calling
 * super. The back key and the toolbar home button both just finish the activity.
 */
package com.ebay.app.car.valuation.view

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ebay.app.R
import com.ebay.app.car.valuation.input.view.CarValuationInputActions
import toolbar.ActionBarHelper

class CarValuationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_valuation)
        ActionBarHelper.setUpWithTitle(this, R.string.car_valuation_title)
    }

    override fun onResume() {
        // The reset and refresh run each time the screen becomes visible again, not only when it
        // is first created.
        with(CarValuationInputActions) {
            reset()
            refresh()
        }
        super.onResume()
    }

    /**
     * Finishes directly without calling super.
     */
    override fun onBackPressed() {
        this.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) item is handled here; every other item goes to the default handling.
        val result = if (item.itemId == android.R.id.home) {
            this.finish()
            true
        } else super.onOptionsItemSelected(item)

        return result
    }

    companion object
}
