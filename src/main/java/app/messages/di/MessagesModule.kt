/*
 * Registers the messaging feature's objects with Koin. Each single block builds one shared
 * instance the first time it is requested, and the viewModel block builds a MessageListViewModel
 * for each ViewModel owner. Repositories get their HTTP service interfaces from ApiServiceFactory,
 * and the chat client and view model then receive those repositories. FeatureFlags and
 * ChatPushManager are shared by both. Definitions may refer to each other in any order, because
 * Koin resolves every get() when the instance is first needed, not when the module is loaded.
 */
package app.messages.di

import android.content.Context
import app.api.result.ApiServiceFactory
import app.adtracking.AdEventTracker
import app.chat.push.ChatPushManager
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import app.remoteconfig.RemoteConfigOverrides
import com.drarotor.au.app.messages.ChatClientWrapper
import com.drarotor.au.app.messages.api.MakeAnOfferService
import com.drarotor.au.app.messages.api.MessageService
import com.drarotor.au.app.messages.api.PaymentsService
import com.drarotor.au.app.messages.repository.MakeAnOfferRepository
import com.drarotor.au.app.messages.repository.MessageRepository
import com.drarotor.au.app.messages.repository.PaymentsRepository
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel
import com.velderex.imageuploader.repository.ImageUploadRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import feature.flags.FeatureFlags
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object MessagesModule {

	/**
	 * A get() for a type that no loaded Koin module defines throws when the instance needing it is
	 * first created, not at startup. So Context, the prefs types, ApiServiceFactory and the upload
	 * and profile repositories must already be registered with Koin before these are requested.
	 */
	val messagesModule: Module = module {

		single<FeatureFlags> {
			provideFeatureFlags(
				get<Context>(),
				get<RemoteConfigOverrides>()
			)
		}

		single<ChatPushManager> {
			provideChatPushManager(
				get<PreferenceStore>(),
				get<Context>()
			)
		}

		// As a single, one chat client is shared by everything that asks for it. It depends on
		// MessageRepository, which is declared below; that works because resolution happens at
		// first use.
		single<ChatClientWrapper> {
			provideChatClient(
				get<FeatureFlags>(),
				get<UserPrefs>(),
				get<EnvironmentPrefs>(),
				get<MessageRepository>(),
				get<ImageUploadRepository>(),
				get<ChatPushManager>()
			)
		}

		single<MessageRepository> {
			provideMessageRepository(get<ApiServiceFactory>())
		}

		single<PaymentsRepository> {
			providePaymentsRepository(get<ApiServiceFactory>())
		}

		single<MakeAnOfferRepository> {
			provideMakeAnOfferRepository(get<ApiServiceFactory>())
		}

		single<AdEventTracker> { provideAdEventTracker() }

		// viewModel gives each ViewModelStoreOwner its own instance, kept across configuration
		// changes. Every singleton passed in, such as ChatClientWrapper and FeatureFlags, is the
		// same object the chat client uses.
		viewModel<MessageListViewModel> {
			provideMessageListViewModel(
				get<ChatClientWrapper>(),
				get<ChatPushManager>(),
				get<MessageRepository>(),
				get<PaymentsRepository>(),
				get<MakeAnOfferRepository>(),
				get<FeatureFlags>(),
				get<AdEventTracker>(),
				get<GumtreeUserProfileRepository>()
			)
		}
	}

	/**
	 * RemoteConfigOverrides fills the constructor's firebaseConfig parameter.
	 */
	private fun provideFeatureFlags(
		context: Context,
		remote: RemoteConfigOverrides,
	): FeatureFlags = FeatureFlags(context = context, firebaseConfig = remote)

	private fun provideChatPushManager(
		preferences: PreferenceStore,
		context: Context,
	): ChatPushManager = ChatPushManager(ebayPrefs = preferences, context = context)

	private fun provideChatClient(
		featureFlags: FeatureFlags,
		userPrefs: UserPrefs,
		environmentPrefs: EnvironmentPrefs,
		messageRepository: MessageRepository,
		imageUploadRepository: ImageUploadRepository,
		chatPushManager: ChatPushManager,
	): ChatClientWrapper = ChatClientWrapper(
		featureFlags = featureFlags,
		userPrefs = userPrefs,
		environmentPrefs = environmentPrefs,
		messageRepository = messageRepository,
		imageRepository = imageUploadRepository,
		chatPushManager = chatPushManager
	)

	/**
	 * Messages use createPapiService, while the payments and make-an-offer repositories below use
	 * createPapiV2Service, so each service interface comes from a specific factory method.
	 */
	private fun provideMessageRepository(
		apiServiceFactory: ApiServiceFactory,
	): MessageRepository = MessageRepository(
		messageService = apiServiceFactory.createPapiService(MessageService::class.java)
	)

	private fun providePaymentsRepository(
		apiServiceFactory: ApiServiceFactory,
	): PaymentsRepository = PaymentsRepository(
		service = apiServiceFactory.createPapiV2Service(PaymentsService::class.java)
	)

	private fun provideMakeAnOfferRepository(
		apiServiceFactory: ApiServiceFactory,
	): MakeAnOfferRepository = MakeAnOfferRepository(
		service = apiServiceFactory.createPapiV2Service(MakeAnOfferService::class.java)
	)

	private fun provideAdEventTracker(): AdEventTracker = AdEventTracker()

	private fun provideMessageListViewModel(
		chatClientWrapper: ChatClientWrapper,
		chatPushManager: ChatPushManager,
		messageRepository: MessageRepository,
		paymentsRepository: PaymentsRepository,
		makeAnOfferRepository: MakeAnOfferRepository,
		featureFlags: FeatureFlags,
		adEventTracker: AdEventTracker,
		gumtreeUserProfileRepository: GumtreeUserProfileRepository,
	): MessageListViewModel = MessageListViewModel(
		chatClientWrapper = chatClientWrapper,
		chatPushManager = chatPushManager,
		repo = messageRepository,
		paymentsRepository = paymentsRepository,
		makeAnOfferRepository = makeAnOfferRepository,
		featureFlags = featureFlags,
		adEventTracker = adEventTracker,
		userProfileRepository = gumtreeUserProfileRepository
	)
}
