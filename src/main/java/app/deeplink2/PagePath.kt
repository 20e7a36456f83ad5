/*
 * Ties each deep-link page path to an Android string resource and lists, for each resolved path
 * string, the screens its flow can reach. Each nested subclass only sets a default resource id and
 * sometimes a PathType. resolve turns that id into text through the Context it is given.
 * getScreenMap creates every listed subclass, resolves it, and uses the resulting text as the map
 * key. A Context is therefore needed before the map can exist, and the keys depend on the loaded
 * string resources.
 */
package app.deeplink2

import android.content.Context
import com.velderex.config.R

/**
 * Both values are private and are fixed at construction. pathType defaults to DefaultPathType;
 * only PostersOtherAdsPath, SimilarItemsPath, SrpBrowseAlternatePath and VipAlternatePath default
 * to another type.
 */
sealed class PagePath(
    private val pathResId: Int,
    private val pathType: PathType = PathType.DefaultPathType
) {
    /**
     * Reads the string from the Context's resources on each call, so the text follows the active
     * configuration, such as the locale. An id with no matching resource makes getString throw
     * Resources.NotFoundException.
     */
    fun resolve(context: Context): String = context.getString(pathResId)

    /**
     * A sealed set of three data-free singleton tags classifying a path, so a when over PathType
     * can cover every case without an else branch.
     */
    sealed class PathType {
        object DefaultPathType : PathType() // Default Path
        object SubpathType : PathType()
        object SimilarPathType : PathType()
    }

    companion object PathScreens {
        // Maps each resolved path to the screens its navigation flow can lead to
        fun getScreenMap(context: Context): Map<String, List<String>> {
            // Keys are resolved strings rather than classes. If two resources resolve to the same
            // text, mapOf keeps only the later entry; for example, a collision between EditAdPath
            // and PostAdPath would leave just PostAdDetails for that key. ForgotPasswordPath and
            // AlternativeForgotPasswordPath map to empty lists, and InvalidPath maps to Homepage.
            return mapOf(
                ActivationPath().resolve(context) to listOf("UserActivationPage"),
                ActivateAdPath().resolve(context) to listOf("MyAdsMain"),
                DeleteAdPath().resolve(context) to listOf("MyAdsMain"),
                EditAdPath().resolve(context) to listOf("EditAdDetails", "PostAdDetails"),
                EditPromoteAdPath().resolve(context) to listOf("sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP", "OrderOptions", "OrderReview", "OrderPayment", "OrderSuccess"),
                ForgotPasswordPath().resolve(context) to mutableListOf(),
                LoginPath().resolve(context) to listOf("LoginRegChoice"),
                MainIndexPath().resolve(context) to listOf("LoginRegChoice", "Homepage", "MyAdsMain", "sVIP", "pVIP", "eVIP", "VIP"),
                MyAdsPath().resolve(context) to listOf("MyAdsMain"),
                MyWatchlistPath().resolve(context) to listOf("WatchList"),
                PostAdCategoryPath().resolve(context) to listOf("PostAdDetails"),
                PostersOtherAdsPath().resolve(context) to listOf("Homepage", "ResultsSeller"),
                PromoteMyAdsPath().resolve(context) to listOf("MyAdsMain", "OrderOptions", "OrderReview", "OrderPayment"),
                RepostAdPath().resolve(context) to listOf("MyAdsMain", "pVIP", "eVIP", "VIP"),
                SimilarItemsPath().resolve(context) to listOf("Homepage", "RelatedAdsList"),
                SrpBrowsePath().resolve(context) to listOf("ResultsBrowseList", "ResultsSearchList"),
                SrpBrowseAlternatePath().resolve(context) to listOf("ResultsBrowseList", "ResultsSearchList"),
                UserRegistrationPath().resolve(context) to listOf("Homepage", "UserRegistrationForm"),
                VipPath().resolve(context) to listOf("Homepage", "sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP"),
                VipAlternatePath().resolve(context) to listOf("Homepage", "sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP"),
                InvalidPath().resolve(context) to listOf("Homepage"),

                PostAdPath().resolve(context) to listOf("PostAdDetails"),
                AlternativeLoginPath().resolve(context) to listOf("LoginRegChoice"),
                AlternativeForgotPasswordPath().resolve(context) to mutableListOf(),
                MyMessagesPath().resolve(context) to listOf("MessageCenter", "AdConversation"),
                WatchlistPath().resolve(context) to listOf("WatchList"),
                SavedSearchesPath().resolve(context) to listOf("HomeSaved")
            )
        }
    }

    /**
     * Each subclass exposes its resource id as a constructor default. A caller can pass a
     * different id, and the same class then resolves to different text and a different map key.
     */
    class ActivationPath(pathResParam: Int = R.string.deeplink_activation_path) :
        PagePath(pathResParam)

    class ActivateAdPath(pathResParam: Int = R.string.activate_ad_path) :
        PagePath(pathResParam)

    class AlternativeForgotPasswordPath(pathResParam: Int = R.string.alternative_forgot_password_path) :
        PagePath(pathResParam)

    class AlternativeLoginPath(pathResParam: Int = R.string.alternative_login_path) :
        PagePath(pathResParam)

    class DeleteAdPath(pathResParam: Int = R.string.delete_ad_path) : PagePath(pathResParam)

    class EditAdPath(pathResParam: Int = R.string.edit_ads_path) : PagePath(pathResParam)

    class EditPromoteAdPath(pathResParam: Int = R.string.edit_promote_ad_path) :
        PagePath(pathResParam)

    class ForgotPasswordPath(pathResParam: Int = R.string.forgot_password_path) :
        PagePath(pathResParam)

    /**
     * Resolves R.string.Invalid; in getScreenMap that key leads only to Homepage.
     */
    class InvalidPath(pathResParam: Int = R.string.Invalid) : PagePath(pathResParam)

    class LoginPath(pathResParam: Int = R.string.login_path) : PagePath(pathResParam)

    class MainIndexPath(pathResParam: Int = R.string.main_index_path) : PagePath(pathResParam)

    class MyAdsPath(pathResParam: Int = R.string.my_ads_path) : PagePath(pathResParam)

    class MyMessagesPath(pathResParam: Int = R.string.my_messages_path) : PagePath(pathResParam)

    class MyWatchlistPath(pathResParam: Int = R.string.my_watchlist_path) : PagePath(pathResParam)

    class PostAdPath(pathResParam: Int = R.string.post_ad_path) : PagePath(pathResParam)

    class PostAdCategoryPath(pathResParam: Int = R.string.post_ad_category_path) :
        PagePath(pathResParam)

    /**
     * SubpathType comes from the default pathTypeParam. Passing another PathType overrides it in
     * the same way the resource id can be overridden.
     */
    class PostersOtherAdsPath(
        pathResParam: Int = R.string.posters_other_ads_path,
        pathTypeParam: PathType = PathType.SubpathType
    ) :
        PagePath(pathResParam, pathTypeParam)

    class PromoteMyAdsPath(pathResParam: Int = R.string.promote_my_ads_path) :
        PagePath(pathResParam)

    class RepostAdPath(pathResParam: Int = R.string.repost_ad_path) : PagePath(pathResParam)

    class SavedSearchesPath(pathResParam: Int = R.string.saved_searches_path) : PagePath(pathResParam)

    /**
     * The only subclass tagged SimilarPathType; its getScreenMap entry lists Homepage and
     * RelatedAdsList.
     */
    class SimilarItemsPath(
        pathResParam: Int = R.string.similar_items_path,
        pathTypeParam: PathType = PathType.SimilarPathType
    ) :
        PagePath(pathResParam, pathTypeParam)

    class SrpBrowsePath(pathResParam: Int = R.string.srp_browse_path) : PagePath(pathResParam)

    /**
     * Shares SrpBrowsePath's screen list in getScreenMap but is tagged SubpathType, so only its
     * resolved key and its type set the two apart.
     */
    class SrpBrowseAlternatePath(
        pathResParam: Int = R.string.srp_browse_alternate_path,
        pathTypeParam: PathType = PathType.SubpathType
    ) : PagePath(pathResParam, pathTypeParam)

    class UserRegistrationPath(pathResParam: Int = R.string.user_registration_path) :
        PagePath(pathResParam)

    class VipPath(pathResParam: Int = R.string.vip_path) : PagePath(pathResParam)

    /**
     * Shares VipPath's six screens in getScreenMap, differing only in resource id and in its
     * SubpathType tag.
     */
    class VipAlternatePath(
        pathResParam: Int = R.string.vip_alternate_path,
        pathTypeParam: PathType = PathType.SubpathType
    ) : PagePath(pathResParam, pathTypeParam)

    class WatchlistPath(pathResParam: Int = R.string.watchlist_path) : PagePath(pathResParam)
}
