/*
 * A lazily created singleton around a cached thread pool, which starts threads as needed and
 * reuses idle ones.
 */
package com.frame.core.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for work that must stay off the UI thread.
 */
public class ThreadPool {

    private static ThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * synchronized so two first callers cannot each create a pool.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) instance = new ThreadPool();
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
