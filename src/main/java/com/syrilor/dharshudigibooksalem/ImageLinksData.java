/*
 * Holds thirteen strings describing one album file in a plain mutable object, with one getter and
 * setter per field. DownloadListActivity builds one per reply row, in its reply parsing, and
 * stores it in a map under its name. loadDownload later reads the fields back to pass them to
 * FileAdapter.
 */
package com.syrilor.dharshudigibooksalem;

public class ImageLinksData {
    /**
     * Key of the activity's map. It must equal the part of the downloaded file name after "_#_",
     * or loadDownload cannot find the entry.
     */
    private String name;
    private String output_dir;
    private String file_path;
    private String file_thump_path;
    private String file_mobile_path;
    private String order_no;
    /**
     * The server's file id, kept as a string. It is separate from the int id Fetch gives the
     * download.
     */
    private String id;
    private String album_access_code;
    private String boy_name;
    private String girl_name;
    private String marriage_date;
    private String album_view_access;
    /**
     * Filled with the logged-in username rather than a server value.
     */
    private String memberid;

    /**
     * Every argument is a String and is taken by position, so swapping two arguments still
     * compiles but stores the values in the wrong fields. The activity passes them in the order
     * they are declared here.
     */
    public ImageLinksData(String name, String output_dir, String file_path, String file_thump_path, String file_mobile_path, String order_no, String id, String album_access_code, String boy_name, String girl_name, String marriage_date, String album_view_access,String memberid) {
        this.name = name;
        this.output_dir = output_dir;
        this.file_path = file_path;
        this.file_thump_path = file_thump_path;
        this.file_mobile_path = file_mobile_path;
        this.order_no = order_no;
        this.id = id;
        this.album_access_code = album_access_code;
        this.boy_name = boy_name;
        this.girl_name = girl_name;
        this.marriage_date = marriage_date;
        this.album_view_access = album_view_access;
        this.memberid = memberid;
    }

    public String getName() {
        return name;
    }

    /**
     * A HashMap keeps an entry under the key it was stored with, so renaming an object already in
     * the map does not move its entry.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getOutput_dir() {
        return output_dir;
    }

    public void setOutput_dir(String output_dir) {
        this.output_dir = output_dir;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_thump_path() {
        return file_thump_path;
    }

    public void setFile_thump_path(String file_thump_path) {
        this.file_thump_path = file_thump_path;
    }

    public String getFile_mobile_path() {
        return file_mobile_path;
    }

    public void setFile_mobile_path(String file_mobile_path) {
        this.file_mobile_path = file_mobile_path;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbum_access_code() {
        return album_access_code;
    }

    public void setAlbum_access_code(String album_access_code) {
        this.album_access_code = album_access_code;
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
