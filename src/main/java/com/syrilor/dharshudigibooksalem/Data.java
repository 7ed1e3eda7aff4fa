/*
 * Builds Fetch download requests for an album's images from a static map of image link entries.
 * The constructor only replaces the static map and album id shared by every method, so it must run
 * before any builder iterates ImageUrls. Each entry's file path is appended to a base URL. Each
 * target file gets a unique name under the public Downloads folder.
 */
package com.syrilor.dharshudigibooksalem;

import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Data {

    public static String AlbumID = null;

    public static HashMap<String, ImageLinksData> ImageUrls = null;

    public Data(HashMap<String, ImageLinksData> ImageUrls1, String AlbumId) {
        ImageUrls = ImageUrls1;
        AlbumID = AlbumId;
    }

    @NonNull
    public static List<Request> getFetchRequests() {
        List<Request> requests = new ArrayList<>();
        for (String key : ImageUrls.keySet()) {
            String url = ConstantValues.UploadDirectory + ImageUrls.get(key).getFile_path();
            Request request = new Request(url, getFilePath(url));
            requests.add(request);
        }
        return requests;
    }

    @NonNull
    public static List<Request> getImageRequests(String UrlPath) {
        List<Request> requests = new ArrayList<>();
        for (String key : ImageUrls.keySet()) {
            String url = UrlPath + ImageUrls.get(key).getFile_path();
            Request request = new Request(url, getFilePath(url));
            requests.add(request);
        }
        return requests;
    }

    @NonNull
    public static List<Request> getFetchRequestWithGroupId(final int groupId) {
        List<Request> requests = getFetchRequests();
        for (final Request request : requests) {
            // With one shared group id on every request, Fetch can act on them as a single group.
            request.setGroupId(groupId);
        }
        return requests;
    }

    @NonNull
    public static String getFilePath(@NonNull final String url) {
        final Uri uri = Uri.parse(url);
        final String fileName = uri.getLastPathSegment();
        final String dir = getSaveDir();
        // The nanoTime prefix keeps paths distinct even when two URLs end in the same segment,
        // e.g. ".../fetch/DownloadList/123456_#_a.jpg".
        return (dir + "/DownloadList/" + System.nanoTime() + "_#_" + fileName);
    }

    @NonNull
    public static String getSaveDir() {
        return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/fetch");
    }

}
