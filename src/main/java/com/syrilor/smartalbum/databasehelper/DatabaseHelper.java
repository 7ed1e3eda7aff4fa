/*
 * Wraps the single SQLite table storedImages. Each row holds a picture BLOB, its order number, the
 * album ID, the image ID and album detail text repeated on every row. Reads use column indexes in
 * table order: 1 picture, 2 ImageOrder, 3 AlbumID, 4 ImageID, 5 to 9 the details. Those reads
 * therefore depend on the column order in CREATE_RECENT_TABLE. Each method opens a writable
 * database into the shared db field and closes it at the end of a normal run, so no connection is
 * held between calls. Changing the version drops the table and recreates it empty.
 */
package com.syrilor.smartalbum.databasehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.syrilor.dharshudigibooksalem.adapter.AlbumItem;
import com.syrilor.smartalbum.model.AlbumSize;
import com.syrilor.smartalbum.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 3;
    /**
     * File name of the database on the device. Changing it starts a new, empty database.
     */
    private static final String DATABASE_NAME = "smartalbumsalemdb";

    // Database table name

    private static final String TABLE_storedImages = "storedImages";


    // Database table columns
    private static final String _ID = "id";
    private static final String picture = "picture";
    private static final String ImageOrder = "ImageOrder";
    private static final String AlbumID = "AlbumID";
    private static final String ImageID = "ImageID";
    private static final String WHERE_ID_EQUALS = _ID + " =?";

    // Database creation sql statement

    String CREATE_RECENT_TABLE = "CREATE TABLE " + TABLE_storedImages +
            "(" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            picture + " BLOB ," +
            ImageOrder + " INTEGER ," +
            AlbumID + " VARCHAR ," +
            ImageID + " VARCHAR" + "," +

            "boyname"  +   " VARCHAR" + "," +
            "grilname"  +   " VARCHAR" + "," +
            "marriagedate"  +   " VARCHAR" + "," +
            "album_view_access"  +   " VARCHAR" + "," +
            "memberid"  +   " VARCHAR" +
            ")";


    /**
     * Reassigned by every method that opens the database, and closed before that method returns
     * normally.
     */
    SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(CREATE_RECENT_TABLE);
    }

    // Upgrade database when version is changed.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored images and album details are lost, then the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_storedImages);
        onCreate(db);
    }


    // Insert new Image Database

    public void addImageItem(ImageData imageItem) {
        try {

            db = this.getWritableDatabase();



            // The id column is left out, so AUTOINCREMENT assigns it. The bind indexes 1 to 9
            // follow this column list.
            String sql = "INSERT INTO storedImages (picture,ImageOrder,AlbumID,ImageID,boyname ,grilname, marriagedate, album_view_access, memberid) VALUES(?,?,?,?,?,?,?,?,?)";
            Log.d("Value recent", "inserting..." + imageItem.getAlbumID() + " " + imageItem.getImageID() + " " + imageItem.getImageOrder() + " " + imageItem.getPicture());
            SQLiteStatement insertStmt = db.compileStatement(sql);
            insertStmt.clearBindings();
            insertStmt.bindBlob(1, imageItem.getPicture());
            // A non-numeric order throws NumberFormatException, and bindString throws on a null
            // value. The catch below then drops the row and logs it, so stored text columns are
            // never null.
            insertStmt.bindLong(2, Integer.parseInt(imageItem.getImageOrder()));
            insertStmt.bindString(3, imageItem.getAlbumID());
            insertStmt.bindString(4, imageItem.getImageID());
            insertStmt.bindString(5, imageItem.getBoy_name());
            insertStmt.bindString(6, imageItem.getGirl_name());
            insertStmt.bindString(7, imageItem.getMarriage_date());
            insertStmt.bindString(8, imageItem.getAlbum_view_access());
            insertStmt.bindString(9, imageItem.getMemberid());

            insertStmt.executeInsert();
            // The statement and the database are both closed after the insert, so every insert
            // call opens the database again.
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


    // get using limit
    public List<ImageData> getAllImageItemUsingLimit(String Album_ID, String offset, String limit) {
        List<ImageData> imageItemList = new ArrayList<>();
        // Rows are ordered by id, which is insertion order, not ImageOrder. limit and offset are
        // placed into the SQL text, so they must be numeric strings. Only the album ID is bound.
        // For example, offset "8" and limit "8" returns the album's 9th to 16th stored rows.
        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID + "=?" + " ORDER BY id ASC LIMIT " + limit + " OFFSET " + offset;

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});

        // With no matching rows moveToFirst is false. An empty list is returned, never null.
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                imageData.setImageOrder("" + cursor.getInt(2));
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4));

                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6));
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8));
                imageData.setMemberid(cursor.getString(9));

                imageItemList.add(imageData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemList;
    }


    // Get All Image Items
    public List<ImageData> getAllImageItem(String Album_ID) {
        List<ImageData> imageItemList = new ArrayList<>();
        // ImageOrder is stored as INTEGER, so it sorts numerically: 2 comes before 10.
        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID + "=?" + " ORDER BY ImageOrder ASC";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});

        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                String order = "" + cursor.getInt(2);
                imageData.setImageOrder(order);
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4));

                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6));
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8));
                imageData.setMemberid(cursor.getString(9));
                imageItemList.add(imageData);
                Log.d("getAllImageItem Album", "ImageOrder :" + order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemList;
    }



    // Get the image items with the given order number (at most two)
    public List<ImageData> getTwoImageItem(String Album_ID,String orderNumber) {
        List<ImageData> imageItemList = new ArrayList<>();
        // The order number is bound as text. The INTEGER column's affinity makes SQLite compare it
        // as a number, so "3" matches 3. Matching rows all share one ImageOrder, so this ORDER BY
        // does not rank them.
        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID + "=?" + " and ImageOrder=?  "+" ORDER BY ImageOrder ASC Limit 2";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID), String.valueOf(orderNumber)});

        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                String order = "" + cursor.getInt(2);
                imageData.setImageOrder(order);
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4));
                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6));
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8));
                imageData.setMemberid(cursor.getString(9));
                imageItemList.add(imageData);
                Log.d("getAllImageItem Album", "ImageOrder :" + order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemList;
    }



    // get album size
    public AlbumSize getAlbumSize(String Album_ID) {
        List<ImageData> imageItemList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " where " + AlbumID + "=?" + " ORDER BY ImageOrder ASC";

        db = this.getWritableDatabase();
        int size = 0;
        AlbumSize albumSize = new AlbumSize();
        byte[] picture = null;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});
        // count only marks the first row, so picture is the BLOB with the lowest ImageOrder. size
        // counts every row. With 5 rows, size is 5 and the picture comes from the first ordered
        // row. An empty album gives size 0 and a null picture.
        int count = 1;
        if (cursor.moveToFirst()) {
            do {

                if (count == 1) {
                    picture = cursor.getBlob(1);
                }
                count = count + 1;
                size = size + 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        albumSize.setPicture(picture);
        albumSize.setSize(size);
        return albumSize;
    }


    // Get All Album Items
    public List<AlbumItem> getAllAlbumItem() {
        List<AlbumItem> albumItemList = new ArrayList<>();
        // SELECT * with GROUP BY returns one row per album. SQLite fills the non-grouped columns
        // from one row of each group, and setAlbumCount receives that row's ImageOrder value.
        String selectQuery = "SELECT  * FROM " + TABLE_storedImages + " GROUP BY " + AlbumID + " ORDER BY " + AlbumID + " ASC";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                AlbumItem albumItem = new AlbumItem();
                albumItem.setAlbumImg(cursor.getBlob(1));
                String order = "" + cursor.getInt(2);
                albumItem.setAlbumCount(order);
                albumItem.setAlbumID(cursor.getString(3));
                // trim() needs non-null text. addImageItem binds every text column, so stored rows
                // carry values.
                albumItem.setBoy_name(cursor.getString(5).trim());
                albumItem.setGirl_name(cursor.getString(6).trim());
                albumItem.setMarriage_date(cursor.getString(7).trim());
                albumItem.setAlbum_view_access(cursor.getString(8).trim());
                albumItem.setMemberid(cursor.getString(9).trim());
                albumItemList.add(albumItem);
                Log.d("getAllAlbumItem", "AlbumOrder :" + order);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();


        return albumItemList;
    }


    // delete Album
    public void deleteAlbum(String Album_ID) {

        // Removes every image row for this album ID. Any exception is caught and nothing is
        // reported to the caller.
        try {
            db = this.getWritableDatabase();
            String sql = "delete from storedImages where AlbumID=?";
            Log.d("Delete Album", "Deleting...AlbumID");
            SQLiteStatement deleteStmt = db.compileStatement(sql);
            deleteStmt.clearBindings();
            deleteStmt.bindString(1, Album_ID);
            deleteStmt.executeInsert();

            db.close();
        } catch (Exception e) {
        }
    }


}
