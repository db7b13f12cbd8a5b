/*
 * Stores shopping cart lines in a local SQLite database that also holds the chat tables, and gives
 * insert, update, delete, count and read access to the cart table. Each write opens the writable
 * database, fills a ContentValues whose keys match the cart columns created in onCreate, and
 * targets one row by its integer id. Reads return either a raw Cursor that the caller steps
 * through and closes, or a list of JSON strings, one per row. The other helpers open the same file
 * with the same version, so this schema must stay in step with theirs.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CartDBhelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "chatconversation.db";
    private HashMap hp;
	private static final String TABLE_OFFLINE = "offlineconversation";

	public CartDBhelper(Context context) {

		// Version 1 with the default cursor factory. SQLiteOpenHelper calls onCreate only when the
		// file is new, and onUpgrade only when this number is raised above the stored one.
		super(context, DATABASE_NAME, null, 1);

	}


	/**
	 * Runs once, when the file has no version yet. It creates all five tables, including the chat
	 * tables used by the other helpers, so whichever helper opens the file first sets up the full
	 * schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted offline rows from being reused. The other tables take
        // plain integer primary keys.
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

    /////////////////Cart Table////////////////////
    public boolean insert(long id,String itemId, String itemName, String itemSize, Integer itemQty, String itemImg,String itemType, String itemPrice,Integer s_qty,Integer m_qty,Integer l_qty,String reqid) {
        // The caller supplies the primary key id. The result of db.insert is not checked, so true
        // comes back every time; if the id already exists, SQLite rejects the row, insert returns
        // -1, and the old line stays as it was.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("itemId", itemId);
        contentValues.put("itemName", itemName);
        contentValues.put("itemSize", itemSize);
        contentValues.put("itemQty", itemQty);
        contentValues.put("itemPrice", itemPrice);
        contentValues.put("itemImg", itemImg);
        contentValues.put("itemType", itemType);
        contentValues.put("s_qty", s_qty);
        contentValues.put("m_qty", m_qty);
        contentValues.put("l_qty", l_qty);
        contentValues.put("reqid", reqid);

        db.insert("cart", null, contentValues);
        return true;
    }

	/**
	 * The int id is joined into the SQL text. The returned Cursor starts before the first row and
	 * belongs to the caller, who must move it and close it.
	 */
	public Cursor getData(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from cart where id=" + id + "",
				null);
		return res;
	}
    public Cursor getDataByItemID(String itemId,String size) {
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", and = never matches SQL NULL.
        // A line saved with a null itemSize is therefore never found this way.
        Cursor res = db.rawQuery("select * from cart where itemId=? AND itemSize=?",
                new String[]{String.valueOf(itemId), String.valueOf(size)});
        return res;
    }

    public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		// queryNumEntries returns a long count, narrowed to int here.
		int numRows = (int) DatabaseUtils.queryNumEntries(db, "cart");
		return numRows;
	}

    public boolean update(Integer id, String itemId, String itemName, String itemSize, Integer itemQty, String itemImg,String itemType, String itemPrice,Integer s_qty,Integer m_qty,Integer l_qty,String reqid) {
        // Replaces every column except id, and returns true even when no row has that id and
        // nothing changes.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("itemId", itemId);
        contentValues.put("itemName", itemName);
        contentValues.put("itemSize", itemSize);
        contentValues.put("itemQty", itemQty);
        contentValues.put("itemPrice", itemPrice);
        contentValues.put("itemImg", itemImg);
        contentValues.put("itemType", itemType);
        contentValues.put("s_qty", s_qty);
        contentValues.put("m_qty", m_qty);
        contentValues.put("l_qty", l_qty);
        contentValues.put("reqid", reqid);
        // Matches on the id parameter, so only that one cart line is overwritten, itemSize
        // included.
        db.update("cart", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        return true;
    }

    public boolean updateQty(Integer id, Integer itemQty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only itemQty changes; size, price and the per-size quantities keep their values.
        contentValues.put("itemQty", itemQty);
        db.update("cart", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        return true;
    }
    public boolean updateSize(Integer id, String itemSize) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("itemSize", itemSize);
        db.update("cart", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        return true;
    }

	public Integer delete(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed: 1 when the id exists, 0 otherwise, since id is the
		// primary key.
		return db.delete("cart", "id = ? ",
				new String[]{Integer.toString(id)});
	}

    public Boolean clearcart() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the cart but keeps the table, so later inserts need no recreation.
        db.execSQL("delete from cart");
        return true;
    }

	/**
	 * Each column except itemSize must be non-null. Every value goes through toString, and a null
	 * there throws NullPointerException, which the JSONException catch does not handle.
	 */
	public ArrayList<String> getAll() {
		ArrayList<String> array_list = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from cart",
				null);
		res.moveToFirst();

		while (res.isAfterLast() == false) {

			JSONObject jr = new JSONObject();
			try {
                // Numeric columns come back as text, so an itemQty of 3 becomes the JSON string
                // "3", not a number.
                jr.put("id", res.getString(res.getColumnIndex("id")).toString());
                jr.put("itemId", res.getString(res.getColumnIndex("itemId")).toString());
                jr.put("itemName", res.getString(res.getColumnIndex("itemName")).toString());
                // A null itemSize becomes an empty string, so every object has an itemSize key.
                if(res.getString(res.getColumnIndex("itemSize"))!=null){
                    jr.put("itemSize", res.getString(res.getColumnIndex("itemSize")).toString());
                }else{
                    jr.put("itemSize","");
                }
                jr.put("itemQty", res.getString(res.getColumnIndex("itemQty")).toString());
                jr.put("itemPrice", res.getString(res.getColumnIndex("itemPrice")).toString());
                jr.put("itemImg", res.getString(res.getColumnIndex("itemImg")).toString());
                jr.put("itemType", res.getString(res.getColumnIndex("itemType")).toString());
                jr.put("s_qty", res.getString(res.getColumnIndex("s_qty")).toString());
                jr.put("m_qty", res.getString(res.getColumnIndex("m_qty")).toString());
                jr.put("l_qty", res.getString(res.getColumnIndex("l_qty")).toString());
                jr.put("reqid", res.getString(res.getColumnIndex("reqid")).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array_list.add(jr.toString());
			res.moveToNext();
		}
		return array_list;
	}
}
