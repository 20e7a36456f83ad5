/*
 * Shows a header whose title is built from the selected values and the current location, plus a
 * button that opens a location dialog. The selected values arrive as SelectedValuesEvent over the
 * default EventBus only while the fragment is started, since it registers in onStart and
 * unregisters in onStop. Each event stores the list and refreshes the title. Clicks on the
 * location button are throttled and open a LocationDialog preset to the first selected location
 * id. That click subscription is held in a CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package com.ebay.app.search.browse.fragments;

import locations.LocationManager;
import browseevents.SelectedValuesEvent;
import viewevents.ViewClicks;
import schedulers.MainThreadScheduler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.common.fragments.dialogs.LocationDialog;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.TitleUtils;
import com.ebay.app.common.utils.ListUtils;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Header showing the selected locations, with a button to change them.
 */
public class BrowseListHeaderFragment extends BaseFragment {
    private TextView titleView;
    private TextView titleSuffixView;
    /**
     * Null until the first SelectedValuesEvent. updateTitle is called only from that event
     * handler, so the list is set whenever it is read.
     */
    private List<String> selectedValues;

    private CompositeDisposable disposables = new CompositeDisposable();

    private void updateTitle() {
        List<Location> locations = LocationManager.getInstance().getLocations();
        // The title is left unchanged until the view exists and both the selected values and the
        // stored locations are non-empty.
        if (titleView != null && selectedValues.size() > 0 && locations.size() > 0) {
            String locationText = LocationManager.getInstance().getLocations().get(0).getHierarchyString();
            String categoryText = LocationManager.getInstance().getLocation(selectedValues.get(0)).getIdName();
            // The two strings are computed here and the views are touched only inside the posted
            // UI-thread action.
            runOnUiThread(() -> showTitle(locationText, categoryText));
        }
    }

    private void showTitle(String locationText, String categoryText) {
        titleView.setSelected(true);
        // One value gives a title with a category suffix. Several values are joined instead and
        // their count goes in the suffix, so three values show "(3)".
        if (selectedValues.size() == 1) {
            TitleUtils.setTitleWithSuffix(titleView, locationText, categoryText);
            // Clears any count left over from an earlier multi-value title.
            titleSuffixView.setText("");
        } else {
            titleView.setText(ListUtils.join(ListUtils.toStringList(selectedValues)));
            titleSuffixView.setText(String.format("(%d)", selectedValues.size()));
        }
        titleView.requestLayout();
    }

    private void onLocationButtonClicked(Object o) {
        // Uses the location manager's selected ids, not the event values; the dialog is preset to
        // the first of them.
        List<String> locations = LocationManager.getInstance().getSelectedIds();
        showLocationDialog(locations);
    }

    private void showLocationDialog(List<String> locationValues) {
        new AnalyticsBuilder().trackPageView("LocationBrowse");
        LocationDialog dialog = LocationDialog.newBuilder()
                .setLocation(locationValues.get(0))
                .setShowAll(false)
                .setCallerName(getClass().getName())
                .build();

        dialog.show(getActivity(), getFragmentManager(), LocationDialog.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R$layout.browse_list_header_fragment, container, false);
        titleView = (TextView) root.findViewById(R$id.title);
        titleSuffixView = (TextView) root.findViewById(R$id.title_suffix);
        final Button locationButton = (Button) root.findViewById(R$id.change_location);

        locationButton.setAllCaps(true);

        if (isAdded()) {
            // throttleFirst keeps the first click and drops any others within 400 ms, so a double
            // tap 100 ms apart opens one dialog.
            disposables.add(ViewClicks.clicks(locationButton)
                    .throttleFirst(400, TimeUnit.MILLISECONDS)
                    .subscribeOn(MainThreadScheduler.get())
                    .subscribe(this::onLocationButtonClicked));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the click subscription but leaves the container usable, so a later
        // onCreateView can add a new one.
        disposables.clear();
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectedValuesEvent selectedValuesEvent) {
        this.selectedValues = selectedValuesEvent.getValues();
        updateTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
