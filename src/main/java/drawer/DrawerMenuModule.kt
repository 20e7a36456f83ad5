/*
 * Tells Koin how to build the drawer menu view model, resolving every constructor argument from
 * the graph; the navigation argument is looked up by its ListingLifecycle type.
 */
package drawer

import app.listing2.ListingLifecycle
import com.drarotor.au.app.messages.ChatClientWrapper
import com.velderex.drawermenu.viewmodel.DrawerMenuViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module providing the [DrawerMenuViewModel].
 */
object DrawerMenuModule {
    val module: Module = module {
        // As a factory, each injection gets a new view model.
        factory<DrawerMenuViewModel> {
            DrawerMenuViewModel(
                application = get(),
                loginPreferences = get(),
                navigation = get<ListingLifecycle>(),
                chatClientWrapper = get<ChatClientWrapper>(),
                gumtreeUserProfileRepository = get()
            )
        }
    }
}
