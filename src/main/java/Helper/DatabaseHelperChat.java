/*
 * Stores chat messages in a local SQLite database, with one table per conversation whose name is
 * passed in by the caller. createUserChatTable makes a table, storeChatListValue adds a message
 * row, getChatListValue reads rows back as SmeChatList objects and updateChatTime rewrites a row.
 * The helper is shared through getInstance. checkTable reads through the static db handle, so
 * openDataBase must run before it. CursorWindowFixer widens the cursor buffer before rows are
 * read.
 */
package Helper;

import Helper.Array_class.SmeChatList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class DatabaseHelperChat extends SQLiteOpenHelper {

    /**
     * Lazily created shared helper; it keeps the Context from the first getInstance call.
     */
    private static DatabaseHelperChat instance = null;
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "onca_chat_user";
    // Chat list table name
    private static final String CHAT_TABLE_LIST = "ChatList";

    // Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_sender_id = "sender_id";
    private static final String KEY_sender_type = "sender_type";
    private static final String KEY_sender_name = "sender_name";
    private static final String KEY_sender_image = "sender_image";
    private static final String KEY_message = "message";
    private static final String KEY_type = "type";
    private static final String KEY_media = "media";
    private static final String KEY_read_status = "read_status";
    private static final String KEY_created = "created";
    private static final String KEY_reply_to = "reply_to";


    public static int i=1;
    /**
     * Used for asset access and for finding, deleting and opening the database file.
     */
    private final Context context;
    /**
     * Second handle, set only by openDataBase, shared by every instance and used by checkTable and
     * close.
     */
    public static SQLiteDatabase db;
    private static String DB_PATH = "/data/" + "belrelia.com.jayanagarajaguars" + "/";

    public DatabaseHelperChat(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Builds only the fixed ChatList table when the database file is first created; per-user
        // tables come from createUserChatTable.
        String CREATE_USER_TABLE = "CREATE TABLE " + CHAT_TABLE_LIST +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_sender_id + " TEXT," +
                 KEY_sender_type + " TEXT," +
                KEY_sender_name + " TEXT," +
                KEY_sender_image + " TEXT," +
                KEY_message + " TEXT," +
                KEY_type + " TEXT," +
                KEY_media + " TEXT," +
                KEY_read_status + " TEXT," +
                KEY_created + " TEXT," +
                KEY_reply_to + " TEXT" +
                ")";

        db.execSQL(CREATE_USER_TABLE);
    }

    public void createUserChatTable(String UserId) {

        SQLiteDatabase db1 = this.getWritableDatabase();

        // The table name is joined straight into the SQL, so UserId must be a valid SQLite
        // identifier. IF NOT EXISTS makes repeat calls for the same user harmless.
        String CREATE_CHAT_TABLE = "CREATE TABLE IF NOT EXISTS " + UserId +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_sender_id + " TEXT," +
                KEY_sender_type + " TEXT," +
                KEY_sender_name + " TEXT," +
                KEY_sender_image + " TEXT," +
                KEY_message + " TEXT," +
                KEY_type + " TEXT," +
                KEY_media + " TEXT," +
                KEY_read_status + " TEXT," +
                KEY_created + " TEXT," +
                KEY_reply_to + " TEXT" +
                ")";
        Log.e("-->", "" + CREATE_CHAT_TABLE);

        db1.execSQL(CREATE_CHAT_TABLE);
    }

    public boolean checkTable(String tableName) {

        boolean result = false;
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // Uses the static handle, so this throws unless openDataBase has set db. A match in
        // sqlite_master for the name gives true.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }




    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops only ChatList before rebuilding it; per-user tables are left as they are.
        db.execSQL("DROP TABLE IF EXISTS " + CHAT_TABLE_LIST);
        // Create table again
        onCreate(db);
    }

    public long storeChatListValue(String chat_table_name,SmeChatList chatList) {
        // Getting reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The caller's id is written as the primary key, so inserting a duplicate id fails and
        // insert returns -1 rather than a row id.
        values.put(KEY_ID, chatList.getId());
        values.put(KEY_sender_id, chatList.getSender_id());
        values.put(KEY_sender_type, chatList.getSender_type());
        values.put(KEY_sender_name, chatList.getSender_name());
        values.put(KEY_sender_image, chatList.getSender_image());
        values.put(KEY_message, chatList.getMessage());
        values.put(KEY_type, chatList.getType());
        values.put(KEY_media, chatList.getMedia());
        values.put(KEY_read_status, chatList.getRead_status());
        values.put(KEY_created, chatList.getCreated());
        values.put(KEY_reply_to, chatList.getReply_to());

        // Inserting Row
        long id = db.insert(chat_table_name, null, values);

        // Closes the helper's shared writable handle; the next getWritableDatabase call opens it
        // again.
        db.close(); // Closing database connection
        return id;
    }

    public ArrayList<SmeChatList> getChatListValue(String UserId) {

        ArrayList<SmeChatList> ChatList = new ArrayList<SmeChatList>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Rows are ordered by created, which is a TEXT column, so they sort as strings: "10" comes
        // before "9".
        Cursor cursor = db.query(UserId, new String[]{

                        KEY_ID,
                        KEY_sender_id,
                        KEY_sender_type,
                        KEY_sender_name,
                        KEY_sender_image,
                        KEY_message,
                        KEY_type,
                        KEY_media,
                        KEY_read_status,
                        KEY_created,
                        KEY_reply_to
                },
                null, null, null, null, KEY_created);

        // Runs after the query is built but before getCount or moveToFirst, which is when the
        // cursor fills its window, so the larger size applies to these rows.
        CursorWindowFixer.fix();

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        // Column indexes 0 to 10 follow the order of the projection array above;
                        // reordering one means reordering the other.
                        String id = cursor.getString(0);
                        String sender_id = cursor.getString(1);
                        String  sender_type = cursor.getString(2);
                        String  sender_name = cursor.getString(3);
                        String  sender_image = cursor.getString(4);
                        String message = cursor.getString(5);
                        String type = cursor.getString(6);
                        String media = cursor.getString(7);
                        String read_status = cursor.getString(8);
                        String created = cursor.getString(9);
                        String reply_to = cursor.getString(10);
                        ChatList.add(new SmeChatList(id, sender_id, sender_type, sender_name, sender_image, message, type,media, read_status, created,reply_to));
                        Log.e("databaseids", "=>" + cursor.getString(3) + "--" + cursor.getString(6));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        return ChatList;

    }

    public static class CursorWindowFixer {
        /**
         * Uses reflection to set the private static CursorWindow field sCursorWindowSize to 100 *
         * 1024 * 1024 = 104857600 bytes for windows created afterward. Any failure, such as the
         * field not being found, is printed and ignored, so the default size stays.
         */
        public static void fix() {
            try {
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 100 * 1024 * 1024); // the 100MB is the new size
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Puts the first argument into created and id into the id column of the row in table_name
     * whose id equals uid. It returns how many rows were changed, 0 when no row matches.
     */
    public int updateChatTime(String UserId, String id, String table_name, String uid) {
        Log.e("-0->",""+uid);
        Log.e("-->",""+table_name);
        Log.e("-->",""+UserId);
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_created, UserId);
        values.put(KEY_ID, id);

        // updating row
        return db.update(table_name, values, KEY_ID + " = ?",
                new String[]{uid});

    }

    public void deleteChatList(String Table_Name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Drops the whole table for that conversation, with all its messages, then closes the
        // shared handle.
        db.execSQL("DROP TABLE IF EXISTS " + Table_Name);
        db.close();
    }


    public static DatabaseHelperChat getInstance(Context ctx) {

        if (instance == null) {
            instance = new DatabaseHelperChat(ctx);

        }

        return instance;
    }

    /**
     * Streams the asset named like the database into DB_PATH in 1024-byte chunks. Only the bytes
     * each read returns are written, and the loop stops at the end of the stream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void deleteDataBase(){

        // Context.deleteDatabase removes the database file and its companion files; the logged
        // boolean is false if there was nothing to delete.
        boolean delete = context.deleteDatabase(DATABASE_NAME);
        Log.e("DatabaseHelperChat","deleteDatabase ==> "+delete);
    }

    public boolean checkDataBase() {

        File file= context.getDatabasePath(DATABASE_NAME);
        File file1 = file.getParentFile();
        // True only if the database file already exists in the app's database directory.
        return context.getDatabasePath(DATABASE_NAME).exists();

    }

    public void openDataBase() {
        //Open the database
        String myPath = context.getDatabasePath(DATABASE_NAME).getPath();
        // Called first so that SQLiteOpenHelper creates the file and runs onCreate if needed
        // before the raw open below.
        getReadableDatabase();
        // NO_LOCALIZED_COLLATORS opens the file without setting up the locale collator table.
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }

    @Override
    public synchronized void close() {
        // Closes the static handle as well as the helper's own, so checkTable fails until
        // openDataBase runs again.
        if (db != null) db.close();
        super.close();
    }


}
