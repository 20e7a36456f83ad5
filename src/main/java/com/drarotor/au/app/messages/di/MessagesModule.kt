/*
 * Registers the messaging objects with Koin: settings, notification handler, chat client wrapper,
 * both repositories and the cache as single instances, plus the message list view model. Each
 * get() is resolved by the parameter's declared type when a definition is first requested, so
 * declaration order here does not matter. Types such as the context, login preferences or API
 * client need a definition in a module loaded into the same container, or resolution throws at
 * first request.
 */
package com.drarotor.au.app.messages.di

import cache.MessageCache
import com.drarotor.au.app.messages.ChatClientWrapper
import com.drarotor.au.app.messages.api.MessageService
import com.drarotor.au.app.messages.api.P2pPaymentsService
import com.drarotor.au.app.messages.notification.MessageNotificationHandler
import com.drarotor.au.app.messages.repository.MessageRepository
import com.drarotor.au.app.messages.repository.P2pPaymentRepository
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import settings.MessageSettings

/**
 * Koin module that wires up all messaging-related dependencies.
 */
object MessagesModule {

    /**
     * Nothing here is active until this module is passed to startKoin or loadKoinModules.
     */
    val module: Module = module {

        // ─── Settings (singleton) ──────────────────────────────────────────────
        single {
            MessageSettings(
                context = get(),
                firebaseConfig = get()
            )
        }

        // ─── Notification Handler (singleton) ──────────────────────────────────
        single {
            MessageNotificationHandler(
                categoryLocator = get()
            )
        }

        // ─── Chat Client Wrapper (singleton) ───────────────────────────────────
        single {
            // Receives the same repository and handler instances the view model gets, because both
            // are singles.
            ChatClientWrapper(
                settings = get(),
                loginPreferences = get(),
                sessionStore = get(),
                messageRepo = get(),
                uploadRepository = get(),
                notificationHandler = get()
            )
        }

        // ─── Backend Message Repository (singleton) ────────────────────────────
        single {
            val apiClient: ApiClient = get()
            // The service is created once, on the first lookup of this repository, and reused
            // afterwards.
            MessageRepository(apiClient.create(MessageService::class.java))
        }

        // ─── Payment Repository (singleton) ────────────────────────────────────
        single {
            val apiClient: ApiClient = get()
            P2pPaymentRepository(apiClient.create(P2pPaymentsService::class.java))
        }

        // ─── Message Cache (singleton) ─────────────────────────────────────────
        single { MessageCache() }

        // ─── ViewModels ────────────────────────────────────────────────────────
        viewModel {
            // Scoped to the requesting ViewModelStoreOwner, so it survives configuration changes
            // while sharing all singleton dependencies.
            MessageListViewModel(
                chatClientWrapper = get(),
                notificationHandler = get(),
                messageRepo = get(),
                paymentRepo = get(),
                settings = get(),
                cache = get(),
                gumtreeUserProfileRepository = get()
            )
        }
    }
}
