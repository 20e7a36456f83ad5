/*
 * Shows one web page in a WebView; newInstance stores the URL in the arguments, and onCreate reads
 * it back. onCreateView inflates the view, applies its settings and clients, and loads that URL.
 * Page load progress drives the progress bar once per load. Options menu callbacks go to another
 * fragment found by a stored tag, which is kept across recreation through saved state. A click in
 * the "webViewRetry" dialog reloads the URL or clears the stack.
 */
package com.ebay.app.common.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

import logging.Logger;

public class WebViewFragment extends BaseFragment implements BaseDialogFragment.ClickCallback {

    /**
     * Implemented by the fragment whose tag is in listenerTag; it receives this fragment's menu
     * callbacks.
     */
    public interface OptionsMenuListener {
        void createOptionsMenu(Menu menu, MenuInflater inflater);
        void prepareOptionsMenu(Menu menu);
        boolean onMenuItemSelected(MenuItem itemSelected);
    }

    private static final String TAG = Logger.makeTag(WebViewFragment.class);

    protected String url;
    protected WebView webView;
    /**
     * Cleared when a dialog button click reaches onClick.
     */
    protected boolean dialogPending = false;
    /**
     * Tag of the fragment that implements OptionsMenuListener, restored from saved state under
     * "listener".
     */
    private String listenerTag;
    /**
     * Set once a load starts so that showProgressBar runs once per load, not on every progress
     * update.
     */
    protected boolean progressBarShowing = false;

    public static WebViewFragment newInstance(String url){
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("WebViewFragment.url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            this.url = args.getString("WebViewFragment.url");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The layout's root must be a WebView for this cast.
        webView = (WebView) inflater.inflate(R.layout.web_view_fragment, container, false);
        configureWebView();
        loadInitialUrl();

        //Restore listener using its tag if it exists
        if (savedInstanceState != null) {
            listenerTag = savedInstanceState.getString("listener");
        }
        return webView;
    }

    public boolean canWebViewGoBack() {
        // Valid only after onCreateView has set webView.
        return this.webView.canGoBack();
    }

    public void navigateBack() {
        this.webView.goBack();
    }

    protected void loadInitialUrl() {
        // With no arguments or no URL key, nothing is loaded.
        if(this.url != null) {
            this.webView.loadUrl(this.url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView() {
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // Example: progress 10, 40 and 80 shows the bar once, at 10; 100 hides it and
                // resets the flag so the next load shows it again.
                if(newProgress != 100 && !progressBarShowing) {
                    showProgressBar();
                    progressBarShowing = true;
                } else if(newProgress == 100) {
                    hideProgressBar();
                    progressBarShowing = false;
                }

            }
        });

        this.webView.setWebViewClient(createWebViewClient());

    }

    // Creates the WebViewClient set on this WebView; the default is a plain WebViewClient.
    // This allows you to override the logic related to WebViewClient.
    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    @Override
    public void onClick(final String tag, final int buttonId, final Bundle bundle) {
        hideProgressBar();
        // Only the retry dialog acts: the positive button reloads the starting url, not the
        // current page, and any other button calls clearStack. Every click hides the bar and
        // clears dialogPending.
        if(tag.equals("webViewRetry")) {
            if(buttonId == Dialog.BUTTON_POSITIVE) {
                this.webView.loadUrl(this.url);
            } else {
                clearStack();
            }
        }
        this.dialogPending = false;
    }

    //Allow subclasses to override if they have a listener attached
    protected OptionsMenuListener getOptionsMenuListener() {
        FragmentManager fm = getFragmentManager();
        // A null or empty tag gives no listener; a tag with no fragment also yields null, and a
        // fragment that does not implement the interface makes the cast throw.
        if (listenerTag != null && listenerTag.length() > 0) {
            return (OptionsMenuListener)fm.findFragmentByTag(listenerTag);
        }
        return null;
    }

    //Options menu callbacks

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        final OptionsMenuListener listener = getOptionsMenuListener();
        if (listener != null) {
            listener.createOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final OptionsMenuListener listener = getOptionsMenuListener();
        if (listener != null) {
            listener.prepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final OptionsMenuListener listener = getOptionsMenuListener();
        // Reports the item as unhandled when no listener is found.
        return listener != null && listener.onMenuItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the tag is saved; onCreateView reads it back.
        outState.putString("listener", listenerTag);
    }

}
