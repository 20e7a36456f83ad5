/*
 * Backs a playlist menu. It exposes the playlist, title and cast flags from a PlaylistItemModel,
 * looks up thumbnails by item index, and forwards item selection and show or hide to the playback
 * object. enabledState combines the menu's own visibility with the controls' visibility, and both
 * setters recompute it before passing the new value to the superclass. The fullscreen listener is
 * added in onConfigured and removed in onStop.
 */
package ads2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.events.type.o_2;

import java.util.List;

import app.event.MuteEvent;

import api.events.MuteListener;

import ads5.ControlsEventDispatcher;
import ads5.FullscreenDispatcher;

import menu.PlaylistMenuListener;
import menu.state.PlaylistItemModel;

import playlist.PlaylistItem;

import thumbnails.ThumbnailProvider;

public final class PlaylistMenuViewModel extends BaseComponentViewModel implements MuteListener, PlaylistMenuListener {
    private final com.jwplayer.b.e_2 playback;
    public MutableLiveData<Boolean> enabledState;
    private FullscreenDispatcher fullscreenEvents;
    /**
     * Starts false and afterwards copies each MuteEvent's isMuted value.
     */
    private MutableLiveData<Boolean> shownState = new MutableLiveData<>(false);
    private PlaylistItemModel itemModel;
    private ThumbnailProvider thumbnails;

    public PlaylistMenuViewModel(@NonNull ControlsEventDispatcher controlsEvents, FullscreenDispatcher fullscreenEvents, PlaylistItemModel itemModel, ThumbnailProvider thumbnails, com.jwplayer.b.e_2 playback) {
        super(controlsEvents);
        this.enabledState = new MutableLiveData<>(false);
        this.fullscreenEvents = fullscreenEvents;
        this.itemModel = itemModel;
        this.thumbnails = thumbnails;
        this.playback = playback;
    }

    @Override
    public void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
        this.fullscreenEvents.addListener(o_2.FULLSCREEN, this);
    }

    public void playItem(PlaylistItem item) {
        this.playback.n0(item.getIndex());
    }

    @Override
    public void setControlsVisible(Boolean visible) {
        Boolean p = getVisible().getValue();
        boolean isVisible = p != null ? p : false;
        // Enabled only when the menu is currently visible and visible is not false; a null
        // argument counts as shown. Example: with the menu visible, visible=null gives true and
        // visible=false gives false.
        enabledState.setValue(!(visible != null ? !visible : false) ? isVisible : false);
        super.setControlsVisible(visible);
    }

    @Override
    public void onStop() {
        super.onStop();
        fullscreenEvents.removeListener(o_2.FULLSCREEN, this);
    }

    @Override
    public void setVisible(Boolean visible) {
        boolean isVisible = (visible != null) ? visible : false;
        Boolean p = this.controlsVisible2.getValue();
        // Mirrors setControlsVisible with the roles swapped. A null visible counts as hidden, and
        // a null controlsVisible2 value counts as shown, so visible=true with controlsVisible2
        // unset gives true.
        enabledState.setValue(!(p != null ? !p : false)
                ? isVisible : false);
        super.setVisible(visible);
    }

    public Bitmap getThumbnail(PlaylistItem item) {
        return thumbnails.getThumbnail(item.getIndex());
    }

    public void hide() {
        // Visibility changes before the playback call; show keeps the same order.
        this.setVisible(false);
        this.playback.a();
    }

    @Override
    public LiveData<String> getTitle() {
        return this.itemModel.title;
    }

    @Override
    public void show() {
        this.setVisible(true);
        this.playback.b();
    }

    public LiveData<Boolean> getShownState() {
        return shownState;
    }

    @Override
    public LiveData<List<PlaylistItem>> getPlaylist() {
        return this.itemModel.playlist;
    }

    @Override
    public LiveData<Boolean> getCastAvailable() {
        return this.itemModel.castAvailable;
    }

    @Override
    public void onVisibilityChanged(MuteEvent event) {
        shownState.setValue(event.isMuted());
    }

    @Override
    public void getLevels() {
        super.getLevels();
        // onStop still needs fullscreenEvents, so onStop must run before this.
        fullscreenEvents = null;
        thumbnails = null;
    }
}
