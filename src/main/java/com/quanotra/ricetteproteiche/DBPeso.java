/*
 * Wraps one SQLite database holding a single table of text pairs, data and peso, each row keyed by
 * an autoincrement _id. The constructor only builds the helper, and open must run before any other
 * method because every insert, update, delete and query goes through the db field that open fills.
 * Read methods either return a Cursor for the caller to close, or scan all rows themselves and
 * parse peso as a float to find the minimum, or the max/min pair that getMaxMin stores in shared
 * preferences.
 */
package com.quanotra.ricetteproteiche;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBPeso {
	public static final String KEY_PESO = "peso";
	public static final String KEY_DATA = "data";
	public static final String KEY_ROWID = "_id";

	private static final String TAG = "DBPeso";
	private static final String DATABASE_NAME = "peso";
	private static final String DATABASE_TABLE = "elenco";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Both data and peso are stored as text, so ordering by data compares strings and any numeric
	 * work needs parsing; a null value breaks the not null rule, so SQLite rejects the row and
	 * insert returns -1.
	 */
	private static final String DATABASE_CREATE =
		"create table elenco (_id integer primary key autoincrement, "
		+ "data text not null, " 
		+ "peso text not null" 
		+ ");";

	/**
	 * Kept so getMaxMin can reach the app's shared preferences.
	 */
	private final Context context; 
	
	private DatabaseHelper DBHelper;
	/**
	 * Null until open runs; every data method dereferences it.
	 */
	private SQLiteDatabase db;

	public DBPeso(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	        
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
            db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			
            // The table is dropped and then rebuilt empty from the same create statement.
            db.execSQL("DROP TABLE IF EXISTS elenco");
			onCreate(db);
		}
	}    
	
    //---opens the database---
    public DBPeso open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        // Closing the helper also closes the database it handed out, so open must be called again
        // before further use.
        DBHelper.close();
    }
    
    //---insert sul database---
    public long insertPeso(String data, String peso) 
    {
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DATA, data);
        initialValues.put(KEY_PESO, peso);
        // Returns the new row id, or -1 if SQLite rejects the row.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //---cancella tutto---
    public boolean deleteAll() 
    {
        // True only if at least one row was removed, so an already empty table gives false.
        return db.delete(DATABASE_TABLE, null, null)>0;
    }
        
    //---cancella record---
    public boolean deletePeso(long rowId) 
    {
        return db.delete(DATABASE_TABLE, KEY_ROWID +
                "=" + rowId, null) > 0;
    }

    //---query su tutti i record---
    public Cursor getAllPesi() 
    {
        // The caller owns the Cursor and must close it; rows come newest first only if the data
        // strings sort lexicographically in date order, because the column is text.
        return db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
                KEY_DATA,
    			KEY_PESO}, 
                null, 
                null,
    			null, 
    			null, 
    			KEY_DATA + " DESC");
    }
    
    
    /**
     * Returns the peso text of the row whose data sorts highest as a string, or "-" when the table
     * has no rows.
     */
    public String getLastPeso() 
    {
    	String ultimoPeso = "-";
    	Cursor mCursor =db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
                KEY_DATA,
    			KEY_PESO}, 
                null, 
                null,
    			null, 
    			null, 
    			KEY_DATA + " DESC");
        if (mCursor != null && mCursor.moveToFirst())
        {
        	
        	ultimoPeso = mCursor.getString(mCursor.getColumnIndex(KEY_PESO));   	     
        


        }
        mCursor.close();
        
        return ultimoPeso;
    }
    
    /**
     * Scans every row and returns the smallest peso parsed as a float, or -1 when the table is
     * empty; a peso that is not a number makes Float.valueOf throw NumberFormatException. Example:
     * rows 80.5, 78 and 82 give 78.
     */
    public float getPesoMin() 
    {
    	float P, PMin = -1;
    	String PStr;
    	boolean primo = true;
    	
    	Cursor mCursor =db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
                KEY_DATA,
    			KEY_PESO}, 
                null, 
                null,
    			null, 
    			null, 
    			KEY_DATA + " DESC");
        if (mCursor != null && mCursor.moveToFirst())
        {
        	do
            {
        	PStr = mCursor.getString(mCursor.getColumnIndex(KEY_PESO));
            P = Float.valueOf(PStr);
        	// The first row seeds the minimum, so the -1 placeholder never takes part in a
        	// comparison.
        	if (primo)
        	{
        		PMin = P;
        		primo = false;
        	}
        	else
        	{
        		if (P < PMin)
        		{
        			PMin = P;
        		}
        	}        		   	        
            }while (mCursor.moveToNext());
        }
        mCursor.close();
        
        return PMin;
    }
    
    /**
     * Finds the largest and smallest peso together with the data of the row each came from, and
     * writes all four to the DietaDukan preferences instead of returning them. Rows 80.5, 78 and
     * 82 store PesoMax 82.0 and PesoMin 78.0; on ties the strict comparisons keep the row met
     * first in data DESC order. An empty table stores -1.0 for both values and - for both dates.
     */
    public void getMaxMin() 
    {
    	float P, PMax = -1, PMin = -1;
    	String dataTmp, dataMax = "-", dataMin = "-", PStr;
    	boolean primo = true;
    	
    	Cursor mCursor =db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
                KEY_DATA,
    			KEY_PESO}, 
                null, 
                null,
    			null, 
    			null, 
    			KEY_DATA + " DESC");
        if (mCursor != null && mCursor.moveToFirst())
        {
        	do
            {
	        	PStr = mCursor.getString(mCursor.getColumnIndex(KEY_PESO));
	        	dataTmp = mCursor.getString(mCursor.getColumnIndex(KEY_DATA));
	            P = Float.valueOf(PStr);
	        	if (primo)
	        	{
	        		PMax = P;
	        		PMin = P;
	        		dataMax = dataTmp;
	        		dataMin = dataTmp;
	        		primo = false;
	        	}
	        	else
	        	{
	        		if (P < PMin)
	        		{
	        			PMin = P;
	        			dataMin = dataTmp;
	        		}
	        		if (P > PMax)
	        		{
	        			PMax = P;
	        			dataMax = dataTmp;
	        		}
	        	}    
	    	
            }while (mCursor.moveToNext());
        }
        mCursor.close();
        
        SharedPreferences settings = context.getSharedPreferences("DietaDukan",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString("PesoMax",String.valueOf(PMax));
		editor.putString("DataPesoMax",dataMax);
		editor.putString("PesoMin",String.valueOf(PMin));
		editor.putString("DataPesoMin",dataMin);
		editor.commit();
        
    }
    
    //---query su un determinato record---
    public Cursor getPeso(long rowId) throws SQLException 
    {
        // Distinct query on a single id; the cursor is moved to its first row, so with no match it
        // stands past the end and reading a column throws. The caller must close it.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, new String[] {
                		KEY_ROWID, 
                        KEY_DATA,
                		KEY_PESO}, 
                		KEY_ROWID + "=" + rowId,
                null,
                null, 
                null, 
                null,
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    //---query sui record di una data---
    public Cursor getData(String data) throws SQLException 
    {
        // Matches data exactly through a bound argument, so quotes in the value need no escaping;
        // every row with that data is returned, positioned on the first.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, new String[] {
                		KEY_ROWID, 
                        KEY_DATA,
                		KEY_PESO}, 
                		KEY_DATA + "=?",
                new String[] {String.valueOf(data)},
                null, 
                null, 
                null,
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
        
    //---update del record---
    public boolean updatePeso(long rowId, String data, String peso) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_DATA, data);
        args.put(KEY_PESO, peso);
        // True if a row with that id existed and was rewritten; both columns are replaced
        // together.
        return db.update(DATABASE_TABLE, args, 
                         KEY_ROWID + "=" + rowId, null) > 0;
    }        

}
