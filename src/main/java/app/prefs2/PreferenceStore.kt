/*
 * Wraps one named SharedPreferences file, private to the app, behind typed getters, setters and
 * removers that take a Context on each call instead of holding one. Every setter goes through
 * openEditor, which refuses the write when the key exists and overWrite is false. Plain setters
 * and remove persist with apply, which updates memory at once and writes to disk in the
 * background, while the Immediately variants use commit, which blocks until the disk write ends.
 */
package app.prefs2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * prefsName selects the preference file, so instances built with the same name read and write the
 * same data.
 */
class PreferenceStore(private val prefsName: String = "EbayPrefs") {

    fun getBoolean(context: Context, key: String, defValue: Boolean = false) =
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getBoolean(key, defValue)

    /**
     * Int.MIN_VALUE as the default lets callers tell a missing key apart from a stored zero, as
     * long as that value itself is never stored.
     */
    fun getInt(context: Context, key: String, defValue: Int = Int.MIN_VALUE) =
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getInt(key, defValue)

    /**
     * The elvis fallback keeps the result non-null even if the platform call yields null for the
     * key.
     */
    fun getString(context: Context, key: String, defValue: String = ""): String =
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getString(key, defValue) ?: defValue

    /**
     * Values are stored as a set, so the list comes back without duplicates and in no guaranteed
     * order; a missing key yields an empty list.
     */
    fun getStringList(context: Context, key: String): List<String> {
        return context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getStringSet(key, emptySet())?.toList() ?: ArrayList()
    }

    fun remove(context: Context, key: String) {
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .apply()
    }

    @SuppressLint("ApplySharedPref")
    fun removeImmediately(context: Context, key: String) {
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .commit()
    }

    /**
     * With overWrite false an existing value is kept and nothing is written, e.g. putInt(ctx, k,
     * 5, false) after k was set to 3 leaves 3.
     */
    fun putInt(context: Context, key: String, value: Int, overWrite: Boolean = true) {
        openEditor(context, key, overWrite)?.let {
            it.putInt(key, value)
            it.apply()
        }
    }

    fun putLong(context: Context, key: String, value: Long, overWrite: Boolean = true) {
        openEditor(context, key, overWrite)?.let {
            it.putLong(key, value)
            it.apply()
        }
    }

    fun putString(context: Context, key: String, value: String, overWrite: Boolean = true) {
        openEditor(context, key, overWrite)?.let {
            it.putString(key, value)
            it.apply()
        }
    }

    fun putStringList(
        context: Context,
        key: String,
        value: List<String>,
        overWrite: Boolean = true
    ) {
        openEditor(context, key, overWrite)?.let {
            // toSet drops repeated entries, so putting [a, a, b] stores only a and b.
            it.putStringSet(key, value.toSet())
            it.apply()
        }
    }

    fun putBoolean(context: Context, key: String, value: Boolean, overWrite: Boolean = true) {
        openEditor(context, key, overWrite)?.let {
            it.putBoolean(key, value)
            it.apply()
        }
    }

    fun putStringImmediately(
        context: Context,
        key: String,
        value: String,
        overWrite: Boolean = true
    ) {
        openEditor(context, key, overWrite)?.let {
            it.putString(key, value)
            it.commit()
        }
    }

    fun putStringListImmediately(
        context: Context,
        key: String,
        value: List<String>,
        overWrite: Boolean = true
    ) {
        openEditor(context, key, overWrite)?.let {
            it.putStringSet(key, value.toSet())
            it.commit()
        }
    }

    fun putBooleanImmediately(
        context: Context,
        key: String,
        value: Boolean,
        overWrite: Boolean = true
    ) {
        openEditor(context, key, overWrite)?.let {
            it.putBoolean(key, value)
            it.commit()
        }
    }

    // Returns null when the key is already set and overwriting is not allowed.
    private fun openEditor(
        context: Context,
        key: String,
        overWrite: Boolean
    ): SharedPreferences.Editor? {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        if (!overWrite && prefs.contains(key)) {
            return null
        }
        return prefs.edit()
    }

    companion object
}
