/*
 * Sends snapshot events out to a shared list of SnapshotObserver instances and merges their
 * per-snapshot read and write callbacks. combineObservers asks each observer for a ButtonColors
 * holding read and write functions, chains them onto the caller's functions, and records which
 * observer produced which. notifyApplied later hands each observer back its own entry from that
 * map. The list is held in observers, which only this file can assign; while it is null,
 * notifyChanged and notifyDisposed do nothing.
 */
package app.snapshot

import androidx.collection.ScatterSet
import androidx.compose.runtime.collection.wrapIntoSet
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateObject
import collections.ObserverList

/**
 * A list of observers for all snapshots.
 */
public var observers: ObserverList<SnapshotObserver>? = null
    private set

/**
 * When either function is null, the other is returned unchanged (null if both are), so no wrapper
 * is allocated; a lambda calling both is built only when both exist.
 */
private fun combineFunctions(
    function1: ((Any) -> Unit)?,
    function2: ((Any) -> Unit)?,
): ((Any) -> Unit)? =
    when {
        function1 == null -> function2
        function2 == null -> function1
        else -> {
            { invokeBoth(function1, function2, it) }
        }
    }

/**
 * function1 runs before function2, so combineObservers puts the observer's callback ahead of
 * everything chained so far.
 */
private fun invokeBoth(
    function1: (Any) -> Unit,
    function2: (Any) -> Unit,
    value: Any,
) {
    function1(value)
    function2(value)
}

/**
 * Notify observers of the objects that were changed in [snapshot].
 */
public fun notifyChanged(snapshot: Snapshot, changes: ScatterSet<StateObject>?) {
    val list = observers
    if (list != null && !list.isEmpty()) {
        // A null change set becomes an empty set, so onChanged is still called for every observer.
        val changed = changes?.wrapIntoSet() ?: emptySet()
        for (i in 0 until list.size) {
            val observer = list[i]
            observer.onChanged(snapshot, changed)
        }
    }
}

/**
 * Notify observers that the snapshot has been disposed.
 */
public fun notifyDisposed(snapshot: Snapshot) {
    observers?.let { list ->
        for (i in 0 until list.size) {
            val observer = list[i]
            observer.onDisposed(snapshot)
        }
    }
}

/**
 * Combine the observers created by each snapshot observer into one read and one write observer.
 */
public fun ObserverList<SnapshotObserver>.combineObservers(
    parent: Snapshot,
    readonly: Boolean,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?,
): Pair<ButtonColors, Map<SnapshotObserver, ButtonColors>?> {
    var resultReadObserver = readObserver
    var resultWriteObserver = writeObserver
    var resultObservers: MutableMap<SnapshotObserver, ButtonColors>? = null

    forEachIndexed { _, snapshotObserver ->
        val snapshotObservers = snapshotObserver.createObservers(parent, readonly)
        if (snapshotObservers != null) {
            val snapshotReadObserver = snapshotObservers.readObserver
            val snapshotWriteObserver = snapshotObservers.writeObserver
            // Each new callback goes in front: with observers A then B, a read calls B, then A,
            // then the caller's readObserver.
            resultReadObserver = combineFunctions(snapshotReadObserver, resultReadObserver)
            resultWriteObserver = combineFunctions(snapshotWriteObserver, resultWriteObserver)
            // The map is created only when needed, so the second result stays null when no
            // observer returns anything from createObservers.
            if (resultObservers == null) resultObservers = mutableMapOf()
            resultObservers!![snapshotObserver] = snapshotObservers
        }
    }

    // Either function in the result may still be null if the caller passed null and no observer
    // supplied one.
    return ButtonColors(
        resultReadObserver,
        resultWriteObserver,
    ) to resultObservers
}

/**
 * Notify observers that the mutable snapshot [snapshot] has been applied.
 */
public fun ObserverList<SnapshotObserver>.notifyApplied(
    parent: Snapshot,
    snapshot: Snapshot,
    observerMap: Map<SnapshotObserver, ButtonColors>?,
) {
    // A null map or a missing entry gives the observer null, which is the same as an observer that
    // returned null from createObservers.
    forEachIndexed { _, snapshotObserver ->
        snapshotObserver.onApplied(snapshot, parent, observerMap?.get(snapshotObserver))
    }
}
