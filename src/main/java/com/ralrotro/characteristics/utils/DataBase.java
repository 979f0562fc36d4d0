/*
 * Copies the bundled pipe.db asset into the app's database directory on the first call to
 * createDataBase. openDataBase then opens that copy read-only, so the copy must come first. An
 * existing file is never overwritten, so a changed asset is not copied over it.
 */
package com.ralrotro.characteristics.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper over the pipe database that ships prebuilt in assets. createDataBase copies it into the
 * app's database path once; the helper's name is the file's, so getReadableDatabase opens that copy.
 */
public class DataBase extends SQLiteOpenHelper {

	private static final String DB_NAME = "pipe.db";

	private final Context context;
	private SQLiteDatabase dataBase;

	public DataBase(Context context) {
		// With version 1 and empty onCreate and onUpgrade, the helper never builds or alters a
		// schema; the tables come only from the copied file.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		if (file.exists()) {
			return;
		}
		// The databases directory may not exist yet if no database has been opened before.
		file.getParentFile().mkdirs();
		InputStream input = context.getAssets().open(DB_NAME);
		OutputStream output = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int count;
		while ((count = input.read(buffer)) > 0) {
			output.write(buffer, 0, count);
		}
		output.close();
		input.close();
	}

	public void openDataBase() {
		dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME)
				.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
