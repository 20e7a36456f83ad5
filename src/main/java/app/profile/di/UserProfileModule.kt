/*
 * Koin module for the user profile feature. The store, mapper, date formatter and repository are
 * singletons, and the view model is a factory, so each request gets a fresh ProfileViewModel that
 * shares the one repository.
 */
package app.profile.di

import app.api.result.ApiServiceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module as createModule
import app.prefs.UserPrefs
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import org.koin.core.module.Module
import userprofile.ratings.ProfileMapper
import userprofile.ProfileStore
import userprofile.ratings.model.RatingsDateFormatter
import userprofile.viewmodel.ProfileViewModel

internal object UserProfileModule {
	fun getModule(): Module {
		return module
	}

	private val module : Module = createModule(false) {
		single<ProfileStore> {
			ProfileStore()
		}
		single<ProfileMapper> {
			val context = androidContext()
			ProfileMapper(context)
		}
		single<RatingsDateFormatter> {
			val context = androidContext()
			// The formatter receives only the Resources of the Android context registered with
			// Koin.
			RatingsDateFormatter(context.getResources())
		}
		single<GumtreeUserProfileRepository> {
			// ApiServiceFactory and UserPrefs are not declared in this module, so another module
			// loaded into the same Koin application must provide them, or resolution fails when
			// the repository is first requested.
			GumtreeUserProfileRepository(get(ApiServiceFactory::class, null, null) as ApiServiceFactory, get(ProfileMapper::class, null, null) as ProfileMapper, get(UserPrefs::class, null, null) as UserPrefs, get(RatingsDateFormatter::class, null, null) as RatingsDateFormatter)
		}
		factory<ProfileViewModel> {
			ProfileViewModel(get(GumtreeUserProfileRepository::class, null, null) as GumtreeUserProfileRepository)
		}
	}
}
