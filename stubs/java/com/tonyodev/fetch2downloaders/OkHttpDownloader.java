package com.tonyodev.fetch2downloaders;

import com.tonyodev.fetch2.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for Fetch's OkHttp downloader: fetches a URL with the client handed in, from a byte
 * offset when the server honours Range.
 */
public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Downloader.Response execute(String url, long fromByte) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (fromByte > 0) {
            request.header("Range", "bytes=" + fromByte + "-");
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return new Downloader.Response(response.body().byteStream(), response.body().contentLength(), response.code() == 206);
    }
}
