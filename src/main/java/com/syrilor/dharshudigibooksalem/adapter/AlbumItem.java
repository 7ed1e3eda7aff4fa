/*
 * Holds one album's record as a plain data object: its ID, cover image bytes, count, two names, a
 * date, an access value and a member ID. Each value is read and written through its own getter and
 * setter. Every value is a String except the image, which is kept as raw encoded bytes.
 */
package com.syrilor.dharshudigibooksalem.adapter;

public class AlbumItem {

    /**
     * Only the no-argument constructor keeps these defaults, an empty ID and a count of "0". The
     * other constructor overwrites them with whatever it is given, including null.
     */
    private String AlbumID="";
    /**
     * Raw encoded image bytes, stored as the array that was passed in. Decoding them to a bitmap
     * is left to the caller.
     */
    private byte[] AlbumImg;
    private String AlbumCount="0";

    /**
     * With the no-argument constructor, these remaining fields start as null.
     */
    private String boy_name;
    private String girl_name;
    private String marriage_date;
    private String album_view_access;
    private String memberid;
    public AlbumItem() {}

    public AlbumItem(String AlbumID, byte[] AlbumImg, String AlbumCount,String boy_name,String girl_name,String marriage_date,String album_view_access,String memberid) {
        super();

        this.AlbumID = AlbumID;
        this.AlbumImg = AlbumImg;
        this.AlbumCount = AlbumCount;
        this.boy_name=boy_name;
        this.girl_name=girl_name;
        this.marriage_date=marriage_date;
        this.album_view_access=album_view_access;
        this.memberid=memberid;


    }

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String AlbumID) {
        this.AlbumID = AlbumID;
    }

    public byte[] getAlbumImg() {
        return AlbumImg;
    }

    public void setAlbumImg(byte[] AlbumImg) {
        this.AlbumImg = AlbumImg;
    }

    public String getAlbumCount() {
        return AlbumCount;
    }

    public void setAlbumCount(String p_cnt) {
        AlbumCount = p_cnt;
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
