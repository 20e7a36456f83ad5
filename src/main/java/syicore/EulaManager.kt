package syicore

import android.content.Context
import android.content.DialogInterface
import app.config4.LocaleSiteResolver
import com.ebay.app.common.utils.EulaHelper
import customtab.CustomTabClient

/**
 * The sell form's view of the terms-of-use agreement (the EULA): whether it must still be accepted,
 * recording acceptance, and opening the terms page. It keeps the rules of [EulaHelper] (signed-in
 * users never see it; acceptance is stored per EULA code).
 */
class EulaManager(
    private val eulaHelper: EulaHelper = EulaHelper(),
    private val localeSiteResolver: LocaleSiteResolver = LocaleSiteResolver(),
) {
    fun shouldShowEula(): Boolean = eulaHelper.shouldShowEula()

    /** Records acceptance as the EULA dialog's Agree button does. */
    fun acceptEula() {
        eulaHelper.onDialogResult(DialogInterface.BUTTON_POSITIVE, null)
    }

    /** Opens the terms page as the EULA dialog's View Terms button does. */
    fun openEula(context: Context) {
        CustomTabClient(context).launchUrl(localeSiteResolver.resolveLocale())
    }
}
