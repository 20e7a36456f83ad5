/*
 * Extensions that build an AnkoComponent's view from a plain Context or from a Fragment.
 */
package com.belrevex.messageBox.extensions

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.support.v4.UI

/**
 * The same context serves as both the Anko context and its owner.
 */
fun AnkoComponent<Context>.createViewForContext(context: Context): View = createView(
    AnkoContext.create(context, context)
)

fun AnkoComponent<Fragment>.createViewForFragment(fragment: Fragment): View = createView(
    fragment.UI {}
)
