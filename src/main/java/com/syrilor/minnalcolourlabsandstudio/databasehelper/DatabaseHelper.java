/*
 * Stores album photos in one SQLite table, one row per image holding its picture bytes, order
 * number, album and image IDs, with the album's names, date, access and member values repeated on
 * every row. Callers write rows with addImageItem. They read rows back per album as a full list, a
 * page, the rows matching one order number, a count with a cover picture, or one summary row per
 * album; deleteAlbum removes every row of an album. Each query and write method opens the
 * database, keeps it in the shared db field and closes it at the end of its normal path.
 */
package com.syrilor.minnalcolourlabsandstudio.databasehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.syrilor.minnalcolourlabsandstudio.adapter.AlbumItem;
import com.syrilor.minnalcolourlabsandstudio.model.AlbumSize;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    //DATABASE CONFIGURATION
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "studioalbumsdb";

    //TABLE NAME
    private static final String TABLE_storedImages = "storedImages";

    //COMMON COLUMNS
    private static final String _ID = "id";


    //IMAGEITEM COLUMNS
    private static final String picture = "picture";
    /**
     * Position of an image within its album. It is stored as INTEGER, though ImageData carries it
     * as a String, so reads turn it back into text.
     */
    private static final String ImageOrder = "ImageOrder";

    // ImageItemColumns
    private static final String ImageID = "ImageID";
    /**
     * Every per-album query filters on this column and getAllAlbumItem groups by it; its values
     * are bound as text.
     */
    private static final String AlbumID = "AlbumID";

    private static final String WHERE_ID_EQUALS = _ID
            + " =?";

    /**
     * Holds the connection of the latest call only; each method assigns it from
     * getWritableDatabase before use and closes it before returning.
     */
    SQLiteDatabase db;

    //TABLE SCHEMAS
    String CREATE_RECENT_TABLE = "CREATE TABLE " + TABLE_storedImages + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + picture + " BLOB ," +  ImageOrder + " INTEGER ," + AlbumID + " VARCHAR ," + ImageID + " VARCHAR" +
            ",boyname" +
            " VARCHAR,grilname" +
            " VARCHAR,marriagedate" +
            " VARCHAR,album_view_access" +
            " VARCHAR,memberid" +
            " VARCHAR)";


    //CONSTRUCTOR
    public DatabaseHelper(Context context) {
        // No cursor factory is passed, so cursors use the platform default; the helper creates the
        // file under this name and runs onCreate on the first open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //DATABASE OVERRIDE METHODS
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here fixes the cursor indexes every read uses: id 0, picture 1,
        // ImageOrder 2, AlbumID 3, ImageID 4, then boyname to memberid at 5 to 9.
        db.execSQL(CREATE_RECENT_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //WHEN TABLE CHANGE DROP TABLE NAME AND CALL CREATE METHOD
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_storedImages);
        // Dropping first lets onCreate succeed, since its CREATE TABLE has no IF NOT EXISTS; all
        // stored images are lost on an upgrade.
        onCreate(db);

    }

    //RECENT METHODS
    public void addImageItem(ImageData imageItem) {
        try {

            db = this.getWritableDatabase();
            // Nine placeholders bound by position below, so this column list must stay in step
            // with bind indexes 1 to 9.
            String sql = "INSERT INTO  " + TABLE_storedImages + " (" + picture + "," + ImageOrder + "," + AlbumID + "," + ImageID + ",boyname" +
                    ",grilname" +
                    ",marriagedate" +
                    ",album_view_access" +
                    ",memberid" + ")" + " VALUES(?,?,?,?,?,?,?,?,?)";
            Log.d("Value recent", "inserting..." + imageItem.getAlbumID() + " " + imageItem.getImageID()
                    + " " + imageItem.getImageOrder() + " " + imageItem.getPicture());
            SQLiteStatement insertStmt = db.compileStatement(sql);

            insertStmt.clearBindings();
            // bindBlob and bindString throw IllegalArgumentException on a null value, so an item
            // missing any of these fields is not stored.
            insertStmt.bindBlob(1, imageItem.getPicture());
            // parseInt throws NumberFormatException for a null or non-numeric order such as "2a",
            // so nothing is inserted and the catch below logs it.
            insertStmt.bindLong(2, Integer.parseInt(imageItem.getImageOrder()));
            insertStmt.bindString(3, imageItem.getAlbumID());
            insertStmt.bindString(4, imageItem.getImageID());
            insertStmt.bindString(5, imageItem.getBoy_name());
            insertStmt.bindString(6, imageItem.getGirl_name());
            insertStmt.bindString(7, imageItem.getMarriage_date());
            insertStmt.bindString(8, imageItem.getAlbum_view_access());
            insertStmt.bindString(9, imageItem.getMemberid());
            // The returned row id is not used; ids come from AUTOINCREMENT, so reads ordered by id
            // follow insert order.
            insertStmt.executeInsert();
            insertStmt.close();
            db.close();
        } catch (Exception e) {
            // The row is not stored. The failure is logged and the database closed all the same.
            Log.e("addImageItem", "Image not stored", e);
            if (db != null) {
                db.close();
            }
        }

    }


    /**
     * Returns one page of an album in insert order (by id, not ImageOrder). offset and limit go
     * into the SQL text, so they must be numeric strings: offset "20" with limit "10" gives rows
     * 21 to 30, and an offset past the end gives an empty list.
     */
    public List<ImageData> getAllImageItemUsingLimit(String Album_ID, String offset, String limit) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();

        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID +"=? ORDER BY " + _ID + " ASC LIMIT "+limit +" OFFSET "+offset;

        db = this.getWritableDatabase();

        // String.valueOf turns a null Album_ID into the text "null" rather than failing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                // Adding "" to getInt turns the stored order back into ImageData's String form,
                // for example 3 into "3".
                imageData.setImageOrder(cursor.getInt(2) + "");
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4));
                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6));
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8));
                imageData.setMemberid(cursor.getString(9));
                // Adding image to list
                imageItemList.add(imageData);

            } while (cursor.moveToNext());
        }
        // return imageItem list
        cursor.close();
        // The list is fully built before this point, so closing the cursor and database leaves it
        // usable.
        db.close();
        return imageItemList;
    }


    /**
     * Returns all images of one album sorted by ImageOrder, compared as numbers because the column
     * is INTEGER; an unknown album gives an empty list.
     */
    public List<ImageData> getAllImageItem(String Album_ID) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();

        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID +"=? ORDER BY " + ImageOrder + " ASC";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                String order=cursor.getInt(2)+ "";
                imageData.setImageOrder(order);
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4));
                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6));
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8));
                imageData.setMemberid(cursor.getString(9));
                // Adding image to list
                imageItemList.add(imageData);
                Log.d("getAllImageItem Album" ,"ImageOrder :"+ order);

            } while (cursor.moveToNext());
        }
        // return imageItem list
        cursor.close();
        db.close();
        return imageItemList;
    }

    /**
     * Returns at most two images of an album whose ImageOrder equals orderNumber. The bound text
     * gets the column's INTEGER affinity before comparing, so "4" matches a stored 4; no match
     * gives an empty list.
     */
    public List<ImageData> getTwoImageItem(String Album_ID, String orderNumber) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();

        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID +"=? and " + ImageOrder +"=? " +  " ORDER BY " + ImageOrder + " ASC Limit 2";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID), String.valueOf(orderNumber)});


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                String order=cursor.getInt(2)+ "";
                imageData.setImageOrder(order);
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4));
                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6));
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8));
                imageData.setMemberid(cursor.getString(9));
                // Adding image to list
                imageItemList.add(imageData);
                Log.d("getAllImageItem Album" ,"ImageOrder :"+ order);

            } while (cursor.moveToNext());
        }
        // return imageItem list
        cursor.close();
        db.close();
        return imageItemList;
    }

    /**
     * Counts an album's rows and takes the first row in ImageOrder as the cover picture; an empty
     * album gives size 0 and a null picture.
     */
    public AlbumSize getAlbumSize(String Album_ID) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();

        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID +"=? ORDER BY " + ImageOrder + " ASC";

        db = this.getWritableDatabase();
        int size=0;
        AlbumSize albumSize = new AlbumSize();
        byte[]temppicture = null;
        int count=1;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});
        // looping through all rows, keeping the first picture as the album cover
        if (cursor.moveToFirst()) {
            do {
                // count is 1 only on the first row, so only that row's blob is read and the other
                // rows are counted without loading their pictures.
                if(count==1) {
                    temppicture = cursor.getBlob(1);
                }
                count++;
                size++;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        albumSize.setPicture(temppicture);
        albumSize.setSize(size);
        return albumSize;
    }


    /**
     * Returns one summary per album, sorted by AlbumID as text, so "10" comes before "9". With
     * SELECT * and GROUP BY, SQLite fills the other columns from one row of each group.
     */
    public List<AlbumItem> getAllAlbumItem() {
        List<AlbumItem> albumItemList = new ArrayList<AlbumItem>();

        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " GROUP BY " + AlbumID + " ORDER BY " + AlbumID + " ASC";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AlbumItem albumItem = new AlbumItem();
                albumItem.setAlbumImg(cursor.getBlob(1));
                String order=cursor.getInt(2)+ "";
                albumItem.setAlbumCount(order);
                albumItem.setAlbumID(cursor.getString(3));
                // trim throws NullPointerException on a NULL column; rows from addImageItem cannot
                // hold NULL here because its binds throw on null.
                albumItem.setBoy_name(cursor.getString(5).trim());
                albumItem.setGirl_name(cursor.getString(6).trim());
                albumItem.setMarriage_date(cursor.getString(7).trim());
                albumItem.setAlbum_view_access(cursor.getString(8).trim());
                albumItem.setMemberid(cursor.getString(9).trim());

                // Adding album to list
                albumItemList.add(albumItem);

                Log.d("getAllAlbumItem" ,"AlbumOrder :"+ order);
            } while (cursor.moveToNext());
        }
        // return album list
        cursor.close();
        db.close();
        return albumItemList;
    }

    /**
     * Removes all rows of the given album in one statement; other albums are untouched and an
     * unknown ID deletes nothing.
     */
    public void deleteAlbum(String Album_ID) {
        try {

            db = this.getWritableDatabase();
            String sql = "delete from  " + TABLE_storedImages + " where" + " " + AlbumID + "=?";

            Log.d("Delete Album", "Deleting..." + "AlbumID");
            SQLiteStatement deleteStmt = db.compileStatement(sql);

            deleteStmt.clearBindings();

            deleteStmt.bindString(1, Album_ID);
            deleteStmt.executeInsert();
            db.close();
        } catch (Exception e) {

        }

    }
}
