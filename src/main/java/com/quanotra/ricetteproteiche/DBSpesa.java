/*
 * Stores a list of alimento and ricetta text pairs, each with a barrato flag that starts as N and
 * switches between N and S. After open, items are added, toggled by changeAcquistato, removed one
 * pair at a time, all at once or only those marked S, and read as a cursor sorted by alimento.
 * getAlimento and the toggle build their where clause from quoted literals with single quotes
 * doubled, while deleteAlimento binds its values.
 */
package com.quanotra.ricetteproteiche;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBSpesa {
	public static final String KEY_RICETTA = "ricetta";
	public static final String KEY_ALIMENTO = "alimento";
	public static final String KEY_BARRATO = "barrato";
	public static final String KEY_ROWID = "_id";

	private static final String TAG = "DBCarrello";
	private static final String DATABASE_NAME = "spesa";
	private static final String DATABASE_TABLE = "lista";
	/**
	 * Raising this number makes onUpgrade drop lista, so every stored item is lost.
	 */
	private static final int DATABASE_VERSION = 3;

	private static final String DATABASE_CREATE =
		"create table lista (_id integer primary key autoincrement, "
		+ "alimento text not null, " 
		+ "ricetta text not null, " 
		+ "barrato text not null);"; 
		

	private final Context context; 
	
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBSpesa(Context ctx) 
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
			
            db.execSQL("DROP TABLE IF EXISTS lista");
			onCreate(db);
		}
	}    
	
    //---apre il database---
    public DBSpesa open() throws SQLException 
    {
    	if(db != null && !db.isOpen()){
        	db.close();
    		}
        db = DBHelper.getWritableDatabase();
        
        return this;
    }

    //---chiude il database---    
    public void close() 
    {
        DBHelper.close();
    }
    
    //---insert sul database---
    public long insertAlimento(String alimento, String ricetta)
    {
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ALIMENTO, alimento);
        initialValues.put(KEY_RICETTA, ricetta);
        initialValues.put(KEY_BARRATO, "N");
       
        // Returns the new row id or -1; the same pair can be inserted more than once because no
        // column is unique.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    public boolean deleteAll() 
    {
        return db.delete(DATABASE_TABLE, null, null)>0;
    }
    
    //---cancella alimento---
    public boolean deleteAlimento(String alimento, String ricetta) 
    {
        // Bound arguments take care of quotes here; true if at least one row matched, and every
        // row with that pair is removed.
        return db.delete(DATABASE_TABLE, KEY_ALIMENTO +
                "=? and "+KEY_RICETTA+"=?", new String[] {String.valueOf(alimento), String.valueOf(ricetta)}) > 0;
    }
    
    //---cancella alimenti barrati ---
    public boolean deleteAllBarrati() 
    {
        return db.delete(DATABASE_TABLE, KEY_BARRATO +
                "='S'", null) > 0;
    }
    
    
    //---query su tutti i record---
    public Cursor getAllAlimenti() 
    {
        // Sorted by alimento as text, so under SQLite's default binary collation uppercase names
        // come before lowercase ones.
        return db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID,
    			KEY_ALIMENTO, 
    			KEY_BARRATO,
    			KEY_RICETTA}, 
                null, 
                null,
    			null, 
    			null, 
    			KEY_ALIMENTO 
    			+ " ASC");
    }
    
    public Cursor getAlimento(String alimento, String ricetta) throws SQLException 
    {
    	//escape degli apici
    	alimento = alimento.replace("'", "''");
    	// Doubling each single quote keeps the value inside its SQL literal: O'x becomes 'O''x'.
    	// The parameters are local copies, so the caller's strings are untouched.
    	ricetta = ricetta.replace("'", "''");
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                		KEY_ALIMENTO,
                		KEY_BARRATO,
                		KEY_RICETTA}, 
                		KEY_ALIMENTO + "='" + alimento+"' and "+KEY_RICETTA+"='"+ricetta+"'",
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
    
    //---inverte lo stato acquistato / non acquistato---
    public boolean changeAcquistato(String alimento, String ricetta) throws SQLException 
    {
    	boolean changed = false;
    	
    	// getAlimento gets the raw values because it escapes them itself; escaping before this
    	// call would double the quotes twice and miss the row.
    	Cursor mCursor =
    		getAlimento(alimento,ricetta);
    	
    	//escape degli apici
    	alimento = alimento.replace("'", "''");
    	ricetta = ricetta.replace("'", "''");
    						
		if (mCursor != null) 
        {
            mCursor.moveToFirst();
            String new_value;
        	// Any value other than S becomes S, so after one call the flag is S or N. If no row
        	// matches, the cursor has no first row and getString throws.
        	if(mCursor.getString(mCursor.getColumnIndex(KEY_BARRATO)).equals("S"))
        	{
        		new_value="N";
        	}
        	else
        	{
        		new_value="S";
        	}
        	
        	ContentValues args = new ContentValues();
            args.put(KEY_BARRATO, new_value);
            
            // Updates every row with the pair, while the new value came from the first row only.
            int tmp = db.update(DATABASE_TABLE, args, KEY_ALIMENTO + "='" +alimento+"' and "+KEY_RICETTA+"='"+ricetta+"'", null);
            
            if (tmp > 0)
            {
            	changed = true;
            }
            mCursor.close();
            
        }
        
        return changed;
    }

}
