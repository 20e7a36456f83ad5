/*
 * Turns the field tree of a listing form, delivered as a flow by the repository, into a tree of
 * view-data items for the screen. getViewData wraps each emitted form in a root group and passes
 * every top-level field to createViewItem, which picks a builder by the field's type string.
 * Sections, groups and attribute-detail fields call back into createViewItem for their children,
 * so the whole tree is built recursively. Builders return null when a required value is missing,
 * and mapNotNull drops those items, so a malformed field disappears instead of failing the whole
 * form.
 */
package com.ebay.app.syi.remote.viewdataprovider

import com.ebay.app.syi.R
import com.ebay.app.syi.remote.repository.FalconPapiRepository
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import qg.FalconChoice
import qg.FalconComposite
import qg.FalconField
import qg.FalconOption
import qg.FalconPart
import rg.CategoryViewData
import rg.CheckboxViewData
import rg.ChoiceViewData
import rg.CompositeFieldsViewData
import rg.GroupViewData
import rg.HeaderViewData
import rg.InfoViewData
import rg.OptionListViewData
import rg.OptionViewData
import rg.PartViewData
import rg.PhotoViewData
import rg.SelectableViewData
import rg.TextViewData
import sg.SyiDetailsFields
import sg.SyiDetailsModel

/**
 * Holds no state besides the repository; every builder is private and is reached only through
 * getViewData.
 */
class FalconViewDataProvider(private val falconPapiRepository: FalconPapiRepository) {

    fun getViewData(
        categoryId: String,
        shouldUpdateBoringFields: Boolean = false,
    ): Flow<GroupViewData> {
        // Each emission of the repository flow becomes one root group, and a null field list still
        // yields a root group with no items.
        return falconPapiRepository.getListingByCategory(categoryId, shouldUpdateBoringFields).map { form ->
            GroupViewData(
                fieldItems = form.fields?.mapNotNull { field -> createViewItem(field) } ?: emptyList(),
                details = SyiDetailsFields(id = "root", name = null, type = "root", hasError = false),
            )
        }
    }

    private fun createSectionOrGroup(
        details: SyiDetailsFields,
        field: FalconField,
    ): GroupViewData {
        // Only a SECTION with non-empty text gets a header item; a GROUP never does.
        val sectionHeader = if (details.type == "SECTION") {
            details.text?.takeIf { it.isNotEmpty() }?.let { text ->
                HeaderViewData(SyiDetailsFields(), text)
            }
        } else {
            null
        }

        val fields = field.children?.mapNotNull { createViewItem(it) } ?: emptyList()
        // The header goes first, so a section titled "Contact" with two valid children yields
        // three items: the header and then the two children.
        val allFields = listOfNotNull(sectionHeader) + fields

        // Only groups pass errors on; a SECTION whose child has hasError set keeps hasError false
        // itself.
        val isGroupWithError = details.type == "GROUP" && allFields.any { it.details.hasError }

        // A group marks all of its children once any child is marked
        if (isGroupWithError) {
            // This changes the details objects of items already built, so every child, including
            // ones built without an error, reports an error from here on.
            allFields.forEach { it.details.hasError = true }
        }

        // The copy keeps id, name and text. Spacing is set only for a GROUP that ends up with at
        // least one item.
        val finalDetails = details.copy(
            hasError = isGroupWithError,
            spacing = if (details.type == "GROUP" && allFields.isNotEmpty()) {
                R.dimen.spacingMedium
            } else {
                null
            },
        )

        return GroupViewData(fieldItems = allFields, details = finalDetails)
    }

    private fun createCompositeFields(composite: FalconComposite?): CompositeFieldsViewData? {
        composite ?: return null

        // All three parts must build, or the whole composite is null. Only the first part gets the
        // circle flag.
        val private = createPart(composite.firstPart, showForegroundCircle = true) ?: return null
        val background = createPart(composite.secondPart) ?: return null
        // The last part takes over the order of the second part
        val alignedForeground = composite.thirdPart?.copy(order = background.order)
        // The third part is the only one built with the tokenisation flag.
        val foreground = createPart(alignedForeground, isTokenisation = true) ?: return null

        return CompositeFieldsViewData(
            parts = listOf(private, background, foreground)
        )
    }

    private fun createPart(
        part: FalconPart?,
        showForegroundCircle: Boolean = false,
        isTokenisation: Boolean = false,
    ): PartViewData? {
        part ?: return null

        // A missing text, a colour that ColorResolver cannot resolve, or a missing order drops the
        // part. colorA becomes the foreground colour and colorB the background.
        val text = part.text ?: return null
        val private = ColorResolver.resolve(part.colorA) ?: return null
        val background = ColorResolver.resolve(part.colorB) ?: return null
        val order = part.order ?: return null

        return PartViewData(
            order = order,
            backgroundColorInt = background,
            foregroundColorInt = private,
            text = text,
            showForegroundCircle = showForegroundCircle,
            isTokenisation = isTokenisation
        )
    }

    private fun createPriceField(field: FalconField, details: SyiDetailsFields): OptionListViewData? {
        val config = field.config ?: return null

        // Options that fail createOption are dropped. If none remain, the whole price field is
        // null and is removed from its parent.
        val options = config.options?.mapNotNull { createOption(it) }.takeIf { !it.isNullOrEmpty() } ?: return null

        val selectedIndex = config.selectedOption?.let { selectedOption ->
            val optionViewData = createOption(selectedOption)
            // The selection is matched by value. For option values [a, b, c] and selected value b,
            // the index is 1. An unmatched value or an invalid selected option gives -1, which
            // becomes no selection.
            options.indexOfFirst { it.value == optionViewData?.value }.takeIf { it >= 0 }
        }

        return OptionListViewData(
            details = details,
            options = options,
            title = config.placeholder,
            currentSelection = selectedIndex,
            groupTitle = "",
            pricingTier = PriceTypeMapper.mapPriceType(field.pricingTier),
        )
    }

    private fun createSingleSelectionField(field: FalconField, details: SyiDetailsFields): SelectableViewData? {
        val config = field.config ?: return null

        val choices = config.choices?.let { createChoices(it) }.takeIf { !it.isNullOrEmpty() } ?: return null

        // A default value is used only when it is a JSON object; any other JSON type leaves
        // nothing selected.
        val defaultValue = config.defaultValue as? JsonObject
        val gsonProvider = GsonProvider.get()
        val selectedChoice = defaultValue?.let {
            try {
                // Malformed JSON leaves nothing selected instead of throwing.
                gsonProvider.gson.fromJson(it, FalconChoice::class.java)
            } catch (ignored: JsonSyntaxException) {
                null
            }
        }?.let(::createChoice)

        // Keys are compared without regard to case, so a default key "New" selects the choice with
        // key "new". With no valid default, no key matches and the selection stays null.
        val currentSelection = choices.indexOfFirst {
            it.key.lowercase() == selectedChoice?.key?.lowercase()
        }.takeIf { it >= 0 }

        return SelectableViewData(
            details = details,
            choices = choices,
            currentSelection = currentSelection,
            pricingTier = PriceTypeMapper.mapPriceType(field.pricingTier),
        )
    }

    private fun createTextField(details: SyiDetailsFields, field: FalconField): TextViewData? {
        val identifier = field.type ?: return null
        val config = field.config
        // An ATTRIBUTE_DETAILS field with empty text gets the title "Details"; every other type
        // keeps its own text.
        val title = if (identifier == "ATTRIBUTE_DETAILS" && details.text.isNullOrEmpty()) "Details" else details.text

        val sectionGroupViewData = if (identifier == "ATTRIBUTE_DETAILS") {
            // An ATTRIBUTE_DETAILS field without detailFields returns null and is dropped. Its
            // detail fields become a nested group built by createViewItem.
            val detailFields = config?.detailFields ?: return null
            GroupViewData(
                detailFields.mapNotNull { createViewItem(it) },
                details = SyiDetailsFields(),
            )
        } else {
            null
        }

        val chevron = if (identifier == "ATTRIBUTE_DETAILS" || identifier == "LOCATION_FIELD") {
            R.drawable.ic_chevron_right
        } else {
            null
        }

        val compositeFields = createCompositeFields(config?.composite)

        // The title replaces the field's name, and every text item is built with hasError set.
        val textDetails = details.copy(name = title, hasError = true)
        val isPhone = config?.subtype == "PHONE_NUMBER"
        val isLargeText = identifier == "TEXT_AREA"
        // Given the types createViewItem sends here, only TEXT_FIELD and TEXT_AREA can show the
        // keyboard.
        val canShowKeyboard = identifier !in listOf(
            "ATTRIBUTE_DETAILS",
            "LOCATION_FIELD",
        )
        val pricingTier = PriceTypeMapper.mapPriceType(field.pricingTier)

        val binder = TextViewData(
            details = textDetails,
            isPhoneNumber = isPhone,
            isLargeText = isLargeText,
            sectionGroupViewData = sectionGroupViewData,
            text = "",
            compositeFields = compositeFields,
            canShowKeyboard = canShowKeyboard,
            chevron = chevron,
            pricingTier = pricingTier,
        )

        updateDetailText(binder)
        return binder
    }

    private fun createOption(option: FalconOption?): OptionViewData? {
        option ?: return null

        // Enabled, label and value are all required; an option missing any of them is dropped.
        val enabled = option.enabled ?: return null
        val label = option.label ?: return null
        val value = option.value ?: return null

        return OptionViewData(
            isEnabled = enabled,
            value = value,
            label = label,
        )
    }

    private fun createChoice(choice: FalconChoice): ChoiceViewData? {
        // The return inside an argument leaves createChoice early with null when either key or
        // label is missing.
        return ChoiceViewData(
            key = choice.key ?: return null,
            label = choice.label ?: return null,
        )
    }

    private fun createChoices(choices: List<FalconChoice?>): List<ChoiceViewData> {
        return choices.mapNotNull { choice ->
            choice?.let { createChoice(it) }
        }
    }

    private fun createViewItem(field: FalconField): SyiDetailsModel? {
        // Type and id are both required. A field missing either is dropped together with all of
        // its children.
        val type = field.type ?: return null
        val config = field.config
        val id = field.id ?: return null

        // Name may stay null, while a missing text becomes an empty string.
        val details = SyiDetailsFields(
            id = id,
            name = field.name,
            type = type,
            text = field.text ?: "",
            hasError = false,
        )

        // Unknown type strings fall through to null and are dropped. The three info types also
        // need config.text, or they are dropped too.
        return when (type) {
            "SECTION", "GROUP" -> createSectionOrGroup(details, field)
            "TEXT_FIELD", "TEXT_AREA", "ATTRIBUTE_DETAILS",
            "LOCATION_FIELD" -> createTextField(details, field)
            "BOOLEAN_FIELD" -> CheckboxViewData(
                details = details.copy(hasError = true),
                text = null,
            )
            "PRICE_FIELD" -> createPriceField(field, details)
            "CATEGORY_FIELD" -> CategoryViewData(
                details = details.copy(hasError = true),
                hasError = null,
                text = "",
                errorText = details.text ?: "",
            )
            "UPLOAD_FIELD" -> PhotoViewData(
                details = details,
            )
            "SINGLE_SELECTION_FIELD" -> createSingleSelectionField(field, details)
            "SPECIAL_INFO_FIELD" -> config?.text?.let { text ->
                InfoViewData(
                    details = details,
                    text = text,
                    textColor = R.color.global_type_base,
                    backgroundColor = R.color.horizontal_brand_primary_base,
                )
            }
            "INFO_BOX" -> config?.text?.let { text ->
                InfoViewData(
                    details = details.copy(hasError = true),
                    text = text,
                    chevron = R.drawable.ic_warning,
                    textColor = R.color.global_type_base,
                )
            }
            "TIP" -> config?.text?.let { text ->
                InfoViewData(
                    details = details,
                    text = text,
                    chevron = R.drawable.ic_mask,
                    textColor = R.color.global_type_light,
                )
            }
            else -> null
        }
    }
}
