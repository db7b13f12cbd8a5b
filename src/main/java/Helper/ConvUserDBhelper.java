/*
 * Records which users belong to which conversation, in the conversation_user table of the shared
 * chat database, with insert, update, delete, count and read methods keyed by row id. It opens the
 * same file, version and schema as the other two helpers, so whichever runs first creates all
 * tables. Reads return either a Cursor for one row or, for the whole table, only the addedon
 * values.
 */
package Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ConvUserDBhelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "chatconversation.db";
	private static final String TABLE_OFFLINE = "offlineconversation";
    private HashMap hp;

    public ConvUserDBhelper(Context context) {
       

        // Version 1 on the shared file; onCreate runs only when no helper has created the file
        // yet.
        super(context, DATABASE_NAME, null, 1);
    }
	/**
	 * Builds the full shared schema, not only conversation_user, so the file is complete whichever
	 * helper opens it first.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
//		Create tables
        String CREATE_OFFLINE_TABLE = "CREATE TABLE " + TABLE_OFFLINE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT, classmate_name TEXT,content TEXT, type TEXT)";
        db.execSQL(CREATE_OFFLINE_TABLE);
		db.execSQL(
				"create table if not exists conversation " + "(id integer primary key, name text,image text,createdby integer, type text,adminby text,createdon text,status text,users text,isfav text)");

		db.execSQL(
				"create table if not exists conversation_user " + "(id integer primary key, user_id interger,conversation_id text,addedby integer, addedon text,status text)");

		db.execSQL(
				"create table if not exists conversation_msg " + "(id integer primary key, msg text,conversation_id text,msgby integer, msgon text,status text,msgtype text)");

		db.execSQL(
				"create table if not exists cart " + "(id integer primary key,reqid text, itemId text,itemName text,itemSize text, itemQty integer,itemImg text, itemType text,itemPrice text,s_qty integer,m_qty integer,l_qty integer)");

    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
    /////////CONVERSATION_USER TABLE//////////////////////
    public boolean insertConversationUser(String user_id, String conversationid,Integer addedby,String addedon,String status) {
        // No id is passed, so SQLite assigns the integer primary key, and conversationid is stored
        // as text. True is returned without checking the insert.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("conversation_id", conversationid);
        contentValues.put("addedby", addedby);
        contentValues.put("addedon", addedon);
        contentValues.put("status", status);
        db.insert("conversation_user", null, contentValues);
        return true;
    }
    public Cursor getData(int pid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is joined into the SQL. The returned Cursor starts before the first row and the
        // caller must close it.
        Cursor res = db.rawQuery("select * from conversation_user where id=" + pid + "",
                null);
        return res;
    }
    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, "conversation_user");
        return numRows;
    }
    public boolean updateConversationUser(Integer pid, String user_id, String user_name,Integer addedby,String addedon,String status) {
        // The user_name argument is written to the conversation_id column. Every column but id is
        // replaced, and true comes back even if no row matched.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("conversation_id", user_name);
        contentValues.put("addedby", addedby);
        contentValues.put("addedon", addedon);
        contentValues.put("status", status);
        db.update("conversation_user", contentValues, "id = ? ", new String[]{Integer.toString(pid)});
        return true;
    }
    public Integer deleteConversationUser(Integer pid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 or 1 since id is the primary key.
        return db.delete("conversation_user", "id = ? ",
                new String[]{Integer.toString(pid)});
    }
    /**
     * Returns one string per row holding only its addedon value, in the order SQLite returns the
     * rows. The user and conversation columns are not read.
     */
    public ArrayList<String> getAllConversationUser() {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from conversation_user",
                null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            array_list.add(res.getString(res.getColumnIndex("addedon")));
            res.moveToNext();
        }

        return array_list;
    }
}
