package ui.refine;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.search.models.SearchParameters;

import org.greenrobot.eventbus.EventBus;

import app.search.repository.SearchResultsRepository;
import ralvolia.RalvoLiaClosedEvent;
import ralvolia.RalvoLiaOpenedEvent;

/**
 * Base of the ad list screens that can be refined: keeps the search they show (the "search-parameters"
 * argument) and the state of the refine drawer (RalvoLia) beside the list. Opening and closing the drawer
 * is announced with sticky RalvoLiaOpenedEvent / RalvoLiaClosedEvent, which the list uses to hold back its
 * page views; Back closes an open drawer first.
 */
public class BaseRefineActivity extends DrawerActivity implements RightDrawerInterface {

    protected static final String SEARCH_PARAMETERS = "search-parameters";

    /** The search shown; null when the screen was started without one. */
    protected SearchParameters searchParameters;

    private boolean rightDrawerOpen = false;

    private final OnBackPressedCallback closeDrawerOnBack = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            close();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which asks for the initial fragment of this search.
        Bundle args = getArguments();
        if (args != null && searchParameters == null) {
            searchParameters = args.getParcelable(SEARCH_PARAMETERS);
        }
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, closeDrawerOnBack);
    }

    /** The screen's arguments, never null, so that a fragment can be handed them as they are. */
    protected Bundle getExtrasBundle() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            getIntent().putExtra(ARGS, args);
        }
        return args;
    }

    /** A saved search's results (started with its "SavedSearchId") cannot be refined from here. */
    public boolean isSavedSearch() {
        Bundle args = getArguments();
        return args != null && args.containsKey("SavedSearchId");
    }

    public boolean isRightDrawerOpen() {
        return rightDrawerOpen;
    }

    public void openRightDrawer(RightDrawerOpenMethod openMethod) {
        if (isSavedSearch()) {
            return;
        }
        if (!rightDrawerOpen) {
            rightDrawerOpen = true;
            closeDrawerOnBack.setEnabled(true);
            EventBus.getDefault().removeStickyEvent(RalvoLiaClosedEvent.class);
            EventBus.getDefault().postSticky(new RalvoLiaOpenedEvent());
        }
    }

    /** Opens the refine drawer on the given search (e.g. after the server redirected it). */
    public void openRalvoLia(SearchParameters parameters) {
        setSearchParameters(parameters);
        openRightDrawer(RightDrawerOpenMethod.UNKNOWN);
    }

    /** Closes the refine drawer. */
    @Override
    public void close() {
        if (rightDrawerOpen) {
            rightDrawerOpen = false;
            closeDrawerOnBack.setEnabled(false);
            EventBus.getDefault().removeStickyEvent(RalvoLiaOpenedEvent.class);
            EventBus.getDefault().postSticky(new RalvoLiaClosedEvent());
        }
    }

    /**
     * Runs the given search on this screen: for a search other than the one shown, the list is replaced by a
     * new initial fragment for it (which takes its results from the repository cache). The shown search
     * keeps its list.
     */
    public void performSearch(SearchParameters parameters, SearchResultsRepository repository) {
        close();
        if (parameters == null || parameters.equals(searchParameters)) {
            return;
        }
        setSearchParameters(parameters);
        Fragment fragment = getInitialFragment();
        if (fragment != null) {
            replaceStack(fragment);
        }
    }

    private void setSearchParameters(SearchParameters parameters) {
        if (parameters != null) {
            searchParameters = parameters;
            getExtrasBundle().putParcelable(SEARCH_PARAMETERS, parameters);
        }
    }
}
