/*
 * Downloads are kept only in a static in-memory map, so they are lost when the process ends,
 * unlike Fetch, which keeps its downloads in a database.
 */
package com.tonyodev.fetch2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Fetch download manager: a real download queue. Each request's URL is
 * downloaded with the Downloader handed in to the request's file, at most the concurrency limit at
 * once, with progress, pause, resume, retry and remove. A namespace's downloads outlive one Fetch
 * instance for the life of the process. Every callback is delivered on the main thread.
 */
public class Fetch {
    private static final Map<String, Map<Integer, Download>> NAMESPACES = new HashMap<>();
    private static final long PROGRESS_INTERVAL_MS = 250;

    private final Map<Integer, Download> store;
    private final Downloader downloader;
    private final boolean logging;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean closed;

    private Fetch(Builder builder) {
        synchronized (NAMESPACES) {
            Map<Integer, Download> downloads = NAMESPACES.get(builder.namespace);
            if (downloads == null) {
                downloads = new LinkedHashMap<>();
                NAMESPACES.put(builder.namespace, downloads);
            }
            store = downloads;
        }
        downloader = builder.downloader;
        logging = builder.logging;
        executor = Executors.newFixedThreadPool(builder.concurrentLimit);
    }

    public static class Builder {
        private final String namespace;
        private Downloader downloader;
        private int concurrentLimit = 1;
        private boolean logging;

        public Builder(Context context, String namespace) {
            // The context is not kept, since no database is opened with it.
            this.namespace = namespace;
        }

        public Builder setDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = limit;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.logging = enabled;
            return this;
        }

        /** The host has one network, always up: nothing is ever waiting on one. */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public Fetch build() {
            return new Fetch(this);
        }
    }

    /** Every download may use any network; the host has only one. */
    public void setGlobalNetworkType(NetworkType networkType) {
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public boolean isClosed() {
        return closed;
    }

    /** Stops this instance's downloads, which stay paused in the namespace. */
    public void close() {
        closed = true;
        listeners.clear();
        synchronized (store) {
            for (Download download : store.values()) {
                if (download.owner == this && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING)) {
                    download.status = Status.PAUSED;
                    download.attempt++;
                }
            }
        }
        executor.shutdownNow();
    }

    public void enqueue(List<Request> requests, final Func<List<? extends Download>> func, final Func<Error> errorFunc) {
        final List<Download> queued = new ArrayList<>();
        synchronized (store) {
            for (Request request : requests) {
                if (store.containsKey(request.getId())) {
                    mainHandler.post(() -> errorFunc.call(Error.REQUEST_ALREADY_EXIST));
                    return;
                }
            }
            for (Request request : requests) {
                Download download = new Download(request, this);
                store.put(download.id, download);
                queued.add(download.copy());
            }
        }
        mainHandler.post(() -> func.call(queued));
        for (Download download : queued) {
            start(download.id, "onQueued");
        }
    }

    public void getDownloadsInGroup(int group, final Func<List<? extends Download>> func) {
        final List<Download> downloads = new ArrayList<>();
        synchronized (store) {
            for (Download download : store.values()) {
                if (download.group == group) {
                    downloads.add(download.copy());
                }
            }
        }
        mainHandler.post(() -> func.call(downloads));
    }

    public void pause(int id) {
        synchronized (store) {
            Download download = store.get(id);
            if (download == null || (download.status != Status.QUEUED && download.status != Status.DOWNLOADING)) {
                return;
            }
            download.status = Status.PAUSED;
            download.attempt++;
            notify("onPaused", download.copy(), 0, 0);
        }
    }

    public void resume(int id) {
        restart(id, Status.PAUSED, "onResumed");
    }

    public void retry(int id) {
        restart(id, Status.FAILED, "onQueued");
    }

    public void remove(int id) {
        synchronized (store) {
            Download download = store.remove(id);
            if (download != null) {
                download.status = Status.REMOVED;
                download.attempt++;
                notify("onRemoved", download.copy(), 0, 0);
            }
        }
    }

    public void removeAll() {
        synchronized (store) {
            for (Integer id : new ArrayList<>(store.keySet())) {
                remove(id);
            }
        }
    }

    private void restart(int id, Status from, String event) {
        synchronized (store) {
            Download download = store.get(id);
            if (download == null || download.status != from) {
                return;
            }
            download.error = Error.NONE;
        }
        start(id, event);
    }

    private void start(final int id, String event) {
        final int attempt;
        synchronized (store) {
            Download download = store.get(id);
            download.status = Status.QUEUED;
            download.owner = this;
            attempt = ++download.attempt;
            notify(event, download.copy(), 0, 0);
        }
        executor.execute(() -> download(id, attempt));
    }

    /** True while the download is still this worker's to write. */
    private boolean current(Download download, int attempt) {
        return download.attempt == attempt && !closed;
    }

    private void download(int id, int attempt) {
        final Download download;
        long offset;
        synchronized (store) {
            download = store.get(id);
            if (download == null || !current(download, attempt)) {
                return;
            }
            download.status = Status.DOWNLOADING;
            offset = new File(download.file).length();
        }
        File file = new File(download.file);
        try (Downloader.Response response = downloader.execute(download.url, offset)) {
            if (!response.partial) {
                offset = 0;
            }
            synchronized (store) {
                download.downloaded = offset;
                download.total = response.contentLength < 0 ? -1 : offset + response.contentLength;
            }
            file.getParentFile().mkdirs();
            long started = System.currentTimeMillis();
            long reported = started;
            try (OutputStream out = new FileOutputStream(file, response.partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = response.stream.read(buffer)) != -1) {
                    synchronized (store) {
                        if (!current(download, attempt)) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        download.downloaded += read;
                        long now = System.currentTimeMillis();
                        if (now - reported >= PROGRESS_INTERVAL_MS) {
                            reported = now;
                            long speed = (download.downloaded - offset) * 1000 / Math.max(1, now - started);
                            long eta = download.total < 0 || speed == 0 ? -1 : (download.total - download.downloaded) * 1000 / speed;
                            notify("onProgress", download.copy(), eta, speed);
                        }
                    }
                }
            }
            synchronized (store) {
                if (current(download, attempt)) {
                    download.status = Status.COMPLETED;
                    download.total = download.downloaded;
                    notify("onCompleted", download.copy(), 0, 0);
                }
            }
        } catch (IOException e) {
            synchronized (store) {
                if (current(download, attempt)) {
                    download.status = Status.FAILED;
                    download.error = Error.DOWNLOAD_FAILED;
                    notify("onError", download.copy(), 0, 0);
                }
            }
            if (logging) {
                Log.d("Fetch", "Download " + id + " failed", e);
            }
        }
    }

    private void notify(final String event, final Download download, final long eta, final long speed) {
        if (logging) {
            Log.d("Fetch", event + " " + download.id + " " + download.url);
        }
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                switch (event) {
                    case "onQueued": listener.onQueued(download); break;
                    case "onProgress": listener.onProgress(download, eta, speed); break;
                    case "onPaused": listener.onPaused(download); break;
                    case "onResumed": listener.onResumed(download); break;
                    case "onCompleted": listener.onCompleted(download); break;
                    case "onError": listener.onError(download); break;
                    // Any event not matched above goes to onRemoved. This class has no cancel or
                    // delete calls, so onCancelled and onDeleted, which Fetch fires for those, are
                    // never called.
                    default: listener.onRemoved(download); break;
                }
            }
        });
    }
}
