/*
 * Grid cell that shows an ad picture thumbnail and outlines itself while a drag hovers over it.
 * init inflates the thumbnail layout, prepares a stroke paint and applies equal padding on all
 * sides; each constructor calls it. The cell counts as enabled only after setup hands it a grid
 * layout. It also carries an AdPicture model plus a flag for whether a picture is shown.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdPicture;

import q7.DragController;

/*
    Cell of the pictures grid that can have a picture associated with it in the
    form of an AdPicture instance, and draws a frame while a drag is over it.
 */
public class AdPictureView extends FrameLayout {

    private AdPicture model;
    private ImageView picture;
    private SquareCellsDragGridLayout dragGridLayout;
    private boolean dragEntered;
    private Paint paint;
    private boolean hasPicture = false;

    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setColor(getResources().getColor(R.color.titleEnd));

        LayoutInflater.from(getContext()).inflate(R.layout.post_ad_picture_thumbnail, this, true);
        picture = (ImageView) findViewById(R.id.picture);

        int margin = getResources().getDimensionPixelSize(R.dimen.postad_pictures_margin);
        setPadding(margin, margin, margin, margin);
    }

    public AdPictureView(Context context) {
        super(context);
        init();
    }

    public AdPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setup(SquareCellsDragGridLayout dragGridLayout, DragController dragController) {
        this.dragGridLayout = dragGridLayout;
    }

    protected void setDragEntered(boolean dragEntered) {
        // Only stores the flag; the frame appears or disappears at the next draw, so a redraw must
        // follow.
        this.dragEntered = dragEntered;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragEntered) {
            // Drawn after the children so the frame sits on top of the picture; the 20-pixel
            // stroke is centred on the canvas edges, so about 10 pixels show inside.
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        }
    }

    @Override
    public boolean isEnabled() {
        // False until setup has been called with a non-null grid layout.
        return (super.isEnabled() && null != dragGridLayout);
    }

    public AdPicture getModel() {
        return model;
    }

    public void setModel(AdPicture model) {
        this.model = model;
    }

    public void setPicture(int pictureResId) {
        picture.setImageDrawable(getResources().getDrawable(pictureResId));
        // setHasPicture can later clear this flag without touching the image.
        hasPicture = true;
        picture.setVisibility(VISIBLE);
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }
}
