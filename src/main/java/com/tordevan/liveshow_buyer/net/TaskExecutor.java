/*
 * Lazily created, process-wide pool of three threads. getInstance is synchronized so that
 * concurrent first calls share one instance, and tasks beyond three wait in the pool's unbounded
 * queue.
 */
package com.tordevan.liveshow_buyer.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small thread pool that runs the background uploads.
 */
public final class TaskExecutor {

    private static TaskExecutor instance = null;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
