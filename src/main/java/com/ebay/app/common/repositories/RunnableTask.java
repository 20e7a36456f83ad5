/*
 * Wraps a Runnable with a volatile started flag, set before it runs, even when the runnable is
 * null.
 */
package com.ebay.app.common.repositories;

public class RunnableTask {
    private volatile boolean mRun = false;
    protected Runnable mRunnable;

    public RunnableTask(Runnable task) {
        mRunnable = task;
    }

    public boolean isRun() {
        return mRun;
    }

    public void run() {
        mRun = true;
        if (mRunnable != null) {
            mRunnable.run();
        }
    }
}
