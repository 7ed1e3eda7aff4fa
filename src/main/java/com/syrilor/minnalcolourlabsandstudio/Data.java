/*
 * Turns one album's image links into Fetch download requests that share a group id, so the album
 * can be tracked and controlled as one group. Each link's file path is appended to the upload
 * directory to form the URL. The local file path is derived from that URL by the shared Data
 * helper. Requests follow the HashMap's iteration order, which has no set order.
 */
package com.syrilor.minnalcolourlabsandstudio;

import android.support.annotation.NonNull;

import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download requests of one album's files, saved where com.syrilor.dharshudigibooksalem.Data
 * saves them.
 */
public final class Data {

    private final HashMap<String, ImageLinksData> ImageUrls;

    public Data(HashMap<String, ImageLinksData> ImageUrls, String AlbumId) {
        this.ImageUrls = ImageUrls;
    }

    @NonNull
    public List<Request> getFetchRequestWithGroupId(final int groupId) {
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
