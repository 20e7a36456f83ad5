/*
 * Shows an account-activation failure screen whose title, detail text, icon and single bottom
 * button depend on an API error code. newInstance stores the code in the fragment arguments, and
 * onCreateView reads it back, looks up the four views and builds an ActivationPresenter with this
 * fragment as its view. It then wires the bottom button to the presenter and starts it. The show,
 * track, close and openForgotPassword methods are the ActivationView callbacks the presenter can
 * call; the track methods send an analytics failure event with a fixed label for each error kind.
 */
package activation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.velderex.analytics.AnalyticsBuilder;

import userprofile2.ActivationPresenter;

public class ActivationErrorFragment extends BaseFragment implements ActivationPresenter.ActivationView {
    /**
     * Bundle key under which newInstance stores the error code and onCreateView reads it back.
     */
    private final static String ARG_API_ERROR_CODE = "ActivationErrorFragment_ApiError";

    /**
     * These four views are only assigned in onCreateView, so the show methods must not run before
     * the view is created.
     */
    private TextView titleView;
    private TextView detailView;
    private ImageView iconView;
    private TextView bottomView;

    private ActivationPresenter presenter;

    /**
     * Each tracked failure uses the same category and event name; only the label, such as
     * "Server", tells the error kinds apart.
     */
    private void trackFailure(@NonNull final String detail) {
        new AnalyticsBuilder().setCategoryName("UserActivationPage")
                .setDefaultPageName()
                .setLabel(detail)
                .trackEvent("UserActivationFail");
    }

    private void setupBottomClick() {
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBottomButtonClick();
            }
        });
    }

    /**
     * A null errorCode is allowed here; onCreateView then passes null on to the presenter.
     */
    public static ActivationErrorFragment newInstance(final ApiErrorCode errorCode) {
        ActivationErrorFragment fragment = new ActivationErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_API_ERROR_CODE, errorCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showNetworkError() {
        // All four show methods use the same title and differ only in detail text, icon and bottom
        // label.
        titleView.setText(R.string.Registration_oops);
        detailView.setText(R.string.Registration_cant_connect);
        iconView.setImageResource(R.drawable.ic_activation_network_error);
        bottomView.setText(R.string.Registration_ok);
    }

    @Override
    public void showServerError() {
        titleView.setText(R.string.Registration_oops);
        detailView.setText(R.string.Registration_server_error);
        iconView.setImageResource(R.drawable.ic_activation_server_error);
        bottomView.setText(R.string.Registration_ok);
    }

    @Override
    public void showBusinessError() {
        titleView.setText(R.string.Registration_oops);
        detailView.setText(R.string.Registration_activation_biz_error);
        iconView.setImageResource(R.drawable.ic_activation_user_error_user);
        // Only this variant labels the button for password recovery, which pairs with
        // openForgotPassword below.
        bottomView.setText(R.string.Registration_forgot_password);
    }

    @Override
    public void showUnknownError() {
        titleView.setText(R.string.Registration_oops);
        detailView.setText(R.string.Registration_unknown_error);
        // Unknown errors reuse the network-error icon but have their own detail text.
        iconView.setImageResource(R.drawable.ic_activation_network_error);
        bottomView.setText(R.string.Registration_ok);
    }

    @Override
    public void trackNetworkError() {
        trackFailure("NoNetwork");
    }

    @Override
    public void trackServerError() {
        trackFailure("Server");
    }

    @Override
    public void trackInvalidRemoteError() {
        trackFailure("InvalidRemote");
    }

    @Override
    public void openForgotPassword() {
        gotoActivity(ForgotPasswordActivity.class);
        // Finishing after starting the next screen removes the error screen from the back stack.
        finish();
    }

    @Override
    public void trackUnknownError() {
        trackFailure("Unknown");
    }

    /* Override Methods from Fragment */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activation_error_fragment, container, false);

        final Bundle args = getArguments();
        // If there are no arguments, the code is null and the presenter gets null.
        final ApiErrorCode errorCode = (args == null ) ? null : (ApiErrorCode) args.getSerializable(ARG_API_ERROR_CODE);

        titleView   = root.findViewById(R.id.activation_error_title_tv);
        detailView  = root.findViewById(R.id.activation_error_detail_tv);
        iconView    = root.findViewById(R.id.activation_error_icon_iv);
        bottomView  = root.findViewById(R.id.activation_error_bottom_tv);

        // The presenter is built after the views are found because start() below may call the show
        // methods at once.
        presenter = new ActivationPresenter(this, errorCode);
        setupBottomClick();

        presenter.start();
        return root;
    }
}
