/*
 * Models deep-link destinations as a sealed hierarchy in which each subclass carries a host string
 * that defaults to its entry in PathNames. The companion object maps each host to the page-tab
 * names that belong to that destination. The same tab can appear under several hosts.
 */
package app.deeplink2

/**
 * Target path is in host!!!
 */
sealed class PagePath2(hostParam: String){

    /**
     * Copied from the constructor argument, so a subclass built with a non-default host changes
     * its key in getPageTabs only if that map is built from that instance.
     */
    val host: String = hostParam


    // map from host (= target destination) to matched page tabs
    companion object PagePathCompanion{
        /**
         * Builds a new map on every call by creating each subclass with its default host. For
         * example, "viewad" maps to six tabs, and "Homepage" also appears under "home". If two
         * hosts were equal, mapOf would keep the later entry.
         */
        fun getPageTabs(): Map<String, List<String>>{
            return mapOf(SearchPath().host to listOf("ResultsBrowseList", "ResultsSearchList"),
                CategoryPath().host to listOf("ResultsBrowseList", "HomeBrowse"),
                LoginPath().host to listOf("LoginRegChoice"),
                HomePath().host to listOf("Homepage"),
                PostPath().host to listOf("PostAdDetails"),
                ViewAdPath().host to listOf("Homepage", "sVIP", "MyAdsMain",
                    "pVIP","eVIP", "VIP"),
                MessageBoxPath().host to listOf("MessageCenter"),
                MyAdsPath().host to listOf("MyAdsMain")
            )


        }

    }

    /**
     * Host names of the pages.
     */
    private object PathNames{
        /**
         * Because this object is private, these names are reachable only as the subclasses'
         * default host values.
         */
        val searchPath  = "search"
        val viewAdPath  = "viewad"
        val categoryPath = "category"
        val loginPath   = "login"
        val homePath    = "home"
        val postPath    =  "post"
        val myAdsPath   = "myads"
        val linkPath    = "link"
        val messageBoxPath = "messagebox"
    }

    class SearchPath (hostParam:String = PathNames.searchPath): PagePath2(hostParam)

    class ViewAdPath (hostParam:String = PathNames.viewAdPath):PagePath2(hostParam)

    class CategoryPath(hostParam:String = PathNames.categoryPath):PagePath2(hostParam)

    class LoginPath(hostParam:String = PathNames.loginPath): PagePath2(hostParam)

    class HomePath(hostParam:String = PathNames.homePath):PagePath2(hostParam)

    class PostPath(hostParam:String = PathNames.postPath):PagePath2(hostParam)

    class MyAdsPath(hostParam:String = PathNames.myAdsPath):PagePath2(hostParam)

    class MessageBoxPath(hostParam:String=PathNames.messageBoxPath):PagePath2(hostParam)

}
