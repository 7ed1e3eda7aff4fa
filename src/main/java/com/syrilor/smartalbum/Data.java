/*
 * Builds Fetch download requests for an album, one per image link, all under the given group id.
 * The constructor stores the links in a static field that the static getFetchRequestWithGroupId
 * reads. A Data must therefore be constructed before requests are asked for, and each newer album
 * replaces the last one.
 */
package com.syrilor.smartalbum;

import android.support.annotation.NonNull;

import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download requests of the last album handed in, saved where
 * com.syrilor.dharshudigibooksalem.Data saves them.
 */
public final class Data {

    public static HashMap<String, ImageLinksData> ImageUrls = null;

    public Data(HashMap<String, ImageLinksData> ImageUrls1, String AlbumId) {
        ImageUrls = ImageUrls1;
    }

    @NonNull
    public static List<Request> getFetchRequestWithGroupId(final int groupId) {
        List<Request> requests = new ArrayList<>();
        for (ImageLinksData imageLinksData : ImageUrls.values()) {
            String url = ConstantValues.UploadDirectory + imageLinksData.getFile_path();
            Request request = new Request(url, com.syrilor.dharshudigibooksalem.Data.getFilePath(url));
            request.setGroupId(groupId);
            requests.add(request);
        }
        return requests;
    }
}
