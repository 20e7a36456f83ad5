/*
 * Common sealed supertype so category and location results can be handled together.
 */
package com.velderex.categorylocation.api.models

sealed interface HierarchicalItemResult {
}
