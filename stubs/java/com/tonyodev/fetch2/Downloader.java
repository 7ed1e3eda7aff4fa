package com.tonyodev.fetch2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Fetch's downloader hook: opens a URL's body from a byte offset.
 */
public interface Downloader {

    Response execute(String url, long fromByte) throws IOException;

    class Response implements Closeable {
        final InputStream stream;
        final long contentLength;
        final boolean partial;

        /** partial: the body starts at the asked offset; else it is the whole file. */
        public Response(InputStream stream, long contentLength, boolean partial) {
            this.stream = stream;
            this.contentLength = contentLength;
            this.partial = partial;
        }

        @Override
        public void close() throws IOException {
            stream.close();
        }
    }
}
