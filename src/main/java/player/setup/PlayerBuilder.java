/*
 * Builds and wires a complete player from a context, lifecycle owner, player model, container
 * view, web view and configuration, and returns the resulting ViewHandler. For each event category
 * it creates a web view event handler with a converter and a pair of dispatchers, primary and
 * secondary. These are grouped into an EventHub that most later components read from. Cast pieces
 * are built only when the Chromecast class check passes, f_2.a(context) returns true and the
 * device model does not start with "AFT"; IMA pieces are built only when the IMA class check
 * passes. A shared, untyped listener list collects listeners during setup, and finishSetup
 * prepares fullscreen handling and then calls onReady on each non-null entry. createPlayer must be
 * called on the main thread.
 */
package player.setup;

import addons.AddOnSummary;

import ads.AdManager;
import ads.AdPictureFactory;

import alerts.AlertBridge;
import alerts.AlertController;
import alerts.AlertDialogConfig;
import alerts.AlertPresenter;
import alerts.AlertSettings;
import alerts.AlertSettingsFactory;

import analytics.AnalyticsBuffer;
import analytics.AnalyticsFilter;
import analytics.AnalyticsFormatter;
import analytics.AnalyticsQueue;
import analytics.AnalyticsSession;
import analytics.FourteenDays;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import bridge.JsBridge;

import build.BuildInfo;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.a.f_2;
import com.jwplayer.api.b.a.t_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.core.events.type.j_2;
import com.longtailvideo.jwplayer.core.events.type.l_2;
import com.longtailvideo.jwplayer.f.a.d.e_2;
import com.longtailvideo.jwplayer.o.n_2;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import config.ConfigParser;

import controls.AccessibilityController;
import controls.ControlsBinder;
import controls.ControlsController;

import core.AdPicturesHandler;
import js.bridge.AdViewController;
import core.CommandClient;
import core.CommandQueue;
import core.CommandRunner;
import core.ControllerBundle;
import core.PlaybackNotifier;
import core.PlayerBridge;
import core.PlayerStateModel;
import core.StateReporter;
import core.ViewState;

import device.DeviceInfo;

import ads5.AdEventDispatcher;
import ads5.AudioEventDispatcher;
import ads5.BufferEventDispatcher;
import ads5.CaptionEventDispatcher;
import ads5.CastEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.EventDispatcher;
import ads5.FullscreenDispatcher;
import ads5.MediaStateDispatcher;
import ads5.MetadataDispatcher;
import ads5.OpenCloseDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.QualityDispatcher;
import ads5.SeekDispatcher;
import dispatchers.SeekHelper;
import ads5.SetupEventDispatcher;
import ads5.ViewabilityDispatcher;
import ads5.VolumeDispatcher;

import eventbus.AdEventConverter;
import eventbus.AudioEventConverter;
import eventbus.BufferEventConverter;
import eventbus.CaptionsEventConverter;
import eventbus.CastEventConverter;
import eventbus.ControlsEventConverter;
import eventbus.DispatcherSet;
import app.player.events.ErrorRegistry;
import app.player.events.EventHandlers;
import eventbus.EventHub;
import app.player.events.FullscreenEventConverter;
import eventbus.GeneralEventConverter;
import app.player.events.MetadataEventConverter;
import eventbus.PipEventConverter;
import eventbus.PlaybackEventConverter;
import app.player.events.PlaylistEventConverter;
import app.player.events.PlaylistItemEventConverter;
import app.player.events.QualityEventConverter;
import app.player.events.SeekEventConverter;
import app.player.events.ViewableEventConverter;
import app.player.events.VolumeEventConverter;

import fullscreen.FullscreenAnimator;
import fullscreen.FullscreenHandlerFactory;
import fullscreen.FullscreenHolder;
import fullscreen.FullscreenOrientation;
import fullscreen.FullscreenSystemUi;

import handlers.AdScheduleHandler;
import handlers.AdsHandler;
import handlers.CastHandler;
import handlers.ControlsHandler;
import handlers.MediaHandler;
import handlers.PlaybackStateHandler;
import handlers.SettingsHandler;
import handlers.VolumeHandler;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import json.FeedParser;

import legacy.LegacyPlayer;
import legacy.PlayerInitializer;
import legacy.PlayerState;

import model.PlayerModel;

import parsing.JsonConverter;
import parsing.ParserProvider;
import parsing.Serializer;
import parsing.SerializerProvider;

import pictures.AdPicturesDelegate;

import pip.PipController;

import playback.MediaSourceFactory;

import positions.AdPositionController;
import positions.AdPositionManager;
import positions.AdPositionTracker;

import preview.PreviewCache;
import preview.PreviewLoader;

import providers.ReasonCodeMap;
import providers.ResourceHolder;
import providers.ResourceSelector;

import recommendations.RecommendationLoader;
import recommendations.RecommendationParser;

import relay.EventRelay;

import screen.FullscreenDialog;
import screen.FullscreenHandler;

import session.SessionListener;
import session.SessionReporter;
import session.SessionTracker;

import system.DisplayInfo;

import utils.ClassAvailability;
import utils.ErrorReporter;
import utils.TextFormatter;
import utils.TimeSource;
import utils.UserPhoneVerification;
import utils.WebViewMonitor;

import view.ViewHandler;

/**
 * Has no fields; all work happens in static methods, so each createPlayer call builds its own
 * independent object graph.
 */
public final class PlayerBuilder {
    /**
     * Builds objects in dependency order: each constructor receives only values created above it.
     * Moving a registration such as addListener or arrayList.add changes which listeners are in
     * place when later components are built. In the posted branch at the end, the returned
     * LegacyPlayer can reach the caller before onReady has been delivered.
     */
    public static ViewHandler createPlayer(Context context, LifecycleOwner lifecycleOwner, PlayerModel playerModel, ViewGroup viewGroup, WebView webView,
                                           PlayerConfig playerConfig, ViewHandler.Listener viewHandler, AddOnSummary addOnSummary) {
        new UserPhoneVerification();
        n_2 chromecastProvider = n_2.CHROMECAST;
        // The flag d is set from ClassAvailability.isPresent(c) only while it is false. A true
        // result therefore sticks on the shared CHROMECAST constant and later checks skip the
        // lookup, while a false result is rechecked on each call.
        if (!chromecastProvider.d) {
            chromecastProvider.d = ClassAvailability.isPresent(chromecastProvider.c);
        }
        boolean castSupported;
        // castSupported is true only when the class check above succeeded and f_2.a(context) also
        // returns true; otherwise it stays false and f_2 is never called.
        if (chromecastProvider.d) {
            new f_2();
            castSupported = f_2.a(context);
        } else {
            castSupported = false;
        }
        String model = Build.MODEL;
        // Models whose name starts with "AFT" get no CastContext or MediaRouter even when casting
        // is supported. Both stay null, and every later receiver of them must accept null.
        boolean isFireTv = model.startsWith("AFT");
        // sessionManager is never assigned, so it only acts as the null fallback for
        // castSessionManager near the end.
        SessionManager sessionManager = null;
        MediaRouter mediaRouter;
        CastContext castContext;
        if (!isFireTv && castSupported) {
            // Both cast objects are taken from the application context, so they are not tied to
            // the lifetime of an Activity passed in as context.
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
            mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        } else {
            castContext = null;
            mediaRouter = null;
        }
        // Every event category below follows the same pattern: a two-slot dispatcher array, where
        // index 0 becomes primary and index 1 secondary; a converter; and a handler. Each handler
        // gets its own callback Handler plus the shared handler, the webView, a name string,
        // usually an event type class, the converter and the whole array.
        PlaylistDispatcher[] playlistDispatcherArr = new PlaylistDispatcher[2];
        AdEventDispatcher[] adEventDispatcherArr = new AdEventDispatcher[2];
        // A Handler built without a Looper binds to the calling thread's looper and fails on a
        // thread that has none. Together with the main-thread check further down, a successful
        // setup means this is the main looper, and every component given handler posts there.
        Handler handler = new Handler();
        // A raw list shared by EventHandlers, ProviderFactory, ControlsController and finishSetup.
        // This method adds sessionListener, the cast player when built, playbackListener and
        // viewHandler to it. finishSetup casts each element to ViewHandler.Listener, so anything
        // placed in it must implement that type or be null.
        ArrayList arrayList = new ArrayList<>();
        // One SeekHelper on the shared handler is given to the ad pictures delegate, the cast
        // player, ProviderFactory and ControlsController, so they all use this same instance.
        SeekHelper seekHelper = new SeekHelper(handler);
        Looper mainLooper = context.getMainLooper();
        // Unlike handler, mainHandler is bound explicitly to the context's main looper, so
        // AlertPresenter always posts to the main thread.
        Handler mainHandler = new Handler(mainLooper);
        AlertPresenter alertPresenter = new AlertPresenter(mainHandler);
        AlertDialogConfig alertDialogConfig = new AlertDialogConfig(alertPresenter);
        AlertController alertController = new AlertController(alertDialogConfig);
        Context applicationContext = context.getApplicationContext();
        // A single instance built from the application context and the webView. It is handed to
        // most web-facing objects below: ad managers, the command queue and runner, the bridges,
        // the player APIs and the small handlers.
        AdPicturesHandler adPicturesHandler = new AdPicturesHandler(applicationContext, webView);
        AdPicturesDelegate adPicturesDelegate = new AdPicturesDelegate(adPicturesHandler, seekHelper);
        AdPositionManager adPositionManager = new AdPositionManager(adPicturesHandler);
        AdPictureFactory adPictureFactory = new AdPictureFactory(adPicturesHandler);
        AdManager adManager = new AdManager(adPicturesHandler);
        // The chained assignment stores each dispatcher in its array slot and keeps a local
        // reference for the DispatcherSets built later.
        AdEventDispatcher adEventDispatcher = adEventDispatcherArr[0] = new AdEventDispatcher(handler);
        AdEventDispatcher secondaryAdEventDispatcher = adEventDispatcherArr[1] = new AdEventDispatcher(handler);
        AdEventConverter adEventConverter = new AdEventConverter();
        Handler adCallbackHandler = new Handler();
        // The handler receives the whole two-dispatcher array rather than a single dispatcher. The
        // "AdvertisingEventHandler" name and the event type class distinguish this category from
        // the others built the same way.
        com.longtailvideo.jwplayer.f.a.d.a_2 adEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(adCallbackHandler, handler, webView,
                "AdvertisingEventHandler", com.longtailvideo.jwplayer.f.a.b.a_2.class, adEventConverter, adEventDispatcherArr);
        PlaylistDispatcher playlistDispatcher = playlistDispatcherArr[0] = new PlaylistDispatcher(handler);
        PlaylistDispatcher secondaryPlaylistDispatcher = playlistDispatcherArr[1] = new PlaylistDispatcher(handler);
        // Each ParserProvider.get() call supplies a parser to one consumer: playlist events here,
        // and later related items, the cast player and state reporting.
        t_2 playlistParser = ParserProvider.get();
        PlaylistEventConverter playlistEventConverter = new PlaylistEventConverter(playlistParser);
        PlaybackDispatcher[] playbackDispatcherArr = new PlaybackDispatcher[2];
        Handler playlistCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 playlistEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(playlistCallbackHandler, handler, webView,
                "PlaylistEventHandler", l_2.class, playlistEventConverter, playlistDispatcherArr);
        // Playback, metadata and seek dispatchers take the primary playlist and ad dispatchers
        // even for their secondary instance. Both members of each of these pairs therefore depend
        // on the primary playlist and ad dispatchers.
        PlaybackDispatcher playbackDispatcher = playbackDispatcherArr[0] = new PlaybackDispatcher(handler, playlistDispatcher, adEventDispatcher);
        PlaybackDispatcher secondaryPlaybackDispatcher = playbackDispatcherArr[1] = new PlaybackDispatcher(handler, playlistDispatcher, adEventDispatcher);
        // errorRegistry is given only to the playback event handler, which is built with a
        // different handler class and takes no event type class argument.
        ErrorRegistry errorRegistry = new ErrorRegistry();
        PlaybackEventConverter playbackEventConverter = new PlaybackEventConverter();
        AudioEventDispatcher[] audioEventDispatcherArr = new AudioEventDispatcher[2];
        Handler playbackCallbackHandler = new Handler();
        e_2 playbackEventHandler = new e_2(playbackCallbackHandler, handler, webView, "PlaybackEventHandler", playbackEventConverter,
                playbackDispatcherArr, errorRegistry);
        AudioEventDispatcher audioEventDispatcher = audioEventDispatcherArr[0] = new AudioEventDispatcher(handler);
        AudioEventDispatcher secondaryAudioEventDispatcher = audioEventDispatcherArr[1] = new AudioEventDispatcher(handler);
        AudioEventConverter audioEventConverter = new AudioEventConverter();
        BufferEventDispatcher[] bufferEventDispatcherArr = new BufferEventDispatcher[2];
        Handler audioCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 audioEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(audioCallbackHandler, handler, webView,
                "AudioEventHandler", com.longtailvideo.jwplayer.f.a.b.b_2.class, audioEventConverter, audioEventDispatcherArr);
        BufferEventDispatcher bufferEventDispatcher = bufferEventDispatcherArr[0] = new BufferEventDispatcher(handler);
        BufferEventDispatcher secondaryBufferEventDispatcher = bufferEventDispatcherArr[1] = new BufferEventDispatcher(handler);
        BufferEventConverter bufferEventConverter = new BufferEventConverter();
        CaptionEventDispatcher[] captionEventDispatcherArr = new CaptionEventDispatcher[2];
        Handler bufferCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 bufferEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(bufferCallbackHandler, handler, webView,
                "BufferEventHandler", com.longtailvideo.jwplayer.f.a.b.c_2.class, bufferEventConverter, bufferEventDispatcherArr);
        CaptionEventDispatcher captionEventDispatcher = captionEventDispatcherArr[0] = new CaptionEventDispatcher(handler);
        CaptionEventDispatcher secondaryCaptionEventDispatcher = captionEventDispatcherArr[1] = new CaptionEventDispatcher(handler);
        CaptionsEventConverter captionsEventConverter = new CaptionsEventConverter();
        ControlsEventDispatcher[] controlsEventDispatcherArr = new ControlsEventDispatcher[2];
        Handler captionsCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 captionsEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(captionsCallbackHandler, handler, webView,
                "CaptionsEventHandler", com.longtailvideo.jwplayer.f.a.b.d_2.class, captionsEventConverter, captionEventDispatcherArr);
        ControlsEventDispatcher controlsEventDispatcher = controlsEventDispatcherArr[0] = new ControlsEventDispatcher(handler);
        ControlsEventDispatcher secondaryControlsEventDispatcher = controlsEventDispatcherArr[1] = new ControlsEventDispatcher(handler);
        ControlsEventConverter controlsEventConverter = new ControlsEventConverter();
        MetadataDispatcher[] metadataDispatcherArr = new MetadataDispatcher[2];
        Handler controlsCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 controlsEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(controlsCallbackHandler, handler, webView,
                "ControlsEventHandler", com.longtailvideo.jwplayer.f.a.b.f_2.class, controlsEventConverter, controlsEventDispatcherArr);
        MetadataDispatcher metadataDispatcher = metadataDispatcherArr[0] = new MetadataDispatcher(handler, playlistDispatcher, adEventDispatcher);
        MetadataDispatcher secondaryMetadataDispatcher = metadataDispatcherArr[1] = new MetadataDispatcher(handler, playlistDispatcher, adEventDispatcher);
        MetadataEventConverter metadataEventConverter = new MetadataEventConverter();
        QualityDispatcher[] qualityDispatcherArr = new QualityDispatcher[2];
        Handler metadataCallbackHandler = new Handler();
        // Metadata and quality also use their own handler classes, d_2 and g_2, which take no
        // event type class argument.
        com.longtailvideo.jwplayer.f.a.d.d_2 metadataEventHandler = new com.longtailvideo.jwplayer.f.a.d.d_2(metadataCallbackHandler, handler, webView,
                "MetadataEventHandler", metadataEventConverter, metadataDispatcherArr);
        QualityDispatcher qualityDispatcher = qualityDispatcherArr[0] = new QualityDispatcher(handler);
        QualityDispatcher secondaryQualityDispatcher = qualityDispatcherArr[1] = new QualityDispatcher(handler);
        QualityEventConverter qualityEventConverter = new QualityEventConverter();
        MediaStateDispatcher[] mediaStateDispatcherArr = new MediaStateDispatcher[2];
        Handler qualityCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.g_2 qualityEventHandler = new com.longtailvideo.jwplayer.f.a.d.g_2(qualityCallbackHandler, handler, webView,
                "QualityEventHandler", qualityEventConverter, qualityDispatcherArr);
        MediaStateDispatcher mediaStateDispatcher = mediaStateDispatcherArr[0] = new MediaStateDispatcher(handler);
        MediaStateDispatcher secondaryMediaStateDispatcher = mediaStateDispatcherArr[1] = new MediaStateDispatcher(handler);
        t_2 relatedParser = ParserProvider.get();
        PlaylistItemEventConverter playlistItemEventConverter = new PlaylistItemEventConverter(relatedParser);
        OpenCloseDispatcher[] openCloseDispatcherArr = new OpenCloseDispatcher[2];
        Handler relatedCallbackHandler = new Handler();
        // The related handler feeds the media state dispatchers, and it alone takes an extra
        // trailing "related" string.
        com.longtailvideo.jwplayer.f.a.d.f_2 relatedEventHandler = new com.longtailvideo.jwplayer.f.a.d.f_2<>(relatedCallbackHandler, handler, webView,
                "RelatedEventHandler", com.longtailvideo.jwplayer.f.a.b.n_2.class, playlistItemEventConverter, mediaStateDispatcherArr, "related");
        OpenCloseDispatcher openCloseDispatcher = openCloseDispatcherArr[0] = new OpenCloseDispatcher(handler);
        OpenCloseDispatcher secondaryOpenCloseDispatcher = openCloseDispatcherArr[1] = new OpenCloseDispatcher(handler);
        PipEventConverter pipEventConverter = new PipEventConverter();
        SeekDispatcher[] seekDispatcherArr = new SeekDispatcher[2];
        Handler pipCallbackHandler = new Handler();
        // Handler names and dispatcher names do not line up one to one. Pip events go to the
        // open/close dispatchers here; later, general events go to the setup dispatchers and
        // resize events go to the fullscreen dispatchers.
        com.longtailvideo.jwplayer.f.a.d.a_2 pipEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(pipCallbackHandler, handler, webView,
                "PipEventHandler", j_2.class, pipEventConverter, openCloseDispatcherArr);
        SeekDispatcher seekDispatcher = seekDispatcherArr[0] = new SeekDispatcher(handler, playlistDispatcher, adEventDispatcher);
        SeekDispatcher secondarySeekDispatcher = seekDispatcherArr[1] = new SeekDispatcher(handler, playlistDispatcher, adEventDispatcher);
        SeekEventConverter seekEventConverter = new SeekEventConverter();
        ViewabilityDispatcher[] viewabilityDispatcherArr = new ViewabilityDispatcher[2];
        Handler seekCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 seekEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(seekCallbackHandler, handler, webView,
                "SeekEventHandler", com.longtailvideo.jwplayer.f.a.b.p_2.class, seekEventConverter, seekDispatcherArr);
        ViewabilityDispatcher viewabilityDispatcher = viewabilityDispatcherArr[0] = new ViewabilityDispatcher(handler);
        ViewabilityDispatcher secondaryViewabilityDispatcher = viewabilityDispatcherArr[1] = new ViewabilityDispatcher(handler);
        ViewableEventConverter viewableEventConverter = new ViewableEventConverter();
        VolumeDispatcher[] volumeDispatcherArr = new VolumeDispatcher[2];
        Handler viewabilityCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 viewabilityEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(viewabilityCallbackHandler, handler, webView,
                "ViewabilityEventHandler", com.longtailvideo.jwplayer.f.a.b.q_2.class, viewableEventConverter, viewabilityDispatcherArr);
        VolumeDispatcher volumeDispatcher = volumeDispatcherArr[0] = new VolumeDispatcher(handler);
        VolumeDispatcher secondaryVolumeDispatcher = volumeDispatcherArr[1] = new VolumeDispatcher(handler);
        VolumeEventConverter volumeEventConverter = new VolumeEventConverter();
        SetupEventDispatcher[] setupEventDispatcherArr = new SetupEventDispatcher[2];
        Handler volumeCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 volumeEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(volumeCallbackHandler, handler, webView,
                "VolumeEventHandler", com.longtailvideo.jwplayer.f.a.b.r_2.class, volumeEventConverter, volumeDispatcherArr);
        SetupEventDispatcher setupEventDispatcher = setupEventDispatcherArr[0] = new SetupEventDispatcher(handler);
        SetupEventDispatcher secondarySetupEventDispatcher = setupEventDispatcherArr[1] = new SetupEventDispatcher(handler);
        GeneralEventConverter generalEventConverter = new GeneralEventConverter();
        FullscreenDispatcher[] fullscreenDispatcherArr = new FullscreenDispatcher[2];
        Handler generalCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 generalEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(generalCallbackHandler, handler, webView,
                "GeneralEventHandler", com.longtailvideo.jwplayer.f.a.b.g_2.class, generalEventConverter, setupEventDispatcherArr);
        FullscreenDispatcher fullscreenDispatcher = fullscreenDispatcherArr[0] = new FullscreenDispatcher(handler);
        FullscreenDispatcher secondaryFullscreenDispatcher = fullscreenDispatcherArr[1] = new FullscreenDispatcher(handler);
        FullscreenEventConverter fullscreenEventConverter = new FullscreenEventConverter();
        CastEventDispatcher[] castEventDispatcherArr = new CastEventDispatcher[2];
        Handler resizeCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 resizeEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(resizeCallbackHandler, handler, webView,
                "ResizeEventHandler", com.longtailvideo.jwplayer.f.a.b.o_2.class, fullscreenEventConverter, fullscreenDispatcherArr);
        CastEventDispatcher castEventDispatcher = castEventDispatcherArr[0] = new CastEventDispatcher(handler);
        CastEventDispatcher secondaryCastEventDispatcher = castEventDispatcherArr[1] = new CastEventDispatcher(handler);
        CastEventConverter castEventConverter = new CastEventConverter();
        Handler castCallbackHandler = new Handler();
        com.longtailvideo.jwplayer.f.a.d.a_2 castEventHandler = new com.longtailvideo.jwplayer.f.a.d.a_2<>(castCallbackHandler, handler, webView,
                "CastEventHandler", com.longtailvideo.jwplayer.f.a.b.e_2.class, castEventConverter, castEventDispatcherArr);
        // Arguments are positional, so the order of the seventeen handlers must match the
        // EventHandlers constructor. The shared list is passed last and is still empty at this
        // point.
        EventHandlers eventHandlers = new EventHandlers(adEventHandler, playlistEventHandler, playbackEventHandler, audioEventHandler,
                bufferEventHandler, captionsEventHandler, controlsEventHandler, metadataEventHandler, qualityEventHandler, relatedEventHandler,
                pipEventHandler, seekEventHandler, viewabilityEventHandler, volumeEventHandler, generalEventHandler, resizeEventHandler,
                castEventHandler, arrayList);
        // All index-0 dispatchers. The order must match the DispatcherSet constructor, because
        // later code reads them back by field, such as eventHub.primary.playback.
        DispatcherSet primaryDispatchers = new DispatcherSet(adEventDispatcher, playlistDispatcher, playbackDispatcher, audioEventDispatcher,
                bufferEventDispatcher, captionEventDispatcher, controlsEventDispatcher, metadataDispatcher, qualityDispatcher,
                mediaStateDispatcher, openCloseDispatcher, seekDispatcher, viewabilityDispatcher, volumeDispatcher, setupEventDispatcher,
                fullscreenDispatcher, castEventDispatcher);
        // All index-1 dispatchers, in the same order as the primary set.
        DispatcherSet secondaryDispatchers = new DispatcherSet(secondaryAdEventDispatcher, secondaryPlaylistDispatcher,
                secondaryPlaybackDispatcher, secondaryAudioEventDispatcher, secondaryBufferEventDispatcher, secondaryCaptionEventDispatcher,
                secondaryControlsEventDispatcher, secondaryMetadataDispatcher, secondaryQualityDispatcher, secondaryMediaStateDispatcher,
                secondaryOpenCloseDispatcher, secondarySeekDispatcher, secondaryViewabilityDispatcher, secondaryVolumeDispatcher,
                secondarySetupEventDispatcher, secondaryFullscreenDispatcher, secondaryCastEventDispatcher);
        // Later code reaches the handlers, the primary set and the secondary set only through
        // eventHub.handlers, eventHub.primary and eventHub.secondary.
        EventHub eventHub = new EventHub(eventHandlers, primaryDispatchers, secondaryDispatchers);
        SessionTracker sessionTracker = new SessionTracker();
        SessionListener sessionListener = new SessionListener();
        // sessionListener is the first entry this method adds to the shared list; it is also
        // passed separately to ProviderFactory and LegacyPlayer.
        arrayList.add(sessionListener);
        ExoPlayerSettingImpl exoPlayerSettingImpl = new ExoPlayerSettingImpl();
        PlayerState playerState = new PlayerState();
        ControlsContainerView controlsContainer = playerModel.getControlsContainer();
        new ProviderFactory();
        new ComponentFactory();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleEventDispatcher lifecycleEventDispatcher = new LifecycleEventDispatcher(lifecycle);
        ImageAndOffsetsState imageAndOffsetsState = new ImageAndOffsetsState();
        // imageAndOffsetsState observes ON_CREATE and ON_DESTROY of the owner's lifecycle through
        // the dispatcher. The same instance later goes to the ad position controller and the
        // preview loader.
        lifecycleEventDispatcher.addObserver(com.jwplayer.lifecycle.a_2.ON_CREATE, imageAndOffsetsState);
        lifecycleEventDispatcher.addObserver(com.jwplayer.lifecycle.a_2.ON_DESTROY, imageAndOffsetsState);
        AdPositionTracker adPositionTracker = new AdPositionTracker(adPositionManager);
        // A single adPositionController, fed by the primary playback and playlist dispatchers and
        // the playback event handler, is later shared with PlaybackStateHandler, AdViewController
        // and ControlsController.
        AdPositionController adPositionController = new AdPositionController(context, eventHub.primary.playback, eventHub.primary.playlist,
                eventHub.handlers.playbackEventHandler, adPositionTracker, imageAndOffsetsState);
        com.longtailvideo.jwplayer.f.b_2 castTracker = new com.longtailvideo.jwplayer.f.b_2();
        // On any other thread, setup stops here with IllegalStateException. This happens before
        // alertController is registered, before the second cast check and before any listener
        // beyond sessionListener is added.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }
        EventDispatcher playlistEvents = eventHub.primary.playlist;
        EventDispatcher generalEvents = eventHub.primary.general;
        // alertController listens for PLAYLIST_ITEM on the primary playlist dispatcher and for
        // SETUP_ERROR on the primary general dispatcher.
        playlistEvents.addListener(l_2.PLAYLIST_ITEM, alertController);
        generalEvents.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, alertController);
        // Receives thirteen primary dispatchers plus playerConfig and no secondary ones. Later
        // code reads this model back as viewController.stateModel.
        PlayerStateModel playerStateModel = new PlayerStateModel(eventHub.primary.playback, eventHub.primary.adEvents, eventHub.primary.audio,
                eventHub.primary.buffer, eventHub.primary.captions, eventHub.primary.playlist, eventHub.primary.quality, eventHub.primary.seek,
                eventHub.primary.volume, eventHub.primary.controls, eventHub.primary.fullscreen, eventHub.primary.general, eventHub.primary.cast,
                playerConfig);
        // Given to AdViewController. finishSetup later works on viewController.fullscreenHolder
        // and installs a default fullscreen handler there if none is set.
        FullscreenHolder fullscreenHolder = new FullscreenHolder(handler);
        DeviceInfo deviceInfo = new DeviceInfo(context);
        DisplayInfo displayInfo = new DisplayInfo(context);
        // The runner wraps the queue, and both share adPicturesHandler. commandClient wraps the
        // runner and is passed to ProviderFactory and AdViewController, which also gets the runner
        // itself.
        CommandQueue commandQueue = new CommandQueue(adPicturesHandler);
        CommandRunner commandRunner = new CommandRunner(adPicturesHandler, commandQueue);
        com.jwplayer.api.b.a.h_2 playerApiParser = new com.jwplayer.api.b.a.h_2();
        com.longtailvideo.jwplayer.f.c.a_2 playerApi = new com.longtailvideo.jwplayer.f.c.a_2(adPicturesHandler, playerApiParser);
        com.longtailvideo.jwplayer.f.c.d_2 playerStateApi = new com.longtailvideo.jwplayer.f.c.d_2(adPicturesHandler);
        new AdPositionManager(adPicturesHandler);
        CommandClient commandClient = new CommandClient(commandRunner);
        // Built with the context and two primary dispatchers; no reference to it is kept here.
        new PlaybackNotifier(context, eventHub.primary.playback, eventHub.primary.adEvents);
        JsBridge jsBridge = new JsBridge(adPicturesHandler);
        AlertBridge alertBridge = new AlertBridge(adPicturesHandler);
        new UserPhoneVerification();
        // The model and cast availability tests from the start run again here, producing
        // isFireTvDevice and castAvailable. Because a true flag sticks, the class lookup is
        // skipped this time when it passed before. isFireTvDevice also goes to ProviderFactory.
        boolean isFireTvDevice = model.startsWith("AFT");
        if (!chromecastProvider.d) {
            chromecastProvider.d = ClassAvailability.isPresent(chromecastProvider.c);
        }
        boolean castAvailable;
        if (chromecastProvider.d) {
            new f_2();
            castAvailable = f_2.a(context);
        } else {
            castAvailable = false;
        }
        com.jwplayer.a.g_2 castManager;
        // The cast graph is built only in this branch, using castContext and mediaRouter from the
        // start. The cast player gets both primary and secondary seek dispatchers, joins the
        // shared list, and is combined with the session handler into castManager.
        if (!isFireTvDevice && castAvailable) {
            com.jwplayer.a.a_2 castBridge = new com.jwplayer.a.a_2(adPicturesHandler);
            com.jwplayer.a.h_2 castSessionHandler = new com.jwplayer.a.h_2(castContext, mediaRouter, castBridge, handler, lifecycleEventDispatcher,
                    eventHub.primary.general, playerStateApi, webView);
            t_2 castParser = ParserProvider.get();
            com.jwplayer.api.b.a.h_2 castItemParser = new com.jwplayer.api.b.a.h_2();
            com.jwplayer.a.d_2 castPlaylistConverter = new com.jwplayer.a.d_2(castItemParser);
            com.jwplayer.a.i_2 castPlayer = new com.jwplayer.a.i_2(castContext, castBridge, handler, castParser, castPlaylistConverter,
                    eventHub.primary.seek, eventHub.secondary.seek, eventHub.primary.adEvents, seekHelper, eventHub.primary.playback, playerApi,
                    webView, castTracker);
            arrayList.add(castPlayer);
            castManager = new com.jwplayer.a.g_2(castPlayer, castSessionHandler);
        } else {
            // With castManager null, PlaybackStateHandler, AdViewController and, through
            // viewController.castManager, CastHandler all receive null.
            castManager = null;
        }
        Serializer serializer = SerializerProvider.get();
        // Components supplies captionsRenderer, trackController and trackSelector, which are read
        // from it when AdViewController and MediaHandler are built.
        ComponentFactory.Components components = ComponentFactory.createComponents(webView, context, handler, eventHub, alertController,
                eventHub.handlers.playbackEventHandler, adPicturesHandler);
        ReasonCodeMap reasonCodeMap = new ReasonCodeMap(eventHub.primary.general);
        // The holders and the selector further down are built from the same arguments, except that
        // only the holders receive webView. The holders then feed providerManager.
        List<ResourceHolder> resourceHolders = ProviderFactory.createResourceHolders(lifecycleEventDispatcher, webView, handler, context, playerModel,
                exoPlayerSettingImpl, eventHub, playerStateModel, sessionListener, alertController, sessionTracker, isFireTvDevice, arrayList,
                commandClient, reasonCodeMap, seekHelper, playerApi, addOnSummary);
        // A fresh instance kept apart from imageAndOffsetsState and not registered for lifecycle
        // events; only the analytics session uses it.
        ImageAndOffsetsState analyticsState = new ImageAndOffsetsState();
        com.jwplayer.b.b.b_2 providerManager = new com.jwplayer.b.b.b_2(resourceHolders, handler, webView);
        ResourceSelector resourceSelector = ProviderFactory.createResourceSelector(lifecycleEventDispatcher, handler, context, playerModel,
                exoPlayerSettingImpl, eventHub, playerStateModel, sessionListener, alertController, sessionTracker, isFireTvDevice, arrayList,
                commandClient, reasonCodeMap, seekHelper, playerApi, addOnSummary);
        // The version string joins a fixed prefix and BuildInfo.revision with a plus sign. For
        // example, a revision "abc" yields the prefix followed by "+abc".
        String version = "4.18.4+" + BuildInfo.revision;
        Context appContext = context.getApplicationContext();
        AnalyticsSession analyticsSession = new AnalyticsSession(context, analyticsState, lifecycleEventDispatcher);
        AnalyticsQueue analyticsQueue = new AnalyticsQueue();
        AnalyticsBuffer analyticsBuffer = new AnalyticsBuffer();
        TimeSource timeSource = new TimeSource();
        AnalyticsFormatter analyticsFormatter = new AnalyticsFormatter();
        AnalyticsFilter analyticsFilter = new AnalyticsFilter();
        // Built with primary ad, volume, fullscreen and general dispatchers, the lifecycle
        // dispatcher and the analytics helpers above; no reference to it is kept here.
        new FourteenDays(playerModel, version, appContext, eventHub.primary.adEvents, eventHub.primary.volume, eventHub.primary.fullscreen,
                eventHub.primary.general, analyticsSession, lifecycleEventDispatcher, analyticsQueue, analyticsBuffer, timeSource, analyticsFormatter,
                playerState, analyticsFilter);
        // alertSettings is shared by AdViewController and MediaHandler.
        AlertSettings alertSettings = AlertSettingsFactory.create(context);
        PlaybackStateHandler playbackStateHandler = new PlaybackStateHandler(adPicturesHandler, playerStateModel, castManager, adPositionController);
        ErrorReporter errorReporter = new ErrorReporter();
        // Gathers most of what has been built so far, including both primary and secondary
        // fullscreen dispatchers. It later becomes controllerBundle.viewController, and code below
        // reads stateModel, providerManager, castManager and fullscreenHolder back from it instead
        // of using the local variables.
        AdViewController adViewController = new AdViewController(context, lifecycleEventDispatcher, handler, webView, playerModel, playerConfig,
                eventHub.handlers.playbackEventHandler, eventHub.primary.playback, eventHub.primary.playlist, eventHub.primary.seek,
                eventHub.primary.viewability, eventHub.primary.general, eventHub.primary.cast, eventHub.primary.fullscreen,
                eventHub.secondary.fullscreen, playerStateModel, fullscreenHolder, playerState, alertSettings, components.captionsRenderer,
                alertBridge, alertController, deviceInfo, displayInfo, adPicturesHandler, commandRunner, commandClient, components.trackController,
                serializer, components.trackSelector, controlsContainer, adPositionController, castManager, providerManager, resourceSelector,
                playbackStateHandler, errorReporter);
        MediaSourceFactory mediaSourceFactory = new MediaSourceFactory(context, playerModel, handler, playerStateModel);
        // The player provider is used only inside the IMA branch below. When the IMA check fails,
        // nothing in this method uses it after construction.
        com.longtailvideo.jwplayer.player.f_2 exoPlayerProvider = new com.longtailvideo.jwplayer.player.f_2(context, lifecycleEventDispatcher,
                playerModel, handler, playerStateModel, exoPlayerSettingImpl, eventHub.primary.adEvents, eventHub.primary.controls,
                eventHub.primary.fullscreen, mediaSourceFactory, alertController.dialogConfig, addOnSummary);
        n_2 imaProvider = n_2.IMA;
        // IMA follows the same availability pattern as cast: the flag d is rechecked only while
        // false. Unlike cast, there is no device model test and no runtime call after the class
        // check.
        if (!imaProvider.d) {
            imaProvider.d = ClassAvailability.isPresent(imaProvider.c);
        }
        if (imaProvider.d) {
            com.jwplayer.c.e_2 imaProviderBridge = new com.jwplayer.c.e_2(providerManager);
            com.jwplayer.api.b.a.l_2 adScheduleParser = new com.jwplayer.api.b.a.l_2();
            com.jwplayer.api.b.a.a_2 adBreakParser = new com.jwplayer.api.b.a.a_2();
            int sdkInt = Build.VERSION.SDK_INT;
            // adContainerHelper receives the container viewGroup and the runtime SDK level from
            // Build.VERSION.SDK_INT.
            com.jwplayer.c.m_2 adContainerHelper = new com.jwplayer.c.m_2(viewGroup, sdkInt);
            com.jwplayer.c.b.d_2 imaSettingsFactory = new com.jwplayer.c.b.d_2();
            com.jwplayer.c.b.e_2 imaRequestFactory = new com.jwplayer.c.b.e_2();
            ImaSdkFactory imaSdkFactory = ImaSdkFactory.getInstance();
            // Constructed without keeping a reference. It receives the exo player provider,
            // adViewController, reasonCodeMap and jsBridge, and reaches providerManager through
            // imaProviderBridge.
            new com.jwplayer.c.j_2(context, lifecycleEventDispatcher, webView, handler, adPicturesHandler, viewGroup, imaProviderBridge,
                    adContainerHelper, exoPlayerProvider, adViewController, playerStateModel, eventHub.primary.viewability,
                    eventHub.primary.adEvents, adScheduleParser, adBreakParser, imaSettingsFactory, imaRequestFactory, imaSdkFactory, reasonCodeMap,
                    jsBridge);
            com.jwplayer.api.b.a.k_2 streamParser = new com.jwplayer.api.b.a.k_2();
            com.jwplayer.c.a.b_2 streamSettings = new com.jwplayer.c.a.b_2();
            // Also constructed without keeping a reference. Unlike the object above, it receives
            // lifecycleOwner itself in addition to the lifecycle dispatcher.
            new com.jwplayer.c.a.c_2(viewGroup, webView, handler, context, lifecycleEventDispatcher, adViewController, playbackStateHandler,
                    adPicturesHandler, streamSettings, eventHub.primary.playback, eventHub.primary.playlist, eventHub.primary.seek, playerState,
                    providerManager, streamParser, eventHub.primary.general, jsBridge, lifecycleOwner);
        }
        // Built with adViewController, playbackStateHandler and two primary dispatchers; no
        // reference to it is kept.
        new WebViewMonitor(webView, adViewController, playbackStateHandler, eventHub.primary.adEvents, eventHub.primary.general);
        ConfigParser configParser = new ConfigParser();
        ImageLoader imageLoader = new ImageLoader();
        TextFormatter textFormatter = new TextFormatter();
        JsonConverter jsonConverter = new JsonConverter();
        MediaHandler mediaHandler = new MediaHandler(context, webView, components.captionsRenderer, components.trackController, alertSettings,
                configParser, imageLoader, textFormatter, jsonConverter);
        // Later code reads viewController, mediaHandler, providerManager and eventBridge from this
        // bundle. eventBridge is not one of the constructor arguments.
        ControllerBundle controllerBundle = new ControllerBundle(adViewController, mediaHandler, providerManager, playbackStateHandler);
        AdViewController viewController = controllerBundle.viewController;
        // A second DisplayInfo, separate from the one given to AdViewController, used only by
        // ControlsController.
        DisplayInfo controlsDisplayInfo = new DisplayInfo(context);
        PlayerStateModel stateModel = viewController.stateModel;
        ControlsHandler controlsHandler = new ControlsHandler(adPicturesHandler);
        SettingsHandler settingsHandler = new SettingsHandler(adPicturesHandler, stateModel);
        CastHandler castHandler = new CastHandler(viewController.providerManager, viewController.castManager);
        FullscreenHolder viewFullscreenHolder = viewController.fullscreenHolder;
        t_2 stateParser = ParserProvider.get();
        // The view state is fetched once here from viewController.stateProvider and handed to
        // StateReporter together with a parser from ParserProvider.
        ViewState viewState = viewController.stateProvider.getState();
        StateReporter stateReporter = new StateReporter(handler, webView, viewState, stateParser);
        PlayerBridge playerBridge = new PlayerBridge(adPicturesHandler);
        com.longtailvideo.jwplayer.player.j_2 viewabilityTracker = new com.longtailvideo.jwplayer.player.j_2(lifecycleEventDispatcher, playerModel,
                playerBridge, eventHub.primary.general, eventHub.primary.adEvents);
        // Built from primary seek, playback and playlist dispatchers and the bundle's
        // providerManager, then added to the shared list and passed to LegacyPlayer.
        com.longtailvideo.jwplayer.b_2 playbackListener = new com.longtailvideo.jwplayer.b_2(eventHub.primary.seek, eventHub.primary.playback,
                eventHub.primary.playlist, controllerBundle.providerManager);
        arrayList.add(playbackListener);
        // "accessibility" is the value of Context.ACCESSIBILITY_SERVICE, so the cast receives the
        // system AccessibilityManager.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        AccessibilityController accessibilityController = new AccessibilityController(lifecycleEventDispatcher, handler, eventHub.primary.playback,
                eventHub.primary.playlist, eventHub.primary.adEvents, eventHub.primary.cast, accessibilityManager);
        // Both the primary and the secondary viewability dispatchers are added, primary first.
        viewabilityTracker.g.add(eventHub.primary.viewability);
        viewabilityTracker.g.add(eventHub.secondary.viewability);
        EventRelay eventRelay = new EventRelay(eventHub.primary.general, eventHub.primary.playback, eventHub.primary.playlist,
                eventHub.primary.adEvents);
        PreviewCache previewCache = new PreviewCache();
        // PreviewLoader shares imageAndOffsetsState. The request queue comes from a static factory
        // on the same class and is used only by RecommendationLoader.
        PreviewLoader previewLoader = new PreviewLoader(context, eventHub.primary.playlist, imageAndOffsetsState, previewCache);
        com.android.volley.i_2 requestQueue = ImageAndOffsetsState.createRequestQueue(context);
        RecommendationParser recommendationParser = new RecommendationParser();
        FeedParser feedParser = new FeedParser();
        com.jwplayer.ui.a.a_2 uiResources = new com.jwplayer.ui.a.a_2(context);
        RecommendationLoader recommendationLoader = new RecommendationLoader(requestQueue, eventHub.primary.playlist, eventHub.primary.seek,
                eventHub.primary.general, recommendationParser, feedParser, uiResources);
        AdsHandler adsHandler = new AdsHandler(adPicturesHandler);
        AdScheduleHandler adScheduleHandler = new AdScheduleHandler(context, controllerBundle.eventBridge, adsHandler, eventHub.primary.adEvents,
                eventHub.primary.playlist, eventHub.primary.general, stateModel, viewController);
        // castSessionManager is null whenever castContext is null, because sessionManager is never
        // assigned.
        SessionManager castSessionManager = castContext != null ? castContext.getSessionManager() : sessionManager;
        // ControlsController receives both whole dispatcher sets, the shared list, the possibly
        // null mediaRouter and castSessionManager, and most of the small handlers built above.
        ControlsController controlsController = new ControlsController(controlsDisplayInfo, eventRelay, eventHub.primary, eventHub.secondary,
                viewController, controllerBundle.eventBridge, handler, accessibilityController, arrayList, previewLoader, mediaRouter,
                castSessionManager, seekHelper, recommendationLoader, adPicturesDelegate, controlsHandler, settingsHandler, adPictureFactory,
                castHandler, adPositionController, adsHandler, adScheduleHandler, castTracker);
        ControlsBinder controlsBinder = new ControlsBinder(controlsContainer, handler, controlsController, lifecycleOwner);
        // Passed to PipController as the lower and upper aspect ratio bounds: 42/100 gives 0.42
        // and 23/10 gives 2.3.
        Rational minAspectRatio = new Rational(42, 100);
        Rational maxAspectRatio = new Rational(23, 10);
        PipController pipController = new PipController(controllerBundle.eventBridge, controlsController, stateModel,
                eventHub.handlers.playbackEventHandler, eventHub.secondary.playback, eventHub.primary.adEvents, adManager, playerModel,
                minAspectRatio, maxAspectRatio, lifecycleEventDispatcher);
        // PipController needs controlsController, which in turn needs viewController, so this
        // field is set after construction to close the cycle. viewController must not use
        // pipController before this line.
        viewController.pipController = pipController;
        SessionReporter sessionReporter = new SessionReporter(controllerBundle.providerManager);
        VolumeHandler volumeHandler = new VolumeHandler(adPicturesHandler, stateModel);
        new PlayerInitializer();
        // LegacyPlayer receives every secondary dispatcher one by one, plus the primary
        // viewability dispatcher and nearly every controller and handler built above.
        DispatcherSet secondary = eventHub.secondary;
        LegacyPlayer legacyPlayer = new LegacyPlayer(lifecycleEventDispatcher, handler, playerModel, webView, viewController,
                controllerBundle.mediaHandler, stateModel, viewFullscreenHolder, playbackListener, sessionTracker, stateReporter, sessionListener,
                exoPlayerSettingImpl, playerState, alertController, viewabilityTracker, eventHub.handlers.playbackEventHandler,
                eventHub.primary.viewability, secondary.playback, secondary.adEvents, secondary.audio, secondary.buffer, secondary.captions,
                secondary.controls, secondary.metadata, secondary.playlist, secondary.quality, secondary.related, secondary.pip, secondary.seek,
                secondary.viewability, secondary.volume, secondary.general, secondary.fullscreen, secondary.cast, controlsController,
                accessibilityController, controlsBinder, pipController, sessionReporter, adPicturesDelegate, adsHandler, adScheduleHandler,
                controlsHandler, settingsHandler, castHandler, adPositionManager, volumeHandler, controllerBundle.eventBridge);
        // viewHandler is the last entry this method adds, so it is notified after the entries
        // added earlier. If it is null, finishSetup skips it.
        arrayList.add(viewHandler);

        // Complete the setup right away on the main thread, otherwise through the handler
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // finishSetup runs synchronously in this branch, so all onReady calls finish before
            // createPlayer returns.
            finishSetup(viewFullscreenHolder, playerModel, context, handler, lifecycleOwner, arrayList, legacyPlayer);
        } else {
            handler.post(() -> finishSetup(viewFullscreenHolder, playerModel, context, handler, lifecycleOwner, arrayList, legacyPlayer));
        }

        // The LegacyPlayer is returned as the ViewHandler; it is the same object passed to every
        // onReady call.
        return legacyPlayer;
    }

    /**
     * Prepares fullscreen handling on the holder and then notifies the shared listeners with the
     * finished player. It runs after the whole graph exists, because the listeners receive the
     * complete player.
     */
    private static void finishSetup(FullscreenHolder fullscreenHolder, PlayerModel playerModel, Context context, Handler handler,
                                    LifecycleOwner lifecycleOwner, ArrayList arrayList, LegacyPlayer player) {
        ViewGroup.LayoutParams layoutParams = playerModel.getLayoutParams();
        FullscreenHandler fullscreenHandler = fullscreenHolder.fullscreenHandler;
        // A handler that is already installed is only given the model's current layout params. A
        // default handler created below does not get this call.
        if (fullscreenHandler != null) {
            fullscreenHandler.updateLayoutParams(layoutParams);
        }
        // A default handler can be built only when context is an Activity. Otherwise a warning is
        // logged and the holder keeps a null handler, which leaves fullscreen without a handler.
        if (fullscreenHolder.fullscreenHandler == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                FullscreenOrientation fullscreenOrientation = new FullscreenOrientation();
                FullscreenSystemUi fullscreenSystemUi = new FullscreenSystemUi();
                FullscreenAnimator fullscreenAnimator = new FullscreenAnimator();
                FullscreenLayoutHelper fullscreenLayoutHelper = new FullscreenLayoutHelper();
                // The factory combines orientation, system UI, animation and layout helpers into
                // the default handler.
                FullscreenHandlerFactory fullscreenHandlerFactory = new FullscreenHandlerFactory(fullscreenOrientation, fullscreenSystemUi,
                        fullscreenAnimator, fullscreenLayoutHelper);
                // The dialog uses the Activity, the player model's context and the platform's
                // full-screen no-title theme. The handler created with it is stored in the holder
                // and given the holder's fullscreenListener in one expression, so a later
                // finishSetup call on the same holder sees it as non-null.
                FullscreenDialog fullscreenDialog = new FullscreenDialog(activity, playerModel.getContext(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                (fullscreenHolder.fullscreenHandler = fullscreenHandlerFactory.create(activity, handler, lifecycleOwner.getLifecycle(), playerModel,
                        fullscreenDialog)).setListener(fullscreenHolder.fullscreenListener);
            } else {
                Log.w("JWPlayer", "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
            }
        }

        // The cast is unchecked: each element is cast to ViewHandler.Listener when read, so an
        // element of another type throws ClassCastException here. Null entries are skipped.
        for (ViewHandler.Listener listener : (ArrayList<ViewHandler.Listener>) arrayList) {
            if (listener != null) {
                listener.onReady(player);
            }
        }
    }
}
