/*
 * Turns a Component into MarkdownViewData, choosing colours and icons from the component's title,
 * type, id and resource links. It returns null when common view data cannot be built or when the
 * main rich text yields no document. The secondary rich text is optional and may leave
 * bottomContent null.
 */
package adform.viewdata

import app.component.Component
import theme.contentColors
import theme.elevationScheme
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.velderex.uicomponents.R
import ui.markdown.parseParagraphs

fun Component.toMarkdownViewData(): MarkdownViewData? {
    val commonViewData = toCommonViewData() ?: return null

    val markdownDocument = parseParagraphs(
        richTextInfo = this.componentAttributes?.richTextInfo
    ) ?: return null

    val title = this.componentAttributes?.richTextTitle

    // The first true branch wins, so a title outranks the type: a TIP with a title gets the
    // primary colour and titledLink rather than the tip colour.
    val colorPair = when (true) {
        (title != null)                              -> {
            Pair(
                first = contentColors
                    .primary,
                second = elevationScheme
                    .titledLink
            )
        }

        (this.componentType == "SPECIAL_INFO_FIELD") -> {
            Pair(
                first = contentColors
                    .primary,
                second = elevationScheme
                    .specialInfoLink
            )
        }

        (this.componentType == "TIP")                -> {
            Pair(
                first = contentColors
                    .tip,
                second = null
            )
        }

        else                                         -> {
            Pair(
                first = contentColors
                    .primary,
                second = null
            )
        }
    }

    // A TIP whose id contains "BUNDLE", such as "ITEM_BUNDLE", gets no start icon, while any other
    // TIP gets the mask icon.
    val startIcon = when (true) {
        (this.componentType == "INFO_BOX")                                        -> R.drawable.ic_warning_green
        (this.componentType == "TIP" && !commonViewData.id.contains("BUNDLE"))    -> R.drawable.ic_mask_green
        else                                                                      -> null
    }

    // The tip icon is set only on an exact resourceLink match; any other value leaves it null.
    val tipIcon = when (true) {
        (this.componentAttributes?.resourceLink == "auto_pic_upload_tip")         -> com.ebay.app.syi.R.drawable.car_upload_tip
        else                                                                      -> null
    }

    // The bottom icon follows the same exact-match rule, using subResourceLink.
    val bottomIcon = when (true) {
        (this.componentAttributes?.subResourceLink == "gumtree_protect_icon")     -> com.ebay.app.syi.R.drawable.gumtree_protect
        else                                                                      -> null
    }

    // Unlike the main document, a null result here does not abort the mapping.
    val subParagraphs = parseParagraphs(
        richTextInfo = this.componentAttributes?.subRichTextInfo
    )

    // The title is passed as tipTitle for every component type, not only for tips.
    return MarkdownViewData(
        commonViewData = commonViewData,
        markdownDocument = markdownDocument,
        startIcon = startIcon,
        primaryColor = colorPair.first,
        linkColor = colorPair.second,
        tipTitle = title,
        tipIcon = tipIcon,
        bottomIcon = bottomIcon,
        bottomContent = subParagraphs,
    )
}
