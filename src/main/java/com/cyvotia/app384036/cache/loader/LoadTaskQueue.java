/*
 * Feeds LoadRequests to one QueueWorker thread, which reads these package-visible flags, the
 * pending queue and currentTask directly; enqueue adds under the worker's monitor and wakes it.
 */
package com.cyvotia.app384036.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadTaskQueue {
    boolean running = false;
    boolean stopped = false;
    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    LoadTask currentTask;

    private QueueWorker worker;

    public final boolean enqueue(LoadRequest request) {
        synchronized (worker) {
            boolean res = pending.add(request);
            worker.notifyAll();
            return res;
        }
    }

    public final void start() {
        // Restarting a running queue drops pending requests, cancels the current task and wakes
        // the old worker so its loop ends, before a new daemon worker starts.
        if (this.running) {
            synchronized (worker) {
                this.running = false;
                pending.clear();
                cancelCurrent();
                worker.notifyAll();
            }
        }
        worker = new QueueWorker(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final void cancelCurrent() {
        if (currentTask != null)
            currentTask.cancel(true);
    }

}
