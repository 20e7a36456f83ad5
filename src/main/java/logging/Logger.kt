/*
 * Routes every logging call to android.util.Log. The many named entry points (logInfo, warning, d,
 * e and the rest) all fall through to six core methods, one per priority. The log method writes at
 * info priority, the same as info. Tags come either from a class's simple name or from a given
 * string. Tagged holds one tag and forwards to the core methods, and instance builds a new Tagged
 * on the default tag at every read.
 */
package logging

import android.util.Log

/**
 * The app's static logging facade: tags are made from class names, messages go to the platform
 * log. The short (d/e) forms take the message alone or a throwable first and use a fixed tag.
 */
object Logger {
    /**
     * Used whenever a tag is null, and by every form that takes no tag (debug(msg), d, one- and
     * two-argument e, logException(t), instance).
     */
    private const val DEFAULT_TAG = "App"

    /** Log tags are limited to 23 characters on older platforms. */
    @JvmStatic fun forClass(cls: Class<*>): String = cls.simpleName.take(23)
    /**
     * Each of these aliases returns forClass's result unchanged, so a simple name longer than 23
     * characters is cut to its first 23.
     */
    @JvmStatic fun getTag(cls: Class<*>): String = forClass(cls)
    @JvmStatic fun makeTag(cls: Class<*>): String = forClass(cls)
    @JvmStatic fun makeLogTag(cls: Class<*>): String = forClass(cls)
    @JvmStatic fun tag(cls: Class<*>): String = forClass(cls)
    @JvmStatic fun tagFor(cls: Class<*>): String = forClass(cls)
    @JvmStatic fun tagOf(cls: Class<*>): String = forClass(cls)
    @JvmStatic fun tagged(cls: Class<*>): String = forClass(cls)

    /** A logger bound to one tag. */
    class Tagged(private val tag: String) {
        // Tagged forwards without a throwable and has no warn or verbose form.
        fun log(msg: String?) = Logger.log(tag, msg)
        fun debug(msg: String?) = Logger.debug(tag, msg)
        fun info(msg: String?) = Logger.info(tag, msg)
        fun error(msg: String?) = Logger.error(tag, msg)
    }

    /**
     * Overloads tag(Class): a String argument gives a bound Tagged logger, while a Class argument
     * gives a tag string.
     */
    @JvmStatic fun tag(tag: String): Tagged = Tagged(tag)
    /**
     * This is a getter, so every read creates a fresh Tagged bound to DEFAULT_TAG.
     */
    @JvmStatic val instance: Tagged get() = Tagged(DEFAULT_TAG)

    /**
     * In each core method a null tag falls back to DEFAULT_TAG and a null message becomes empty
     * text before reaching Log.
     */
    @JvmStatic @JvmOverloads fun log(tag: String?, msg: String?, t: Throwable? = null) { Log.i(tag ?: DEFAULT_TAG, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun verbose(tag: String?, msg: String?, t: Throwable? = null) { Log.v(tag ?: DEFAULT_TAG, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun debug(tag: String?, msg: String?, t: Throwable? = null) { Log.d(tag ?: DEFAULT_TAG, msg.orEmpty(), t) }
    @JvmStatic fun debug(msg: String?) = debug(DEFAULT_TAG, msg)
    @JvmStatic @JvmOverloads fun info(tag: String?, msg: String?, t: Throwable? = null) { Log.i(tag ?: DEFAULT_TAG, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun warn(tag: String?, msg: String?, t: Throwable? = null) { Log.w(tag ?: DEFAULT_TAG, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun error(tag: String?, msg: String?, t: Throwable? = null) { Log.e(tag ?: DEFAULT_TAG, msg.orEmpty(), t) }

    /**
     * Each alias passes its arguments straight to the core method of the matching priority;
     * logMessage goes to info with no throwable.
     */
    @JvmStatic @JvmOverloads fun logDebug(tag: String?, msg: String?, t: Throwable? = null) = debug(tag, msg, t)
    @JvmStatic @JvmOverloads fun logInfo(tag: String?, msg: String?, t: Throwable? = null) = info(tag, msg, t)
    @JvmStatic @JvmOverloads fun logWarning(tag: String?, msg: String?, t: Throwable? = null) = warn(tag, msg, t)
    @JvmStatic @JvmOverloads fun warning(tag: String?, msg: String?, t: Throwable? = null) = warn(tag, msg, t)
    @JvmStatic @JvmOverloads fun logError(tag: String?, msg: String?, t: Throwable? = null) = error(tag, msg, t)
    @JvmStatic fun logMessage(tag: String?, msg: String?) = info(tag, msg)
    @JvmStatic fun logException(tag: String?, msg: String?, t: Throwable?) = error(tag, msg, t)
    /**
     * The throwable's message becomes the log text; a null message is logged as empty text.
     */
    @JvmStatic fun logException(t: Throwable) = error(DEFAULT_TAG, t.message, t)

    /**
     * The d and e forms without a tag use DEFAULT_TAG; e(t, msg) takes the throwable first, the
     * reverse of the three-argument form.
     */
    @JvmStatic fun d(msg: String?) = debug(DEFAULT_TAG, msg)
    @JvmStatic fun d(t: Throwable) = debug(DEFAULT_TAG, t.message, t)
    @JvmStatic @JvmOverloads fun d(tag: String?, msg: String?, t: Throwable? = null) = debug(tag, msg, t)
    @JvmStatic fun e(msg: String?) = error(DEFAULT_TAG, msg)
    @JvmStatic fun e(t: Throwable?, msg: String?) = error(DEFAULT_TAG, msg, t)
    @JvmStatic @JvmOverloads fun e(tag: String?, msg: String?, t: Throwable? = null) = error(tag, msg, t)
}
