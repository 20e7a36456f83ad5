package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import ui.presenter.AlertDialogConfig;
import ui.presenter.GroupedViewModel;

import ads5.ControlsEventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ViewModel Helper class to provide items for selection to menus.
 * Contains a {@link androidx.lifecycle.LiveData} of {@link #items}, a {@link #selectedItem} of {@code T} and {@link #visible2}
 * Extends the {@link VisibilityController} to control the visibility of its components
 * @param <T> Item type of this Selection View Model
 */
public abstract class SelectionViewModel<T> extends VisibilityController implements GroupedViewModel {

    /**
     * Subclasses write these directly; outside callers get them only as read-only LiveData through
     * the getters.
     */
    protected MutableLiveData<List<T>> items;
    protected MutableLiveData<T> selectedItem;
    protected MutableLiveData<Boolean> visible2;

    private UiGroup group;

    public SelectionViewModel(
            @NonNull ControlsEventDispatcher eventBus, @NonNull UiGroup group, @NonNull AlertDialogConfig dialogManager) {
        super(eventBus, dialogManager);
        // All three start with no value until a subclass or onConfigured sets one.
        items = new MutableLiveData<>();
        visible2 = new MutableLiveData<>();
        selectedItem = new MutableLiveData<>();
        this.group = group;
    }

    @Override
    public void onConfigured(PlayerConfig playerConfig) {
        super.onConfigured(playerConfig);
        // Configuring resets items to an empty list, so the list is non-null afterwards until a
        // subclass sets null.
        items.q(new ArrayList<>());
    }

    /**
     * Returns the currently selected item
     */
    public LiveData<T> getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the item list
     */
    public LiveData<List<T>> getItems() {
        return items;
    }

    /**
     * Final, so the group given at construction cannot be changed by subclasses.
     */
    @Override
    public final UiGroup getGroup() {
        return group;
    }

    /**
     * Handle item selection logic when overriding
     *
     * @param selectedOption A selected item
     */
    public void onItemSelected(T selectedOption) {
        // Default handling only notifies visibility; subclasses call this first and then apply the
        // selection.
        notifyVisible();
    }
}
