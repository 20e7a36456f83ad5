package com.ebay.app.userAccount.login.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.login2.BaseLoginActivity;
import app.login3.LoginFragment;

/**
 * Legacy e-mail login screen: hosts a LoginFragment (given the intent extras as arguments) and
 * the screens that replace it, such as the dismiss screen after an activation login.
 */
public class LoginActivity extends BaseLoginActivity {

    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutResId());
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, LoginFragment.class.getName())
                    .commit();
        }
    }

    /** Clears the fragment back stack and shows the given fragment instead. */
    public void replaceStack(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getName())
                .commit();
    }

    /** Goes back one fragment, or leaves the login flow when there is none left. */
    public void navigateBack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            clearPassword();
        }
    }

    public void showAppBar() {
        expandAppBar(true);
    }

    public void hideAppBar() {
        expandAppBar(false);
    }

    /** The login fragment currently started, or null. */
    public LoginFragment getLoginFragment() {
        return loginFragment;
    }

    public void setLoginFragment(LoginFragment fragment) {
        loginFragment = fragment;
    }

    public void clearLoginFragment() {
        loginFragment = null;
    }

    @Override
    public void onBackPressed() {
        if (loginFragment != null) {
            loginFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
