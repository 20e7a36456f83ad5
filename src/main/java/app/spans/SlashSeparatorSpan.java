/*
 * Replaces the spanned text with itself followed by a spaced slash.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class SlashSeparatorSpan extends ReplacementSpan {

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The reported width is the text plus two spaces and a slash, matching the " / " suffix
        // drawn below so that following text starts after it.
        return (int) (2 * paint.measureText(" ", 0, 1) + paint.measureText("/", 0, 1) + paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        canvas.drawText(text.subSequence(start, end) + " / ", x, y, paint);
    }
}
