/*
 * Lists the activities that can handle a share intent and forwards the intent to the one the user
 * picks. newInstanceWithTracking stores the intent, the title and the zalteRo values in the
 * arguments, and copies the share texts, link and ad id into static fields. On a pick,
 * buildShareIntent swaps the ad link in those texts for a per-target link from AdShareTextHelper.
 * Begin, cancel and attempt events are tracked, with event names and tracking bundle chosen by
 * shareFromAd.
 */
package com.ebay.app.common.fragments.dialogs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ebay.app.R;
import com.ebay.app.common.adapters.ShareListAdapter;
import com.ebay.app.common.analytics.TrackingBundle;
import com.ebay.app.common.utils.AdShareTextHelper;

import java.util.List;

public class ShareDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	    private boolean shareFromAd = false;
	    private TrackingBundle trackingBundle;
		/**
		 * These statics are shared by every instance and overwritten by each
		 * newInstanceWithTracking call, so the texts from the most recently created dialog are the
		 * ones used.
		 */
		private static String sharedAdHtml;
	    private static String sharedAdLink;
	    private static String shortShareText;
	    private static String shareText;
	    private static String zalteRoContentSource;
	    private static String zalteRoShareButtonPosition;
	    private static String adId;

	    private Intent buildShareIntent(ResolveInfo target) {
	        Intent shareIntent = (Intent) getArguments().getParcelable("Intent");
	        // Builds the target-specific link from the static link and the zalteRo values that
	        // onCreate read from the arguments.
	        String urlNew = AdShareTextHelper.buildSharedAdLink(sharedAdLink, target, zalteRoContentSource, zalteRoShareButtonPosition);

	        if (shareIntent != null) {
		        //update link in html share text
		        if (urlNew != null) {
			        // replace treats sharedAdLink and urlNew as literal text. All three texts must be
			        // non-null whenever a new link is
			        // built.
			        shareIntent.putExtra("sharedAdHtml", sharedAdHtml.replace(sharedAdLink, urlNew));
			        shareIntent.putExtra("ShortShareText", shortShareText.replace(sharedAdLink, urlNew));
			        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText.replace(sharedAdLink, urlNew));
		        }
		        // The link extra is written even when urlNew is null, which replaces the original
		        // link with null.
		        shareIntent.putExtra("sharedAdLink", urlNew);
	        }
	        return shareIntent;
	    }

	    public static ShareDialogFragment newInstance(Intent shareIntent, String title, String message) {
	        // Creates an untracked dialog with a null tracking bundle and empty zalteRo values.
	        return newInstanceWithTracking(shareIntent, title, message, null, "", "");
	    }

	    public static ShareDialogFragment newInstanceWithTracking(Intent intent, String title, String message,
                                                                  TrackingBundle trackingBundle, String zalteRoContentSource, String zalteRoShareButtonPosition) {
	        ShareDialogFragment fragment = new ShareDialogFragment();
	        Bundle args = new Bundle();

            args.putParcelable("Intent", intent);
            args.putString("Title", title);
            args.putString("zalteRoContentSource", zalteRoContentSource);
            args.putString("zalteRoShareButtonPosition", zalteRoShareButtonPosition);

	        fragment.setArguments(args);
	        // Not cancelable, so back and outside touches do not close the dialog by themselves.
	        fragment.setCancelable(false);
	        fragment.setTrackingBundle(trackingBundle);
	        // shareFromAd and trackingBundle live only in instance fields, not in the arguments.
	        fragment.setShareFromAd(intent.getBooleanExtra("SHARE_FROM_KEY", false));
	        sharedAdHtml = intent.getStringExtra("sharedAdHtml");
	        shortShareText = intent.getStringExtra("ShortShareText");
	        shareText = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
	        sharedAdLink = intent.getStringExtra("sharedAdLink");
	        adId = intent.getStringExtra("adId");
	        return fragment;
	    }

	    private void setShareFromAd(boolean shareFromAd) {
	        this.shareFromAd = shareFromAd;
	    }

	    private void setTrackingBundle(TrackingBundle bundle) {
	        this.trackingBundle = bundle;
	    }


  	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        zalteRoContentSource = getArguments().getString("zalteRoContentSource");
	        zalteRoShareButtonPosition = getArguments().getString("zalteRoShareButtonPosition");
	        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater,
	            ViewGroup container, Bundle savedInstanceState) {
	        View v = inflater.inflate(R.layout.share_list_fragment, container, false);

	        ListView listView = (ListView) v.findViewById(R.id.list);

	        ((TextView) v.findViewById(R.id.title)).setText(getArguments().getString("Title"));

	        // Each ResolveInfo returned for the intent becomes one row; an empty result yields an
	        // empty list.
	        List<ResolveInfo> targetedShareIntents = getActivity().getPackageManager().queryIntentActivities((Intent) getArguments().getParcelable("Intent"), 0);
	        ShareListAdapter arrayAdapter = new ShareListAdapter(getActivity(), targetedShareIntents);

	        listView.setAdapter(arrayAdapter);
	        listView.setOnItemClickListener(this);

	        // Back is consumed here. The listener requests dismissal and records ShareAppCancel or
	        // ZalteRoCancel, depending on shareFromAd, so the non-cancelable dialog can still be
	        // closed from the keyboard.
	        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                	dismiss();
	                	if(!shareFromAd){
	                		AdShareTextHelper.trackShareEvent(null, "ShareAppCancel", null, adId);
	                	} else {
	                		AdShareTextHelper.trackShareEvent(null, "ZalteRoCancel", trackingBundle, adId);
	                	}

	                    return true; // Consume the back key
	                }
	                return false;
	            }
	        });
	        // The begin event is tracked each time the view is created.
	        if(!shareFromAd){
	        	AdShareTextHelper.trackShareEvent(null, "ShareAppBegin", null, adId);
	        } else {
	        	AdShareTextHelper.trackShareEvent("sharesheet", "ZalteRoBegin", trackingBundle, adId);
	        }
	        return v;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
	        ResolveInfo target = (ResolveInfo) adapterView.getItemAtPosition(position);
	        Intent shareIntent = buildShareIntent(target);
	        // The channel for the attempt event is derived from the chosen target's package name.
	        String channel = AdShareTextHelper.getChannelName(target.activityInfo.packageName);
	        if(!shareFromAd){
	        	AdShareTextHelper.trackShareEvent(channel, "ShareAppAttempt", null, adId);
	        } else {
	        	AdShareTextHelper.trackShareEvent(channel, "ZalteRoAttempt", trackingBundle, adId);
	        }

	        // Pins the intent to the chosen component, so it goes straight to that activity
	        // without another picker.
	        shareIntent.setClassName(target.activityInfo.packageName, target.activityInfo.name);

            // Twitter gets the short share text as its main text.
            if(target.activityInfo.packageName.contains("twitter") && shortShareText != null) {
                shareIntent.removeExtra(android.content.Intent.EXTRA_TEXT);
                // Prefers the intent's short text, which already carries the per-target link. It
                // falls back to the static short text, whose link was not replaced.
                String targetShortText = shareIntent.getStringExtra("ShortShareText");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, targetShortText != null ? targetShortText : shortShareText);
                shareIntent.removeExtra("ShortShareText");
            }

            // Starting is skipped when no activity resolves, and start failures are caught; either
            // way the dismiss below is reached.
            if(shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                try {
                    getActivity().startActivity(shareIntent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    // The share target could not be started; the dialog is dismissed anyway.
                }
            }
	        dismiss();
	    }
}
