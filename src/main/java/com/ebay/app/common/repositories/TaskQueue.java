/*
 * Runs RunnableTasks one at a time in FIFO order. The head is the running or next task, and once
 * started it is treated as finished at the next runNext, which removes it and starts the following
 * one.
 */
package com.ebay.app.common.repositories;

import logging.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskQueue {
    private static final String LOG_TAG = Logger.forClass(TaskQueue.class);
    protected ConcurrentLinkedQueue<RunnableTask> queue;

    public TaskQueue() {
        queue = new ConcurrentLinkedQueue<>();
    }

    public void clear() {
        queue.clear();
    }

    /**
     * Skips a task already queued; with RunnableTask's default equality only the same instance
     * counts.
     */
    public synchronized void enqueue(RunnableTask adOperation) {
        if (!queue.contains(adOperation)) {
            queue.add(adOperation);
        }
    }

    public synchronized void enqueueAndStart(RunnableTask adOperation) {
        enqueue(adOperation);
        if (!queue.peek().isRun()) {
            runNext();
        }
    }

    /**
     * With [A started, B], A is polled and B run; with [A not started], A runs and stays at the
     * head. A StackOverflowError is logged and swallowed, leaving the queued tasks for the next
     * call.
     */
    public synchronized void runNext() {
        try {
            if(!queue.isEmpty() && queue.peek().isRun()) {
                queue.poll();
                if(!queue.isEmpty()) {
                    queue.peek().run();
                }
            } else if(!queue.isEmpty() && !queue.peek().isRun()) {
                queue.peek().run();
            }
        } catch(StackOverflowError e) {
            // if some how we do blow up on the stack at least be graceful about it.
            Logger.warn(LOG_TAG, "too much recursion on repository task. aborting.  calls will be run next time an item is added to the queue.");
        }
    }
}
