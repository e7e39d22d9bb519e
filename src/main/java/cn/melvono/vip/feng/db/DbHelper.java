package cn.melvono.vip.feng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		// Version 1. Raising it runs onUpgrade, which leaves the table as it is.
		super(context, "devscore.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The install column is spelled intall_state, and queries must use that name.
		db.execSQL("create table installed_app (_id integer primary key autoincrement, appname text, appid text, score text,"
				+ " score_state integer, intall_state integer, packagename text, sign_type integer, sign_mark integer,"
				+ " sign_id text, sign_mess text, is_sign_app integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
