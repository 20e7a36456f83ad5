/*
 * Keeps the list of quality levels and the selected level for the quality settings submenu. When a
 * new list arrives it tries to keep the previous choice, matching by exact label, then by
 * resolution token, then by bitrate token, and finally by l() equality; it asks qualitySelector to
 * switch whenever the matched index differs. Visual quality events rebuild the menu label. The
 * submenu is visible only when more than one level exists.
 */
package ads2;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import app.event.ItemChangedEvent;
import app.event.LevelEvent;
import app.event.QualityLevelsEvent;

import api.events.PlaylistItemListener;
import api.events.QualityLevelsListener;
import api.events.QualitySelectionListener;
import api.events.VisualQualityListener;

import app.labels.LabelProvider;

import ads.tracking.AdEvents;

import ads5.ControlsEventDispatcher;
import ads5.PlaylistDispatcher;
import ads5.QualityDispatcher;

import ui.presenter.UiModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QualityViewModel extends SelectionViewModel<QualityLevel> implements QualityLevelsListener,
    QualitySelectionListener, PlaylistItemListener, VisualQualityListener {

    /**
     * Finds a run of digits followed by p, for example 720p; matching ignores case.
     */
    private static final Pattern resolutionPattern = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * Finds digits, an optional space and kbps, for example 800 kbps or 800kbps; matching ignores
     * case.
     */
    private static final Pattern bitratePattern = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);
    private LabelProvider settings;
    private QualityDispatcher qualityEvents;
    private PlaylistDispatcher playlistEvents;
    private androidx.lifecycle.g0_2<String> labelLive;
    public String autoLabel = "Auto";
    private AdEvents qualitySelector;

    private boolean hasMultipleLevels() {
        return (items.f() != null) && (items.f().size() > 1);
    }

    public QualityViewModel(
            @NonNull LabelProvider settings, @NonNull QualityDispatcher qualityEvents, @NonNull PlaylistDispatcher playlistEvents, @NonNull ControlsEventDispatcher controlsEvents,
            @NonNull UiModel uiModel, AdEvents qualitySelector) {
        super(controlsEvents, UiGroup.SETTINGS_QUALITY_SUBMENU, uiModel);

        this.settings = settings;
        this.qualityEvents = qualityEvents;
        this.playlistEvents = playlistEvents;
        this.qualitySelector = qualitySelector;
        this.labelLive = new androidx.lifecycle.g0_2<>();
    }

    /****************************
     * LEVEL EVENT LISTENERS
     ****************************/

    @Override
    public final void onLevelsChanged(QualityLevelsEvent response) {
        // This is the fallback index used when no level matches the previous selection.
        int newIndex = response.getCurrentIndex();

        List<QualityLevel> levels = response.getLevels();
        if (selectedItem.f() != null) {
            QualityLevel oldQuality = selectedItem.f();

            levelSearch:
            {
                // The three label tests are tried per level, in list order, so an earlier level
                // matching only by resolution wins over a later level with an identical label.
                for (QualityLevel level : levels) {
                    String newLabel = level.m();
                    String oldLabel = oldQuality.m();

                    // Matching labels keep the selection, and the player is told to switch only
                    // when the level's o() index changed.
                    if (newLabel.equals(oldLabel)) {
                        if (oldQuality.o() != level.o()) {
                            qualitySelector.selectQuality(level.o());
                        }
                        // The level's o() value becomes the index into levels below, and an
                        // out-of-range value leaves the selection unchanged.
                        newIndex = level.o();
                        break levelSearch;
                    }

                    Matcher resMatcher1 = resolutionPattern.matcher(newLabel);
                    String res1 = resMatcher1.find() ? resMatcher1.group(1) : "";

                    Matcher resMatcher2 = resolutionPattern.matcher(oldLabel);
                    String res2 = resMatcher2.find() ? resMatcher2.group(1) : "";

                    // Labels without a resolution give an empty string and skip this test, so two
                    // such labels never match here. Old "720p HD" against new "720p" matches here
                    // with res 720p.
                    if (!(res1.isEmpty() || res2.isEmpty())) {
                        if (res1.equalsIgnoreCase(res2)) {
                            if (oldQuality.o() != level.o()) {
                                qualitySelector.selectQuality(level.o());
                            }
                            newIndex = level.o();
                            break levelSearch;
                        }
                    }

                    Matcher brMatcher1 = bitratePattern.matcher(newLabel);
                    String br1 = brMatcher1.find() ? brMatcher1.group(1) : "";
                    Matcher brMatcher2 = bitratePattern.matcher(oldLabel);
                    String br2 = brMatcher2.find() ? brMatcher2.group(1) : "";

                    if (!(br1.isEmpty() || br2.isEmpty())) {
                        if (br1.equalsIgnoreCase(br2)) {
                            if (oldQuality.o() != level.o()) {
                                qualitySelector.selectQuality(level.o());
                            }
                            newIndex = level.o();
                            break levelSearch;
                        }
                    }
                }

                // Only reached when no level matched by label
                for (QualityLevel level : levels) {
                    if (level.l() == oldQuality.l()) {
                        if (oldQuality.o() != level.o()) {
                            qualitySelector.selectQuality(level.o());
                        }
                        newIndex = level.o();
                        break;
                    }
                }
            }
        }
        // Out-of-range indexes, including -1, leave the previous selection in place even though
        // the list is replaced.
        if (newIndex >= 0 && newIndex < levels.size()) {
            selectedItem.q(levels.get(newIndex));
        }
        items.q(response.getLevels());
        visible2.q(hasMultipleLevels());
    }

    @Override
    public final void onLevelSelected(LevelEvent event) {
        // Nothing is selected when no list is present, but the visibility is still recomputed, and
        // it comes out false.
        if ((items.f() != null)) {
            List<QualityLevel> levels = items.f();
            int eventIndex = event.getLevel();

            if (eventIndex >= 0 && eventIndex < levels.size()) {
                selectedItem.q(levels.get(eventIndex));
            }
        }
        visible2.q(hasMultipleLevels());
    }

    @Override
    public final androidx.lifecycle.c0_2<Boolean> getSubmenuVisible() {
        return this.visible2;
    }

    @Override
    public final void onItemChanged(ItemChangedEvent event) {
        // Clears the levels and hides the submenu until the new item reports its own levels.
        items.q(null);
        visible2.q(false);
    }

    @Override
    public final void onVisualQuality(VisualQualityEvent response) {
        QualityLevel quality = response.c();
        boolean isContext = response.d() == VisualQualityEvent.Reason.AUTO || response.d() == VisualQualityEvent.Reason.INITIAL;

        String label = autoLabel;

        // The m() text is appended only in auto mode for an AUTO or INITIAL reason. With autoLabel
        // "Auto" and "720p", the label reads "Auto - 720p"; in manual mode it stays "Auto".
        if  (response.b() == VisualQualityEvent.Mode.AUTO && isContext) {
            label += " - " + quality.m();
        }

        labelLive.q(label);
        visible2.q(hasMultipleLevels());
    }

    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);

        // The auto label comes from settings here, replacing the default "Auto".
        this.autoLabel = settings.getAutoLabel();

        qualityEvents.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, this);
        qualityEvents.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, this);
        qualityEvents.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, this);
        playlistEvents.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);

        labelLive.q(autoLabel);
        // The submenu stays hidden until a level list with more than one entry arrives.
        visible2.q(false);
    }

    /*
    INPUT EVENTS
     */

    public final void selectLevel(QualityLevel level) {
        super.onItemSelected(level);
        // The index is looked up by position in the current list, so a level that is not in it
        // gives -1 and no switch is requested.
        int index = items.f().indexOf(level);
        if (index >= 0 && index < items.f().size()) {
            qualitySelector.selectQuality(index);
        }
    }

    /*
    LIFECYCLE
     */

    @Override
    public final void onStop() {
        super.onStop();

        qualityEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, this);
        qualityEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, this);
        qualityEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, this);
        playlistEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);

        // Clearing the levels and the selection means the next configuration starts with nothing
        // selected, so onLevelsChanged falls back to the response's index.
        items.q(null);
        selectedItem.q(null);
    }

    @Override
    public final void getLevels() {
        super.getLevels();

        // These are dropped after the base teardown, so onConfigured cannot be called again
        // afterwards.
        qualityEvents = null;
        playlistEvents = null;
        settings = null;
        qualitySelector = null;
    }
}
