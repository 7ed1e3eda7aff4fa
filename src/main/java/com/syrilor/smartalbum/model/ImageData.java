/*
 * Plain data holder for one album image. It keeps string fields for album, image, order, access
 * and member details, plus the raw picture bytes. Each field is read and written through a getter
 * and setter with no checks.
 */
package com.syrilor.smartalbum.model;

public class ImageData {

    /**
     * All eight string fields start null and stay null until their setter runs. ImageOrder is kept
     * as text, so sorting on it compares characters, and "10" comes before "9".
     */
    private String AlbumID ,ImageID ,ImageOrder ,album_view_access,memberid ,boy_name ,girl_name ,marriage_date;
    private byte[] picture;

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
     * Returns the stored array itself, not a copy, so a caller's edits change this object's
     * picture, just as setPicture keeps the caller's array.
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
