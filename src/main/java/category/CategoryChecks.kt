/*
 * Each function checks whether an item falls under one fixed category id. It compares that id by
 * exact string equality against the item's own id and its two parent ids, L2 and L3. A match on
 * any of the three returns true, so items nested below the category count too. Leading zeros,
 * whitespace or an empty string never match.
 */
package category

/**
 * For example, categoryId "500" with L2 parent "18420" and L3 parent "" returns true through the
 * second comparison.
 */
fun isInCategory18420(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "18420" ||
            categoryIdL2Parent == "18420" ||
            categoryIdL3Parent == "18420"

}

fun isInCategory18320(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "18320" ||
            categoryIdL2Parent == "18320" ||
            categoryIdL3Parent == "18320"
}

/**
 * Only exact ids match, with no prefix or range check, so an item whose L2 parent is "9302" is not
 * counted as 9300.
 */
fun isInCategory9300(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "9300" ||
            categoryIdL2Parent == "9300" ||
            categoryIdL3Parent == "9300"
}

fun isInCategory9302(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "9302" ||
            categoryIdL2Parent == "9302" ||
            categoryIdL3Parent == "9302"
}

fun isInCategory9299(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "9299" ||
            categoryIdL2Parent == "9299" ||
            categoryIdL3Parent == "9299"
}

fun isInCategory18433(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "18433" ||
            categoryIdL2Parent == "18433" ||
            categoryIdL3Parent == "18433"
}

fun isInCategory9296(
    categoryId: String,
    categoryIdL2Parent: String,
    categoryIdL3Parent: String
): Boolean {
    return categoryId == "9296" ||
            categoryIdL2Parent == "9296" ||
            categoryIdL3Parent == "9296"
}
