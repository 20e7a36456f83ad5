/*
 * Deprecated subclass that adds no behaviour to LoadState; both constructors funnel into the
 * superclass's two-argument constructor.
 */
package widget.legacy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import loading.LoadState;

@Deprecated
public class LegacyAnnotatedView extends LoadState {
    public LegacyAnnotatedView(@NonNull Context context) {
        // Creation from code passes null attributes.
        this(context,null);
    }

    public LegacyAnnotatedView(@NonNull Context context,  AttributeSet attrs) {
        super(context, attrs);
    }
}
