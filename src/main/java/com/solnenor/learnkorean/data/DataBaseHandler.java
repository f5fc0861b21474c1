/*
 * Manages learn.db, a prebuilt SQLite file shipped in assets. Its tables are not created by SQL;
 * the file is copied into the app's databases folder. openDataBase compares the version stored in
 * the existing file with DATABASE_VERSION and copies when the file is missing or older. The query
 * methods turn item and category rows into model objects. Search filters by category and by a
 * prefix of the text column for the chosen language, and updateItem writes the fav flag. Each
 * query opens a database from the helper and closes it, together with its cursor, in finally.
 */
package com.solnenor.learnkorean.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solnenor.learnkorean.ActivitySettings;
import com.solnenor.learnkorean.model.Category;
import com.solnenor.learnkorean.model.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler  extends SQLiteOpenHelper {
    private static final  String DATABASE_NAME ="learn.db";
    /**
     * Compared with the version stored in the file's header. Raising it makes openDataBase replace
     * an older copy and makes the helper run onUpgrade on a file it opens below this value.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Static, so every instance shares the context passed to the most recent constructor call. The
     * static path helpers rely on it.
     */
    @SuppressLint("StaticFieldLeak")
	private static Context myContext;
    /**
     * The primary key column of item, used to sort in getAllItems and to match the row in
     * updateItem.
     */
    private final static String KEY_ID = "_id";

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * Left empty because the tables come from the asset copy. A file created here without that
     * copy has no tables, and the queries then fail with an SQLiteException.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    public void CopyDataBaseFromAsset() throws IOException{

        // A missing asset throws IOException, which reaches the caller through the throws clause.
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        // Path to the database file
        String outFileName = getDatabasePath();

        // if the path doesn't exist first, create it
        File f = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // mkdir creates only this last folder, since dataDir already exists for an installed app.
        // If it fails, opening the output stream throws FileNotFoundException.
        if (!f.exists())
            f.mkdir();

        // Open the database file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Only the count actually read is
        // written, so the last partial buffer adds no stray bytes.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }
    /**
     * Builds dataDir/databases/learn.db by hand, while openDataBase checks
     * Context.getDatabasePath. Both must name the same file, or the copy lands where the check
     * never looks.
     */
    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }
    /**
     * Copies only when no file exists or the kept one is older than DATABASE_VERSION, so later
     * edits survive restarts. An old file is replaced here, before any connection is open: copied
     * under an open connection (as onUpgrade does), it would be overwritten by that connection's
     * cached pages and left corrupt.
     */
    public void openDataBase() throws SQLException {

        // Copy the bundled database if none exists yet, or if the kept one is older
        File kept = myContext.getDatabasePath(DATABASE_NAME);
        // Thanks to the short-circuit, storedVersion runs only on an existing file; opening a
        // missing file read-only would throw. For example, a kept file at version 4 is below 5 and
        // gets replaced.
        if (!kept.exists() || storedVersion(kept) < DATABASE_VERSION) {
            try {
                this.CopyDataBaseFromAsset();

                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {

                // The IOException is wrapped unchecked so it can leave a method that declares only
                // SQLException.
                throw new RuntimeException("Error creating source database",e);
            }
        }

    }
    /**
     * getVersion reads the user_version field from the file header. The database is opened
     * read-only and closed in finally, so no connection is left open when the copy follows.
     */
    private static int storedVersion(File file) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return database.getVersion();
        } finally {
            database.close();
        }
    }
    /**
     * Runs when the stored version is below 5 and openDataBase has not replaced the file first;
     * every screen calls openDataBase before any query, so an old file is replaced there instead.
     * The bundled file replaces the old one, so favorites reset. A failed copy is only logged and
     * the upgrade still completes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        // Replace the database with the bundled copy from assets
        Log.w(DataBaseHandler.class.getName(), "Upgrading database from version " + oldV + " to "
        + newV + ", which will destroy all old data");
        // oldV and newV are only logged; every version gap gets the same full copy from assets.
        try {
            CopyDataBaseFromAsset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.w(DataBaseHandler.class.getName(), "Data base is upgraded  ");

    }



    public List<Category> getAllCategories () {
        List<Category> listCate =new ArrayList<Category>();
        // The columns are read below by position 0 to 7, so their order here must match the setter
        // calls.
        String selectQuery = "SELECT id_cat,name_one,cen,cfr,cde,ces,car,img FROM category ORDER BY id_cat ASC";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor =database.rawQuery(selectQuery,null);
        try {
            if (cursor.moveToFirst()) {
                do{
            	Category category = new Category();   
                // The id arrives as text and is parsed. A null or non-numeric id throws
                // NumberFormatException and stops the whole list.
                category.setCatID(Integer.parseInt(cursor.getString(0)));
            	category.setNameOne(cursor.getString(1));
            	category.setCen(cursor.getString(2));
            	category.setCfr(cursor.getString(3));
            	category.setCde(cursor.getString(4));
            	category.setCes(cursor.getString(5));
            	category.setCar(cursor.getString(6));
            	category.setImg(cursor.getString(7));

            	listCate.add(category);
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
            // This closes the helper's shared database, so the next get*Database call opens it
            // again.
            database.close();
        }
        return listCate;
    }

    public List<Item> getAllItems (String sortOrder) {
        List<Item> items =new ArrayList<>();
        // sortOrder is pasted straight into the SQL and is expected to be ASC, DESC or empty. For
        // example, "DESC" gives ORDER BY _id DESC.
        String selectQuery = "SELECT _id,name,body,fr,de,es,ar,url,fav FROM item ORDER BY " + KEY_ID + " " + sortOrder ;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor =database.rawQuery(selectQuery,null);
        try {
            if (cursor.moveToFirst()) {
                do{
                Item item = new Item();
                item.setID(Integer.parseInt(cursor.getString(0)));
                item.setName(cursor.getString(1));
                item.setBody(cursor.getString(2));
                item.setFr(cursor.getString(3));
                item.setDe(cursor.getString(4));
                item.setEs(cursor.getString(5));
                item.setAr(cursor.getString(6));
                item.setUrl(cursor.getString(7));
                item.setFav(cursor.getString(8));

                items.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
        return items;
    }
    public Item getItem (int id) {
        // id is an int, so the concatenation always yields a plain numeric literal.
        String selectQuery = "SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE  _id= " + id ;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
            if (cursor != null ) {
                if (cursor.moveToFirst()) {
                    return new Item(
                        Integer.parseInt(cursor.getString(0)),
                           cursor.getString(1),cursor.getString(2),
                           cursor.getString(3),cursor.getString(4),
                           cursor.getString(5),cursor.getString(6),
                           cursor.getString(7),cursor.getString(8));
                }
            }
        } finally {
            cursor.close();
            database.close();
        }
        // Reached when no row has that id, after finally has closed the cursor and database, so
        // callers must handle null.
        return null;
    }

    public List<Item> Search(int catID, CharSequence searchText){  //search text
        List<Item> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String strLanguage = ActivitySettings.GetSaveChoice(myContext);
        // The "%" appended to searchText makes this a prefix match: "ca" matches "cat" and "car",
        // ignoring ASCII case by SQLite's default LIKE. A % or _ typed by the user also acts as a
        // wildcard, and a null searchText becomes the text "null%".
        String[] args = new String[] { String.valueOf(catID), searchText + "%" };
        try {
            // Only the column in the LIKE clause changes; the selected columns stay the same, so
            // the row mapping below is shared. The default branch makes sure cursor is set before
            // moveToFirst.
            switch (strLanguage) {
                case "English":
                    cursor = db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE id_cat = ?" +
                            " AND body LIKE ?", args);
                    break;
                case "French":
                    cursor = db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE id_cat = ?" +
                            " AND fr LIKE ?", args);
                    break;
                case "German":
                    cursor = db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE id_cat = ?" +
                            " AND de LIKE ?", args);
                    break;
                case "Spanish":
                    cursor = db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE id_cat = ?" +
                            " AND es LIKE ?", args);
                    break;
                case "Arabic":
                    cursor = db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE id_cat = ?" +
                            " AND ar LIKE ?", args);
                    break;
                default:
                    cursor = db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item WHERE id_cat = ?" +
                            " AND body LIKE ?", args);
                    break;
            }

            if (cursor.moveToFirst()) {
                do {
                    Item item = new Item();
                    item.setID(Integer.parseInt(cursor.getString(0)));
                    item.setName(cursor.getString(1));
                    item.setBody(cursor.getString(2));
                    item.setFr(cursor.getString(3));
                    item.setDe(cursor.getString(4));
                    item.setEs(cursor.getString(5));
                    item.setAr(cursor.getString(6));
                    item.setUrl(cursor.getString(7));
                    item.setFav(cursor.getString(8));
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
            return items;
        }

    public List<Item> getItemByCategory (int catID) {
        // catID is compared as a quoted literal. Casting _id to REAL sorts numerically even when
        // ids are stored as text, so "10" comes after "9" rather than after "1".
        String selectQuery = "SELECT _id,name,body,fr,de,es,ar,url,fav FROM item where id_cat = '"+ catID +"'ORDER BY cast(_id as REAL) ASC";
        List<Item> items =new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor =database.rawQuery(selectQuery,null);
        try {
            if (cursor.moveToFirst()) {
                do{
                    Item item = new Item();
                    item.setID(Integer.parseInt(cursor.getString(0)));
                    item.setName(cursor.getString(1));
                    item.setBody(cursor.getString(2));
                    item.setFr(cursor.getString(3));
                    item.setDe(cursor.getString(4));
                    item.setEs(cursor.getString(5));
                    item.setAr(cursor.getString(6));
                    item.setUrl(cursor.getString(7));
                    item.setFav(cursor.getString(8));
                    items.add(item);
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
        return items;
    }
    public List<Item> getFavorites() {
        List<Item> itemList =new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // A favorite is a row whose fav holds '1'. Results come highest id first.
        Cursor cursor =db.rawQuery("SELECT _id,name,body,fr,de,es,ar,url,fav FROM item where fav ='1' ORDER BY cast(_id as REAL) DESC",null);
        try {
            if (cursor.moveToFirst()) {
                do{
                Item item = new Item();
                    item.setID(Integer.parseInt(cursor.getString(0)));
                    item.setName(cursor.getString(1));
                    item.setBody(cursor.getString(2));
                    item.setFr(cursor.getString(3));
                    item.setDe(cursor.getString(4));
                    item.setEs(cursor.getString(5));
                    item.setAr(cursor.getString(6));
                    item.setUrl(cursor.getString(7));
                    item.setFav(cursor.getString(8));
                    itemList.add(item);
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return itemList;
    }


    /**
     * Puts _id back with its current value and writes fav, so only the favorite flag actually
     * changes.
     */
    public void updateItem (Item item) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // id
        values.put(KEY_ID, item.getID());
        // fav
        values.put("fav", item.getFav());
        // update returns the count of changed rows, which is ignored. An id that is not in the
        // table changes nothing and raises no error.
        db.update("item", values, "_id = ?", new String[] { String.valueOf(item.getID()) });
    }

}
