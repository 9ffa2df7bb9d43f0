/*
 * Caches JSON text, a list cache encrypted with AesCipher and movie favourites in an SQLite
 * database named VodCache. Each access method opens the database, stores it in the public db
 * field, runs one statement and closes it again. Errors are caught and printed, so reads return
 * null, or a partial list, instead of throwing.
 */
package cn.tordarel.utils.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.net.AppConfig;

import app.util.AesCipher;

import com.ev.player.model.VodProgram;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


public class DbUtil extends SQLiteOpenHelper {

	public SQLiteDatabase db;
	private static final String name = "VodCache";
	private static final int version = 5;// 数据库版本

	/**
	 * Static and shared by every instance; saveListCache and getListCache must see the same value,
	 * or the stored list will not decrypt.
	 */
	public static String KEY = "";
	public boolean debug = false;
	public String AllListJSONID = "100";
	public String AUTHJSONID = "101";

	public DbUtil(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // The unique pair (code, optionid) lets REPLACE in SaveJsonTxt overwrite the earlier row
        // for the same pair instead of adding one.
        db.execSQL("CREATE TABLE IF NOT EXISTS JsonTxt (id integer primary key autoincrement, code varchar(255), optionid varchar(255), json text, unique(code, optionid))");
        // The list cache and the movie favourites are read and written below, so they are made too.
        db.execSQL("CREATE TABLE IF NOT EXISTS JsonList (jsonId varchar(255) primary key, json text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MovieFavo (sid varchar(255) primary key, dataJson text)");
	}

	@SuppressWarnings("static-access")
	public void SaveJsonTxt(String code, String optionid, String json) {
		try {
			db = getReadableDatabase();
			String sql = "REPLACE INTO JsonTxt(code ,optionid, json) values(?,?,?)";
			db.execSQL(sql, new Object[] { code, optionid, json });
			db.close();
		} catch (Exception e) {
			System.out.println("SaveJsonTxt exec---" + e.getMessage());
		}
	}

	@SuppressWarnings("static-access")
	public String GetJsonTxt(String code, String optionid) {
		try {

			db = getReadableDatabase();
			Cursor cursor = db.rawQuery("Select json from JsonTxt where code=? and optionid=?", new String[] { code, optionid });
			if (cursor.moveToFirst()) {
				String json = cursor.getString(0);
				cursor.close();
				db.close();
				return json;

			} else {
				cursor.close();
				db.close();
			}

		} catch (Exception e) {
			System.out.println("GetJsonTxt exec---" + e.getMessage());
		}
		return null;
	}
	
	public void DelJsonTxt()
	{
		try {
			db = getReadableDatabase();
			String sql = "DELETE FROM JsonTxt";
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<VodProgram> GetAllMovieFavo() {
		List<VodProgram> mList = new ArrayList<VodProgram>();
		try {

			db = getReadableDatabase();
			Cursor cursor = db.rawQuery("Select * from MovieFavo", new String[] {});
			while (cursor.moveToNext()) {

				// Rows whose dataJson is null or empty are skipped; an exception here stops the
				// loop and returns the programs read so far.
				String json = cursor.getString(cursor.getColumnIndex("dataJson"));
				if (json != null && !json.equals("")) {

					Gson jp = new Gson();
					VodProgram vodP = new VodProgram();
					vodP = (VodProgram) jp.fromJson(json, new TypeToken<VodProgram>() {
					}.getType());

					mList.add(vodP);
				}
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mList;
	}
	
	public void DelListCache()
	{
		try {
			db = getReadableDatabase();
			String sql = "DELETE FROM JsonList";
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getListCache() {
		try {
			db = getReadableDatabase();
			String sql = "select json from JsonList where jsonId = ?";

			// The list cache always uses the single key AllListJSONID, so saveListCache keeps only
			// one list.
			Cursor cursor = db.rawQuery(sql, new String[] { AllListJSONID });

			if (cursor.moveToFirst()) {
				String json = cursor.getString(0);
				cursor.close();
				db.close();
				return AesCipher.decrypt(json, KEY);
			} else {
				cursor.close();
				db.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS JsonList");

		onCreate(db);
	}


	@SuppressWarnings("static-access")
	public void saveListCache(String json) {
		try {
			db = getReadableDatabase();

			String sql = "REPLACE INTO JsonList(jsonId,json) values(?,?)";

			// The JSON is encrypted with KEY before storage; any failure is swallowed and the
			// cache is left unchanged.
			db.execSQL(sql, new Object[] { AllListJSONID, AesCipher.encrypt(json, DbUtil.KEY) });
			db.close();
			AppConfig.log("********saveListCache finish--");
		} catch (Exception e) {
		}

	}
	
	/**
	 * Returns a newly opened database without storing it in db, so the caller must close it.
	 */
	public SQLiteDatabase getDb() {
		return this.getReadableDatabase();
	}
	
}
