/*
 * Stores album images in one SQLite table, storedImages, where each row holds a picture blob plus
 * its album id, its order within the album and album details such as names, date, view access and
 * member id. An album exists only as the rows that share an AlbumID. addImageItem writes one row.
 * The read methods filter or group by AlbumID and map rows back into ImageData, AlbumSize or
 * AlbumItem objects by column index, so they depend on the column order in the create statement.
 * Each data method opens the database into the shared db field and closes it on its normal path,
 * so no connection is kept between calls.
 */
package com.syrilor.dharshudigibooksalem.databasehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.syrilor.dharshudigibooksalem.adapter.AlbumItem;
import com.syrilor.dharshudigibooksalem.model.AlbumSize;
import com.syrilor.dharshudigibooksalem.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each data method reassigns this and closes it at the end, so it refers to an open database
     * only during a call.
     */
    SQLiteDatabase db;
    private static final String DATABASE_NAME="dharshudigibooksalemdb";

    /**
     * Raising this number runs onUpgrade on existing installs, which drops storedImages and every
     * stored picture.
     */
    private static final int DATABASE_VERSION=3;

    private static final String TABLE_storedImages="storedImages";
    private static final String _ID="id";

    private static final String picture="picture";
    private static final String ImageOrder="ImageOrder";
    private static final String AlbumID="AlbumID";
    private static final String ImageID="ImageID";


    private static final String WHERE_ID_EQUALS=_ID+" =?";
    /**
     * Columns land at cursor indexes 0 to 9 in this order: id 0, picture 1, ImageOrder 2, AlbumID
     * 3, ImageID 4, boyname 5, grilname 6, marriagedate 7, album_view_access 8, memberid 9. The
     * getBlob and getString calls below hard-code those indexes, so adding or reordering a column
     * here means updating every reader.
     */
    String CREATE_RECENT_TABLE="CREATE TABLE "+TABLE_storedImages+
            "("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            picture+" BLOB ,"+
            ImageOrder+" INTEGER ,"+
            AlbumID+" VARCHAR ,"+
            ImageID+" VARCHAR,"+
            "boyname"+" VARCHAR,"+
            "grilname"+" VARCHAR,"+
            "marriagedate"+" VARCHAR,"+

            "album_view_access"+" VARCHAR,"+

            "memberid"+" VARCHAR)";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_RECENT_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // There is no migration: the table and all saved images are discarded, then recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_storedImages);
        onCreate(db);

    }


    // Add one image item to the database
    public void addImageItem(ImageData imageItem) {
        // Any exception, such as a non-numeric ImageOrder in parseInt or a null string in
        // bindString, is caught and logged, and the row is not inserted.
        try {
            db = this.getWritableDatabase();
            String sql = "INSERT INTO "+TABLE_storedImages+" (picture,ImageOrder,AlbumID,ImageID,boyname ,grilname, marriagedate, album_view_access, memberid) VALUES(?,?,?,?,?,?,?,?,?)";
            Log.d("Value recent", "inserting..."+imageItem.getAlbumID()+" "+imageItem.getImageID()+" "+imageItem.getImageOrder()+" "+imageItem.getPicture());
            SQLiteStatement insertStmt = db.compileStatement(sql);
            insertStmt.clearBindings();
            insertStmt.bindBlob(1, imageItem.getPicture());
            // ImageOrder arrives as a String and is stored as an integer, so "12" becomes 12.
            // Sorting by ImageOrder is therefore numeric, with 2 before 10.
            insertStmt.bindLong(2, Integer.parseInt(imageItem.getImageOrder()));
            insertStmt.bindString(3, imageItem.getAlbumID());
            insertStmt.bindString(4, imageItem.getImageID());
            insertStmt.bindString(5, imageItem.getBoy_name());
            insertStmt.bindString(6, imageItem.getGirl_name());
            insertStmt.bindString(7, imageItem.getMarriage_date());
            insertStmt.bindString(8, imageItem.getAlbum_view_access());
            insertStmt.bindString(9, imageItem.getMemberid());
            insertStmt.executeInsert();
            insertStmt.close();
            // Closing here means the next call reopens the database through getWritableDatabase.
            db.close();
        } catch (Exception e) {
            // The row is not stored. The failure is logged and the database closed all the same.
            Log.e("addImageItem", "Image not stored", e);
            if (db != null) {
                db.close();
            }
        }
    }

    public List<ImageData> getAllImageItemUsingLimit(String Album_ID,String offset,String limit) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();
        // Pages by insertion id, not by ImageOrder. The bound values go limit first, then offset,
        // to match LIMIT ? OFFSET ?. With offset "10" and limit "5" this returns the album's 11th
        // to 15th inserted rows.
        String selectQuery = "SELECT  * FROM "+TABLE_storedImages+" where AlbumID=? ORDER BY id ASC LIMIT ? OFFSET ?";
        this.db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID), String.valueOf(limit), String.valueOf(offset)});
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                // Turns the stored integer back into the String form that ImageData holds, so 12
                // becomes "12".
                imageData.setImageOrder(cursor.getInt(2) + "");
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4) );
                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6) );
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8) );
                imageData.setMemberid(cursor.getString(9));
                imageItemList.add(imageData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemList;
    }
    public List<ImageData> getAllImageItem(String Album_ID) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();
        // Returns the whole album in display order. Rows that share an ImageOrder come back in no
        // guaranteed order relative to each other.
        String selectQuery = "SELECT  * FROM "+TABLE_storedImages+" where AlbumID=? ORDER BY ImageOrder ASC";
        this.db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                String order=cursor.getInt(2)+"";
                imageData.setImageOrder(order);
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4) );

                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6) );
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8) );
                imageData.setMemberid(cursor.getString(9));

                imageItemList.add(imageData);
                Log.d("getAllImageItem Album", "ImageOrder :" + order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemList;
    }

    public List<ImageData> getTwoImageItem(String Album_ID,String orderNumber) {
        List<ImageData> imageItemList = new ArrayList<ImageData>();
        // Matches only rows whose ImageOrder equals orderNumber, so the list holds at most two
        // images with that same order number. It is empty when none match.
        String selectQuery = "SELECT  * FROM "+TABLE_storedImages+" where AlbumID=? and ImageOrder=?  " +
                " ORDER BY ImageOrder ASC Limit 2";
        this.db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID), String.valueOf(orderNumber)});
        if (cursor.moveToFirst()) {
            do {
                ImageData imageData = new ImageData();
                imageData.setPicture(cursor.getBlob(1));
                String order=cursor.getInt(2)+"";
                imageData.setImageOrder(order);
                imageData.setAlbumID(cursor.getString(3));
                imageData.setImageID(cursor.getString(4) );
                imageData.setBoy_name(cursor.getString(5));
                imageData.setGirl_name(cursor.getString(6) );
                imageData.setMarriage_date(cursor.getString(7));
                imageData.setAlbum_view_access(cursor.getString(8) );
                imageData.setMemberid(cursor.getString(9));

                imageItemList.add(imageData);
                Log.d("getAllImageItem Album", "ImageOrder :" + order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemList;
    }

    public AlbumSize getAlbumSize(String Album_ID) {
        String selectQuery = "SELECT  * FROM "+TABLE_storedImages+" where AlbumID=? ORDER BY ImageOrder ASC";
        this.db = this.getWritableDatabase();
        int size=0;
        AlbumSize albumSize=new AlbumSize();
        byte[] img=null;
        // count only marks the first row, whose picture becomes the album cover, while size counts
        // all rows. For an empty album the result has size 0 and a null picture.
        int count=1;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Album_ID)});
        if (cursor.moveToFirst()) {
            do {

                // The first row in ImageOrder order is the one with the lowest order number.
                if (count==1)
                {
                    img=cursor.getBlob(1);
                }
                count++;
                size++;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        albumSize.setPicture(img);
        albumSize.setSize(size);
        return albumSize;
    }


    public List<AlbumItem> getAllAlbumItem() {
        List<AlbumItem> albumItemList = new ArrayList<AlbumItem>();
        // Returns one row per AlbumID. SQLite fills the columns that are not grouped from an
        // arbitrary row of each group, so the cover image and details come from one row of the
        // album, not necessarily the one with the lowest ImageOrder.
        String selectQuery = "SELECT  * FROM "+TABLE_storedImages+" GROUP BY AlbumID ORDER BY AlbumID ASC";
        this.db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AlbumItem albumItem = new AlbumItem();
                albumItem.setAlbumImg(cursor.getBlob(1));
                String order=cursor.getInt(2)+"";
                // AlbumCount receives that row's ImageOrder value, not a number of rows.
                // getAlbumSize gives the row count.
                albumItem.setAlbumCount(order);
                albumItem.setAlbumID(cursor.getString(3));
                // trim needs non-null text in these columns. This holds for rows written by
                // addImageItem, since bindString rejects null there.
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
    public void deleteAlbum(String Album_ID) {
        try {
            this.db = this.getWritableDatabase();
            // Removes every image row of the album. Because albums exist only as rows, the album
            // also disappears from getAllAlbumItem.
            String sql = "delete from "+TABLE_storedImages+" where AlbumID=?";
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
