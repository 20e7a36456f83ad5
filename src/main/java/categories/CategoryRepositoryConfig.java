package categories;

import com.ebay.app.common.categories.models.Category;
import com.google.gson.reflect.TypeToken;

import logging.Logger;
import store.ItemStore;

/**
 * Store settings for the category tree: items are kept under the name "category" and may be
 * cached.
 */
public class CategoryRepositoryConfig extends ItemStore<Category> {
    private static final String logTag = Logger.getTag(CategoryRepositoryConfig.class);

    @Override
    public TypeToken<Category> getTypeToken() {
        return TypeToken.get(Category.class);
    }

    @Override
    public String getStoreName() {
        return "category";
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
