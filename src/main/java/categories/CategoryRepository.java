package categories;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.repositories.HierarchicalRepository2;
import com.ebay.app.common.utils.AppInstance2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * A repository of the hierarchical category tree, loaded from the store and then from the server.
 */
public class CategoryRepository extends HierarchicalRepository2<Category> {

    private static final String tag = Logger.getTag(CategoryRepository.class);

    /**
     * Id of the root ("all categories") placeholder.
     */
    private static final String rootCategoryId = "0";

    private static CategoryRepository instance;

    private CategoryRepository() {
        this(new CategoryRepositoryConfig(), Executors.newSingleThreadExecutor(), new CategoryFetcher());
    }

    /**
     * Every collaborator can be supplied directly through this constructor.
     */
    CategoryRepository(CategoryRepositoryConfig config, Executor executor, CategoryFetcher fetcher) {
        super(config, executor, fetcher);
    }

    /**
     * Created lazily under the class lock. clear() drops the instance, so the next call builds a
     * new repository.
     */
    public static synchronized CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    public static CategoryRepository instance() {
        return getInstance();
    }

    /**
     * The loaded tree, for lookups such as getTree().findCategory(id).
     */
    public static CategoryRepository getTree() {
        return getInstance();
    }

    /**
     * Id searches and posting start from: the "all categories" root.
     */
    public static String getDefaultCategoryId() {
        return rootCategoryId;
    }

    public static String getRootCategoryId() {
        return getInstance().getRootId();
    }

    public static String getCurrentCategoryId() {
        return getInstance().getRootId();
    }

    /**
     * Root placeholder: id "0" with the "all ads" label, so it reflects the current locale.
     */
    @NonNull
    @Override
    protected Category createEmptyRoot() {
        return new Category(null, rootCategoryId, AppInstance2.getInstance().getString(R.string.AllAds), "", Category.DEFAULT_LOCATION_LEVEL);
    }

    @NonNull
    public Category getCategory(String id) {
        return findItem(id);
    }

    @NonNull
    public Category getCategoryById(String id) {
        return findItem(id);
    }

    @NonNull
    public Category findCategory(String id) {
        return findItem(id);
    }

    @NonNull
    public Category getRootCategory() {
        return getRoot();
    }

    public String getCurrentCategoryName() {
        return getRoot().getName();
    }

    /**
     * The id followed by the ids of all its descendants, depth first.
     */
    @NonNull
    public List<String> getItemAndChildrenIds(String id) {
        List<String> ids = new ArrayList<>();
        for (Category category : flatten(findItem(id))) {
            ids.add(category.getId());
        }
        return ids;
    }

    /**
     * The ids of all descendants of the category, without the category itself.
     */
    @NonNull
    public List<String> getChildCategoryIds(String id) {
        List<String> ids = getItemAndChildrenIds(id);
        ids.remove(0);
        return ids;
    }

    @Override
    protected boolean isValid(@NonNull Category category) {
        // A tree counts as valid only if it has children and its first child has both a name and
        // an id.
        if (category.getChildren().size() == 0) {
            return false;
        }
        return !TextUtils.isEmpty(category.getChildren().get(0).getName())
                && !TextUtils.isEmpty(category.getChildren().get(0).getId());
    }

    @Override
    protected void onBeforeSetRoot() {
    }

    @Override
    protected void onRootChanged() {
    }

    @Override
    public void clear() {
        super.clear();

        // Dropping the singleton makes the next getInstance build a fresh repository.
        instance = null;
    }

    @Override
    protected String getLogTag() {
        return tag;
    }
}
