/*
 * One gallery entry with image URL, name and a selection flag that starts false; Serializable, so
 * lists fit in a Bundle.
 */
package com.syrilor.minnalcolourlabsandstudio.gallery;

public class GalleryItem implements java.io.Serializable {
    public String imageUri;
    public String imageName;
    public boolean isSelected = false;

    public GalleryItem(String imageUri, String imageName) {
        this.imageUri           = imageUri;
        this.imageName       = imageName;
    }

}
