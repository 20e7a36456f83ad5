/*
 * Drawer menu entry that opens BridgeBrowserActivity with the GumtreeJobs label and the ic_jobs
 * icon, and shows no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.drarotor.au.uworkin.views.BridgeBrowserActivity;

/**
 * Launches the Gumtree Jobs module
 */
public class GumtreeJobsMenuItem extends DrawerMenuItem {

    public GumtreeJobsMenuItem() {
        super(BridgeBrowserActivity.class, R.string.GumtreeJobs, getJobsIcon(), BadgeType.NONE, 0);
    }

    private static int getJobsIcon() {
        return R.drawable.ic_jobs;
    }
}
