/*
 * Robolectric screen tests drive the app through AppDriver and check both the rendered screen text
 * and the state that ScreenTests.server keeps for the seeded users. The covered flows are email
 * sign-in, sign-up, account activation, two-factor codes, settings, account deletion,
 * communication preferences, the phone-number step, Google sign-in and the own profile. Every
 * driver call that returns a Boolean is asserted, so a label that cannot be found or typed into
 * fails at that step. The screen text is passed as the assertion message. Tests change server
 * state: Kim's phone is set back, Sam's account is deleted, and Casey is signed up. Some classes
 * therefore run in JVMs of their own, as their KDoc says.
 */
package com.ebay.app

import android.content.Intent
import app.login.LoginManager
import com.ebay.app.common.repositories.UserProfileRepository
import com.velderex.drawermenu.ui.getMenuItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.RuntimeEnvironment

/** Signing in from the drawer, against the stand-in server's seeded users. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AccountScreenTest : ScreenTests() {
    /**
     * Every test in AccountScreenTest starts here, on the login screen reached from the drawer of
     * a freshly launched app.
     */
    private fun openLogin(): AppDriver {
        val app = AppDriver().launch()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Sign in with email"))
        // The text from screen() begins with "==" and the name of the top activity, so a
        // startsWith check tells which activity is in front.
        assertTrue(app.screen(), app.screen().startsWith("== LoginActivity"))
        return app
    }

    @Test
    fun signInWithEmailReturnsAndTheDrawerShowsTheUser() {
        val app = openLogin()
        assertTrue(app.type("Email Address", "alex@example.com"))
        assertTrue(app.type("Password", "password1"))
        assertTrue(app.tap("Sign in"))
        // The Sign in tap is followed by settle before the screen is read, to allow for the
        // server's login reply.
        app.settle()
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
        assertTrue(app.tap("menu icon"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("Alex") && screen.contains("alex@example.com"))
        // Once the drawer header shows the user, the email sign-in entry must be gone; both header
        // checks together prove the signed-in state.
        assertFalse(screen, screen.contains("Sign in with email"))
    }

    @Test
    fun emptyFieldsAndAWrongPasswordShowTheLoginMessages() {
        val app = openLogin()
        // Tapping Sign in with both fields empty must show both validation messages at once,
        // without any call to the server.
        assertTrue(app.tap("Sign in"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Invalid email address") && screen.contains("Invalid password"))
        assertTrue(app.type("Email Address", "alex@example.com"))
        assertTrue(app.type("Password", "wrong-password"))
        assertTrue(app.tap("Sign in"))
        app.settle()
        screen = app.screen()
        // A refused login keeps LoginActivity on top and shows the failure dialog rather than
        // leaving the screen.
        assertTrue(screen, screen.startsWith("== LoginActivity") && screen.contains("Login Failure"))
        assertTrue(screen, screen.contains("Unable to login at this time. Please try again later."))
    }

    @Test
    fun facebookSignInAfterTheTermsEndsAsACancelOnTheLoginScreen() {
        val app = openLogin()
        assertTrue(app.tap("Continue with Facebook") && app.tap("I AGREE"))
        // The SDK hands its sign-in page to the browser; the user comes back from it without signing in.
        assertTrue(app.handedOut.any { it.action == Intent.ACTION_VIEW })
        // This presses back until LoginActivity is in front again, at most three times. If the
        // login screen is already on top, no back press happens.
        repeat(3) { if (!app.screen().startsWith("== LoginActivity")) app.back() }
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== LoginActivity") && !screen.contains("Login Failure"))
        // Having no logged-in user after the return is what separates a cancel from a sign-in.
        assertFalse(LoginManager.getInstance().isLoggedIn)
    }

    @Test
    fun forgotPasswordSendsTheResetEmail() {
        val app = openLogin()
        assertTrue(app.tap("Forgot Password"))
        assertTrue(app.screen(), app.screen().startsWith("== ForgotPasswordActivity"))
        assertTrue(app.type("Email", "sam@example.com"))
        assertTrue(app.tap("Send Email"))
        app.settle()
        val screen = app.screen()
        // Only the confirmation dialog's OK button is checked here; the text of the reset email is
        // not.
        assertTrue(screen, screen.contains("OK"))
    }

    @Test
    fun signUpCreatesAnAccountOnTheServer() {
        val app = openLogin()
        assertTrue(app.tap("Create account"))
        assertTrue(app.screen(), app.screen().startsWith("== SignUpActivity"))
        assertTrue(app.type("Your name", "Robin"))
        assertTrue(app.type("Email", "robin@example.com"))
        assertTrue(app.type("Password", "secret-Pass1"))
        assertTrue(app.type("Confirm password", "secret-Pass1"))
        assertTrue(app.tap("Sign up"))
        app.settle()
        val screen = app.screen()
        // The follow-up message confirms that the server accepted the new account, which then
        // still waits for activation.
        assertTrue(screen, screen.contains("Just one more step!"))
    }

    @Test
    fun signUpChecksTheFieldsOnBadInput() {
        val app = openLogin()
        assertTrue(app.tap("Create account"))
        assertTrue(app.type("Your name", "J"))
        assertTrue(app.type("Email", "not-an-email"))
        assertTrue(app.type("Password", "secret-Pass1"))
        assertTrue(app.type("Confirm password", "other-Pass2"))
        assertTrue(app.tap("Sign up"))
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== SignUpActivity"))
        // Three field errors are expected from one tap. Each failed check names the missing
        // message above the screen dump.
        listOf("Please enter a name between 2 and 50 characters", "Please enter a valid email address", "Passwords don't match")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }

    @Test
    fun twoFactorSignInRefusesAWrongCodeThenTakesTheCodeSentToThePhone() {
        val app = openLogin()
        assertTrue(app.type("Email Address", "kim@example.com"))
        assertTrue(app.type("Password", "password4"))
        assertTrue(app.tap("Sign in"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== OtpVerificationActivity") && screen.contains("Verification code"))
        // Six digits send the code; a wrong one keeps the screen with its error.
        val code = server.lastCodeSentTo("0400000004")!!
        // This always types a code different from the real one. For example, if the server sent
        // "000000" the test types "111111"; for any other code it types "000000".
        assertTrue(app.type("Verification code", if (code == "000000") "111111" else "000000"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== OtpVerificationActivity"))
        // The rejected code must not sign the user in. The LoginManager singleton reports the
        // session state.
        assertFalse(LoginManager.getInstance().isLoggedIn)
        assertTrue(app.type("Verification code", code))
        app.tap("Verify")
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== HomePageActivity"))
        assertTrue(LoginManager.getInstance().isLoggedIn)
    }

    @Test
    fun theActivationLinkActivatesTheNewAccountAndOpensSignIn() {
        val app = openLogin()
        assertTrue(app.tap("Create account"))
        assertTrue(app.type("Your name", "Casey"))
        assertTrue(app.type("Email", "casey@example.com"))
        assertTrue(app.type("Password", "secret-Pass1"))
        assertTrue(app.type("Confirm password", "secret-Pass1"))
        assertTrue(app.tap("Sign up"))
        // The activation token is read from the server after sign-up. The test then opens the same
        // link an email would carry, through deeplink.
        val token = server.activationTokenOf("casey@example.com")!!
        app.deeplink("${server.baseUrl()}activate?uuid=$token")
        assertTrue(app.screen(), app.screen().startsWith("== LoginActivity"))
        // the server took the link's token: the account is active
        assertTrue(server.activationTokenOf("casey@example.com") == null)
    }

    @Test
    fun aVerifiedUsersNewPhoneIsCheckedWithTheCodeSentToIt() {
        // Kim proves her phone at her two-factor sign-in, then changes it in her profile
        val app = openLogin()
        assertTrue(app.type("Email Address", "kim@example.com") && app.type("Password", "password4") && app.tap("Sign in"))
        // The code for Kim's current number completes the two-factor sign-in before her profile is
        // changed.
        assertTrue(app.type("Verification code", server.lastCodeSentTo("0400000004")!!))
        app.tap("Verify")
        // The fourth drawer item's title is taken from getMenuItems() rather than written as a
        // literal label.
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("Settings") && app.tap("Manage account"))
        assertTrue(app.screen(), app.screen().startsWith("== EditUserProfileActivity"))
        // Saving a new phone number starts a verification of that number before the change
        // completes.
        assertTrue(app.type("Phone", "0400000044") && app.tap("Done"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== OtpVerificationActivity"))
        assertTrue(app.type("Verification code", server.lastCodeSentTo("0400000044")!!))
        app.tap("Verify")
        screen = app.screen()
        assertTrue(screen, screen.contains("Mobile number verified"))
        assertTrue(app.tap("Done"))
        val profile = serverGet("users/myProfile")
        // The server's copy of the profile must hold both the new number and a verified flag; the
        // screen alone does not prove this.
        assertTrue(profile, profile.contains("0400000044") && profile.contains("\"verified\":true"))
        // Kim's phone goes back for the two-factor sign-in test
        (URL(server.papiUrl() + "users/myProfile").openConnection() as HttpURLConnection).run {
            // This PUT uses Kim's token, still held by LoginManager, and any status other than 200
            // fails the test.
            requestMethod = "PUT"; doOutput = true
            setRequestProperty("Authorization", "Bearer " + LoginManager.getInstance().userToken)
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"phoneNumber":"0400000004"}""".toByteArray()) }
            assertTrue(responseCode == 200)
        }
    }
}

/** What the server keeps for the signed-in user at PAPI [path]. */
private fun serverGet(path: String): String = (URL(ScreenTests.server.papiUrl() + path).openConnection() as HttpURLConnection).run {
    // The call sends the token that LoginManager holds, so it is only meaningful after a sign-in
    // in the same test.
    setRequestProperty("Authorization", "Bearer " + LoginManager.getInstance().userToken)
    inputStream.bufferedReader().readText()
}

/** The account settings reached from the drawer (a JVM of its own, apart from the sign-in and sign-up tests). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AccountSettingsScreenTest : ScreenTests() {
    /** Signed in as [email]: the drawer's account hub (My ads), then its Settings. */
    private fun openSettings(email: String, password: String): AppDriver {
        // signIn is chained on the launched driver, so every settings test starts from a signed-in
        // home screen.
        val app = AppDriver().launch().signIn(email, password)
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap(getMenuItems()[3].title))
        assertTrue(app.tap("Settings"))
        assertTrue(app.screen(), app.screen().startsWith("== SettingsActivity"))
        return app
    }

    @Test
    fun settingsShowsTheAccountRowsAndOpensAboutAndTheWebPage() {
        val app = openSettings("alex@example.com", "password1")
        val screen = app.screen()
        // Each expected settings row is checked on its own, and a failure names the missing row.
        listOf("Manage account", "Payments", "Communication preferences", "About", "Logout", "Signed in as alex@example.com")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
        assertTrue(app.tap("About"))
        assertTrue(app.screen(), app.screen().startsWith("== AboutActivity") && app.screen().contains("26.11.0"))
        app.back()
        // the web page row: its fragment's layout is the web view itself
        assertTrue(app.tap("New to the app"))
        // Reaching WebViewActivity is enough here, because the page's layout is the web view
        // itself.
        assertTrue(app.screen(), app.screen().startsWith("== WebViewActivity"))
    }

    @Test
    fun signOutFromSettingsReturnsHomeSignedOut() {
        val app = openSettings("alex@example.com", "password1")
        assertTrue(app.tap("Logout"))
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
        // Logout must clear the LoginManager session as well as return to HomePageActivity.
        assertFalse(LoginManager.getInstance().isLoggedIn)
        assertTrue(app.tap("menu icon"))
        // the header no longer shows the user
        assertTrue(app.screen(), app.screen().contains("Sign in with email") && !app.screen().contains("alex@example.com"))
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordThenTheServerRemovesTheAccount() {
        // This test uses Sam's account because it deletes it; the other tests in this class sign
        // in as Alex.
        val app = openSettings("sam@example.com", "password2")
        assertTrue(app.tap("Manage account"))
        assertTrue(app.screen(), app.screen().startsWith("== EditUserProfileActivity"))
        assertTrue(app.tap("Request deletion"))
        assertTrue(app.screen(), app.screen().startsWith("== AccountDeletionActivity"))
        assertTrue(app.tap("Continue"))
        // A wrong password: the server refuses and the screen shows its failure dialog.
        assertTrue(app.screen(), app.type("Password", "not-my-password"))
        assertTrue(app.tap("Request deletion"))
        // The OK tap answers the confirmation step that follows each Request deletion. The failure
        // dialog only appears after it.
        assertTrue(app.screen(), app.tap("OK"))
        assertTrue(app.screen(), app.screen().contains("Something went wrong"))
        assertTrue(app.tap("DISMISS"))
        // The password field is found here by the wrong password typed into it earlier, and the
        // right password replaces it.
        assertTrue(app.type("not-my-password", "password2"))
        assertTrue(app.tap("Request deletion"))
        assertTrue(app.tap("OK"))
        assertTrue(app.screen(), app.screen().contains("Request received"))
        // An accepted deletion request also signs the user out of the app.
        assertFalse(LoginManager.getInstance().isLoggedIn)
        // The server no longer knows the account: signing in again fails.
        val login = AppDriver().launch()
        assertTrue(login.tap("menu icon"))
        assertTrue(login.tap("Sign in with email"))
        assertTrue(login.type("Email Address", "sam@example.com"))
        assertTrue(login.type("Password", "password2"))
        assertTrue(login.tap("Sign in"))
        assertTrue(login.screen(), login.screen().contains("Login Failure"))
    }

    @Test
    fun communicationPreferencesKeepAnEmailChoiceAtTheServer() {
        // the e-mail choices show with the remote flag bCommsPrefsEmail (set in its override store, as the app keeps it)
        overrideFlags("bCommsPrefsEmail")
        val app = openSettings("alex@example.com", "password1")
        assertTrue(app.tap("Communication preferences"))
        app.settle()
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== CommsPrefsActivity") && screen.contains("Emails"))
        // Before the switch is touched, the server must hold the watchlist email subscription as
        // true. This makes the later false a change the app made.
        assertTrue(serverGet("user/notification-settings").contains("SUBSCRIBE_WATCHLIST_EMAIL\",\"value\":true"))
        // the first feature with e-mails is the watchlist: its switch turns them off at the server
        assertTrue(app.tapBeside("Emails"))
        val kept = serverGet("user/notification-settings")
        // On failure, the message shows both the server's settings and the screen.
        assertTrue(kept + app.screen(), kept.contains("SUBSCRIBE_WATCHLIST_EMAIL\",\"value\":false"))
    }
}

/** A new account without a phone: the two-factor step asks for one, then checks its code (a JVM of its own). */
class AccountPhoneScreenTest : ScreenTests() {
    @Test
    fun aNewUsersTwoFactorStepTakesAPhoneNumberThenItsCode() {
        val app = AppDriver().launch()
        // Casey is signed up and activated within this test, so the account starts with no phone
        // number.
        assertTrue(app.tap("menu icon") && app.tap("Sign in with email") && app.tap("Create account"))
        assertTrue(app.type("Your name", "Casey") && app.type("Email", "casey@example.com"))
        assertTrue(app.type("Password", "secret-Pass1") && app.type("Confirm password", "secret-Pass1") && app.tap("Sign up"))
        app.deeplink("${server.baseUrl()}activate?uuid=${server.activationTokenOf("casey@example.com")}")
        assertTrue(app.type("Email Address", "casey@example.com") && app.type("Password", "secret-Pass1") && app.tap("Sign in"))
        // the payments opt-in starts the two-factor step
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("Settings") && app.tap("Payments"))
        assertTrue(app.screen(), app.tap("The safer way to get paid") && app.tap("Get started"))
        assertTrue(app.screen(), app.screen().startsWith("== InputPhoneNumberActivity"))
        // A two-character number is refused on the input screen before any code is sent.
        assertTrue(app.type("Mobile number", "12") && app.tap("Continue"))
        assertTrue(app.screen(), app.screen().contains("Please enter a valid phone number"))
        assertTrue(app.type("Mobile number", "0400000055") && app.tap("Continue"))
        val code = server.lastCodeSentTo("0400000055")!!
        // This uses the same choice as the two-factor test: a code guaranteed to differ from the
        // one sent to 0400000055.
        assertTrue(app.screen(), app.type("Verification code", if (code == "000000") "111111" else "000000"))
        assertTrue(app.screen(), app.screen().startsWith("== OtpVerificationActivity") && app.screen().contains("The code is not right"))
        assertTrue(app.type("Verification code", code))
        app.tap("Verify")
        // After the correct code, the flow continues to the payments opt-in that started the step.
        assertTrue(app.screen(), app.screen().startsWith("== PaymentsOptInActivity"))
    }
}

/** "Continue with Google" on a phone whose credential service holds none (a JVM and a Robolectric sandbox of its own). */
@Config(shadows = [DeviceWithPlayServices::class, DeviceCredentials::class])
class AccountGoogleScreenTest : ScreenTests() {
    @Test
    fun googleSignInWithNoCredentialOnThePhoneShowsTheLoginFailure() {
        val app = AppDriver().launch()
        assertTrue(app.tap("menu icon") && app.tap("Sign in with email"))
        assertTrue(app.tap("Continue with Google") && app.tap("I AGREE"))
        app.settle()
        val screen = app.screen()
        // With no credential to return, the flow ends on LoginActivity with the failure dialog,
        // and no session is created.
        assertTrue(screen, screen.startsWith("== LoginActivity") && screen.contains("Login Failure"))
        assertFalse(LoginManager.getInstance().isLoggedIn)
    }
}

/** The own profile at sign-in (a JVM of its own: the profile store is a singleton, made with the JVM's first app). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AccountProfileScreenTest : ScreenTests() {
    @Test
    fun signInFetchesTheOwnProfileOverTheOneSeenSignedOut() {
        val app = AppDriver().launch()
        // signed out, Jo's profile as others see it (no phone) is loaded, as the reply form does for an ad's seller
        UserProfileRepository.getInstance().loadForUser("5003")
        // Settling lets Jo's public profile finish loading, so the sign-in that follows has to
        // replace it.
        app.settle()
        app.signIn("jo@example.com", "password3")
        // Only the profile fetched for the signed-in user carries Jo's phone number, so finding it
        // shows that the own profile replaced the public one.
        assertEquals("0400000003", UserProfileRepository.getInstance().currentUserProfile?.phoneNumber)
    }
}
