package app.search.refine3;

import androidx.annotation.NonNull;

import attributes.AttributeBuilder;
import attributes.AttributeFormatter;

import categories.CategoryRepository;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.utils.SearchMetaDataUtils;
import com.ebay.app.search.chips.models.AddFiltersChip;
import com.ebay.app.search.chips.models.AdTypeChip;
import com.ebay.app.search.chips.models.AttributeChip;
import com.ebay.app.search.chips.models.CategoryChip;
import com.ebay.app.search.chips.models.DistanceRefineChip;
import com.ebay.app.search.chips.models.LocationChip;
import com.ebay.app.search.chips.models.NearbyLocationChip;
import com.ebay.app.search.chips.models.PriceChip;
import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.chips.models.RequireImagesChip;
import com.ebay.app.search.chips.models.SaveSearchChip;
import com.ebay.app.search.chips.models.SortTypeChip;
import com.ebay.app.search.models.PriceSpec;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;

import app.config4.AppConfig;
import app.config4.RefineChipsConfig;

import distance.DistanceChecker;

import f2.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.location3.LocationRepository2;

/**
 * Generates a set of refine chips for a given category, ads list metadata and search parameters.
 */
public class SearchChipBuilder {

    // Set of all the refine source types whose chips have been applied.
    @NonNull
    private Set<RefineSourceId.Type> appliedTypes;

    // Set of all the attribute chips that have been applied.
    @NonNull
    private Set<String> appliedAttributeNames;

    // Maps a parent attribute name to the value and data of its dependent attribute. When the parent's chip is
    // created, the dependent's text is appended to its label.
    @NonNull
    private Map<String, b_2<String, AttributeData>> attributeDependencies;

    // Keeps track of which attribute chips are dependents
    @NonNull
    private Set<String> dependentAttributeNames;

    // The full set of attributes that are seen as the default group
    @NonNull
    protected Set<String> categoryAttributeNames;

    // Current set of refine sources for the currently processed category.
    @NonNull
    protected LinkedHashSet<RefineSourceId> enabledRefineSources;

    // Maps a parent attribute name to the name and display string of its configured dependent attribute.
    @NonNull
    private Map<String, b_2<String, String>> dependentParentValues;

    // Names of dependent attributes that are configured as refine sources.
    @NonNull
    private Set<String> dependentChildNames;

    // Refine sources for the current category, in the order their chips are added.
    @NonNull
    private List<RefineSourceId> refineSources = new LinkedList<>();

    private AppConfig searchConfig;

    private RefineChipsConfig refineConfig;

    private DistanceChecker distanceChecker;

    private CategoryRepository categoryRepository;

    /**
     * Order matters, since this is the chip order of the preselected pass for a category without
     * configured order. The ATTRIBUTE entry has no name, so that pass always skips it.
     */
    private static final List<RefineSourceId> defaultRefineSources = new LinkedList<>();
    static {
        // Default refine sources used when a category has no configured order
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.LOCATION, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.CATEGORY, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.PRICE, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.AD_TYPE, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.SORT_TYPE, null));
        defaultRefineSources.add(new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, null));
    }

    /**
     * This uses the app-wide instances and the current chip config. The four-argument form lets
     * callers supply their own.
     */
    public SearchChipBuilder() {
        this(AppConfig.getInstance(), RefineChipsConfig.getCurrent(), new DistanceChecker(), CategoryRepository.getInstance());
    }

    public SearchChipBuilder(
            AppConfig searchConfig,
            RefineChipsConfig refineConfig,
            DistanceChecker distanceChecker,
            CategoryRepository categoryRepository) {
        appliedTypes = new HashSet<>();
        appliedAttributeNames = new HashSet<>();
        refineSources = new LinkedList<>();
        attributeDependencies = new HashMap<>();
        dependentAttributeNames = new HashSet<>();
        categoryAttributeNames = new HashSet<>();
        enabledRefineSources = new LinkedHashSet<>();
        dependentParentValues = new HashMap<>();
        dependentChildNames = new HashSet<>();

        this.searchConfig = searchConfig;
        this.refineConfig = refineConfig;
        this.distanceChecker = distanceChecker;
        this.categoryRepository = categoryRepository;
    }

    /**
     * Adds the chip to the output list if the chip is not null.
     *
     * @param output
     *     List of chips to add to.
     * @param chip
     *     The chip to add.
     */
    private void addChip(List<RefineChip> output, RefineChip chip) {
        // Do not add null chips.
        if (chip == null) {
            return;
        }
        output.add(chip);
    }
    
    /**
     * Resets the instance so it can be used again.
     *
     */
    private void clearState() {
        // This matches the clearing in resetForCategory, except that refineSources is left empty
        // here.
        refineSources.clear();
        appliedTypes.clear();
        appliedAttributeNames.clear();
        attributeDependencies.clear();
        dependentAttributeNames.clear();
        categoryAttributeNames.clear();
        enabledRefineSources.clear();
        dependentParentValues.clear();
        dependentChildNames.clear();
    }

    /**
     * Gets a list of the refine sources that should be added for the given category. Will default to an ordered list
     * of refine sources if the category is not found in the configuration.
     * @param categoryId The category id of the category to get refine sources from.
     * @return The list of refine sources to generate corresponding chips for.
     */
    private List<RefineSourceId> getSourcesForCategory(String categoryId) {
        List<RefineSourceId> refineSources = defaultRefineSources;
        // A category missing from the config gets the static default order.
        Map<String, List<RefineSourceId>> configSources = refineConfig.getChipsPrioritizedOrderByCategory();
        if (configSources.containsKey(categoryId)) {
            refineSources = configSources.get(categoryId);
        }
        return refineSources;
    }

    /**
     * Resolve the Location object for the id given.
     *
     * @param locationId
     *     Id of the location to resolve.
     *
     * @return Instance of location corresponding to the id given.
     */
    private Location resolveLocation(String locationId) {
        return LocationRepository2.getInstance().findItem(locationId);
    }
    
    /**
     * Adds the ad type chip to the output if it has not been added yet, either for the ad type selected in the search
     * params or, when configured for the category, as a fixed chip.
     *
     * @param params
     *     Current search param.
     * @param metaData
     *     metadata for the current ads list.
     * @param output
     *     output list.
     */
    private void addAdTypeChip(SearchParameters params, SearchMetaData metaData, List<RefineChip> output) {
        // Each chip type is emitted at most once per build. The type is marked applied below even
        // when no chip is added, so later passes do not retry it.
        if (appliedTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            return;
        }
        // If the search parameter requires only a specific ad-type
        if (!"ALL".equals(params.getAdType())) {
            addChip(output, new AdTypeChip(params.getAdType(), metaData));
        }
        // Otherwise check if this is a configured refine chip source
        else if (enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.AD_TYPE, null))) {
            AdTypeChip chip = new AdTypeChip();
            chip.setFixed(true);
            addChip(output, chip);
        }
        appliedTypes.add(RefineSourceId.Type.AD_TYPE);
    }

    /**
     * Add the add filters chip to the output if it has not been added yet.
     *
     * @param output
     *     output list.
     */
    private void addAddFiltersChip(List<RefineChip> output) {
        if (appliedTypes.contains(RefineSourceId.Type.ADD_FILTERS)) {
            return;
        }
        addChip(output, new AddFiltersChip());
        appliedTypes.add(RefineSourceId.Type.ADD_FILTERS);
    }

    /**
     * Adds an attribute chip to the output list of refine chips if this instance has not already added an attribute
     * chip with the same name and the attribute is not a tracked dependent.
     *
     * @param metaData
     *     Search metadata used to build attributes.
     * @param output
     *     List of chips to add the new attribute chip to.
     * @param attributeName
     *     Name of the attribute.
     * @param attributes
     *     Set of attribute values.
     */
    private void addAttributeChip(SearchMetaData metaData, List<RefineChip> output, String attributeName,
            Map<String, String> attributes) {
        // If the attribute was already in the list, don't add another one
        if (appliedAttributeNames.contains(attributeName) || dependentAttributeNames.contains(attributeName)
            || dependentChildNames.contains(attributeName)) {
            // Skipped names are those already shown and dependents whose text is joined into their
            // parent's chip.
            return;
        }
        String value = attributes.get(attributeName);

        // We need metadata to build attribute chips
        if (metaData != null) {
            // Without metadata no chip is built, yet the name is still marked applied below, so no
            // later pass retries it.
            addChip(output, buildAttributeChip(attributeName, value, metaData));
        }

        // Add the attribute to the set of attributes that have been used
        appliedAttributeNames.add(attributeName);
    }
    
    /**
     * Adds a category chip for the category in the params.
     *
     * @param params
     *     Search params.
     * @param output
     *     output list.
     */
    private void addCategoryChip(SearchParameters params, List<RefineChip> output) {
        if (appliedTypes.contains(RefineSourceId.Type.CATEGORY)) {
            return;
        }

        Category category = categoryRepository.getCategory(params.getCategoryId());
        addChip(output, new CategoryChip(category));
        appliedTypes.add(RefineSourceId.Type.CATEGORY);
    }

    /**
     * Adds chips for the sources currently enabled and used to build this objects output.
     * Ignores any sources that have been applied already in {@see appliedTypes}.
     * @param params The current search parameters to build chips from.
     * @param metaData Metadata from the search required to build chips fields.
     * @param output The list to add chips to. Will be modified.
     */
    private void addChipsForSources(SearchParameters params, SearchMetaData metaData, List<RefineChip> output) {
        // This iterates in the insertion order of the guidance set. Types with no case here, such
        // as SAVED_SEARCH or ADD_FILTERS, reach the default branch and add nothing.
        for (RefineSourceId sourceId : enabledRefineSources) {
            switch (sourceId.type) {
                case LOCATION:
                    addLocationChip(params, output);
                    break;
                case CATEGORY:
                    addCategoryChip(params, output);
                    break;
                case MAX_DISTANCE:
                    addMaxDistanceChip(params, metaData, output);
                    break;
                case AD_TYPE:
                    addAdTypeChip(params, metaData, output);
                    break;
                case PRICE:
                    addPriceChip(params, metaData, output);
                    break;
                case SORT_TYPE:
                    addSortChip(params, metaData, output);
                    break;
                case REQUIRE_IMAGES:
                    addRequireImagesChip(params, output);
                    break;
                case ATTRIBUTE:
                    // sourceId.value holds the attribute name. Unlike the preselected pass, no
                    // whitelist check applies here.
                    addAttributeChip(metaData, output, sourceId.value, params.getAttributes());
                    break;
                default:
                    // Unhandled chip type
                    break;
            }
        }
    }

    /**
     * Adds a location chip. This will be a location chip if there are location(s) in the given search params, or a
     * nearby location chip if there is no locations but is a lat long on the search params.
     * @param params Search params.
     * @param output List of chips.
     */
    private void addLocationChip(SearchParameters params, List<RefineChip> output) {
        if (appliedTypes.contains(RefineSourceId.Type.LOCATION)) {
            return;
        }

        Category category = categoryRepository.getCategory(params.getCategoryId());
        // If an excluded category then do not add location chips
        if (!isInExcludedCategory(category)) {
            // If location specified then add location chip.
            if (params.getLocationIds().size() > 0) {
                // Ids are resolved in params order, and the chip receives one entry per id.
                List<Location> locations = new ArrayList<Location>();
                for (String locationId : params.getLocationIds()) {
                    Location location = resolveLocation(locationId);
                    locations.add(location);
                }
                addChip(output, new LocationChip(locations));
            }
            // If no location but only a latlng then add a nearby location chip.
            else if (params.hasLatLng()) {
                addChip(output,
                    new NearbyLocationChip());
            }
        }
        // This is marked applied even in an excluded category, so no later pass adds a location
        // chip.
        appliedTypes.add(RefineSourceId.Type.LOCATION);
    }

    /**
     * Adds a distance refine chip if the search parameters contain a max distance, or a fixed one if the category
     * has been configured to show one.
     * @param params The parameters to generate chips for.
     * @param metaData Metadata from search required to create chip.
     * @param output List to add chips to.
     */
    private void addMaxDistanceChip(SearchParameters params, SearchMetaData metaData, List<RefineChip> output) {
        if (appliedTypes.contains(RefineSourceId.Type.MAX_DISTANCE)) {
            return;
        }

        // Only show a distance chip if distance applies to the search and the category is not excluded
        if (!distanceChecker.isDistanceDisabled(params)
                && !isInExcludedCategory(categoryRepository.getCategory(params.getCategoryId()))) {
            String maxDistance = params.getMaxDistance();

            // Null, empty, "0" and "zero" in any case all count as no distance set. For example,
            // "ZERO" gives no selected chip and falls through to the fixed-chip check.
            if (maxDistance != null && !maxDistance.isEmpty() && !maxDistance.equals("0") && !maxDistance.equalsIgnoreCase("zero")) {
                addChip(output, new DistanceRefineChip(maxDistance, metaData));
            }
            // Ensure a default distance chip is added if its has been configured for category
            else if (enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null))) {
                DistanceRefineChip chip = new DistanceRefineChip(null, metaData);
                chip.setFixed(true);
                addChip(output, chip);
            }
        }
        // This is marked applied even when distance is disabled or the category is excluded, so no
        // later pass adds a distance chip.
        appliedTypes.add(RefineSourceId.Type.MAX_DISTANCE);
    }

    /**
     * Adds the remaining chips that haven't already been added.
     * @param params Current search parameters.
     * @param metaData Metadata from search.
     * @param output List of chips.
     */
    private void addRemainingChips(SearchParameters params, SearchMetaData metaData, List<RefineChip> output) {
        // If no location chip has been added, add one
        if (!appliedTypes.contains(RefineSourceId.Type.LOCATION)) {
            // Each check repeats the guard inside its add method. The fallback order here differs
            // from the static default list, with sort placed before ad type.
            addLocationChip(params, output);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.MAX_DISTANCE)) {
            addMaxDistanceChip(params, metaData, output);
        }

        // If no category chip has been added, add one
        if (!appliedTypes.contains(RefineSourceId.Type.CATEGORY)) {
            addCategoryChip(params, output);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.PRICE)) {
            addPriceChip(params, metaData, output);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.SORT_TYPE)) {
            addSortChip(params, metaData, output);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            addAdTypeChip(params, metaData, output);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.REQUIRE_IMAGES)) {
            addRequireImagesChip(params, output);
        }

        // Generate attribute chips for the default group of attributes if any are set.
        if (!categoryAttributeNames.isEmpty()) {
            // Only attributes that are both set in params and whitelisted get chips here, in the
            // map's key order. addAttributeChip still skips dependents.
            Map<String, String> attributes = params.getAttributes();
            for (String name : attributes.keySet()) {
                if (!appliedAttributeNames.contains(name) && categoryAttributeNames.contains(name)) {
                    addAttributeChip(metaData, output, name, attributes);
                }
            }
        }
    }

    /**
     * Adds the price chip. The output list will be unchanged if a price chip would not normally be created for the given search params and no preselected price chip exists.
     *
     * @param params
     *     The search params.
     * @param metaData
     *     Search metadata used to build price fields.
     * @param output
     *     List to add chips to.
     */
    private void addPriceChip(SearchParameters params, SearchMetaData metaData, List<RefineChip> output) {
        // If the price chip has already been added then do not generate another.
        if (appliedTypes.contains(RefineSourceId.Type.PRICE)) {
            return;
        }

        if (metaData != null) {
            // A selected price needs a price type other than "ALL" and metadata that supports
            // price. Otherwise only the configured fixed chip can appear.
            if (!"ALL".equals(params.getPriceType()) && SearchMetaDataUtils.supportsPrice(metaData)) {
                PriceSpec bounds = new PriceSpec(
                    params.getPriceType(), params.getMaxPrice(),
                    params.getMinPrice());
                addChip(output, new PriceChip(bounds, metaData));
            }
            // If the price chip has been preselected then create with no price bounds.
            else if (enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.PRICE, null))) {
                PriceChip chip = new PriceChip();
                chip.setFixed(true);
                addChip(output, chip);
            }
        }
        // Without metadata no price chip of either kind is added, but PRICE is still marked
        // applied.
        appliedTypes.add(RefineSourceId.Type.PRICE);
    }

    /**
     * Adds the chips that have been preselected for the specified category.
     * @param params
     *     Current search parameters.
     * @param metaData
     *     Metadata from search.
     * @param output
     *     List of chips.
     * @param isRestricted If true, only location and category chips will be added.
     */
    private void addPreselectedChips(SearchParameters params,
                                     SearchMetaData metaData,
                                     List<RefineChip> output,
                                     boolean isRestricted) {
        // This walks the category's configured order or the default list, so these chips come
        // right after the save search chip.
        for (RefineSourceId sourceId : refineSources) {
            switch (sourceId.type) {
                case LOCATION:
                    addLocationChip(params, output);
                    break;
                case CATEGORY:
                    addCategoryChip(params, output);
                    break;
                case MAX_DISTANCE:
                    // Restricted mode keeps only the location and category chips from this pass.
                    if (!isRestricted) {
                        addMaxDistanceChip(params, metaData, output);
                    }
                    break;
                case AD_TYPE:
                    if (!isRestricted) {
                        addAdTypeChip(params, metaData, output);
                    }
                    break;
                case PRICE:
                    if (!isRestricted) {
                        addPriceChip(params, metaData, output);
                    }
                    break;
                case SORT_TYPE:
                    if (!isRestricted) {
                        addSortChip(params, metaData, output);
                    }
                    break;
                case REQUIRE_IMAGES:
                    if (!isRestricted) {
                        addRequireImagesChip(params, output);
                    }
                    break;
                case ATTRIBUTE:
                    // Base attribute chips are dependant on the default category attributes
                    // if we're in a restricted context do not add them
                    if (!isRestricted && categoryAttributeNames.contains(sourceId.value)) {
                        String attributeName = sourceId.value;
                        if (attributeName != null) {
                            Map<String, String> attributes = params.getAttributes();
                            // The break below leaves only the switch, so the loop moves on to the
                            // next source rather than stopping.
                            if (!attributes.containsKey(attributeName)
                                && !enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attributeName))) {
                                // Only add chip if param attribute exists or it's present in refine config attribute
                                break;
                            }
                            addAttributeChip(metaData, output, attributeName, attributes);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds the require images chip if it hasn't already been added and either the search params or the configuration
     * indicate that it should be.
     * @param params The current search parameters, checked so see if require images is applied.
     * @param output List of chips.
     */
    private void addRequireImagesChip(SearchParameters params, List<RefineChip> output) {
        if (appliedTypes.contains(RefineSourceId.Type.REQUIRE_IMAGES)) {
            return;
        }

        // A require-images filter set in params wins over the configured fixed chip.
        if (params.isRequireImages()) {
            addChip(output, new RequireImagesChip());
        }
        else if (enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null))) {
            RequireImagesChip chip = new RequireImagesChip();
            chip.setFixed(true);
            addChip(output, chip);
        }
        appliedTypes.add(RefineSourceId.Type.REQUIRE_IMAGES);
    }
    
    /**
     * Adds the save search chip to the output list if it has not been added yet.
     *
     * @param output
     *     List to add chip to.
     */
    private void addSavedSearchChip(List<RefineChip> output) {
        if (appliedTypes.contains(RefineSourceId.Type.SAVED_SEARCH)) {
            return;
        }
        addChip(output, new SaveSearchChip());
        appliedTypes.add(RefineSourceId.Type.SAVED_SEARCH);
    }

    /**
     * Adds a fixed sort chip if the sort type has been configured as a refine source for the category.
     * @param params
     *     Current search parameters.
     * @param metaData
     *     Information from search result required to build chips.
     * @param output
     *     List of chips.
     */
    private void addSortChip(SearchParameters params, SearchMetaData metaData, List<RefineChip> output) {
        // Only add one sort chip per instance generation
        if (appliedTypes.contains(RefineSourceId.Type.SORT_TYPE)) {
            return;
        }

        // The sort type from params shows only through this configured chip. Without guidance for
        // sort, no sort chip appears at all.
        if (enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.SORT_TYPE, null))) {
            SortTypeChip chipView = new SortTypeChip(params.getSortType(), metaData);
            chipView.setFixed(true);
            addChip(output, chipView);
        }
        appliedTypes.add(RefineSourceId.Type.SORT_TYPE);
    }

    /**
     * Tells whether the category or one of its ancestors is in the configured set of excluded categories.
     * @param currentCategory Current category of the search
     * @return True if the category or one of its ancestors is excluded, false otherwise.
     */
    private boolean isInExcludedCategory(Category currentCategory) {
        // An id in this set excludes that category and all of its descendants.
        Set<String> excludedCategories = searchConfig.getRecentSearchSet();

        // currentCategory must not be null, since its id is read directly.
        if (excludedCategories.contains(currentCategory.getId())) {
            return true;
        }
        // Iterate up the tree till we find the parent or we reach the root
        HierarchicalItem parent = (Category) currentCategory.getParent();
        while (parent != null) {
            if (excludedCategories.contains(parent.getId())) {
                return true;
            }
            parent = (Category) parent.getParent();
        }
        return false;
    }


    /**
     * Builds an attribute chip from search data.
     *
     * @param attributeName
     *     Name of the attribute to build for.
     * @param value
     *     Value of the attribute.
     * @param searchMetaData
     *     Meta data used to build the attributes' chip display text.
     *
     * @return A chip built from the arguments given.
     */
    @NonNull
    private AttributeChip buildAttributeChip(String attributeName, String value, SearchMetaData searchMetaData) {
        AttributeBuilder builder = new AttributeBuilder(searchConfig, new AttributeFormatter(searchConfig));
        // Add text for the dependant attribute if there is one.
        String dependantText = null;
        // The entry is removed once used, so a dependent's text joins at most one chip per build.
        // The dependent's name is marked applied so it gets no chip of its own.
        if (attributeDependencies.containsKey(attributeName)) {
            b_2<String, AttributeData> pair = attributeDependencies.get(attributeName);
            dependantText = " " + builder.buildDependentText(pair, attributeName, value);
            appliedAttributeNames.add(pair.b.getName());
            attributeDependencies.remove(attributeName); // Clean up the dependency data
        }

        // Add text for the parent attribute if there is one.
        String parentValueText = null;
        // pair.a is the configured dependent's name and pair.b is its display string. The name is
        // marked applied so no separate chip is built for it.
        if (dependentParentValues.containsKey(attributeName)) {
            b_2<String, String> pair = dependentParentValues.get(attributeName);
            String parentLabel = pair.a;
            parentValueText = pair.b;
            appliedAttributeNames.add(parentLabel);
            dependentParentValues.remove(attributeName);
        }

        // Build the display text for this attribute chip.
        AttributeBuilder.AttributeLabel df = null;
        // Without metadata, both the label and the value stay null.
        if (searchMetaData != null) {
            df = builder.buildLabel(searchMetaData, value, attributeName);
        }
        String label = null;
        if (df != null) {
            label = df.label;
            if (label != null && dependantText != null) {
                // Dependent text only extends a non-null label, and it carries its own leading
                // space: "Make" plus " Focus" gives "Make Focus".
                label = df.label + dependantText;
            }
        }

        String value_ = null;
        if (df != null) {
            value_ = df.value;
            if (value_ != null) {
                if (parentValueText != null) {
                    // For example, value "Ford" with parent text "Focus" becomes "Ford, Focus". A
                    // null value stays null.
                    value_ += ", " + parentValueText;
                }
            }
        }

        AttributeChip chip = new AttributeChip(attributeName, value_, label);

        // An attribute not set in params has a null value, so its chip is marked fixed.
        if (value == null) {
            chip.setFixed(true);
        }

        return chip;
    }

    /**
     * Collects data from the source metadata and parameter values about the attributes to generate chips for.
     * Attribute data includes any that are dependent on each other or other chips.
     * @param params
     *     Search parameter to examine for each attribute.
     * @param metaData
     *     Source metadata object containing attribute data.
     */
    private void collectAttributeData(SearchParameters params, SearchMetaData metaData) {
        // Get all the attributes for this category
        List<AttributeData> attributes = new LinkedList<>();
        if (metaData != null) {
            // Null metadata leaves the list empty, so no dependencies are tracked.
            attributes.addAll(new AttributeMapper().map(metaData));
        }

        Map<String, String> paramAttributes = params.getAttributes();

        for (AttributeData attribute : attributes) {
            String dependentParent = attribute.getDependentParent();
            String attributeName = attribute.getName();
            // If dependent parent is set then it's a dependent
            if (dependentParent != null && !dependentParent.isEmpty()) {

                // Track parent/child dependencies if this attribute chip has been configured to appear
                if (enabledRefineSources.contains(new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attributeName))) {
                    // If two configured dependents share a parent, the later one in mapper order
                    // replaces this entry, but both names stay in dependentChildNames.
                    dependentParentValues.put(dependentParent,
                        new b_2<>(attributeName, attribute.getDisplayString()));
                    dependentChildNames.add(attributeName);
                }

                // Only need to track dependencies if the attribute is being used.
                if (paramAttributes.containsKey(attributeName)) {
                    // This is keyed by the parent name as well, so a later set dependent of the
                    // same parent overwrites the earlier one.
                    attributeDependencies.put(dependentParent,
                        new b_2<>(paramAttributes.get(attributeName), attribute));
                    dependentAttributeNames.add(attributeName);
                }
            }
        }
    }

    /**
     * Clears all lists and sets so they can be reused for the new category found in the parameters given.
     * Also, repopulate the refine source list for the category to generate chips in the correct order.
     * @param params Search parameters that will be used to generate chips.
     */
    private void resetForCategory(SearchParameters params) {
        String categoryId = params.getCategoryId();
        // Ensure all previously added states are cleared so that we can start over
        refineSources.clear();
        // The list is copied into the field rather than aliased, so the clear on the next build
        // cannot empty the shared default list or the list held by the config.
        refineSources.addAll(getSourcesForCategory(categoryId));
        appliedTypes.clear();
        appliedAttributeNames.clear();
        attributeDependencies.clear();
        dependentAttributeNames.clear();
        categoryAttributeNames.clear();
        enabledRefineSources.clear();
        dependentParentValues.clear();
        dependentChildNames.clear();
        // List of attributes that will be in the default group of chips for this category.
        Map<String, Set<String>> chipsWhitelist = refineConfig.getAttributeChipsWhitelist();
        // A category with no whitelist leaves categoryAttributeNames empty. Then neither the
        // preselected pass nor addRemainingChips adds any attribute chip.
        Set<String> whiteList = chipsWhitelist.get(categoryId);
        if (whiteList != null) {
            categoryAttributeNames.addAll(whiteList);
        }

        // The refine sources configured for this category.
        Map<String, Set<RefineSourceId>> chipsWithGuidance = refineConfig.getChipsWithGuidance();
        // Without guidance for the category, no fixed chips are added and addChipsForSources adds
        // nothing.
        Set<RefineSourceId> withGuidance = chipsWithGuidance.get(categoryId);
        if (withGuidance != null) {
            enabledRefineSources.addAll(withGuidance);
        }
    }

    /**
     * Builds the refine chips for the given search.
     *
     * @param params
     *     Current ad list search parameters.
     * @param metaData
     *     Meta data from the current ads search.
     * @param isRestricted
     *     If true then only the preselected location and category chips and the save search chip will be shown.
     *
     * @return List of refine chips for this category with the given metadata to build field values.
     */
    public List<RefineChip> buildChips(SearchParameters params, SearchMetaData metaData, boolean isRestricted) {
        List<RefineChip> builtChips = new LinkedList<>();
        // A null params yields an empty list and leaves all state untouched.
        if (params == null) {
            return builtChips;
        }

        // This must run before collectAttributeData, which reads enabledRefineSources. It must
        // also run before any chip is added, since every add method skips types already in
        // appliedTypes.
        resetForCategory(params);

        // Dependency data has to exist before the first attribute chip is built. addAttributeChip
        // skips dependent names, and buildAttributeChip appends dependent text from these maps.
        collectAttributeData(params, metaData);
        // The save search chip always comes first and is added even in restricted mode.
        addSavedSearchChip(builtChips);
        // Chip order follows the passes: first the category's configured order, then the guidance
        // sources, then the defaults. Each add method marks its type applied, so a later pass
        // never duplicates a chip.
        addPreselectedChips(params, metaData, builtChips, isRestricted);
        if (!isRestricted) {
            addChipsForSources(params, metaData, builtChips);
            addRemainingChips(params, metaData, builtChips);
            // This is added last so it ends the list.
            addAddFiltersChip(builtChips);
        }

        // All build state lives in fields, so one instance must not run two builds at once.
        // Clearing here leaves no dependency data behind for the next build.
        clearState(); // clear for future builds/instance reuse

        return builtChips;
    }
}
