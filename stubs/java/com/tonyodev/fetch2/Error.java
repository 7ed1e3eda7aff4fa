package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch's error values: why a request or a download failed.
 */
public enum Error {
    NONE, REQUEST_ALREADY_EXIST, DOWNLOAD_FAILED
}
