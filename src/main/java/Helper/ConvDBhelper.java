/*
 * Keeps chat data in the shared SQLite file: offline conversation rows keyed by classmate_name, a
 * list of conversations, and their messages. Writes build a ContentValues whose keys match the
 * columns created in onCreate. Most of them target a row by its integer id; the offline rows, and
 * the clearing of messages, are matched on a text column instead. Reads come back as Cursors the
 * caller must close, as model objects for the offline rows, or as lists of JSON strings, one per
 * row. The three helpers share one name, version and schema, so whichever opens the file first
 * creates every table.
 */
package Helper;

import Helper.Array_class.OfflineConversationModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvDBhelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "chatconversation.db";
	private static final String TABLE_OFFLINE = "offlineconversation";
    private HashMap hp;


	public ConvDBhelper(Context context) {



		// Version 1 on the shared file name. onCreate runs only if no helper has created the file
		// yet.
		super(context, DATABASE_NAME, null, 1);

	}
	/**
	 * Creates all five tables, including cart and conversation_user, which this helper never
	 * touches, so the file is complete no matter which helper opens it first.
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


//////////For offline conversation ////////

    public boolean insertOfflineConversation(String user_id, String conv, String type, String classmate_name) {
        // The id is left out so AUTOINCREMENT assigns it, and the conv argument lands in the
        // content column. True is returned without checking whether the insert succeeded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("content", conv);
        contentValues.put("classmate_name", classmate_name);
        contentValues.put("type", type);
        db.insert(TABLE_OFFLINE, null, contentValues);
        return true;
    }

    // delete offline conversation
    public boolean removeOfflineConversation(String classmate_name) {
        // Removes every offline row for that classmate_name at once. String.valueOf makes a null
        // name match only the text "null".
        SQLiteDatabase db = this.getWritableDatabase();
        String deletequery = "delete from " + TABLE_OFFLINE + " where classmate_name=?";
        db.execSQL(deletequery, new Object[]{String.valueOf(classmate_name)});
        Log.d("socketnotConnect","-------deleted offline conversation successfully---");
        return true;
    }

    public int getConversationCount(String classmate_name) {
        int offcount;
        // Counts by loading every matching row and reading getCount. The cursor is closed before
        // returning.
        String countQuery = "SELECT  * FROM " + TABLE_OFFLINE + " where classmate_name=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(classmate_name)});
        offcount = cursor.getCount();
        cursor.close();
        return offcount;
    }

    /**
     * The argument is matched against classmate_name, not user_id. Each row becomes a model
     * holding user_id, content and type, in the order SQLite returns them; classmate_name itself
     * is not copied.
     */
    public ArrayList<OfflineConversationModel> getofflineConversation(String user_id){
        ArrayList<OfflineConversationModel>  Convlist = new ArrayList<OfflineConversationModel> ();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("SELECT * FROM " + TABLE_OFFLINE + " WHERE classmate_name = ?", new String[]{user_id});
        res.moveToFirst();
        while(res.isAfterLast() == false){
            OfflineConversationModel modelobj = new OfflineConversationModel();
            modelobj.setUserr_id(res.getString(res.getColumnIndex("user_id")));
            modelobj.setContent(res.getString(res.getColumnIndex("content")));
            modelobj.setType(res.getString(res.getColumnIndex("type")));
            Convlist.add(modelobj);
            res.moveToNext();
        }
        return Convlist;
    }





////////////// CONVERSATION TABLE ///////////////////////
    public boolean insertConversation(Integer pid, String name, String image,Integer createdby,String type,String adminby,String createdon,Integer pstatus,String users,String isfav) {
        // The caller picks the id, and the Integer pstatus goes into the text status column. With
        // an existing id the insert is rejected, yet true is still returned.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", pid);
        contentValues.put("name", name);
        contentValues.put("image", image);
        contentValues.put("createdby", createdby);
        contentValues.put("type", type);
        contentValues.put("adminby", adminby);
        contentValues.put("createdon", createdon);
        contentValues.put("status", pstatus);
        contentValues.put("users", users);
        contentValues.put("isfav", isfav);
        db.insert("conversation", null, contentValues);
        return true;
    }

    /**
     * The id is joined into the SQL. The returned Cursor starts before the first row and must be
     * closed by the caller.
     */
    public Cursor getData(int pid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from conversation where id=" + pid + "",
                null);
        return res;
    }

    /**
     * Deletes every conversation row. Their messages and members in conversation_msg and
     * conversation_user stay.
     */
    public boolean deleteall() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from conversation");
        return true;
    }
    /**
     * Writes the isfav text exactly as given for one conversation id; returns true whether or not
     * a row matched.
     */
    public boolean isfav(int conversationId,String isfav) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isfav", isfav);
        db.update("conversation", contentValues, "id = ? ", new String[]{Integer.toString(conversationId)});
        return true;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, "conversation");
        return numRows;
    }

    /**
     * Updates the users text column of the conversation row, not the conversation_user table.
     */
    public boolean updateConversationUser(Integer pid, String users) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("users", users);
        db.update("conversation", contentValues, "id = ? ", new String[]{Integer.toString(pid)});
        return true;
    }
    public boolean updateConversation(Integer pid, String name, String image,Integer createdby,String type,String adminby,String createdon,Integer pstatus,String users,String isfav) {
        // Every column but id is replaced from the arguments, and a null argument becomes SQL
        // NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("image", image);
        contentValues.put("createdby", createdby);
        contentValues.put("type", type);
        contentValues.put("adminby", adminby);
        contentValues.put("createdon", createdon);
        contentValues.put("status", pstatus);
        contentValues.put("users", users);
        contentValues.put("isfav", isfav);
        db.update("conversation", contentValues, "id = ? ", new String[]{Integer.toString(pid)});
        return true;
    }
    public boolean updateConversationName(Integer pid, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        db.update("conversation", contentValues, "id = ? ", new String[]{Integer.toString(pid)});
        return true;
    }
    public boolean updateConversationImage(Integer pid, String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("image", image);
        db.update("conversation", contentValues, "id = ? ", new String[]{Integer.toString(pid)});
        return true;
    }

    public Integer deleteConversation(Integer pid) {
        // Returns the number of rows removed, 0 or 1 since id is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("conversation", "id = ? ",
                new String[]{Integer.toString(pid)});
    }


    /**
     * The caller must pass a complete SQL condition, such as isfav = '1', which is appended after
     * Where unchanged. A null where throws NullPointerException at the length check.
     */
    public ArrayList<String> getAllConversation(String where) {
        ArrayList<String> array_list = new ArrayList<String>();
        if(where.length()<=0){
            where = "";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from conversation Where " + where,
                null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            JSONObject jr = new JSONObject();
            try {
                // A null column leaves its key out of the JSON object.
                jr.put("id", res.getString(res.getColumnIndex("id")));
                jr.put("name", res.getString(res.getColumnIndex("name")));
                jr.put("image", res.getString(res.getColumnIndex("image")));
                jr.put("createdby", res.getString(res.getColumnIndex("createdby")));
                jr.put("type", res.getString(res.getColumnIndex("type")));
                jr.put("adminby", res.getString(res.getColumnIndex("adminby")));
                jr.put("createdon", res.getString(res.getColumnIndex("createdon")));
                jr.put("status", res.getString(res.getColumnIndex("status")));
                jr.put("users", res.getString(res.getColumnIndex("users")));
                jr.put("isfav", res.getString(res.getColumnIndex("isfav")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array_list.add(jr.toString());
            res.moveToNext();
        }
        return array_list;
    }






    //////////CONVERSATION_MSG TABLE///////////////////////
    public boolean insertConversationMsg(Integer pid, String msg, String conversation_id,Integer msgby,String msgon,String status,String type) {
        // The type argument is stored in the msgtype column. conversation_id is kept as text, so
        // the conversation id arrives as a string.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", pid);
        contentValues.put("msg", msg);
        contentValues.put("conversation_id", conversation_id);
        contentValues.put("msgby", msgby);
        contentValues.put("msgon", msgon);
        contentValues.put("msgtype", type);
        contentValues.put("status", status);
        db.insert("conversation_msg", null, contentValues);
        return true;
    }

    /**
     * Same pattern as getData, on conversation_msg; the caller closes the Cursor.
     */
    public Cursor getmessageData(int pid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from conversation_msg where id=" + pid + "",
                null);
        return res;
    }

    /**
     * Returns up to limit messages of one conversation, newest first by msgon. Because msgon is
     * text, rows sort by string comparison, so the order is chronological only if the stored
     * values sort that way as text. The int pid is compared under the column's text affinity, so 5
     * matches a stored "5". With 50 messages and limit 20, the 20 greatest msgon values come back;
     * a list shown oldest first must reverse them.
     */
    public Cursor getLastMessages(int pid, int limit) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(
                "select * from conversation_msg where conversation_id=" + pid + " order by msgon DESC limit "
                        + limit,
                null);
        return res;
    }

    public int numberOfMessageRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The long count from queryNumEntries is narrowed to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, "conversation_msg");
        return numRows;
    }

    public boolean updateConversationMsg(Integer pid, String msg, String conversation_id,Integer msgby,String msgon,String status,String type) {
        // Replaces every column but id, writing type into msgtype as insertConversationMsg does.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg", msg);
        contentValues.put("conversation_id", conversation_id);
        contentValues.put("msgby", msgby);
        contentValues.put("msgon", msgon);
        contentValues.put("msgtype", type);
        contentValues.put("status", status);
        db.update("conversation_msg", contentValues, "id = ? ", new String[]{Integer.toString(pid)});
        return true;
    }

    public Integer deleteConversationMsg(Integer pid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed, 0 or 1.
        return db.delete("conversation_msg", "id = ? ",
                new String[]{Integer.toString(pid)});
    }
    public Integer clearConversationMsg(Integer c_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every message of one conversation and returns how many went. The id is bound as
        // text to match the text conversation_id column.
        return db.delete("conversation_msg", "conversation_id = ? ",
                new String[]{Integer.toString(c_id)});
    }


    /**
     * Each object carries six columns; msgtype is not read, so these strings hold no message type.
     * A null column drops its key, as in getAllConversation.
     */
    public ArrayList<String> getAllConversationMsg() {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from conversation_msg",
                null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            JSONObject jr = new JSONObject();
            try {
                jr.put("id", res.getString(res.getColumnIndex("id")));
                jr.put("msg", res.getString(res.getColumnIndex("msg")));
                jr.put("conversation_id", res.getString(res.getColumnIndex("conversation_id")));


                jr.put("msgby", res.getString(res.getColumnIndex("msgby")));
                jr.put("msgon", res.getString(res.getColumnIndex("msgon")));
                jr.put("status", res.getString(res.getColumnIndex("status")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            array_list.add(jr.toString());
            res.moveToNext();
        }
        return array_list;
    }



}
