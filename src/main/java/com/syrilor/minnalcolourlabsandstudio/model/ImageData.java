/*
 * Plain data holder for one stored image row: order, album and image identifiers, the encoded
 * picture bytes, two name fields, a date, view access text and a member id. Each field is set and
 * read through its own accessor with no validation, and every value except the picture, even the
 * order, is kept as a String.
 */
package com.syrilor.minnalcolourlabsandstudio.model;

public class ImageData {
    private String ImageOrder;
    private String AlbumID;
    private String ImageID;
    /**
     * Encoded image bytes; CurlActivity decodes them with BitmapFactory and skips items whose
     * array is null.
     */
    private byte[] picture;
    private String boy_name;
    private String girl_name;
    private String marriage_date;

    private String album_view_access;
    private String memberid;

    public String getImageOrder() {
        return ImageOrder;
    }

    public void setImageOrder(String imageOrder) {
        ImageOrder = imageOrder;
    }

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public String getImageID() {
        return ImageID;
    }

    public void setImageID(String imageID) {
        ImageID = imageID;
    }

    /**
     * Hands back the stored array itself, so edits made by the caller change this object too.
     */
    public byte[] getPicture() {
        return picture;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    public String getBoy_name() {
        return boy_name;
    }

    public void setBoy_name(String boy_name) {
        this.boy_name = boy_name;
    }

    public String getGirl_name() {
        return girl_name;
    }

    public void setGirl_name(String girl_name) {
        this.girl_name = girl_name;
    }

    public String getMarriage_date() {
        return marriage_date;
    }

    public void setMarriage_date(String marriage_date) {
        this.marriage_date = marriage_date;
    }

    public String getAlbum_view_access() {
        return album_view_access;
    }

    public void setAlbum_view_access(String album_view_access) {
        this.album_view_access = album_view_access;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

}
