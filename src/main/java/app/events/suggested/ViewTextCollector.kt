/*
 * Gathers lowercased text and identifying tokens from Android views and matches them against rule
 * patterns. getAllTexts takes the root from d_2.j and walks the views d_2.b returns for it,
 * skipping the reference view. It collects TextView text recursively but skips EditText content.
 * getViewTokens builds tokens from d_2.i, the tag, the content description and the resource entry
 * name. anyIndicatorMatches uses substring checks and matchesRegex uses whole-string regex
 * matches. Every public entry point returns null or false when a_2.d is true or a Throwable is
 * caught.
 */
package app.events.suggested

import android.content.res.Resources
import android.view.View
import android.widget.EditText
import android.widget.TextView
import ao.a_2
import ln.d_2
import java.util.Locale

internal object ViewTextCollector {
    /**
     * Get all text in the same hierarchy of the view.
     *
     * @param view  the reference view
     * @return all texts as a list of String
     */
    @JvmStatic
     fun getAllTexts(view: View): List<String>? {
        if (a_2.d(ViewTextCollector::class.java)) {
            return null
        }
        try {
            val texts: MutableList<String> = ArrayList<String>()
            // If d_2.j returns null, an empty list is returned rather than null.
            val rootView = d_2.j(view) ?: return texts
            val views = d_2.b(rootView)
            for (v in views) {
                // The identity check skips only the reference view itself when it appears among
                // these views.
                if (view === v) {
                    continue
                }
                // collectTextsRecursively returns null only on its early exit or a caught
                // Throwable. In that case the !! throws, the catch below handles it, and the whole
                // call returns null.
                texts.addAll(collectTextsRecursively(v)!!)
            }
            return texts
        } catch (e: Throwable) {
            a_2.b(e, ViewTextCollector::class.java)
        }
        return null
    }

    /**
     * Get the tokens of the view, such as its tag, content description and resource entry name
     *
     * @param view  the reference view
     * @return all texts as a list of String
     */
    @JvmStatic
     fun getViewTokens(view: View): List<String>? {
        if (a_2.d(ViewTextCollector::class.java)) {
            return null
        }
        try {
            val viewTokens: MutableList<String> = ArrayList<String>()
            // The d_2.i result goes first and passes through the same length filter as the other
            // tokens.
            viewTokens.add(d_2.i(view))

            if (view.tag != null) {
                viewTokens.add(view.tag.toString())
            }

            if (view.contentDescription != null) {
                viewTokens.add(view.contentDescription.toString())
            }

            try {
                if (view.id != View.NO_ID) {
                    val entryName: String =
                        view.resources.getResourceName(view.id)
                    // Example: "com.app:id/buy_button" splits into ["com.app:id","buy_button"] and
                    // adds "buy_button". Names with any other number of slashes add nothing.
                    val spl: Array<String> = entryName.split("/".toRegex()).toTypedArray()
                    if (spl.size == 2) {
                        viewTokens.add(spl[1])
                    }
                }
            } catch (ex: Resources.NotFoundException) {
                // no-op
            }
            val validTokens = ArrayList<String>()
            for (t in viewTokens) {
                // Tokens that are empty or longer than 100 characters are dropped. Here exactly
                // 100 passes, but collectTextsRecursively uses < 100, so text of exactly 100
                // characters is dropped there.
                if (t.isNotEmpty() && t.length <= 100) {
                    validTokens.add(t.lowercase(Locale.getDefault()))
                }
            }
            return validTokens
        } catch (e: Throwable) {
            a_2.b(e, ViewTextCollector::class.java)
        }
        return null
    }

    private fun collectTextsRecursively(view: View): List<String>? {
        if (a_2.d(this)) {
            return null
        }
        try {
            val texts: MutableList<String> = java.util.ArrayList<String>()
            // EditText is tested before TextView because it extends TextView, so text typed into
            // input fields is never collected.
            if (view is EditText) {
                return texts
            }
            if (view is TextView) {
                val viewText = view.text.toString()
                if (viewText.isNotEmpty() && (viewText.length < 100)) {
                    texts.add(viewText.lowercase(Locale.getDefault()))
                }
            } else {
                val views: List<View> = d_2.b(view)
                for (v in views) {
                    texts.addAll(collectTextsRecursively(v)!!)
                }
            }
            return texts
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
        return null
    }

    /**
     * This is a case-sensitive substring test that returns on the first hit. An empty keyword
     * matches any indicator, and an empty keyword list gives false.
     */
    private  fun containsKeyword(indicator: String, keywords: List<String>): Boolean {
        if (a_2.d(this)) {
            return false
        }
        try {
            for (keyword in keywords) {
                if (indicator.contains(keyword)) {
                    return true
                }
            }
            return false
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
        return false
    }

    /**
     * Check if any given indicator contains one of the specified keys
     *
     * @param indicators a list of indicators
     * @param keys       a list of keys to look for in the indicators
     * @return true if any indicator is matched
     */
    @JvmStatic
     fun anyIndicatorMatches(
        indicators: List<String>,
        keys: List<String>
    ): Boolean {
        // Example: indicators ["pay now"] with keys ["pay"] gives true. An empty list on either
        // side gives false.
        if (a_2.d(ViewTextCollector::class.java)) {
            return false
        }
        try {
            for (indicator in indicators) {
                if (containsKeyword(indicator, keys)) {
                    return true
                }
            }
            return false
        } catch (e: Throwable) {
            a_2.b(e, ViewTextCollector::class.java)
        }
        return false
    }
    @JvmStatic
     fun matchesRegex(text: String, rule: String): Boolean {
        if (a_2.d(ViewTextCollector::class.java)) {
            return false
        }
        try {
            // The rule is compiled on every call. An invalid pattern throws, is caught, and gives
            // false. matches needs the whole text to fit, so "\\d+" accepts "123" but not "a123".
            val r: Regex = rule.toRegex()
            return r.matches(text)
        } catch (e: Throwable) {
            a_2.b(e, ViewTextCollector::class.java)
        }
        return false
    }
}
