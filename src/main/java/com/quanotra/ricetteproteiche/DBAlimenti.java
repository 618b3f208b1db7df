/*
 * Wraps a local SQLite database of foods, each with an explicit id, name, description, phase
 * string and category. Callers must call open() before any query or insert, since every data
 * method uses the db field that open sets. Rows are inserted with ids chosen by the caller,
 * getIDMax reports the highest id, and the query methods return cursors sorted by name or by id.
 */
package com.quanotra.ricetteproteiche;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAlimenti {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NOME = "nome";
	public static final String KEY_DESCRIZIONE = "descrizione";
	public static final String KEY_FASE = "fase";
	public static final String KEY_CATEGORIA ="categoria";

	private static final String TAG = "DBAlimenti";

	private static final String DATABASE_NAME = "db_alimenti";
	private static final String DATABASE_TABLE = "alimenti";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE_ALIMENTI =
			"create table " + DATABASE_TABLE + " (_id integer primary key, " +
					"nome text not null, " +
					"descrizione text not null, " +
					"fase text not null, " +
					"categoria text not null);";

	private final Context context; 

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAlimenti(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_ALIMENTI);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}    
	}    

	//---opens the database---
	public DBAlimenti open() throws SQLException 
	{
		// A handle that exists but is already closed is released before a new writable one is
		// taken from the helper.
		if ((db!=null) && (!db.isOpen()))
			db.close();
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		// Closing the helper also closes the database handle held in db.
		DBHelper.close();
	}

	//---inserts a food item into the database---
	public long insertAlimento(int _id, String nome, String descrizione, String fase, String categoria) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, _id);
		initialValues.put(KEY_NOME, nome);
		initialValues.put(KEY_DESCRIZIONE, descrizione);
		initialValues.put(KEY_FASE, fase);
		initialValues.put(KEY_CATEGORIA, categoria);
		Log.d("Alimento ", _id+": insert OK");
			// insert returns the new row id, or -1 if the row could not be added, for example when
			// _id is already taken.
			return db.insert(DATABASE_TABLE, null, initialValues);
	}


	public boolean deleteAll() 
	{   
		// True only when at least one row was removed; an empty table gives false.
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	// phases are stored one-based in the fase column
	public Cursor getAllAlimenti(String fase, String categoria) 
	{
		// Example: fase "0" becomes 1, so the filter is fase like '%1%', which matches any stored
		// phase containing the digit 1. A non-numeric fase throws NumberFormatException, and
		// categoria goes into the filter text as given.
		int fase_db = Integer.valueOf(fase)+1;
		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NOME,KEY_DESCRIZIONE,KEY_FASE,KEY_CATEGORIA}, "fase like '%"+String.valueOf(fase_db)+"%' and " + KEY_CATEGORIA+"="+categoria, null, null, null, KEY_NOME+" ASC");
	}
	
	public Cursor searchAlimenti(String query) 
	{
		// The query is bound as a parameter and wrapped in %, so "ova" matches every name that
		// contains it.
		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NOME,KEY_DESCRIZIONE,KEY_FASE,KEY_CATEGORIA}, KEY_NOME+" like ?", new String[] {"%"+query+"%"}, null, null, KEY_NOME+" ASC");
	}
	
	public Cursor getRicetta(int id) {
		// Since _id is the primary key, the cursor holds at most one row.
		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NOME,KEY_DESCRIZIONE,KEY_FASE,KEY_CATEGORIA}, KEY_ROWID+"="+id, null, null, null, KEY_ROWID+" DESC");
	}
	
	public int getIDMax() throws SQLException 
    {
		int idmax=0;
        Cursor mCursor = db.query(DATABASE_TABLE, new String[] {KEY_ROWID}, null, null, null, null,KEY_ROWID+" DESC");
        if (mCursor != null) {
              mCursor.moveToFirst();
              // On an empty table moveToFirst leaves the cursor past the end, so idmax stays 0.
              if(!mCursor.isAfterLast()){                        
                    idmax = mCursor.getInt(mCursor.getColumnIndex(KEY_ROWID));
              }
              mCursor.close();
        }
        Log.d("IDMAX", "id: " + idmax);
        return idmax;
    }
	
	
}
