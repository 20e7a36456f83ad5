package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Font resources as typefaces for the classic views.
 */
object TypefaceUtils {
    @JvmStatic
    fun getTypeface(context: Context, @FontRes fontResId: Int): Typeface? = ResourcesCompat.getFont(context, fontResId)
}
