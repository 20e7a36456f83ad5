/*
 * Holds a fixed list of A/B tests built once, when the object is first used: three Firebase tests,
 * plus four platform tests unless platform A/B testing is disabled in AppSettings. Query methods
 * filter that list. reload collects the tests' non-blank labels into an ordered set and publishes
 * them to DalroMexStore, joined by semicolons. getDalroMexParam puts the stored test group in
 * front of those labels. Access to the labels is guarded by the object's own lock.
 */
package com.ebay.app.abTesting

import dalromex.AbTest
import dalromex.DalroMexStore
import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.AppSettings
import com.velderex.config.abtesting.FirebaseTestId
import dfp.DfpParamData
import platformtests.PlatformAbTestFour
import platformtests.PlatformAbTestOne
import platformtests.PlatformAbTestThree
import platformtests.PlatformAbTestTwo

object DefaultDalroMexManager : DalroMexManager {

    /**
     * Keeps insertion order and drops duplicates; labels are only ever added, so each reload keeps
     * the earlier ones.
     */
    private val abLabels: MutableSet<String> by lazy {
        LinkedHashSet()
    }
    private val dalroMex: List<AbTest> = loadDalroMex()
    private var abTestGroup = ""

    private fun updateAbLabels() {
        synchronized(this) {
            abLabels.addAll(dalroMex.map { it.abLabel() }.filter { it.isNotBlank() })
            DalroMexStore.setAbLabels(abLabels.joinToString(";"))
        }
    }

    private fun loadPlatformDalroMex(): List<AbTest> {
        return if (AppSettings.getInstance().isPlatformAbTestingDisabled()) {
            emptyList()
        } else {
            // Requires AppContextHolder to be populated before this object is first touched;
            // otherwise the !! throws and object initialization fails.
            AppContextHolder.getInstance()!!.let { appContext ->
                listOf(
                    PlatformAbTestOne(appContext),
                    PlatformAbTestTwo(appContext),
                    PlatformAbTestThree(appContext),
                    PlatformAbTestFour(appContext)
                )
            }
        }
    }

    private fun loadDalroMex(): List<AbTest> {
        return listOf(
            FirebaseAbTestOne(),
            FirebaseAbTestTwo(),
            FirebaseAbTestThree()
        ) + loadPlatformDalroMex()
    }

    /**
     * Collects the PTG values of the DFP tracking tests that apply to the given parameters.
     *
     * @return set of the non-blank PTG values
     */
    override fun getDfpTrackingPtgs(dfpParamData: DfpParamData): Set<String> {
        synchronized(this) {
            return dalroMex.filterIsInstance<DfpTrackingAbTest>()
                .filter { it.usePtgValue(dfpParamData) }
                .map { it.ptg }
                .filterNotNull()
                .filter { it.isNotBlank() }
                .toSet()
        }
    }

    override fun getAbLabelList(): List<String> {
        return synchronized(this) {
            // Returns a copy, so callers can iterate it outside the lock.
            abLabels.toMutableList()
        }
    }

    override fun reload() {
        synchronized(this) {
            // updateAbLabels takes the same monitor again, which JVM locks allow because they are
            // reentrant.
            updateAbLabels()
        }
    }

    fun getActiveTestIds(): List<FirebaseTestId> {
        return dalroMex.filter { it.isInAnyTestGroup() && it.testId != FirebaseTestId.EMPTY }
            .map { it.testId }
    }

    override fun getFirebaseKeys(): List<String> {
        return dalroMex
            .filterIsInstance<BaseFirebaseAbTest>()
            .map { it.firebaseKey }
    }

    fun refresh() {
        reload()
    }

    fun getDalroMexParam(): String {
        // With abTestGroup "g1" or "g1;" this yields "g1;". With an empty group it yields "", so
        // no leading separator appears. Labels a and b then give "g1;a;b".
        val dalroMexParam = abTestGroup.ifEmpty { null }?.removeSuffix(";")?.plus(";").orEmpty()

        return dalroMexParam + getAbLabelList().joinToString(";")
    }

    override fun getDeprecatedTest(baseKey: String): DeprecatedFirebaseAbTest? {
        return getDeprecatedTests().firstOrNull { it.baseKey == baseKey }
    }

    override fun getDeprecatedTests(): List<DeprecatedFirebaseAbTest> {
        return dalroMex.filterIsInstance<DeprecatedFirebaseAbTest>()
    }

    override fun getFirebaseTest(firebaseKey: String): BaseFirebaseAbTest? {
        return getFirebaseTests().firstOrNull { it.firebaseKey == firebaseKey }
    }

    override fun getFirebaseTests(): List<BaseFirebaseAbTest> {
        return dalroMex.filterIsInstance<BaseFirebaseAbTest>()
    }

    fun setAbTestGroup(abTestGroup: String?) {
        // A null group is stored as an empty string, both here and in DalroMexStore.
        this.abTestGroup = abTestGroup.orEmpty()

        DalroMexStore.setAbTestGroup(this.abTestGroup)
    }
}
