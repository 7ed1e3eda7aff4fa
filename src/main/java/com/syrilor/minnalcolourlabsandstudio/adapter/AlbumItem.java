/*
 * Plain data holder for one album: its id, cover image bytes, image count kept as text, two names,
 * a date, a view-access value and a member id. It has no logic beyond storing and returning these
 * values, so any checks or conversion are left to whoever builds or reads it.
 */
package com.syrilor.minnalcolourlabsandstudio.adapter;

public class AlbumItem {
    /**
     * Starts as an empty string rather than null, so an item made with the no-argument constructor
     * can be read without a null check.
     */
    private String AlbumID = "";
    private byte[] AlbumImg;
    /**
     * The count is text, not a number, and defaults to "0".
     */
    private String AlbumCount = "0";
    private String boy_name;
    private String girl_name;
    private String marriage_date;
    private String album_view_access;
    private String memberid;


    /**
     * Keeps the two defaults above and leaves the image and the other strings null.
     */
    public AlbumItem() {
    }

    /**
     * Overwrites every field, including the defaults, so passing null here replaces "" or "0" with
     * null.
     */
    public AlbumItem(String AlbumID, byte[] AlbumImg,
                     String AlbumCount,
                     String boy_name, String girl_name, String marriage_date, String album_view_access,
                     String memberid) {
        this.AlbumID = AlbumID;
        this.AlbumImg = AlbumImg;
        this.AlbumCount = AlbumCount;
        this.boy_name = boy_name;
        this.girl_name = girl_name;
        this.marriage_date = marriage_date;
        this.album_view_access = album_view_access;
        this.memberid = memberid;
    }

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    /**
     * Returns the stored array itself, so changes made to it by the caller also change this item.
     */
    public byte[] getAlbumImg() {
        return AlbumImg;
    }

    /**
     * Keeps a reference to the caller's array without copying it.
     */
    public void setAlbumImg(byte[] albumImg) {
        AlbumImg = albumImg;
    }

    public String getAlbumCount() {
        return AlbumCount;
    }

    public void setAlbumCount(String albumCount) {
        AlbumCount = albumCount;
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
