/*
 * Deprecated ButtonColors subclass adding no behaviour; its constructors only forward to the
 * superclass.
 */
package widget.legacy;

import android.content.Context;
import android.util.AttributeSet;

import buttons.ButtonColors;

@Deprecated
public class LegacyView extends ButtonColors {
    public LegacyView( Context context) {
        // Code-built instances pass null attributes.
        this(context,null);
    }

    public LegacyView( Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
