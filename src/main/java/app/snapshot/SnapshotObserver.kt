package app.snapshot

import androidx.compose.runtime.snapshots.Snapshot

/**
 * Every callback has an empty default, so implementers override only the ones they need.
 */
public interface SnapshotObserver {
    /**
     * Called with the set of objects that were changed in [snapshot].
     */
    public fun onChanged(
        snapshot: Snapshot,
        changed: Set<Any>,
    ) {}

    public fun onApplied(
        snapshot: Snapshot,
        parent: Snapshot,
        observers: ButtonColors?,
    ) {}

    public fun onDisposed(snapshot: Snapshot) {}

    /**
     * Returning null adds no read or write observer for the new snapshot.
     */
    public fun createObservers(
        parent: Snapshot,
        readonly: Boolean,
    ): ButtonColors? = null
}
