/*
 * Drives a controls overlay and its four submenus, and publishes selection, per-group visibility,
 * buffering and hide-request state as LiveData. onConfigured registers with the playlist and
 * fullscreen dispatchers, resets the published values and posts a task. That task subscribes with
 * observeForever to each submenu's visibility and selected-item LiveData, and onStop undoes both
 * steps. A change in submenu visibility rebuilds the group map, and a selection in any submenu
 * requests a hide and closes the overlay. Each show or hide goes through setVisible, which also
 * notifies listeners and drives the playback controller and the focus helper.
 */
package ads2;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jwplayer.b.e_2;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.core.k_2;
import com.longtailvideo.jwplayer.core.events.type.l_2;
import com.longtailvideo.jwplayer.core.events.type.o_2;

import ads5.ControlsEventDispatcher;
import ads5.FullscreenDispatcher;
import ads5.PlaylistDispatcher;

import app.event.MuteEvent;
import app.event.PlaylistIndexEvent;

import api.events.BufferingListener;
import api.events.ConfigListener;

import ui.presenter.ControlsManager;
import ui.presenter.UiComponent;
import ui.presenter.UserPhoneVerification;
import ui.presenter.VisibilityNotifier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ControlsViewModel2 extends BaseComponentViewModel implements BufferingListener, ConfigListener {
    @NonNull
    private final MutableLiveData<QualityLevel> selectedQuality;
    @NonNull
    private final MutableLiveData<String> selectedLabel;
    @NonNull
    private final MutableLiveData<Boolean> anyVisible;
    /**
     * Set to true each time a submenu selection closes the overlay, and back to false on configure
     * or through setHideRequested.
     */
    @NonNull
    private final MutableLiveData<Boolean> hideRequested;
    @NonNull
    private final MutableLiveData<UiGroup> selectedGroup;
    /**
     * Replaced by a new map on each updateGroupVisibility call; a group whose submenu visibility
     * is still unset is left out rather than stored as false.
     */
    @NonNull
    private final MutableLiveData<HashMap<UiGroup, Boolean>> groupVisibility;
    /**
     * Mirrors the last MuteEvent.isMuted value from onBufferingChanged; while true, setVisible
     * neither reports a show to listeners nor calls the playback controller.
     */
    @NonNull
    private final MutableLiveData<Boolean> bufferingVisible;

    private PlaylistDispatcher eventBus3;
    private FullscreenDispatcher viewEvents;
    private final e_2 playbackController;
    private k_2 stateProvider;
    /**
     * Player state captured when the overlay is shown, and on configure; on hide this snapshot,
     * not the state at that moment, decides whether playbackController.a() runs.
     */
    private PlayerState playerState;
    private List<UserPhoneVerification> listeners;
    private ControlsManager focusHelper;
    private Handler handler;
    private QualityViewModel mainModule;
    private CaptionsMenuViewModel nextUpModule;
    private AudioTracksSubmenu settingsModule;
    private PlaybackSubmenu adModule;
    /**
     * Last flag passed to VisibilityNotifier, so listeners hear only changes and not every
     * setVisible call.
     */
    boolean lastVisible;

    private Observer playObserver;
    private Observer titleObserver;
    private Observer endObserver;
    private Observer qualityObserver;
    private Observer tVisibilityObserver;
    private Observer vVisibilityObserver;
    private Observer uVisibilityObserver;
    private Observer sVisibilityObserver;
    /**
     * A single Runnable instance, so that Handler.removeCallbacks can cancel a bind that
     * onConfigured posted.
     */
    private final Runnable bindTask = this::bindObservers;

    public ControlsViewModel2(@NonNull final ControlsEventDispatcher controlsEventDispatcher, @NonNull final PlaylistDispatcher playlistEventDispatcher, @NonNull final FullscreenDispatcher viewEvents, @NonNull final QualityViewModel mainModule, @NonNull final CaptionsMenuViewModel nextUpModule, @NonNull final AudioTracksSubmenu settingsModule, @NonNull final PlaybackSubmenu adModule, @NonNull final Handler handler, @NonNull final e_2 playbackController, @NonNull final k_2 stateProvider, @NonNull final List<UserPhoneVerification> listeners, @NonNull final ControlsManager focusHelper) {
        super(controlsEventDispatcher);
        this.lastVisible = false;
        this.eventBus3 = playlistEventDispatcher;
        this.viewEvents = viewEvents;
        this.playbackController = playbackController;
        this.stateProvider = stateProvider;
        this.listeners = listeners;
        this.focusHelper = focusHelper;
        this.handler = handler;
        this.mainModule = mainModule;
        this.nextUpModule = nextUpModule;
        this.settingsModule = settingsModule;
        this.adModule = adModule;

        // All LiveData start without a value until onConfigured seeds them; selectedGroup and
        // groupVisibility stay unset until setSelectedGroup or the first submenu visibility
        // change.
        this.groupVisibility = new MutableLiveData<>();
        this.anyVisible = new MutableLiveData<>();
        this.bufferingVisible = new MutableLiveData<>();
        this.hideRequested = new MutableLiveData<>();
        this.selectedQuality = new MutableLiveData<>();
        this.selectedLabel = new MutableLiveData<>();
        this.selectedGroup = new MutableLiveData<>();

    }

    /**
     * Bound to the nextUpModule selected item in bindObservers; the value is ignored, and any
     * selection just requests a hide and closes the overlay.
     */
    private void onPlayChanged(Object play) {
        this.hideRequested.setValue(true);
        this.setVisible(false);
    }

    /**
     * Bound to the adModule selected item, which must carry Strings because it is stored as the
     * selected label before closing.
     */
    private void onTitleChanged(Object title) {
        this.selectedLabel.setValue((String)title);
        this.hideRequested.setValue(true);
        this.setVisible(false);
    }

    /**
     * Bound to the settingsModule selected item; like onPlayChanged, it ignores the value.
     */
    private void onPauseChanged(Object pause) {
        this.hideRequested.setValue(true);
        this.setVisible(false);
    }

    /**
     * Bound to the mainModule selected item; the cast needs that LiveData to carry QualityLevel
     * values, and null passes through as no selection.
     */
    private void onQualityChanged(Object quality) {
        this.selectedQuality.setValue((QualityLevel)quality);
        this.hideRequested.setValue(true);
        this.setVisible(false);
    }

    /**
     * Bound to nextUpModule visibility; the other three visibility handlers do exactly the same,
     * so it does not matter which submenu changed.
     */
    private void onCaptionsChanged(Object captions) {
        this.updateGroupVisibility();
    }

    private void onAudioChanged(Object audio) {
        this.updateGroupVisibility();
    }

    private void onAdChanged(Object ad) {
        this.updateGroupVisibility();
    }

    /**
     * Reads the current visibility of all four submenus instead of using the changed value, so
     * each call reflects the latest state of every submenu. Example: main true, settings false,
     * nextUp unset and ad false give a three-entry map and anyVisible true. If all four are false
     * or unset, anyVisible is false and the overlay is hidden. When two submenus share a group,
     * the one later in list order wins in the map.
     */
    private void updateGroupVisibility() {
        boolean shown = false;
        HashMap<UiGroup, Boolean> groupMap = new HashMap<>();
        final List<UiComponent> components = Arrays.asList(this.mainModule, this.settingsModule, this.nextUpModule, this.adModule);
        UiGroup firstGroup = null;
        Iterator iterator = components.iterator();

        while(iterator.hasNext()) {
            UiComponent component = (UiComponent)iterator.next();
            LiveData data = component.getVisibleLiveData();
            if (data.getValue() != null) {
                groupMap.put(component.getGroup(), (Boolean)data.getValue());
                // firstGroup only records that some submenu is visible; its value is never
                // published.
                if ((Boolean)data.getValue() && firstGroup == null) {
                    firstGroup = component.getGroup();
                }
            }
        }

        if (firstGroup != null) {
            shown = true;
        }

        this.anyVisible.setValue(shown);
        this.groupVisibility.setValue(groupMap);
        if (!shown) {
            this.setVisible(false);
        }

    }

    /**
     * Runs on the handler some time after onConfigured. If playObserver is set, earlier observers
     * are removed first, so configuring twice does not leave duplicate forever-observers.
     * observeForever is not tied to a lifecycle, so onStop has to remove them. It also delivers
     * any value the LiveData already holds, so an existing selection closes the overlay as soon as
     * binding runs.
     */
    private void bindObservers() {
        if (this.playObserver != null) {
            this.removeObservers();
        }
        // Fresh lambdas are created on each bind; removeObserver later needs these exact
        // instances.
        this.sVisibilityObserver = value -> this.onGroupChanged(value);
        this.uVisibilityObserver = value -> this.onAdChanged(value);
        this.vVisibilityObserver = value -> this.onAudioChanged(value);
        this.tVisibilityObserver = value -> this.onCaptionsChanged(value);
        this.qualityObserver = value -> this.onQualityChanged(value);
        this.endObserver = value -> this.onPauseChanged(value);
        this.titleObserver = value -> this.onTitleChanged(value);
        this.playObserver = value -> this.onPlayChanged(value);
        this.mainModule.getVisibleLiveData().observeForever(this.sVisibilityObserver);
        this.settingsModule.getVisibleLiveData().observeForever(this.uVisibilityObserver);
        this.adModule.getVisibleLiveData().observeForever(this.vVisibilityObserver);
        this.nextUpModule.getVisibleLiveData().observeForever(this.tVisibilityObserver);
        this.mainModule.getSelectedItem().observeForever(this.qualityObserver);
        this.settingsModule.getSelectedItem().observeForever(this.endObserver);
        this.adModule.getSelectedItem().observeForever(this.titleObserver);
        this.nextUpModule.getSelectedItem().observeForever(this.playObserver);
    }

    private void onGroupChanged(Object groups) {
        this.updateGroupVisibility();
    }

    /**
     * Seeds the published values and snapshots the player state. The pending bind is cancelled
     * before posting, so at most one is queued, and binding happens later on the handler rather
     * than inside this call.
     */
    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
        this.eventBus3.addListener(l_2.PLAYLIST_ITEM, this);
        this.viewEvents.addListener(o_2.FULLSCREEN, this);
        this.anyVisible.setValue(false);
        this.bufferingVisible.setValue(false);
        this.hideRequested.setValue(false);
        this.selectedQuality.setValue(null);
        this.selectedLabel.setValue("");
        this.playerState = this.stateProvider.a();
        this.handler.removeCallbacks(this.bindTask);
        this.handler.post(this.bindTask);
    }

    /**
     * Cancels a bind that is still queued, so no observers are attached after stop, then
     * unregisters from both dispatchers and removes the submenu observers.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.handler.removeCallbacks(this.bindTask);
        this.eventBus3.removeListener(l_2.PLAYLIST_ITEM, this);
        this.viewEvents.removeListener(o_2.FULLSCREEN, this);
        this.removeObservers();
    }

    private void removeObservers() {
        this.mainModule.getVisibleLiveData().removeObserver(this.sVisibilityObserver);
        this.settingsModule.getVisibleLiveData().removeObserver(this.uVisibilityObserver);
        this.adModule.getVisibleLiveData().removeObserver(this.vVisibilityObserver);
        this.nextUpModule.getVisibleLiveData().removeObserver(this.tVisibilityObserver);
        this.mainModule.getSelectedItem().removeObserver(this.qualityObserver);
        this.settingsModule.getSelectedItem().removeObserver(this.endObserver);
        this.adModule.getSelectedItem().removeObserver(this.titleObserver);
        this.nextUpModule.getSelectedItem().removeObserver(this.playObserver);
    }

    /**
     * Does nothing unless the visibility actually changes, with null counting as false. Example:
     * going from hidden to shown while PLAYING and not buffering reports true to listeners, stores
     * PLAYING and calls playbackController.b(). A later hide reports false and calls
     * playbackController.a(), because the stored state was PLAYING. While buffering, neither
     * controller call runs.
     */
    @Override
    public final void setVisible(Boolean visible) {
        Boolean isVisible = (Boolean) this.getVisible().getValue();
        boolean oldValue = isVisible != null ? isVisible : false;
        boolean newValue = visible != null ? visible : false;
        if (oldValue != newValue) {
            super.setVisible(newValue);
            isVisible = (Boolean) this.getBufferingLiveData().getValue();
            Boolean shouldNotify = isVisible != null ? isVisible : false;
            boolean notify = visible && !shouldNotify;
            if (notify != this.lastVisible) {
                VisibilityNotifier.notifyListeners(this.listeners, notify);
            }

            // The buffering flag is read again after listeners are notified, so the controller
            // checks below use its value at this point.
            isVisible = (Boolean) this.getBufferingLiveData().getValue();
            shouldNotify = isVisible != null ? isVisible : false;
            if (visible) {
                this.playerState = this.stateProvider.a();
            }

            if (visible && this.stateProvider.a() == PlayerState.PLAYING && !shouldNotify) {
                this.playbackController.b();
            }

            if (!visible && this.playerState == PlayerState.PLAYING && !shouldNotify) {
                this.playbackController.a();
            }

            // focusHelper receives the visibility value, while lastVisible stores the notify flag,
            // which stays false for a show during buffering.
            this.focusHelper.setVisible(newValue);
            this.lastVisible = notify;
        }
    }

    public final LiveData<String> getSelectedLabelLiveData() {
        return selectedLabel;
    }

    @Override
    public final void onPlaylistIndexChanged(PlaylistIndexEvent event) {
        this.setVisible(false);
    }

    public final LiveData<QualityLevel> getQualityLiveData() {
        return selectedQuality;
    }

    /**
     * Releases the dispatchers and the state provider after the base class does its part;
     * onConfigured, onStop and a show through setVisible all use these fields, so none of them may
     * run afterwards.
     */
    @Override
    public final void getLevels() {
        super.getLevels();
        this.eventBus3 = null;
        this.viewEvents = null;
        this.stateProvider = null;
    }

    public final LiveData<Boolean> getAnyVisibleLiveData() {
        return this.anyVisible;
    }

    public final LiveData<UiGroup> getSelectedGroupLiveData() {
        return this.selectedGroup;
    }

    public final LiveData<HashMap<UiGroup, Boolean>> getGroupVisibilityLiveData() {
        return this.groupVisibility;
    }

    public final LiveData<Boolean> getBufferingLiveData() {
        return this.bufferingVisible;
    }

    public final void setSelectedGroup(UiGroup group) {
        this.selectedGroup.setValue(group);
    }

    public final void setHideRequested(boolean hide) {
        this.hideRequested.setValue(hide);
    }

    public final LiveData<Boolean> getHideRequestedLiveData() {
        return this.hideRequested;
    }

    /**
     * Hides first, while the old buffering flag is still stored, and only then stores the new
     * flag. Example: buffering was true and an event with isMuted false arrives; setVisible(false)
     * still sees buffering as true, so playbackController.a() is skipped.
     */
    @Override
    public final void onBufferingChanged(MuteEvent event) {
        if (!event.isMuted()) {
            this.setVisible(false);
        }

        this.bufferingVisible.setValue(event.isMuted());
    }
}
