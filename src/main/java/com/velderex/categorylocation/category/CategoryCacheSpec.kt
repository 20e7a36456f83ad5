package com.velderex.categorylocation.category

import `as`.a_2
import app.cache.JsonFileCache
import com.velderex.categorylocation.models.category.Category

public class CategoryCacheSpec : JsonFileCache<Category>() {
    override val typeToken: a_2<Category>
        get() = a_2.a(Category::class.java)
    override val fileName: String
        get() = "category_modular"
    /**
     * The log tag follows the class name, so renaming the class changes it.
     */
    override val logTag: String
        get() = CategoryCacheSpec::class.java.simpleName
}
