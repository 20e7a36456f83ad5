/*
 * Configures a JSON file cache of one Category, with a Gson type token for the stored value, a
 * fixed file name and the class name as log tag.
 */
package com.velderex.categorylocation.category

import com.google.gson.reflect.TypeToken
import app.cache.JsonFileCache
import com.velderex.categorylocation.models.category.Category

public class CategoryCacheSpec : JsonFileCache<Category>() {
    override fun getTypeToken(): TypeToken<Category> =
        TypeToken.get(Category::class.java)
    override fun getFileName(): String =
        "category_modular"
    override fun getLogTag(): String =
        CategoryCacheSpec::class.java.simpleName
}
