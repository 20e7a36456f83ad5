package com.ebay.app.syi.adform.ui.dynamicviews

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A numeric field's shown text: a number past the Int range is grouped, not a crash. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumericVisualTransformationTest {
    @Test
    fun numberPastIntRangeIsGrouped() {
        val shown = NumericVisualTransformation().filter(AnnotatedString("12345678901"))
        assertEquals("12,345,678,901", shown.text.text)
    }
}
