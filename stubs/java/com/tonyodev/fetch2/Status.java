package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch's download states.
 */
public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED, REMOVED
}
