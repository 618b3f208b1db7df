/*
 * Keeps a recipe database with two tables: ricetta rows whose _id the caller supplies, and
 * ingredienti rows linked to a recipe through idricetta. Once open fills the db field, recipes are
 * inserted with preferito set to N, switched between S and N by the favourite methods, and read
 * back as cursors filtered by portata, by a name substring, by id, by the S flag or as the five
 * highest ids. Ingredient rows are read per recipe in insertion order, while getIDMax and
 * isPreferito read single values and close their own cursors.
 */
package com.quanotra.ricetteproteiche;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBRicette {
	public static final String KEY_NOME = "nome";
	public static final String KEY_PORTATA = "portata";
	public static final String KEY_DIFFICOLTA = "difficolta";
	public static final String KEY_DOSI = "dosi";
	public static final String KEY_PREPARAZIONE = "preparazione";
    public static final String KEY_ESECUZIONE = "esecuzione";
    public static final String KEY_PREFERITO = "preferito";
    public static final String KEY_IDRICETTA = "idricetta";
	public static final String KEY_FOTO = "foto";
	public static final String KEY_FASE = "fase";
	public static final String KEY_PROTEINE = "proteine";
	public static final String KEY_SEGNALATO = "segnalato";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_ELEMENTO = "elemento";
	public static final String KEY_QUANTITA = "quantita";

	private static final String TAG = "DBRicette";
	private static final String DATABASE_NAME = "db_ricette";
	
	private static final String DATABASE_TABLE = "ricetta";
	private static final String DATABASE_TABLE_INGREDIENTI = "ingredienti";
	private static final int DATABASE_VERSION = 1;

	/**
	 * _id here is a plain integer primary key without autoincrement, so insertRicetta must supply
	 * the id, and a second insert with the same id is refused, making insert return -1.
	 */
	private static final String DATABASE_CREATE_RICETTE =
		"create table ricetta (_id integer primary key, "
		+ "nome text not null, " 
		+ "portata text not null, "
		+ "foto text not null, " 
		+ "fase text not null, "
		+ "proteine text not null, " 
		+ "segnalato text not null, "
		+ "difficolta text not null, " 
		+ "dosi text not null, "
		+ "preparazione text not null, "
		+ "esecuzione text not null, "
		+ "preferito text not null"
		+ ");";
	
	/**
	 * idricetta is not declared as a foreign key, so deleting one recipe leaves its ingredient
	 * rows in place; deleteAll empties both tables.
	 */
	private static final String DATABASE_CREATE_INGREDIENTI =
		"create table ingredienti (_id integer primary key autoincrement, "
		+ "idricetta integer not null, " 
		+ "elemento text not null, "
		+ "quantita text not null"
		+ ");";
	

	private final Context context; 
	
	private DatabaseHelper DBHelper;
	/**
	 * Null until open runs; every query and update goes through it.
	 */
	private SQLiteDatabase db;

	public DBRicette(Context ctx) 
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
            db.execSQL(DATABASE_CREATE_RICETTE);
			db.execSQL(DATABASE_CREATE_INGREDIENTI);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			
            // Both tables are dropped before onCreate recreates them, so an upgrade leaves the
            // database empty.
            db.execSQL("DROP TABLE IF EXISTS ricetta");
            db.execSQL("DROP TABLE IF EXISTS ingredienti");
			onCreate(db);
		}
	}    
	
    //---apre il database---
    public DBRicette open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---chiude il database---    
    public void close() 
    {
        DBHelper.close();
    }
    
    //---insert sul database---
    public long insertRicetta(int id, String nome, String portata, String difficolta, String dosi, String preparazione, String foto, String fase, String proteine, String segnalato, String esecuzione) 
    {
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_ROWID, id);
    	initialValues.put(KEY_NOME, nome);
    	initialValues.put(KEY_DIFFICOLTA, difficolta);
    	initialValues.put(KEY_DOSI, dosi);
    	initialValues.put(KEY_PREPARAZIONE, preparazione);
    	initialValues.put(KEY_PORTATA, portata);
    	initialValues.put(KEY_FOTO, foto);
    	initialValues.put(KEY_FASE, fase);
    	initialValues.put(KEY_PROTEINE, proteine);
    	initialValues.put(KEY_SEGNALATO, segnalato);
    	initialValues.put(KEY_ESECUZIONE, esecuzione);
    	// Every new recipe starts outside the favourites; only insertPreferito sets S.
    	initialValues.put(KEY_PREFERITO, "N");
        
    	Log.d("Ricetta",id+": insert OK");
        // Returns the row id, which equals the supplied id because an integer primary key is the
        // rowid, or -1 if SQLite rejects the row.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    //---insert sul database---
    public long insertIngrediente(int idricetta, String elemento, String quantita) 
    {
      	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_IDRICETTA, idricetta);
    	initialValues.put(KEY_ELEMENTO, elemento);
    	initialValues.put(KEY_QUANTITA, quantita);
    	
    	Log.d("Alimento",elemento+": insert OK");
        return db.insert(DATABASE_TABLE_INGREDIENTI, null, initialValues);
    }
    
    //---update record---
    public boolean insertPreferito(int id)
    {
    	ContentValues args = new ContentValues();
        args.put(KEY_PREFERITO, "S");
        Log.d("Preferiti",id+": insert OK");
        // Sets the flag to S for that id; returns false when no recipe has the id, and still true
        // if the flag was already S, since the row matches anyway.
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "="+ id, null) > 0;
    }
    
    //---update record---
    public boolean removePreferito(int id)
    {
    	ContentValues args = new ContentValues();
        args.put(KEY_PREFERITO, "N");
        Log.d("Preferiti",id+": remove OK");
        // Counterpart of insertPreferito that sets N; the recipe row itself stays.
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
    }
    
    public boolean deleteAll() 
    {
        // Ingredients are removed first and their count is left out of the result, which is true
        // only if recipe rows were deleted.
        db.delete(DATABASE_TABLE_INGREDIENTI, null, null);
        return db.delete(DATABASE_TABLE, null, null)>0;
    }
    
    public boolean deletePreferito(String preferito) 
    {
        // This deletes the whole recipe row, not only its flag; the string is placed in the where
        // clause as the id value, so it must hold a numeric id.
        return db.delete(DATABASE_TABLE, KEY_ROWID +
                "=" + preferito, null) > 0;
    }
    
    public Cursor getAllRicette(int portata) 
    {
        // portata is a text column compared with an integer literal; SQLite applies text affinity
        // to the literal, so 2 matches rows whose portata is the text 2. The projection leaves out
        // esecuzione, which only getRicetta, getPreferito and getLastRicette return.
        return db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
    			KEY_NOME,
    			KEY_DIFFICOLTA,
    			KEY_DOSI,
    			KEY_PREPARAZIONE,
    			KEY_PORTATA,
    			KEY_FOTO,
    			KEY_FASE,
    			KEY_PROTEINE,
    			KEY_SEGNALATO,
    			KEY_PREFERITO}, 
    			KEY_PORTATA
    			+ "=" 
    			+ portata, 
                null, 
                null, 
                null, 
                KEY_ROWID 
    			+ " DESC");        
    }
    
    public Cursor searchRicette(String where)
    {
    	// The term is wrapped in % signs and bound as an argument, so it matches anywhere in nome,
    	// ignoring case for ASCII letters under SQLite's default LIKE; a % or _ inside the term
    	// still acts as a wildcard. Results come highest id first.
    	return db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
    			KEY_NOME,
    			KEY_DIFFICOLTA,
    			KEY_DOSI,
    			KEY_PREPARAZIONE,
    			KEY_PORTATA,
    			KEY_FOTO,
    			KEY_FASE,
    			KEY_PROTEINE,
    			KEY_SEGNALATO,
    			KEY_PREFERITO},
                KEY_NOME+" like ?", 
                new String[] {"%"+where+"%"}, 
                null, 
                null, 
                KEY_ROWID 
    			+ " DESC");
    }
    
    //---ultime 5 ricette inserite---
    public Cursor getLastRicette()
    {
    	// Returns every column of up to five rows with the highest ids; a smaller table gives a
    	// shorter cursor.
    	return db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " ORDER BY " + KEY_ROWID + " DESC LIMIT 5", new String[0]);
    }
    
    //Query per la Lista della spesa
    public Cursor getAllAlimenti(int idricetta) 
    {
        // Ascending autoincrement id keeps the ingredients in the order insertIngrediente added
        // them.
        return db.query(DATABASE_TABLE_INGREDIENTI, new String[] {
    			KEY_ROWID,
    			KEY_IDRICETTA,
    			KEY_ELEMENTO, 
    			KEY_QUANTITA}, 
    			KEY_IDRICETTA + "=" + idricetta
    			, 
                null,
    			null, 
    			null, 
    			KEY_ROWID + " ASC");
    }
    
    //query per recuperare i dati di una ricetta in base all'id
    public Cursor getRicetta(int id) 
    {
    	// At most one row can match because _id is the primary key; unlike getPreferito the cursor
    	// is not moved, so callers call moveToFirst before reading.
    	return db.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID, 
    			KEY_NOME,
    			KEY_DIFFICOLTA,
    			KEY_DOSI,
    			KEY_PREPARAZIONE,
    			KEY_ESECUZIONE,
    			KEY_PORTATA,
    			KEY_FOTO,
    			KEY_FASE,
    			KEY_PROTEINE,
    			KEY_SEGNALATO,
    			KEY_PREFERITO}, 
    			KEY_ROWID +"="+ id, 
    			null, 
    			null, 
    			null, 
    			KEY_ROWID + " DESC");
    }
    
    //---query su tutti i record---
    public Cursor getAllPreferiti() 
    {
        // Only rows whose flag is exactly S are returned, highest id first.
        return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
    			KEY_NOME,
    			KEY_DIFFICOLTA,
    			KEY_DOSI,
    			KEY_PREPARAZIONE,
    			KEY_PORTATA,
    			KEY_FOTO,
    			KEY_FASE,
    			KEY_PROTEINE,
    			KEY_SEGNALATO,
    			KEY_PREFERITO}, 
    			KEY_PREFERITO
    			+ "='S'", 
                null, 
                null, 
                null, 
                KEY_ROWID 
    			+ " DESC");
    }
    
    //---query su un determinato record---
    public Cursor getPreferito(int id) throws SQLException 
    {
        // Same row as getRicetta, but distinct and already on its first row; with an unknown id it
        // stands past the end. The caller closes it.
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, new String[] {
                		KEY_ROWID, 
                		KEY_NOME, 
                		KEY_DIFFICOLTA, 
                		KEY_DOSI, 
                		KEY_PREPARAZIONE, 
                		KEY_PORTATA, 
                		KEY_FOTO, 
                		KEY_FASE, 
                		KEY_PROTEINE, 
                		KEY_SEGNALATO,
                		KEY_ESECUZIONE,
                		KEY_PREFERITO}, 
                	KEY_ROWID + "=" + id,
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
    
    //---id massimo tra le ricette---
    public int getIDMax() throws SQLException 
    {
    	// 0 is returned when the table is empty. Example: ids 3, 7 and 12 give 12, read from the
    	// first row of the descending order.
    	int idmax=0;
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {KEY_ROWID}, 
                null, 
                null,
                null, 
                null, 
                KEY_ROWID 
    			+ " DESC");
        if (mCursor != null) 
        {
        	mCursor.moveToFirst();
        	// After moveToFirst on an empty result the cursor is past the end, and this check
        	// stops getInt from running there.
        	if(!mCursor.isAfterLast())
            {
        		idmax=mCursor.getInt((mCursor.getColumnIndex(KEY_ROWID)));
            }
        	mCursor.close();
        }
        Log.d("IDMAX","id: "+idmax);
        
        return idmax;
    }
    
    //---verifica se una ricetta è tra i preferiti---
    public boolean isPreferito(int id) throws SQLException 
    {
    	boolean preferito=false;
    	// Relies on getRicetta; for an id with no row the cursor has no first row and getString
    	// throws, so the id must exist.
    	Cursor cursor = getRicetta(id);    	
    	if (cursor != null) 
        {
    		cursor.moveToFirst();
	        // Any value other than S, including N, counts as not a favourite.
	        if((cursor.getString(cursor.getColumnIndex(DBRicette.KEY_PREFERITO)).equals("S")))
	    	{    			
	    		preferito=true;
	    	}	
	        cursor.close();
        }
        
        return preferito;
    }
    
 
   

}
