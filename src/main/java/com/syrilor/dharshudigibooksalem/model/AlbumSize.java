/*
 * A plain holder with one getter and setter per field; size starts at 0 and picture at null until
 * they are set.
 */
package com.syrilor.dharshudigibooksalem.model;

/**
 * An album's image count and its cover picture.
 */
public class AlbumSize {

    private int size;
    private byte[] picture;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public byte[] getPicture() {
        return picture;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }
}
