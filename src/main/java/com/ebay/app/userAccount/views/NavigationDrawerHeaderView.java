/*
 * Shows the navigation drawer header, which switches between a signed-in profile area and a
 * sign-in area inside one inflated layout. The base constructor creates a
 * NavigationDrawerPresenter with this view before the layout is inflated. Sign-in clicks go to
 * that presenter, while profile clicks open My Ads directly. The show and hide methods change
 * visibility through post, so each change runs on the UI thread after the work already queued.
 * scheduleLoginNavigation waits 250 ms, then logs an analytics event and opens the login screen.
 */
package com.ebay.app.userAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.LoginManager;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.WindowInsetsTracker;
import com.ebay.app.common.views.RoundedImageView;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.velderex.analytics.AnalyticsBuilder;

import fonts.TypefaceUtils;

import util.StringUtils;

import java.util.IllegalFormatException;

import userprofile2.NavigationDrawerPresenter;

public class NavigationDrawerHeaderView extends BaseProfileHeaderView {

    private TextView signInNudgeView;
    private RelativeLayout userProfileContainer;
    private TextView userNameView;
    private TextView userEmailView;
    private TextView signInButton;
    private LinearLayout signInContainer;
    private RoundedImageView profileImageView;
    private TextView welcomeTextView;

    public NavigationDrawerHeaderView(Context context) {
        this(context, null);
    }

    public NavigationDrawerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The presenter already exists when this body runs, because the superclass constructor called
     * initPresenter first.
     */
    public NavigationDrawerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.navigation_drawer_header_user_profile, this, true);
        // In the layout editor preview, construction stops after inflation, so window insets,
        // singletons and listeners are never touched there.
        if (isInEditMode()) {
            return;
        }
        // Top padding equals the system top inset, which keeps the header content below the status
        // bar.
        findViewById(R.id.nav_drawer_header_user_profile).setPadding(0, WindowInsetsTracker.getInstance().getTopInset(getResources().getConfiguration()), 0, 0);
        userProfileContainer = (RelativeLayout) findViewById(R.id.userProfileContainer);
        userProfileContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyAds();
            }
        });
        profileImageView = (RoundedImageView) findViewById(R.id.profileImageView);
        userNameView = (TextView) findViewById(R.id.userProfileNameView);
        userEmailView = (TextView) findViewById(R.id.user_profile_email);
        welcomeTextView = findViewById(R.id.welcome_text);
        signInContainer = (LinearLayout) findViewById(R.id.userSignInContainer);
        signInButton = findViewById(R.id.signInButtonInDrawer);
        // The cast holds because initPresenter in this class always creates a
        // NavigationDrawerPresenter.
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavigationDrawerPresenter) presenter).onSignInClicked();
            }
        });
        signInNudgeView = (TextView) findViewById(R.id.navDrawerSignInNudge);
        // The nudge text is set once, at construction.
        signInNudgeView.setText(getSignInNudge());
    }

    @Override
    protected void initPresenter() {
        presenter = new NavigationDrawerPresenter(this);
    }

    /**
     * Closes the drawer container.
     */
    public void closeDrawer() {
        // getAppActivity yields null when the context is not a DrawerActivity, and then nothing
        // happens.
        DrawerActivity drawerActivity = AppFormatUtils.getAppActivity(getContext());
        if (drawerActivity != null) {
            drawerActivity.closeLeftDrawer();
        }
    }

    public String getDisplayName() {
        String userDisplayName = presenter.getDisplayName();
        // Falls back to the login manager's display name when the presenter's name is empty.
        return StringUtils.isEmpty(userDisplayName) ? LoginManager.getInstance().getDisplayName() : userDisplayName;
    }

    public void hideUserName() {
        userNameView.setVisibility(View.GONE);
    }

    /**
     * Hide sign in nudge.
     */
    public void showSignInView() {
        // Shows the profile container and hides the sign-in container; when both show methods are
        // called, the one posted later wins.
        post(new Runnable() {
            @Override
            public void run() {
                userProfileContainer.setVisibility(VISIBLE);
                signInContainer.setVisibility(GONE);
            }
        });
    }

    public void hideUserEmail() {
        userEmailView.setVisibility(View.GONE);
    }

    public void updateUserName() {
        userNameView.setText(getDisplayName());
        // Applies the app's Lato bold font from AppInstance2 before the name is shown.
        userNameView.setTypeface(TypefaceUtils.getFont(getContext(),
                AppInstance2.getInstance().getLatoBoldFont()));
        userNameView.setVisibility(View.VISIBLE);
    }

    /**
     * Show sign in nudge.
     */
    public void showUserProfileView() {
        // Hides the profile container and shows the sign-in container, which is the reverse of
        // showSignInView.
        post(new Runnable() {
            @Override
            public void run() {
                userProfileContainer.setVisibility(GONE);
                signInContainer.setVisibility(VISIBLE);
            }
        });
    }

    public void setUserEmail(String userEmail) {
        userEmailView.setText(userEmail);
        userEmailView.setVisibility(View.VISIBLE);
    }

    public void scheduleLoginNavigation() {
        // After 250 ms the activity is looked up again; if it is no longer a DrawerActivity,
        // neither the analytics event nor the navigation happens.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DrawerActivity drawerActivity = AppFormatUtils.getAppActivity(getContext());
                if (drawerActivity != null) {
                    //send the analytics event for signin
                    AnalyticsBuilder analytics = new AnalyticsBuilder();
                    // Tracks the LoginRegChoice event, with category SignIn and label Burger, on
                    // the default page name.
                    analytics.setDefaultPageName().setCategoryName("SignIn").setLabel("Burger").trackEvent("LoginRegChoice");
                    drawerActivity.gotoLoginActivity(null, null);
                }
            }

        }, 250);
    }

    /**
     * Opens the my ads page.
     */
    private void openMyAds() {
        DrawerActivity drawerActivity = AppFormatUtils.getAppActivity(getContext());
        if (drawerActivity != null) {
            drawerActivity.gotoActivity(MyAdsActivity.class);
        }
    }

    public void loadPlaceholderImage() {
        // Besides the placeholder, loadProfileImage also loads the presenter's image URL when one
        // exists, so this can end with the real photo shown.
        loadProfileImage(profileImageView, R.drawable.ic_user_profile_image_placeholder_new);
    }

    private CharSequence getSignInNudge() {
        // The app name is the single format argument; for example, a nudge string containing %1$s
        // gets the app name in its place.
        Object[] fmt = new Object[]{getResources().getString(R.string.app_name)};
        try {
            // A string with no placeholder simply ignores the extra argument; only a malformed
            // format falls back to the raw text.
            return getResources().getString(R.string.nav_drawer_sign_in_nudge, fmt);
        } catch (IllegalFormatException exception) {
            // Something is wrong with the string, play in safe and use the un-formatted string
            return getResources().getString(R.string.nav_drawer_sign_in_nudge);
        }
    }

    /**
     * Gives the welcome text the same bold font as the user name.
     */
    public void setWelcomeTextStyle() {
        welcomeTextView.setTypeface(TypefaceUtils.getFont(getContext(),
                AppInstance2.getInstance().getLatoBoldFont()));
    }
}
