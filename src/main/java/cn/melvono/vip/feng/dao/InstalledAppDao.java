/*
 * Stores app records in the "installed_app" table through DbHelper and reads them back as
 * AppScoreInfo objects. Every method opens its own database handle and closes it before returning.
 * Rows are written one per insert, and score_state is later changed by package name. Reads filter
 * on score_state 0 or intall_state 1. The column names, including the spelling "intall_state",
 * must match across the insert, the queries and the row mapper.
 */
package cn.melvono.vip.feng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.melvono.vip.feng.ad.AppScoreInfo;
import cn.melvono.vip.feng.db.DbHelper;
import cn.melvono.vip.feng.ui.scorewall.config.ScoreWallConfig;
import cn.melvono.vip.feng.utils.DevLog;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppDao {

	private DbHelper	dbHelper	= null;

	public InstalledAppDao(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * Maps each cursor row, in order, to an AppScoreInfo and closes the cursor on both return
	 * paths. An empty result gives null rather than an empty list, so callers such as
	 * getUnscoredApps must check for null.
	 */
	private List toAppList(Cursor cursor) {

		int count = cursor.getCount();
		if (count == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		List appList = new ArrayList();
		for (int i = 0; i < count; i++) {
			AppScoreInfo app = new AppScoreInfo();
			app.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			// "intall_state" must keep the same spelling used in insertApp and the
			// getInstalledApps query.
			app.setInstallState(cursor.getInt(cursor.getColumnIndex("intall_state")));
			app.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
			app.setScore(cursor.getString(cursor.getColumnIndex("score")));
			app.setScoreState(cursor.getInt(cursor.getColumnIndex("score_state")));

			app.setSignId(cursor.getString(cursor.getColumnIndex("sign_id")));
			app.setSignMark(cursor.getInt(cursor.getColumnIndex("sign_mark")));
			app.setSignMess(cursor.getString(cursor.getColumnIndex("sign_mess")));
			app.setSignType(cursor.getInt(cursor.getColumnIndex("sign_type")));
			app.setAppId(cursor.getString(cursor.getColumnIndex("appid")));

			appList.add(app);
			cursor.moveToNext();
		}
		cursor.close();
		return appList;
	}

	public long insertApp(AppScoreInfo appInfo) {
		DevLog.info("DevScore", "插入数据");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("appname", appInfo.getAppName());
		cv.put("appid", appInfo.getAppId());
		cv.put("score", appInfo.getScore());
		cv.put("score_state", Integer.valueOf(appInfo.getScoreState()));
		cv.put("intall_state", Integer.valueOf(appInfo.getInstallState()));
		cv.put("packagename", appInfo.getPackageName());
		cv.put("sign_type", Integer.valueOf(appInfo.getSignType()));
		cv.put("sign_mark", Integer.valueOf(appInfo.getSignMark()));
		cv.put("sign_id", appInfo.getSignId());
		cv.put("sign_mess", appInfo.getSignMess());
		// is_sign_app comes from the global ScoreWallConfig.isSignApp at insert time, not from
		// appInfo.
		cv.put("is_sign_app", Integer.valueOf(ScoreWallConfig.isSignApp));
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long row = db.insert("installed_app", null, cv);
		db.close();
		return row;
	}

	public List getUnscoredApps() {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// app未评分或则签到未领奖表
		Cursor cursor = db.rawQuery(
				"select * from installed_app where score_state=?",
				new String[] { "0" });

		List apps = toAppList(cursor);
		db.close();
		return apps;

	}

	/**
	 * The int stage is concatenated into the SQL, while packageName is bound as a parameter. flag
	 * becomes -1 only when execSQL does not throw, and that value gates the success log. A failure
	 * is logged and not reported to the caller.
	 */
	public void updateScoreState(String packageName, int stage) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int flag = 0;
		String sql = "Update installed_app set score_state=" + stage + " where packagename=?;";
		DevLog.print("sql:" + sql);
		try {
			db.execSQL(sql, new Object[] { packageName });
			flag = -1;
		} catch (SQLException e) {
			Log.i("err", "update failed");
		}

		db.close();
		if (flag == -1) {
			DevLog.print("更新数据库成功");
		}

	}

	/**
	 * Returns the cursor to the caller, who must close it. The debug logging needs an "_id"
	 * column, or getColumnIndexOrThrow throws IllegalArgumentException.
	 */
	public Cursor getInstalledApps() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(
				"select * from installed_app where intall_state=?",
				new String[] { "1" });
		Log.d("tag", "数据库长度--" + cursor.getCount());
		Log.d("tag", "数据库列名称--" + cursor.getColumnName(0));
		Log.d("tag", "数据库列数--" + cursor.getColumnCount());
		Log.d("tag", "数据库名称是第几列--" + cursor.getColumnIndexOrThrow("_id"));
		Log.d("tag", "数据库位置---|" + cursor.getPosition());
		db.close();

		return cursor;
	}

}
