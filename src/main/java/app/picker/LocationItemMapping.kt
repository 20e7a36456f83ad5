/*
 * Maps location items to UI items, copying only the id and name.
 */
package app.picker

fun LocationItem.toLocationItemUi(): LocationItemUi {
    return LocationItemUi(id = id, name = name)
}

/**
 * Keeps at most the first 15 items. Shorter lists map in full and an empty list gives an empty
 * result.
 */
fun List<LocationItem>.toLocationItemUiList(): List<LocationItemUi> {
    return take(15).map { it.toLocationItemUi() }
}
