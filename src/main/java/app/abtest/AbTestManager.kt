/*
 * Keeps one fixed list of A/B tests and the labels they report. The list is built once on first
 * use; reload gathers each test's non-blank label into an ordered set under a lock and publishes
 * the joined set as AbTestState.tag, while setTestGroup supplies the prefix that getCombinedLabels
 * puts before the labels.
 */
package app.abtest

import abtest.AbLabelled
import abtest.AbTestState
import app.dalromex.MotorsAskSellerQuestionAbTest
import app.dalromex.MotorsEnquireFromSrpAbTest
import app.dalromex.MotorsImageCtaAbTest
import app.dalromex.MotorsVipCtaAbTest
import app.dalromex.VelbeMexAbTest
import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings

object AbTestManager  {

    /**
     * Labels only accumulate: reload adds and nothing removes, and a repeated label keeps its
     * first position.
     */
    private val labelSet by lazy { linkedSetOf<String>() }
    /**
     * Built during object initialization, so unless A/B testing is disabled the app instance must
     * exist before AbTestManager is first touched.
     */
    private val tests = loadTests()
    private var testGroup = ""

    /**
     * Snapshot taken under reload's lock, so callers can iterate it while labels are being added.
     */
    fun copyLabels(): List<String> {
        synchronized(this) {
            return ArrayList(getLabels())
        }
    }

    // Test group (ending in a single ';') followed by the collected labels
    fun getCombinedLabels(): String =
        testGroup.takeIf { it.isNotEmpty() }?.removeSuffix(";")?.let { group ->
            "$group;"
        }.orEmpty() + copyLabels().joinToString(separator = ";")

    fun getTests(): List<AbLabelled> = tests

    fun getDeprecatedTests(): List<DeprecatedFirebaseAbTest> {
        return tests
            .filterIsInstance<DeprecatedFirebaseAbTest>()
    }

    /**
     * Each call rebuilds the filtered list in createTests order, and find returns the first match
     * or null.
     */
    fun findDeprecatedTest(baseKey: String): DeprecatedFirebaseAbTest? {
        return getDeprecatedTests().find { it.baseKey == baseKey }
    }

    fun getFirebaseTests(): List<BaseFirebaseAbTest> {
        return tests
            .filterIsInstance<BaseFirebaseAbTest>()
    }

    fun findFirebaseTest(firebaseKey: String): BaseFirebaseAbTest? {
        return getFirebaseTests().find { it.firebaseKey == firebaseKey }
    }

    fun getFirebaseKeys(): List<String> = getFirebaseTests().map { it.firebaseKey }

    fun refresh() = reload()

    fun reload() {
        synchronized(this) {
            val labels = getLabels()
            tests
                .map { it.abLabel() }
                .filter { it.isNotBlank() }
                .let { labels.addAll(it) }

            AbTestState.tag = getLabels().joinToString(";")
        }
    }

    /**
     * Null becomes empty, and getCombinedLabels then omits the prefix: group "g1;" with labels a,
     * b gives "g1;a;b", and an empty group gives "a;b".
     */
    fun setTestGroup(abTestGroup: String?) {
        testGroup = abTestGroup ?: ""
        AbTestState.label = testGroup
    }

    private fun getLabels(): MutableSet<String> = labelSet

    private fun loadTests(): List<AbLabelled> = createTests()

    private fun createTests(): List<AbLabelled> {
        if (AppSettings.getInstance().isAbTestingDisabled()) {
            return emptyList()
        }

        val appContext = AppInstance2.getInstance()!!

        return listOf(
            MotorsVipCtaAbTest(appContext),
            MotorsEnquireFromSrpAbTest(appContext),
            MotorsImageCtaAbTest(appContext),
            MotorsAskSellerQuestionAbTest(appContext),
            VelbeMexAbTest(appContext),
        )
    }
}
