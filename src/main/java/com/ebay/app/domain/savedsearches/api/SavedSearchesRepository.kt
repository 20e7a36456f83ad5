/*
 * Wraps two Retrofit services so callers get a SearchResult rather than an exception.
 * fetchSavedSearchesList reads one page of saved searches from capiService, and deleteSavedSearch
 * sends ids to papiService. Both run on ioDispatcher. Both map IOException to a no-network
 * message, and HttpException or any other Exception to a generic message. Each fetched alert
 * becomes list data through fromRemoteData, using a category name looked up in categoryRepository
 * from the alert's search link.
 */
package com.ebay.app.domain.savedsearches.api

import com.velderex.categorylocation.models.category.Category
import app.savedsearches.fromRemoteData
import app.savedsearches.SavedSearchesListData
import app.savedsearches.extractCategoryId
import category.repository.CategoryRepository
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class SavedSearchesRepository(
    private val capiService: CapiService,
    private val papiService: PapiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val categoryRepository: CategoryRepository
) {

    /**
     * A null link is passed on as an empty string, and the result is an empty name when the
     * repository has no category for the extracted id.
     */
    private fun findCategoryName(link: String?): String {
        val categoryId = extractCategoryId(link ?: "")
        val category: Category? = categoryRepository.getItemById(categoryId)
        return category?.name ?: ""
    }

    suspend fun fetchSavedSearchesList(
        username: String,
        pageNumber: Int
    ): SearchResult<SavedSearchesListData> {
        // The network call and the category lookups run on ioDispatcher, and the value of the try
        // expression becomes the function's result.
        return withContext(ioDispatcher) {
            try {
                // We force a page size of 10.
                val response = capiService.getSavedSearchesList(userName = username, page = pageNumber, pageSize = 10)
                // A missing alerts list becomes an empty list, so callers never get null items.
                val savedSearches = response.alerts?.map {
                    val category = findCategoryName(it.searchLink?.href)
                    fromRemoteData(it, category)
                }
                    ?: listOf() // Do not return null for savedSearches
                // Without paging data, the total falls back to this page's size; for example, 7
                // mapped alerts give a totalCount of 7.
                val numFound = response.paging?.numFound ?: savedSearches.size
                val pagingData = SavedSearchesListData(items = savedSearches, totalCount = numFound)
                SearchResult.Success(pagingData)
            } catch (e: HttpException) {
                SearchResult.Error(errorMessage = "Something went wrong")
            } catch (e: IOException) {
                SearchResult.Error(errorMessage = "No network connection")
            } catch (e: Exception) {
                SearchResult.Error(errorMessage = "Something went wrong")
            }
        }
    }

    suspend fun deleteSavedSearch(
        userId: String,
        savedSearchIds: String
    ): SearchResult<Unit> {
        return withContext(ioDispatcher) {
            try {
                val response = papiService.deleteSavedSearches(userId, savedSearchIds)
                // Because the call returns Response, a non-2xx status is not thrown, so it is
                // checked here.
                if (response.isSuccessful) {
                    SearchResult.Success(Unit)
                } else {
                    SearchResult.Error(errorMessage = "Something went wrong")
                }
            } catch (e: HttpException) {
                SearchResult.Error(errorMessage = "Something went wrong")
            } catch (e: IOException) {
                SearchResult.Error(errorMessage = "No network connection")
            } catch (e: Exception) {
                SearchResult.Error(errorMessage = "Something went wrong")
            }
        }
    }

    companion object
}
