package com.ebay.app

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/** Signing in from the drawer, against the stand-in server's seeded users. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AccountScreenTest {
    companion object {
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            pointAppAt(server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @After
    fun stopApp() = stopKoin()

    private fun openLogin(): AppDriver {
        val app = AppDriver().launch()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Sign in with email"))
        assertTrue(app.screen(), app.screen().startsWith("== LoginActivity"))
        return app
    }

    @Test
    fun signInWithEmailReturnsAndTheDrawerShowsTheUser() {
        val app = openLogin()
        assertTrue(app.type("Email Address", "alex@example.com"))
        assertTrue(app.type("Password", "password1"))
        assertTrue(app.tap("Sign in"))
        app.settle()
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
        assertTrue(app.tap("menu icon"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("Alex") && screen.contains("alex@example.com"))
        assertFalse(screen, screen.contains("Sign in with email"))
    }

    @Test
    fun emptyFieldsAndAWrongPasswordShowTheLoginMessages() {
        val app = openLogin()
        assertTrue(app.tap("Sign in"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Invalid email address") && screen.contains("Invalid password"))
        assertTrue(app.type("Email Address", "alex@example.com"))
        assertTrue(app.type("Password", "wrong-password"))
        assertTrue(app.tap("Sign in"))
        app.settle()
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== LoginActivity") && screen.contains("Login Failure"))
        assertTrue(screen, screen.contains("Unable to login at this time. Please try again later."))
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
        listOf("Sign up name error", "Sign up email error", "Sign up confirm password error")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }
}
