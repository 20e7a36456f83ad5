/*
 * Keeps the caption submenu's list, selected caption and visibility in step with caption and
 * playlist events. onConfigured subscribes to caption list, caption change and playlist item
 * events, and onStop unsubscribes and clears the list and selection. Incoming caption lists are
 * filtered before being stored, and event indexes are then applied to that filtered list. A
 * caption picked in the menu is turned back into an index and sent through ViewEvents, while
 * getLevels drops the dispatchers and ViewEvents.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;

import ui.presenter.AlertDialogConfig;

import java.util.ArrayList;
import java.util.List;

import app.event.CaptionIndexEvent;
import app.event.CaptionsListEvent;
import app.event.PlaylistItemEvent;

import api.events.CaptionIndexListener;
import api.events.CaptionsListListener;
import api.events.PlaylistItemListener;

import ads5.CaptionEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.PlaylistDispatcher;

import view.ViewEvents;

/**
 * Caption Menu View Model
 * Listens for captions list changes and updates {@link #items} with the captions to display
 */
public final class CaptionsMenuViewModel extends SelectionViewModel<Caption> implements CaptionsListListener, CaptionIndexListener, PlaylistItemListener {
  private CaptionEventDispatcher captionDispatcher;
  private PlaylistDispatcher playlistDispatcher;
  private ViewEvents viewEvents;

  public CaptionsMenuViewModel(@NonNull CaptionEventDispatcher captionDispatcher,
                               @NonNull PlaylistDispatcher playlistDispatcher,
                               @NonNull ControlsEventDispatcher controlsEventDispatcher,
                               @NonNull AlertDialogConfig alertDialogConfig,
                               ViewEvents viewEvents) {
    super(controlsEventDispatcher, UiGroup.SETTINGS_CAPTIONS_SUBMENU, alertDialogConfig);
    this.captionDispatcher = captionDispatcher;
    this.playlistDispatcher = playlistDispatcher;
    this.viewEvents = viewEvents;
  }

  @Override
  public void onCaptionsList(CaptionsListEvent event) {
    List<Caption> filteredCaptions = new ArrayList<>();
    for (Caption caption : event.getCaptions()) {
      // Only entries whose f() equals CaptionType.CAPTIONS are kept; for example, three entries
      // with one of another type leave two.
      if (caption.f() == CaptionType.CAPTIONS) {
        filteredCaptions.add(caption);
      }
    }
    items.q(filteredCaptions);
    // The menu is shown only with two or more captions, so a single caption gives false.
    visible2.q(filteredCaptions.size() > 1);
    int index = event.getIndex();
    // An index outside the filtered list clears the selection, including -1 or any index when the
    // list is empty; for example, index 2 with two filtered captions selects nothing.
    if (filteredCaptions.size() > 0 && index >= 0 && index < filteredCaptions.size()) {
      Caption caption = filteredCaptions.get(index);
      selectedItem.q(caption);
    } else {
      selectedItem.q(null);
    }
  }

  @Override
  public void onCaptionIndexChanged(CaptionIndexEvent event) {
    int index = event.getIndex();
    List<Caption> captions = items.f();
    // A null list or an out-of-range index leaves the current selection unchanged, unlike
    // onCaptionsList, which clears it.
    if (captions != null && index >= 0 && index < captions.size()) {
      selectedItem.q(items.f().get(index));
    }
  }

  @Override
  public void onConfigured(PlayerConfig playerConfig) {
    super.onConfigured(playerConfig);
    captionDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);
    captionDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
    playlistDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
    // Starts hidden until a captions list with more than one entry arrives.
    visible2.q(false);
  }

  /**
   * Handle the selection of a caption and select it in the player
   * @param selectedOption Caption to select
   */
  public void selectCaption(Caption selectedOption) {
    super.onItemSelected(selectedOption);
      List<Caption> captions = items.f();
      if (selectedOption != null && captions != null) {
        // indexOf uses equals, so a caption not in the list gives -1, which Math.max turns into
        // index 0.
        int captionIndex = captions.indexOf(selectedOption);
        viewEvents.setCaptionIndex(Math.max(0, captionIndex));
      }
  }

  @Override
  public void onStop() {
    super.onStop();
    playlistDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
    captionDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);
    captionDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
    items.q(null);
    selectedItem.q(null);
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent event) {
    // A new playlist item resets the list, selection and visibility until the next captions list
    // event.
    items.q(null);
    selectedItem.q(null);
    visible2.q(false);
  }

  @Override
  public void getLevels() {
    super.getLevels();
    playlistDispatcher = null;
    captionDispatcher = null;
    viewEvents = null;
  }

  @NonNull
  @Override
  public LiveData<Boolean> getVisible2() {
    return visible2;
  }

}
