package app.adcard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the ad list's view holders. The adapter hands each holder its item through
 * {@link #display}, which binds it unless a holder shows it its own way, and tells the holder when
 * its view is attached, detached and recycled.
 */
public abstract class AdViewHolder<T> extends RecyclerView.ViewHolder {

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Shows the item at this holder's position (null for rows beyond the list). */
    public void display(T item) {
        bind(item);
    }

    /** Binds the item to the views; holders that show data override this. */
    public void bind(@Nullable T item) {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onRecycled() {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    /** Shows the view, or removes it from the layout. */
    protected void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Resolves a color state list resource against the holder's context. */
    @Nullable
    public ColorStateList getColorStateList(int colorResId) {
        return ContextCompat.getColorStateList(getContext(), colorResId);
    }
}
