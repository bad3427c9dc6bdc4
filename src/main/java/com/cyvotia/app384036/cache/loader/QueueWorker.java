package com.cyvotia.app384036.cache.loader;

import com.cyvotia.app384036.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Thread that drains LoadTaskQueue.pending one request at a time and waits on its own monitor when
 * the queue is empty.
 */
final class QueueWorker extends Thread {
    private LoadTaskQueue queue;


    public QueueWorker(LoadTaskQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    public final void run() {
        queue.running = true;
        queue.stopped = false;
        while (queue.running) {
            while (!queue.pending.isEmpty()) {
                LoadRequest req = (LoadRequest) queue.pending.poll();
                // Published so cancelCurrent() can reach the running task.
                queue.currentTask = new LoadTask();
                queue.currentTask.execute(req);
                try {
                    // Blocks until the task ends, keeping loads strictly sequential.
                    queue.currentTask.get();
                } catch (InterruptedException e) {
                    // do nothing
                } catch (CancellationException ce) {
                    //do nothing
                } catch (ExecutionException e) {
                    ErrorReporter.reportError(e);
                } catch (Exception e) {
                    ErrorReporter.reportError(e);
                }
            }
            // Wait until the queue notifies this worker of new requests
            if (queue.running) {
                synchronized (this) {
                    // Checked again under the lock, because start() clears running and enqueue()
                    // adds while holding this monitor; this prevents waiting after a stop or past
                    // a request.
                    if (queue.running && queue.pending.isEmpty()) {
                        try {
                            // Woken by enqueue() or start() through notifyAll on this worker.
                            wait();
                        } catch (InterruptedException e) {
                            // Do nothing
                        }
                    }
                }
            }
        }
        // Set only after the loop exits; CacheLoader reads it to decide whether to restart.
        queue.stopped = true;
    }

}
