/*
 * Saves and reads back the recent-views list through RecentViewsRepoImpl on the Robolectric
 * application context. getViewsList is a flow, and first() takes its current value after each
 * save. Ids come back in the order they were saved in.
 */
package com.ebay.app.domain.vip.database.recentviews

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velderex.ads.AdSummary
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The recently viewed ads the ad page stores are the ones the home screen reads back, in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentViewsRepoImplTest {
    @Test
    fun savedRecentViewsAreReadBack() {
        val repo: RecentViewsRepo = RecentViewsRepoImpl(ApplicationProvider.getApplicationContext<Application>())
        runBlocking {
            // Before any save, the list is empty.
            assertEquals(emptyList<String>(), repo.getViewsList().first().map { it.id })
            repo.saveViewsList(listOf(AdSummary("1300000002", "2018 Mazda CX-5"), AdSummary("1300000001", "2015 Toyota Corolla")))
            assertEquals(listOf("1300000002", "1300000001"), repo.getViewsList().first().map { it.id })
            // Saving a one-item list leaves only that item, so each save replaces the stored list
            // rather than adding to it.
            repo.saveViewsList(listOf(AdSummary("1300000003")))
            assertEquals(listOf("1300000003"), repo.getViewsList().first().map { it.id })
        }
    }
}
