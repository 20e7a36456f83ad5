/*
 * Holds two launch flags that the activity copies from its intent extras.
 */
package com.ebay.app.quaveRia.activities

import androidx.lifecycle.ViewModel

class QuaveRiaViewModel : ViewModel() {
    var editing: Boolean = false
    var fromFalcon: Boolean = false
}
