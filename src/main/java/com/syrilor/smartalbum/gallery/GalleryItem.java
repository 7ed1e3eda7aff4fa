/*
 * Serializable holder for one image's address, its name and a selection flag that starts false.
 */
package com.syrilor.smartalbum.gallery;

public class GalleryItem implements java.io.Serializable {

    public String imageUri;
    public String imageName;
    public boolean isSelected = false;

    public GalleryItem(String imageUri, String imageName) {
        this.imageUri = imageUri;
        this.imageName = imageName;
    }
}
