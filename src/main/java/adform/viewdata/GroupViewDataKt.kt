/*
 * Builds a group view model from a component and reads facts back out of it. The component is
 * first turned into common view data. An optional section header is placed first, followed by each
 * child the provider can build. If a non-group child of a GROUP is framed, the frame flag is set
 * on all children. The helpers then inspect the finished children: whether a group shows none of
 * them, the help data of the first validatable child, and which label to show as an error.
 */
package adform.viewdata

import app.component.Component
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData
import com.ebay.app.syi.feature.components.bundle.BundleViewData
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import com.velderex.uicomponents.R

fun Component.toGroupViewData(): GroupViewData? {
    val commonViewData = toCommonViewData() ?: return null

    // A header is only built for componentType "SECTION" with a non-empty label, and it gets a
    // fresh default CommonViewData rather than the component's own.
    val sectionViewData = (commonViewData.label?.takeIf {
        commonViewData.componentType == "SECTION" && it.isNotEmpty()
    })?.let {
        SectionViewData(
            commonViewData = CommonViewData(), title = it, description = description
        )
    }

    // Children the provider maps to null are dropped, and a null childComponents list yields no
    // children.
    val children = childComponents?.mapNotNull { FalconViewDataProvider.createComponent(it) }

    val viewData: List<FormField> = listOfNotNull(sectionViewData) + (children ?: emptyList())

    // Nested groups are ignored here, so a GROUP holding one framed text field and one unframed
    // dropdown frames both.
    val isFramed =
        commonViewData.componentType == "GROUP" && viewData.any { it.viewData.isFramed && it !is GroupViewData }

    if (isFramed) {
        // This mutates each child's CommonViewData in place, including the section header's.
        viewData.forEach {
            it.viewData.isFramed = true
        }
    }

    val updatedViewData = commonViewData.copy(
        isFramed = isFramed, bottomMarginResource = when {
            // Only a non-empty GROUP gets medium bottom spacing; a SECTION or an empty group gets
            // null.
            commonViewData.componentType == "GROUP" && viewData.isNotEmpty() -> R.dimen.spacingMedium
            else -> null
        }
    )

    return GroupViewData(
        viewData, updatedViewData
    )
}

val FormField.allChildrenHidden: Boolean
    get() = ((this as? GroupViewData)?.children?.none {
        it.viewData.isVisible
    }
        ?: false)

fun GroupViewData.findFirstLabel(): HelpViewData? {
    return children.filterIsInstance<ValidatableFormField>().firstOrNull()?.viewData?.helpViewData
}

fun GroupViewData.findErrorMessage(): String? {
    // A category child takes priority, and its label is returned even when it is null or every
    // child is hidden.
    val firstCategory = children.filterIsInstance<CategoryViewData>().firstOrNull()
    if (firstCategory != null) {
        return firstCategory.viewData.label
    }

    val firstChild = children.filterIsInstance<ValidatableFormField>().firstOrNull() ?: return null

    return when {
        // Otherwise the label is returned only if some child is visible, the first validatable
        // child is not a bundle, and its label is non-blank.
        children.all { it.viewData.isNotVisible } -> null
        firstChild is BundleViewData -> null
        else -> {
            val label = firstChild.viewData.label

            if (label.isNullOrBlank()) {
                null
            } else {
                label
            }
        }
    }
}
