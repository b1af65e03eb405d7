/*
 * Worker thread of ThreadPool: it takes tasks from the pool's queue until the pool shuts down or
 * no task arrives in time. With a positive keep-alive it waits that long for each task; otherwise
 * it exits as soon as the queue is empty.
 */
package com.sdk.engine.threadpool;

import com.sdk.engine.util.Logger;

import java.util.concurrent.TimeUnit;

public final class RecyclableThread extends Thread {
    /**
     * Read through getCurrentTask. It is cleared after each task that returns normally.
     */
    public Runnable currentTask;

    public final ThreadPool pool;

    public RecyclableThread(ThreadPool threadPool) {
        this.pool = threadPool;
    }

    public RecyclableThread(ThreadPool threadPool, String str) {
        super(str);
        this.pool = threadPool;
    }

    public static Runnable getCurrentTask(RecyclableThread thread) {
        return thread.currentTask;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                if (ThreadPool.isShutdown(this.pool)) break;
                try {
                    // Clears any leftover interrupt so it cannot abort the next poll. An interrupt
                    // during the poll is only logged, and the loop goes back to the shutdown
                    // check.
                    Thread.interrupted();
                    this.currentTask = ThreadPool.getKeepAliveTime(this.pool) > 0 ? ThreadPool.getTaskQueue(this.pool).poll(ThreadPool.getKeepAliveTime(this.pool), TimeUnit.MILLISECONDS) : ThreadPool.getTaskQueue(this.pool).poll();
                    if (this.currentTask == null) {
                        break;
                    }
                    this.currentTask.run();
                    this.currentTask = null;
                } catch (InterruptedException e) {
                    Logger.error("Util", "RecyclableThread meats: ", e);
                }
            }
        } finally {
            // The thread removes itself under the threads' monitor, even when a task threw, and
            // the last one to leave wakes every thread waiting on that set.
            synchronized (ThreadPool.getThreads(this.pool)) {
                ThreadPool.getThreads(this.pool).remove(this);
                if (ThreadPool.getThreads(this.pool).isEmpty()) {
                    ThreadPool.getThreads(this.pool).notifyAll();
                }
            }
        }
    }
}
