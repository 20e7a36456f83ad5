/*
 * Drives the cast menu by tracking media routes and cast session state in LiveData, and by
 * starting or stopping route scanning as the menu opens or closes, which may also pause and resume
 * local playback. When the Chromecast dependency is present, the constructor builds a session
 * listener, a route callback and a remote-playback route selector. The session listener is
 * registered only if both a router and a session manager were supplied. setVisible is the hub:
 * selectRoute and disconnect both end by calling it with false. getLevels unregisters the
 * callbacks and nulls the references.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import ui.presenter.ControlsManager;
import ads2.UiListener;
import ui.presenter.UiListeners;

import java.util.List;

import app.event.PlayEvent;
import app.event.PlayerStateEvent;

import api.events.PlayEventListener;
import api.events.PlayerStateListener;

import ads5.ControlsEventDispatcher;
import ads5.PlaybackDispatcher;

import util.DependencyChecker;

/**
 * ViewModel for the Chromecast UI. Handles the logic of selecting a device and creating a Cast
 * Session
 */
public final class CastViewModel extends AddOnSummary implements PlayerStateListener, PlayEventListener {

  /**
   * Session progress, as reported by sessionListener or set directly by disconnect; it stays null
   * until the first session event.
   */
  private final MutableLiveData<com.jwplayer.ui.b.a_2> connectionState;
  private final MutableLiveData<String> routeName;
  private final MutableLiveData<List<MediaRouter.RouteInfo>> routeList;
  /**
   * Receives true only in onPlayerReady, and only when both router and session manager exist;
   * nothing here sets it to false.
   */
  private final MutableLiveData<Boolean> castAvailable;
  private final com.jwplayer.b.e_2 player;

  /** stateProvider Used to determine what the player's state is */
  private com.longtailvideo.jwplayer.f.k_2 stateProvider;
  /** player state before the visibility of the cast button changes */
  private PlayerState playerState;

  @Nullable
  private SessionManager sessionManager;
  @Nullable
  private MediaRouter router;
  /** List of ui listeners to send the visibility state to changing */
  private List<UiListener> routes;
  /** the start/stop events for playback */
  private PlaybackDispatcher eventBus2;
  @Nullable
  private MediaRouteSelector routeSelector;
  @Nullable
  private MediaRouter.Callback routeCallback;
  @Nullable
  private SessionManagerListener<CastSession> sessionListener;
  /**
   * Its a field is written by selectRoute to record whether playback was PLAYING when the route
   * was chosen.
   */
  private final com.longtailvideo.jwplayer.f.b_2 castState;

  /**
   * Receives the same visibility that super.setVisible gets, on every path through setVisible.
   */
  private ControlsManager sink;

  public CastViewModel(
      @NonNull ControlsEventDispatcher controlsEventDispatcher,
      @NonNull com.jwplayer.b.e_2 castUiInternalHelper,
      @NonNull com.longtailvideo.jwplayer.f.k_2 state,
      @NonNull List<UiListener> listeners,
      @NonNull ControlsManager uiSink,
      MediaRouter router,
      SessionManager sessionManager,
      @NonNull PlaybackDispatcher eventBus,
      com.longtailvideo.jwplayer.f.b_2 castState) {
    super(controlsEventDispatcher);
    this.player = castUiInternalHelper;
    this.stateProvider = state;
    this.routes = listeners;
    this.sink = uiSink;
    this.router = router;
    this.sessionManager = sessionManager;
    this.eventBus2 = eventBus;
    this.castState = castState;

    // The same feature entry is checked twice: here before building the listeners, and again below
    // before registering.
    com.longtailvideo.jwplayer.o.n_2 chromecast = com.longtailvideo.jwplayer.o.n_2.CHROMECAST;
    // The availability check is cached on the feature entry
    if (!chromecast.d) {
      chromecast.d = DependencyChecker.isAvailable(chromecast.c);
    }
    // If the dependency is missing, sessionListener, routeCallback and routeSelector all stay
    // null.
    if (chromecast.d) {
      sessionListener =
          new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionStarting(CastSession session) {
              connectionState.q(com.jwplayer.ui.b.a_2.CONNECTING);
            }

            @Override
            public void onSessionStarted(CastSession castSession, String sessionId) {
              connectionState.q(com.jwplayer.ui.b.a_2.CONNECTED);
              // getCastDevice can return null, in which case routeName gets null instead of
              // throwing.
              routeName.q(castSession.getCastDevice() != null
                  ? castSession.getCastDevice().getFriendlyName() : null);
            }

            @Override
            public void onSessionStartFailed(CastSession castSession, int error) {
              connectionState.q(com.jwplayer.ui.b.a_2.DISCONNECTED);
              routeName.q(null);
            }

            @Override
            public void onSessionSuspended(CastSession castSession, int reason) {
              // Suspension leaves routeName as it is, so the device name stays shown until
              // onSessionResumed or a failure updates it.
              connectionState.q(com.jwplayer.ui.b.a_2.DISCONNECTED);
            }

            @Override
            public void onSessionResuming(CastSession castSession, String sessionId) {
              connectionState.q(com.jwplayer.ui.b.a_2.CONNECTING);
            }

            public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
              connectionState.q(com.jwplayer.ui.b.a_2.CONNECTED);
              routeName.q(castSession.getCastDevice() != null
                  ? castSession.getCastDevice().getFriendlyName() : null);
            }

            public void onSessionEnding(CastSession castSession) {
              connectionState.q(com.jwplayer.ui.b.a_2.DISCONNECTING);
            }

            public void onSessionResumeFailed(CastSession castSession, int error) {
              connectionState.q(com.jwplayer.ui.b.a_2.DISCONNECTED);
              routeName.q(null);
            }

            @Override
            public void onSessionEnded(CastSession castSession, int error) {
              connectionState.q(com.jwplayer.ui.b.a_2.DISCONNECTED);
              routeName.q(null);
            }
          };

      routeCallback =
          new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
              updateRoutes(router);
            }

            @Override
            public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
              updateRoutes(router);
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
              updateRoutes(router);
            }

            // Every route addition, change or removal republishes the router's full route list,
            // not just the route that changed.
            private void updateRoutes(MediaRouter router) {
              List<MediaRouter.RouteInfo> routes = router.getRoutes();
              routeList.q(routes);
            }
          };

      // Matches routes that support remote playback; setVisible(true) passes it when adding
      // routeCallback.
      routeSelector =
          new MediaRouteSelector.Builder()
              .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
              .build();
    }
    // The LiveData fields are created after the anonymous listeners, which only touch them when
    // invoked; the first such call comes below, after this point.
    castAvailable = new MutableLiveData<>();
    routeList = new MutableLiveData<>();
    routeName = new MutableLiveData<>();
    connectionState = new MutableLiveData<>();

    routeList.q(null);
    routeName.q(null);

    // Registration needs a router, a session manager and a passing dependency check.
    if (this.router != null && this.sessionManager != null) {
      if (!chromecast.d) {
        chromecast.d = DependencyChecker.isAvailable(chromecast.c);
      }
      if (chromecast.d) {
        this.sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        CastSession castSession = this.sessionManager.getCurrentCastSession();
        // An already connected session is replayed through onSessionStarted, so connectionState
        // and routeName start as CONNECTED with the device name.
        if (castSession != null && castSession.isConnected()) {
          sessionListener.onSessionStarted(castSession, castSession.getSessionId());
        }
      }
    }
  }

  @Override
  public void onConfigured(PlayerConfig playerConfig) {
    super.onConfigured(playerConfig);
    // After configuration, IDLE and PLAY events are delivered here, and onPlayerReady can then
    // publish castAvailable.
    eventBus2.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.IDLE, this);
    eventBus2.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
  }

  /**
   * ConnectionState the Cast ConnectionState
   */
  public LiveData<com.jwplayer.ui.b.a_2> getConnectionState() {
    return connectionState;
  }

  /** Return the MediaRoute in use */
  public LiveData<String> getRouteName() {
    return routeName;
  }

  /** Returns whether or not the device has the ability to cast */
  public LiveData<Boolean> getCastAvailable() {
    return castAvailable;
  }

  @Override
  public void onStop() {
    super.onStop();
    eventBus2.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.IDLE, this);
    eventBus2.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
  }

  /**
   * Method called on the visibility of the button changing from player controls or user action
   * @param visible new visibility
   */
  @Override
  public void setVisible(Boolean visible) {
    if (router == null || sessionManager == null) {
      // Without Cast, the user won't be able to affect visibility, so be sure it stays hidden
      super.setVisible(false);
      UiListeners.notifyVisibility(routes, false);
      sink.setVisible(false);
      return;
    }

    // A null argument counts as hidden.
    boolean newVisibility = visible != null && visible;

    if (newVisibility) {
      if (router != null && sessionManager != null) {
        // Active scanning is requested only while the menu is visible; the else branch removes the
        // same callback on close.
        router.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
      }
    } else {
      router.removeCallback(routeCallback);
    }

    super.setVisible(newVisibility);
    UiListeners.notifyVisibility(routes, newVisibility);
    // Read before the pause decision; a null value, with no session event yet, counts as not
    // connected.
    com.jwplayer.ui.b.a_2 connection = connectionState.f();
    if (newVisibility) {
      // Captured on every open so the close branch can compare it. For example, if the menu opens
      // while PLAYING and not connected, player.b() runs; closing then sees PLAYING, sets
      // playerState to null and calls player.a().
      playerState = stateProvider.a();
      if (stateProvider.a() == PlayerState.PLAYING) {
        if (connection != com.jwplayer.ui.b.a_2.CONNECTED) {
          // Pause local playback if the user opens the cast menu when they're already playing
          // back, unless they're already connected
          player.b();
        }
      }
    }
    // playerState is nulled before player.a() so that a second close does not trigger it again.
    if (!newVisibility && playerState == PlayerState.PLAYING) {
      // Resume playback if the user closed the cast menu and the player was playing when it opened
      playerState = null;
      player.a();
    }
    sink.setVisible(newVisibility);
  }

  /**
   * Method to select a route and load a new castSession
   * @param routeInfo the route to select
   */
  public void selectRoute(MediaRouter.RouteInfo routeInfo) {
    if (router != null && sessionManager != null) {
      // Must be read before setVisible(false) below nulls playerState; it is true if playback was
      // PLAYING when the menu opened.
      castState.a = playerState == PlayerState.PLAYING;

      router.selectRoute(routeInfo);

      setVisible(false);
    }
  }

  /** Unselects the currently selected route and hides the cast menu */
  public void disconnect() {
    if (router != null && sessionManager != null) {
      // connectionState and routeName are reset immediately rather than waiting for a session
      // callback.
      router.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
      connectionState.q(com.jwplayer.ui.b.a_2.DISCONNECTED);
      routeName.q(null);
      setVisible(false);
    }
  }

  @Override
  public void getLevels() {
    super.getLevels();
    stateProvider = null;
    eventBus2 = null;
    sink = null;
    // The list passed to the constructor is the same object, so the caller's list is emptied as
    // well.
    routes.clear();
    routes = null;

    // Callbacks are removed only under the same router and session manager condition used when
    // adding them.
    if (router != null && sessionManager != null) {
      router.removeCallback(routeCallback);
      sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
    }

    router = null;
    sessionManager = null;
    routeSelector = null;
    routeCallback = null;
    sessionListener = null;
  }

  /**
   * Returns the list of available routes
   */
  public LiveData<List<MediaRouter.RouteInfo>> getRoutes() {
    return routeList;
  }

  @Override
  public void onMediaEvent(PlayerStateEvent event) {}

  @Override
  public void onPlayerReady(PlayEvent event) {
      // Without both router and session manager, castAvailable keeps whatever value it already had
      // and is never set here.
      if(router != null && sessionManager != null) {
          castAvailable.q(true);
      }
  }
}
