/*
 * Holds one gallery image's URI, name and selection flag, and is Serializable so that lists of
 * items can go into a fragment's Bundle.
 */
package com.syrilor.dharshudigibooksalem.gallery;

public class GalleryItem implements java.io.Serializable {
    public String imageUri;
    public String imageName;
    public boolean isSelected = false;

    public GalleryItem(String imageUri, String imageName) {
        this.imageUri = imageUri;
        this.imageName = imageName;
    }

}
