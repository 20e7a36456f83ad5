/*
 * Installs the layout's toolbar as the support action bar, with an up button and the given title.
 * It then makes the window draw an opaque status bar in the statusBarBackground color.
 */
package app.ui

import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velderex.uicomponents.R

public fun AppCompatActivity.setupToolbar(
    title: String,
) {
    val myToolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
    setSupportActionBar(myToolbar)

    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
        setHomeButtonEnabled(true)
        setTitle(title)
    }

    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = getColor(R.color.statusBarBackground)
}
