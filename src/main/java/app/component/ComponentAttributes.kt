package app.component

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import app.vehicle.params.ApiCallParameters
import ui.components.models.AddOnButton
import ui.components.models.Colors
import ui.components.models.FeatureSelectionOption
import ui.components.models.HelpComponent
import ui.components.models.SellingOption

@Suppress("SpellCheckingInspection")
class ComponentAttributes {
    /**
     * List order matters wherever lists appear here, because List equality compares element by
     * element in order, so ["a","b"] and ["b","a"] make two otherwise identical instances unequal.
     */
    @SerializedName("bundleDetails")
    val bundleDetails: List<String>? = null
    @SerializedName("bundlePrice")
    val bundlePrice: Double? = null
    @SerializedName("bundleDuration")
    val bundleDuration: Int? = null
    @SerializedName("color")
    val color: String? = null
    /**
     * Nullable flags have three states, and equals treats a missing key (null) and false as
     * different values, so a caller testing a flag must decide how null reads, for example
     * recommended == true counts null as not recommended.
     */
    @SerializedName("recommended")
    val recommended: Boolean? = null
    /**
     * subTitle is kept as a raw JsonElement, so the key may hold a string, an object or an array;
     * equality and hashing then use Gson's own JsonElement comparison, which compares the JSON
     * contents rather than any parsed model.
     */
    @SerializedName("subTitle")
    val subTitle: JsonElement? = null
    @SerializedName("title")
    val title: String? = null
    @SerializedName("addOnType")
    val addOnType: String? = null
    @SerializedName("addOnHelp")
    val addOnHelp: HelpComponent? = null
    @SerializedName("dateRange")
    val dateRange: DateRange? = null
    @SerializedName("startDateRange")
    val startDateRange: DateRange? = null
    @SerializedName("endDateRange")
    val endDateRange: DateRange? = null
    @SerializedName("defaultCategory")
    val defaultCategory: String? = null
    @SerializedName("defaultPriceOption")
    val defaultPriceOption: PriceOption? = null
    /**
     * This property is private and no accessor exists in this class, so outside code cannot read
     * it, yet it still takes part in equals, hashCode and toString; two instances that differ only
     * here are unequal. The same holds for maxWords, tipDescription, tipLabel, available,
     * addOnButton, latitude, longitude, mapAddress, postcode and maxCount.
     */
    @SerializedName("enableRichText")
    private val enableRichText: Boolean? = null
    @SerializedName("enabled")
    val enabled: Boolean? = null
    @SerializedName("inputType")
    val inputType: String? = null
    @SerializedName("maxWords")
    private val maxWords: Int? = null
    @SerializedName("options")
    val options: List<FeatureSelectionOption>? = null
    /**
     * defaultOption, like subTitle, is left as an unparsed JsonElement, so any JSON value type is
     * accepted here and reading it is up to the caller.
     */
    @SerializedName("defaultOption")
    val defaultOption: JsonElement? = null
    @SerializedName("placeHolder")
    val placeHolder: String? = null
    @SerializedName("displayPrice")
    val displayPrice: String? = null
    @SerializedName("priceAmountSubmitName")
    val priceAmountSubmitName: String? = null
    @SerializedName("priceOptions")
    val priceOptions: List<PriceOption>? = null
    @SerializedName("pricePlaceHolder")
    val pricePlaceHolder: String? = null
    @SerializedName("priceTypePlaceHolder")
    val priceTypePlaceHolder: String? = null
    /**
     * sections holds further Component objects, so the data is recursive; equals, hashCode and
     * toString on this class call into each child Component's own implementations, and their cost
     * grows with the size and depth of the tree.
     */
    @SerializedName("sections")
    val sections: List<Component>? = null
    @SerializedName("tipDescription")
    private val tipDescription: String? = null
    @SerializedName("tipLabel")
    private val tipLabel: String? = null
    /**
     * toString prints this property under the label tipResourceLink, not resourceLink, so log
     * searches must use that label.
     */
    @SerializedName("resourceLink")
    val resourceLink: String? = null
    @SerializedName("richTextTitle")
    val richTextTitle: String? = null
    @SerializedName("richTextInfo")
    val richTextInfo: String? = null
    @SerializedName("subResourceLink")
    val subResourceLink: String? = null
    @SerializedName("subRichTextInfo")
    val subRichTextInfo: String? = null
    /**
     * toString prints this property under the label softValidation.
     */
    @SerializedName("softValidationData")
    val softValidationData: SoftValidation? = null
    @SerializedName("available")
    private val available: Boolean? = null
    @SerializedName("componentSubType")
    val componentSubType: String? = null
    @SerializedName("sellingOptions")
    val sellingOptions: List<SellingOption>? = null
    @SerializedName("addOnButton")
    private val addOnButton: AddOnButton? = null
    @SerializedName("buttonText")
    val buttonText: String? = null
    @SerializedName("selected")
    val selected: Boolean? = null
    @SerializedName("editable")
    val editable: Boolean? = null
    @SerializedName("includedAddons")
    val includedAddons: List<String>? = null
    @SerializedName("colors")
    val colors: Colors? = null
    @SerializedName("name")
    val name: String? = null
    @SerializedName("status")
    val status: String? = null
    @SerializedName("latitude")
    private val latitude: Double? = null
    @SerializedName("longitude")
    private val longitude: Double? = null
    @SerializedName("localityName")
    val localityName: String? = null
    @SerializedName("locationId")
    val locationId: Int? = null
    @SerializedName("mapAddress")
    private val mapAddress: String? = null
    @SerializedName("postcode")
    private val postcode: Int? = null
    @SerializedName("defaultCategoryId")
    val defaultCategoryId: String? = null
    @SerializedName("breadCrumb")
    val breadCrumb: String? = null
    @SerializedName("postTime")
    val postTime: String? = null
    @SerializedName("thumbnail")
    val thumbnail: String? = null
    @SerializedName("statusText")
    val statusText: String? = null
    @SerializedName("addTag")
    val addTag: String? = null
    @SerializedName("maxCount")
    private val maxCount: Int? = null
    /**
     * A missing photoCount stays null rather than 0, and equals treats null and 0 as different
     * values.
     */
    @SerializedName("photoCount")
    val photoCount: Int? = null
    @SerializedName("uploadText")
    val uploadText: String? = null
    @SerializedName("style")
    val style: String? = null
    @SerializedName("statusLabel")
    val statusLabel: String? = null
    /**
     * Read from the JSON key "values" but typed as ApiCallParameters, and toString prints it under
     * the label apiCallParameters.
     */
    @SerializedName("values")
    val values: ApiCallParameters? = null
    @SerializedName("hint")
    val hint: String? = null
    /**
     * A second recursive list of Component beside sections; the two lists are compared and hashed
     * separately, so moving a child from one list to the other changes equality and the hash.
     */
    @SerializedName("nestedComponents")
    val nestedComponents: List<Component>? = null
    @SerializedName("includeInBundleOnly")
    val includeInBundleOnly: Boolean? = null
    @SerializedName("verificationInfo")
    val verificationInfo: VerificationInfo? = null
    @SerializedName("tag")
    val tag: String? = null
    @SerializedName("label")
    val label: String? = null
    @SerializedName("text")
    val text: String? = null
    @SerializedName("helpUrl")
    val helpUrl: String? = null
    /**
     * equals, hashCode and toString each end with this property. A new property has to be added to
     * all three to keep them in step: one compared in equals but left out of hashCode still keeps
     * the contract, but one hashed and not compared can give equal objects different hashes.
     */
    @SerializedName("countFieldName")
    val countFieldName: String? = null

    /**
     * Hand-written value equality over every property. Returns true only when all 73 properties
     * are equal by ==, which for nullable types treats two nulls as equal and a null against a
     * value as unequal.
     */
    override fun equals(other: Any?): Boolean {
        // Identity shortcut that skips all 73 comparisons when both references point to the same
        // object.
        if (this === other) return true
        // The is check also rejects null, and since the class is not open, only
        // ComponentAttributes instances get past it.
        if (other !is ComponentAttributes) {
            return false
        }

        // Properties are compared in declaration order and the first mismatch returns false at
        // once; the order only affects how early a difference is found, not the result.
        if (bundleDetails != other.bundleDetails) return false
        if (bundlePrice != other.bundlePrice) return false
        if (bundleDuration != other.bundleDuration) return false
        if (color != other.color) return false
        if (recommended != other.recommended) return false
        if (subTitle != other.subTitle) return false
        if (title != other.title) return false
        if (addOnType != other.addOnType) return false
        if (addOnHelp != other.addOnHelp) return false
        if (dateRange != other.dateRange) return false
        if (startDateRange != other.startDateRange) return false
        if (endDateRange != other.endDateRange) return false
        if (defaultCategory != other.defaultCategory) return false
        if (defaultPriceOption != other.defaultPriceOption) return false
        if (enableRichText != other.enableRichText) return false
        if (enabled != other.enabled) return false
        if (inputType != other.inputType) return false
        if (maxWords != other.maxWords) return false
        // List properties defer to their element types' equals, so options matches only if each
        // FeatureSelectionOption pair is equal in turn and both lists have the same size.
        if (options != other.options) return false
        if (defaultOption != other.defaultOption) return false
        if (placeHolder != other.placeHolder) return false
        if (displayPrice != other.displayPrice) return false
        if (priceAmountSubmitName != other.priceAmountSubmitName) return false
        if (priceOptions != other.priceOptions) return false
        if (pricePlaceHolder != other.pricePlaceHolder) return false
        if (priceTypePlaceHolder != other.priceTypePlaceHolder) return false
        if (sections != other.sections) return false
        if (tipDescription != other.tipDescription) return false
        if (tipLabel != other.tipLabel) return false
        if (resourceLink != other.resourceLink) return false
        if (richTextTitle != other.richTextTitle) return false
        if (richTextInfo != other.richTextInfo) return false
        if (subResourceLink != other.subResourceLink) return false
        if (subRichTextInfo != other.subRichTextInfo) return false
        if (softValidationData != other.softValidationData) return false
        if (available != other.available) return false
        if (componentSubType != other.componentSubType) return false
        if (sellingOptions != other.sellingOptions) return false
        if (addOnButton != other.addOnButton) return false
        if (buttonText != other.buttonText) return false
        if (selected != other.selected) return false
        if (editable != other.editable) return false
        if (includedAddons != other.includedAddons) return false
        if (colors != other.colors) return false
        if (name != other.name) return false
        if (status != other.status) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (localityName != other.localityName) return false
        if (locationId != other.locationId) return false
        if (mapAddress != other.mapAddress) return false
        if (postcode != other.postcode) return false
        if (defaultCategoryId != other.defaultCategoryId) return false
        if (breadCrumb != other.breadCrumb) return false
        if (postTime != other.postTime) return false
        if (thumbnail != other.thumbnail) return false
        if (statusText != other.statusText) return false
        if (addTag != other.addTag) return false
        if (maxCount != other.maxCount) return false
        if (photoCount != other.photoCount) return false
        if (uploadText != other.uploadText) return false
        if (style != other.style) return false
        if (statusLabel != other.statusLabel) return false
        if (values != other.values) return false
        if (hint != other.hint) return false
        if (nestedComponents != other.nestedComponents) return false
        if (includeInBundleOnly != other.includeInBundleOnly) return false
        if (verificationInfo != other.verificationInfo) return false
        if (tag != other.tag) return false
        if (label != other.label) return false
        if (text != other.text) return false
        if (helpUrl != other.helpUrl) return false
        if (countFieldName != other.countFieldName) return false

        // Reached only when every one of the 73 properties matched.
        return true
    }

    /**
     * Folds the same 73 properties that equals compares into one Int, so equal instances always
     * hash alike, as hash-based collections require. Each step multiplies the running value by 31
     * and adds the next property's hash, with null adding 0. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        // Seeds the fold with the first property. For example, if only countFieldName is set,
        // every earlier step gives 0 and the result is just its hash. If only hint is set, with
        // hash h, the eight later steps each multiply by 31, giving h times 31^8 wrapped to 32
        // bits. With every property null the result is 0.
        var result = bundleDetails?.hashCode() ?: 0
        result = 31 * result + (bundlePrice?.hashCode() ?: 0)
        result = 31 * result + (bundleDuration?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (recommended?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (addOnType?.hashCode() ?: 0)
        result = 31 * result + (addOnHelp?.hashCode() ?: 0)
        result = 31 * result + (dateRange?.hashCode() ?: 0)
        result = 31 * result + (startDateRange?.hashCode() ?: 0)
        result = 31 * result + (endDateRange?.hashCode() ?: 0)
        result = 31 * result + (defaultCategory?.hashCode() ?: 0)
        result = 31 * result + (defaultPriceOption?.hashCode() ?: 0)
        result = 31 * result + (enableRichText?.hashCode() ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (inputType?.hashCode() ?: 0)
        result = 31 * result + (maxWords?.hashCode() ?: 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (defaultOption?.hashCode() ?: 0)
        result = 31 * result + (placeHolder?.hashCode() ?: 0)
        result = 31 * result + (displayPrice?.hashCode() ?: 0)
        result = 31 * result + (priceAmountSubmitName?.hashCode() ?: 0)
        result = 31 * result + (priceOptions?.hashCode() ?: 0)
        result = 31 * result + (pricePlaceHolder?.hashCode() ?: 0)
        result = 31 * result + (priceTypePlaceHolder?.hashCode() ?: 0)
        // Hashing sections, and later nestedComponents, visits the whole nested Component tree,
        // just as equals does.
        result = 31 * result + (sections?.hashCode() ?: 0)
        result = 31 * result + (tipDescription?.hashCode() ?: 0)
        result = 31 * result + (tipLabel?.hashCode() ?: 0)
        result = 31 * result + (resourceLink?.hashCode() ?: 0)
        result = 31 * result + (richTextTitle?.hashCode() ?: 0)
        result = 31 * result + (richTextInfo?.hashCode() ?: 0)
        result = 31 * result + (subResourceLink?.hashCode() ?: 0)
        result = 31 * result + (subRichTextInfo?.hashCode() ?: 0)
        result = 31 * result + (softValidationData?.hashCode() ?: 0)
        result = 31 * result + (available?.hashCode() ?: 0)
        result = 31 * result + (componentSubType?.hashCode() ?: 0)
        result = 31 * result + (sellingOptions?.hashCode() ?: 0)
        result = 31 * result + (addOnButton?.hashCode() ?: 0)
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (selected?.hashCode() ?: 0)
        result = 31 * result + (editable?.hashCode() ?: 0)
        result = 31 * result + (includedAddons?.hashCode() ?: 0)
        result = 31 * result + (colors?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (localityName?.hashCode() ?: 0)
        result = 31 * result + (locationId?.hashCode() ?: 0)
        result = 31 * result + (mapAddress?.hashCode() ?: 0)
        result = 31 * result + (postcode?.hashCode() ?: 0)
        result = 31 * result + (defaultCategoryId?.hashCode() ?: 0)
        result = 31 * result + (breadCrumb?.hashCode() ?: 0)
        result = 31 * result + (postTime?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (statusText?.hashCode() ?: 0)
        result = 31 * result + (addTag?.hashCode() ?: 0)
        result = 31 * result + (maxCount?.hashCode() ?: 0)
        result = 31 * result + (photoCount?.hashCode() ?: 0)
        result = 31 * result + (uploadText?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (statusLabel?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (nestedComponents?.hashCode() ?: 0)
        result = 31 * result + (includeInBundleOnly?.hashCode() ?: 0)
        result = 31 * result + (verificationInfo?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (helpUrl?.hashCode() ?: 0)
        result = 31 * result + (countFieldName?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds one string holding every property, private ones included, each through its own
     * toString, so nested Component lists expand fully and null properties print as the word null.
     * Three labels differ from property names: resourceLink prints as tipResourceLink,
     * softValidationData as softValidation, and values as apiCallParameters.
     */
    override fun toString(): String {
        return "ComponentAttributes(bundleDetails=$bundleDetails, bundlePrice=$bundlePrice, " +
            "bundleDuration=$bundleDuration, color=$color, recommended=$recommended, " +
            "subTitle=$subTitle, title=$title, addOnType=$addOnType, addOnHelp=$addOnHelp, " +
            "dateRange=$dateRange, startDateRange=$startDateRange, endDateRange=$endDateRange, " +
            "defaultCategory=$defaultCategory, defaultPriceOption=$defaultPriceOption, " +
            "enableRichText=$enableRichText, enabled=$enabled, inputType=$inputType, " +
            "maxWords=$maxWords, options=$options, defaultOption=$defaultOption, " +
            "placeHolder=$placeHolder, displayPrice=$displayPrice, " +
            "priceAmountSubmitName=$priceAmountSubmitName, priceOptions=$priceOptions, " +
            "pricePlaceHolder=$pricePlaceHolder, priceTypePlaceHolder=$priceTypePlaceHolder, " +
            "sections=$sections, tipDescription=$tipDescription, tipLabel=$tipLabel, " +
            "tipResourceLink=$resourceLink, richTextTitle=$richTextTitle, " +
            "richTextInfo=$richTextInfo, subResourceLink=$subResourceLink, " +
            "subRichTextInfo=$subRichTextInfo, softValidation=$softValidationData, " +
            "available=$available, componentSubType=$componentSubType, " +
            "sellingOptions=$sellingOptions, addOnButton=$addOnButton, " +
            "buttonText=$buttonText, selected=$selected, editable=$editable, " +
            "includedAddons=$includedAddons, colors=$colors, name=$name, " +
            "status=$status, latitude=$latitude, longitude=$longitude, " +
            "localityName=$localityName, locationId=$locationId, mapAddress=$mapAddress, " +
            "postcode=$postcode, defaultCategoryId=$defaultCategoryId, " +
            "breadCrumb=$breadCrumb, postTime=$postTime, thumbnail=$thumbnail, " +
            "statusText=$statusText, addTag=$addTag, maxCount=$maxCount, " +
            "photoCount=$photoCount, uploadText=$uploadText, style=$style, " +
            "statusLabel=$statusLabel, apiCallParameters=$values, hint=$hint, " +
            "nestedComponents=$nestedComponents, includeInBundleOnly=$includeInBundleOnly, " +
            "verificationInfo=$verificationInfo, tag=$tag, label=$label, text=$text, " +
            "helpUrl=$helpUrl, countFieldName=$countFieldName)"
    }
}
