/*
 * Shows one chat image full screen by hosting a ZoomImageFragment inside the base activity's
 * layout. Callers open it through start, which puts the image URL under "imageUrl" in a bundle
 * stored as the "args" intent extra. The toolbar has an empty title, and the screen is marked as
 * not top-level.
 */
package com.ebay.app.messageBox.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.AppContextProvider
import com.ebay.gumtree.au.R
import zoomimage.ZoomImageFragment

class MessageBoxChatZoomImageActivity : BaseActivity() {
    override fun getActivityLayoutResId(): Int = R.layout.mb_chat_zoom_image_activity

    override fun getActivityTitle(): String = ""

    override fun atTopLevelScreen(): Boolean = false

    /**
     * The new fragment gets the activity's arguments only when they are non-null; otherwise none
     * are set on it.
     */
    override fun getInitialFragment(): Fragment =
        ZoomImageFragment().also {
            if (arguments != null) {
                it.arguments = arguments
            }
        }

    override fun configureSupportActionBar() {
        // Nothing is configured when the layout provides no toolbar.
        mActionBarToolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.apply {
                t(isHomeAsUpEnabled)
                y(isHomeButtonEnabled)
                w(isShowTitleEnabled)
                updateActionBarTitle()
            }
        }
    }

    /**
     * The title is refreshed on every resume, as well as when the toolbar is first set up.
     */
    override fun onResume() {
        super.onResume()

        updateActionBarTitle()
    }

    companion object {
        fun start(context: Context, imageUrl: String) {
            context.startActivity(Intent(AppContextProvider.getContext(), MessageBoxChatZoomImageActivity::class.java).apply {
                putExtra("args", Bundle().apply {
                    putString("imageUrl", imageUrl)
                })
            })
        }
    }
}
