/*
 * Shows a list of image URLs full screen as swipeable pages, opened at a chosen index. Callers
 * build the launch intent through the companion, which stores the URLs and start index as extras;
 * onCreate reads them back to fill an ImageAdapter on the view pager, jump to the start page and
 * wire the page indicator. The extra keys written and read in the companion must stay identical.
 */
package com.belrevex.messageBox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.messageBox.extensions.ignoreResult
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.layouts.FullScreenImageLayout
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.setContentView

class FullScreenImageActivity : AppCompatActivity() {

    private val layout = FullScreenImageLayout()

    /**
     * Uses the toolbar from the layout, so it can only run after the layout has been set as
     * content.
     */
    private fun setupActionBar() {
        setSupportActionBar(layout.toolbar())
        supportActionBar?.B("")
        supportActionBar?.v(true)
        supportActionBar?.t(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout.setContentView(this)

        val viewPager = layout.viewPager()
        // A missing "images" extra gives an empty list, so the pager shows no pages.
        val imageAdapter =
            ImageAdapter(this, intent.readImages())
        viewPager.adapter = imageAdapter
        // Without the extra the pager opens on page 0; passing false jumps there directly instead
        // of scrolling.
        layout.viewPager().setCurrentItem(
            intent.readInitialImageIndex(),
            false
        )

        layout.pagerIndicator().setViewPager(layout.viewPager())
        // The indicator is hidden for a single image, e.g. one URL gives size 1, so it is not
        // shown.
        layout.pagerIndicator().setVisible(
            intent.readImages().size > 1
        )

        setupActionBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    companion object {
        fun createIntent(
            context: Context,
            imageUrls: List<String>,
            initialImageIndex: Int
        ): Intent = context.intentFor<FullScreenImageActivity>().also {
            it.writeImages(imageUrls)
            it.writeInitialImageIndex(initialImageIndex)
        }

        fun start(context: Context, imageUrls: List<String>, initialImageIndex: Int) {
            context.startActivity(createIntent(context, imageUrls, initialImageIndex))
        }

        private fun Intent.writeImages(images: List<String>) {
            // The list is copied into an ArrayList because this Intent extra takes that type.
            putStringArrayListExtra("images", ArrayList(images)).ignoreResult()
        }

        private fun Intent.readImages(): List<String> {
            return getStringArrayListExtra("images") ?: emptyList()
        }

        private fun Intent.writeInitialImageIndex(index: Int) {
            putExtra("initial_image_index", index).ignoreResult()
        }

        private fun Intent.readInitialImageIndex(): Int {
            return getIntExtra("initial_image_index", 0)
        }
    }
}
