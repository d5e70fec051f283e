// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.util.AppExecutors); not the SDK.
package com.valmeza.livingdetection.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppExecutors {
    private static final AppExecutors sInstance = new AppExecutors();
    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);

    public static AppExecutors getInstance() {
        return sInstance;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }
}
