package registration

import androidx.fragment.app.Fragment
import app.ui.registration.RegistrationFragment
import screens.ScreenFactory

/**
 * Makes the first screen of the registration flow (RegistrationActivity hosts it).
 */
class RegistrationScreenFactory : ScreenFactory {
    override fun createScreen(): Fragment = RegistrationFragment()

    override val screenClassName: String = RegistrationFragment::class.java.name
}
