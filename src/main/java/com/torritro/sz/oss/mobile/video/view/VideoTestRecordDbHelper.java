/*
 * Stores video test results in a local SQLite table, one row per test, with start time, network
 * type, clarity, bitrate and vMOS all kept as text. addVideoTestRecord inserts a row,
 * getVideoTestRecords reads every row into maps keyed by the column-name constants, and
 * deleteAllRecords empties the table. Each of these methods opens the database itself and closes
 * it before returning, so callers need no open or close step.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频测试结果记录
 */
public class VideoTestRecordDbHelper extends SQLiteOpenHelper {
    
    // 表名
	private static final String TABLE_NAME = "video_test_record";
    
    // 数据库名
    private static final String DATABASE_NAME = "videoTestRecordDB";
    
    // 数据库版本
    private static final int DATABASE_VERSION = 2;
    
    private static final String TAG = "VideoTestRecordDbHelper";
    
    // 建表语句
    final static String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
											"id INTEGER PRIMARY KEY," +                 // 主键
											"testStartTime TEXT," +			            // 测试开始时间
											"networkType TEXT," +						// 网络类型
											"videoClarity TEXT," +						// 视频清晰度
											"videoBitrate TEXT," +						// 视频码率
											"vMOS TEXT" +								// 视频用户感知评分
											")";
    
    // kEY
    public static final String KEY_ID = "id";
    /**
     * These constants serve both as column names and as map keys; addVideoTestRecord also uses
     * NET_WORK_TYPE and VIDEO_BITRATE as keys into the incoming JSON.
     */
    public static final String TEST_START_TIME = "testStartTime";
    public static final String NET_WORK_TYPE = "networkType";
    public static final String VIDEO_CLARITY = "videoClarity";
    public static final String VIDEO_BITRATE = "videoBitrate";
    public static final String vMOS = "vMOS";
    
	public VideoTestRecordDbHelper(Context context) {
		// 调用父类SQLiteOpenHelper的构造函数
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			// Errors here are printed and swallowed rather than passed to the caller.
			db.execSQL(CREATE_TABLE_SQL);
			Log.i(TAG, CREATE_TABLE_SQL);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Any version change drops the table and creates it again, so stored records are lost when
	 * moving from version 1 to 2.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		// 创建新表
		onCreate(db);
	}
	
	/**
	 * 增加新的测速记录
	 * @param jsonObj
	 */
	public void addVideoTestRecord(JSONObject jsonObj,String startTime,String vMos,String videoClarity){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		try{
			values.put(TEST_START_TIME, startTime);
			// getString throws JSONException when the key is absent; the catch then skips the
			// insert, so no row is written, while the database is still closed below.
			values.put(NET_WORK_TYPE, jsonObj.getString(NET_WORK_TYPE));
			values.put(VIDEO_CLARITY, videoClarity);
			values.put(VIDEO_BITRATE, jsonObj.getString(VIDEO_BITRATE));
			values.put(vMOS, vMos);
			db.insert(TABLE_NAME, null, values);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		db.close(); // 关闭数据库连接
		Log.i(TAG, "增加新的记录");
	}
	
	/**
	 * 查询数据库中所有记录
	 */
	public List<Map<String,String>> getVideoTestRecords(){
		List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
		
		// select all Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if(cursor.moveToFirst()){
			do{
				Map<String,String> map = new HashMap<String,String>();
				// save data
				map.put(KEY_ID, cursor.getString(0));
				map.put(TEST_START_TIME, cursor.getString(1));
				map.put(NET_WORK_TYPE, cursor.getString(2));
				map.put(VIDEO_CLARITY, cursor.getString(3));
				map.put(VIDEO_BITRATE, cursor.getString(4));
				map.put(vMOS, cursor.getString(5));
				// adding to data list
				dataList.add(map);
			}while(cursor.moveToNext());
		}
		db.close();
		Log.i(TAG,"Select All Query");
		return dataList;
	}
	
	/**
	 * 清空数据表中所有数据
	 */
	public int deleteAllRecords(){
		int returnData;
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row; the result is the number of rows removed, 0 on an
		// empty table.
		returnData = db.delete(TABLE_NAME, null, null);
		db.close();
		return returnData;
	}
	
}
