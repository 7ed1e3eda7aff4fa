package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch's download record. Listeners and callbacks get copies, frozen at the event.
 */
public class Download {
    final int id;
    final String url;
    final String file;
    final int group;
    final long created;
    Status status = Status.QUEUED;
    Error error = Error.NONE;
    long downloaded;
    long total = -1;
    /** Raised whenever the download is stopped or restarted, so an older worker stops writing. */
    int attempt;
    Fetch owner;

    Download(Request request, Fetch owner) {
        this(request.getId(), request.getUrl(), request.getFile(), request.getGroupId(), System.currentTimeMillis());
        this.owner = owner;
    }

    private Download(int id, String url, String file, int group, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.group = group;
        this.created = created;
    }

    Download copy() {
        Download copy = new Download(id, url, file, group, created);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroup() {
        return group;
    }

    public long getCreated() {
        return created;
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }
}
