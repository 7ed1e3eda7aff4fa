package com.tonyodev.fetch2;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for Fetch's listener base: ignores every event that a subclass does not take.
 */
public abstract class AbstractFetchListener implements FetchListener {
    @Override
    public void onQueued(@NotNull Download download) {
    }

    @Override
    public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onPaused(@NotNull Download download) {
    }

    @Override
    public void onResumed(@NotNull Download download) {
    }

    @Override
    public void onCompleted(@NotNull Download download) {
    }

    @Override
    public void onError(@NotNull Download download) {
    }

    @Override
    public void onCancelled(@NotNull Download download) {
    }

    @Override
    public void onRemoved(@NotNull Download download) {
    }

    @Override
    public void onDeleted(@NotNull Download download) {
    }
}
