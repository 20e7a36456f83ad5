/*
 * Builds the year item under the app theme. It checks that selecting the item makes its content
 * description the text followed by "selected".
 */
package com.android.material.datetimepicker.date

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.ebay.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The date picker's year item: a selected one is described as selected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextViewWithCircularIndicatorTest {
    @Test
    fun selectedItemIsDescribedAsSelected() {
        // The application context is wrapped in the app theme before the view is created, so the
        // view is built with that theme and not the bare application's.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.Theme_GoldenGate)
        val view = TextViewWithCircularIndicator(context, null)
        view.text = "2020"
        view.isSelected = true
        assertEquals("2020 selected", view.contentDescription.toString())
    }
}
