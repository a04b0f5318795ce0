/*
 * Opens, creates and upgrades the app's single SQLite file, and checks whether another database
 * file can replace it. Callers share one helper through getInstance, and close drops that shared
 * instance so the next getInstance builds a new one. Creation runs the statements of one raw SQL
 * script. Upgrades run a numbered raw script for each version step, then a data fix for files
 * older than version 10. Connections are set to journal_mode=OFF, and the read and write accessors
 * pass open failures to ExceptionHandler and return null instead of throwing.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.ExceptionHandler;
import com.cynovel.hjrp.util.RawFileUtils;

import java.io.File;

public class HpDatabaseHelper extends SQLiteOpenHelper {


	private static final String ADD = " ADD ";
	private static final String ALTER_TABLE = "ALTER TABLE ";
	public static final String DATABASE_NAME = "HajriData.hpd";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for older files, which then runs
	 * the database_update_version_N scripts above the file's version up to this one.
	 */
	private static final int DATABASE_VERSION = 13;
	private static HpDatabaseHelper mInstance;
	private final Context mContext;

	private static final String LOGCAT = HpDatabaseHelper.class.getSimpleName();


	/**
	 * Prefer the static method "getInstance()" to obtain the shared instance.
	 */
	public HpDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext   = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// The whole schema comes from one raw script, and executeRawSql only logs a failing
		// statement, so onCreate does not stop on a partly created schema.
		executeRawSql(sqLiteDatabase, R.raw.create_db);
	}

	/**
	 * Synchronized so two threads calling at once cannot build two helpers; the context from the
	 * first call is kept for the helper's lifetime.
	 */
	public static synchronized HpDatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			Log.v(LOGCAT, "DatabaseHelper.getInstance()");
			mInstance = new HpDatabaseHelper(context);
		}
		return mInstance;
	}

	public static File getDatabasePath(Context context) {
		return context.getDatabasePath(DATABASE_NAME);
	}

	@Override
	public void onConfigure(SQLiteDatabase db){
		super.onConfigure(db);
		Log.v(LOGCAT, "event onConfigure( )");
		Cursor c = db.rawQuery("PRAGMA journal_mode=OFF", null);
		c.close();
		// disableWriteAheadLogging exists only from API 16, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			db.disableWriteAheadLogging();
		}
	}

	@Override
	public synchronized void close() {
		super.close();
		mInstance = null;
	}

	 @Override
	 public SQLiteDatabase getReadableDatabase() {
		 SQLiteDatabase db = null;
		 try {
			 db = super.getReadableDatabase();
		 } catch (Exception e) {
			 // On failure the error goes to ExceptionHandler and null is returned, so callers must
			 // check the result.
			 new ExceptionHandler(mContext, this).handle(e, "opening readable database");
		 }
		 return db;
	 }

	 @Override
	 public SQLiteDatabase getWritableDatabase() {
		 SQLiteDatabase db = null;
		 try {
			 db = this.getWritableDatabase_Internal();
		 } catch (Exception e) {
			 new ExceptionHandler(mContext, this).handle(e, "opening writable database");
		 }

		 return (db);
	 }

	 private SQLiteDatabase getWritableDatabase_Internal() {
		 SQLiteDatabase db = super.getWritableDatabase();
		 if (db != null) {
			 Cursor c = db.rawQuery("PRAGMA journal_mode=OFF", null);
			 c.close();
		 }
		 return db;
	 }

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		updateDatabase(sqLiteDatabase, oldVersion, newVersion);
	}

	private void updateDatabase(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Steps through every version above oldVersion up to newVersion: for 8 and 13 it looks for
		// scripts 9, 10, 11, 12 and 13 in that order. getIdentifier returns 0 when no raw resource
		// has the name, so a version without a script is skipped.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			int identifier = mContext.getResources().getIdentifier("database_update_version_" + Integer.toString(i), "raw", mContext.getPackageName());
			if (identifier > 0) {
				executeRawSql(sqLiteDatabase, identifier);
			}
		}

		// Files older than version 10 get attn_status filled from present, with 1 becoming 'P' and
		// anything else 'A'. This runs after the scripts, so the column must exist by then.
		if(oldVersion < 10) {
			sqLiteDatabase.execSQL("UPDATE attendance SET attn_status = CASE WHEN present = 1 THEN 'P' ELSE 'A' END");
		}

	}

	private void executeRawSql(SQLiteDatabase sqLiteDatabase, int identifier) {
		String[] queries = RawFileUtils.getRawAsString(mContext, identifier).split(";");
		for (String sql : queries) {
			// a failing statement is logged and the remaining statements still run
			try {
				sqLiteDatabase.execSQL(sql);
			} catch (SQLException ex) {
				Log.e(LOGCAT, "Error in executeRawSql: " + ex.getMessage());
			}
		}
	}

	/**
	 * Checks if the specified Database is Valid by opening different tables!
	 * If failed to open a table instance of exception will be thrown and
	 * the database will be checked as invalid.
	 */
	public boolean checkDbIsValid (File f) {

		SQLiteDatabase targetDatabase = null;
		Cursor cursor = null;
		try {
			String myPath = f.getPath();
			// The file is opened read-write because it is upgraded in place before any check, so a
			// file that later fails validation keeps the upgrade.
			targetDatabase  = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

			//Update the database write now in case it is of older version
			this.updateDatabase(targetDatabase,targetDatabase.getVersion(),DATABASE_VERSION);
			// the upgraded file records its version, so opening it later runs no script again
			targetDatabase.setVersion(Math.max(targetDatabase.getVersion(), DATABASE_VERSION));

			TblStudents tblStudents = new TblStudents();
			// query(true, table, null, ...) is a SELECT DISTINCT * on the table, so the cursor
			// exposes every column the table has even when it returns no rows.
			cursor = targetDatabase.query(true, "students", null,
					null, null, null, null, null, null);
			String[] cols;
			cols = tblStudents.getAllColumns();

			for( String col : cols ) {
				// The "ROWID AS _id" alias is not a real table column, so it is skipped.
				// getColumnIndexOrThrow throws IllegalArgumentException for any other listed
				// column the table lacks, and the catch turns that into false.
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			TblClassrooms tblClassrooms;
			tblClassrooms = new TblClassrooms();
			cursor.close();
			cursor = targetDatabase.query(true, "classrooms", null,
					null, null, null, null, null, null);

			cols = tblClassrooms.getAllColumns();

			for( String col : cols ){
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			TblDays tblDays;
			tblDays = new TblDays();
			cursor.close();
			cursor = targetDatabase.query(true, "days", null,
					null, null, null, null, null, null);

			cols = tblDays.getAllColumns();

			for( String col : cols ) {
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			TblAttendance tblAttendance;
			tblAttendance = new TblAttendance();
			cursor.close();
			cursor = targetDatabase.query(true, "attendance", null,
					null, null, null, null, null, null);


			cols = tblAttendance.getAllColumns();

			for( String col : cols ) {
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			TblParinam tblParinam;
			tblParinam = new TblParinam();
			cursor.close();
			cursor = targetDatabase.query(true, "parinam", null,
					null, null, null, null, null, null);


			cols = tblParinam.getAllColumns();

			for( String col : cols ) {
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			TblPatrakA tblPatrakA;
			tblPatrakA = new TblPatrakA();
			cursor.close();
			cursor = targetDatabase.query(true, "patrak_a", null,
					null, null, null, null, null, null);


			cols = tblPatrakA.getAllColumns();

			for( String col : cols ) {
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			TblSubjects tblSubjects;
			tblSubjects = new TblSubjects();
			cursor.close();
			cursor = targetDatabase.query(true, "subjects", null,
					null, null, null, null, null, null);


			cols = tblSubjects.getAllColumns();

			for( String col : cols ) {
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}


			TblPatrakB tblPatrakB;
			tblPatrakB = new TblPatrakB();
			cursor.close();
			cursor = targetDatabase.query(true, "patrak_b", null,
					null, null, null, null, null, null);


			cols = tblPatrakB.getAllColumns();

			for( String col : cols ) {
				if(!col.contains("AS _id"))
					cursor.getColumnIndexOrThrow(col);
			}

			// Reached only when all eight tables exist and hold every listed column.
			return true;
		} catch (IllegalArgumentException  e) {
			e.printStackTrace();
		}
		catch (SQLiteException ex) {
			ex.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the true and the false path, so the cursor and the opened file are
			// closed however the method ends.
			if (cursor != null) cursor.close();
			if (targetDatabase != null) targetDatabase.close();
		}

		return  false;
	}
}
