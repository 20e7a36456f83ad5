/*
 * Loading, success with nullable data, or failure carrying a NetworkError.
 */
package app.result

sealed class Resource<out T> {
    data class Success<T>(val data: T?) : Resource<T>()
    data class Error(val error: NetworkError) : Resource<Nothing>()
    data object Loading : Resource<Nothing>()
}
