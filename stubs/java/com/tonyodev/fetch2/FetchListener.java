package com.tonyodev.fetch2;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for Fetch's listener: every event of a download, delivered on the main thread.
 */
public interface FetchListener {
    void onQueued(@NotNull Download download);

    void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onPaused(@NotNull Download download);

    void onResumed(@NotNull Download download);

    void onCompleted(@NotNull Download download);

    void onError(@NotNull Download download);

    void onCancelled(@NotNull Download download);

    void onRemoved(@NotNull Download download);

    void onDeleted(@NotNull Download download);
}
