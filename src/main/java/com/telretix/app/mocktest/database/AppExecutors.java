/*
 * Lazily created singleton, synchronized so that concurrent first calls share one instance; diskIO
 * runs submitted tasks one at a time, in order, on a single background thread.
 */
package com.telretix.app.mocktest.database;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared background executors.
 */
public class AppExecutors {

    private static AppExecutors instance;
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
