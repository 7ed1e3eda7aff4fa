/*
 * Plain data holder for one album image: eight string fields and the picture bytes, each with a
 * getter and setter that do no checking or conversion. CurlActivity reads getPicture from the
 * lists the database helper returns and decodes those bytes into bitmaps.
 */
package com.syrilor.dharshudigibooksalem.model;

public class ImageData {

    private String ImageID,AlbumID,boy_name,girl_name,marriage_date,album_view_access,ImageOrder,memberid;
    /**
     * Holds encoded image bytes that BitmapFactory.decodeByteArray can read; CurlActivity skips
     * entries where this is null.
     */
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

    public byte[] getPicture() {
        return picture;
    }

    /**
     * Keeps the array reference as given, so later changes to the caller's array show through
     * here.
     */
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
