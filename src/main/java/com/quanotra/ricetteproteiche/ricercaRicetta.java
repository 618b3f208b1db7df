/*
 * Runs a recipe search from a search intent and lists the matches as riga_ricetta rows. A tap on a
 * row opens that recipe. apriRicetta reads the recipe and its ingredients from DBRicette and
 * writes them into the "RicetteSiciliane" preferences. It also hands the execution text to
 * varie.WriteRicetta, then starts Ricetta. ricetta_ingredienti and ricetta_istruzioni read those
 * stored values back, so apriRicetta must finish its writes before they run.
 */
package com.quanotra.ricetteproteiche;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class ricercaRicetta extends ListActivity {
	
	Cursor c;
	private DBRicette dbHelper;
	List list;
	CustomAdapterRigaRicetta adapter;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        handleIntent(getIntent());
	}
		
    @Override
    public void onNewIntent(Intent intent) {
        // The stored intent is replaced so getIntent returns the newest search.
        setIntent(intent);
        handleIntent(intent);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// Element selected
    	riga_ricetta riga = (riga_ricetta) l.getItemAtPosition(position);
		// The row id is the recipe _id parsed during the search.
		int IDRicetta = riga.getId();
		
		apriRicetta(IDRicetta);
    }
    
    private void handleIntent(Intent intent) {
    	 // Only ACTION_SEARCH starts a search; other intents leave the list unchanged.
    	 if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
    	    String query = intent.getStringExtra(SearchManager.QUERY);
    	    doSearch(query);
    	 }
    }

    private void doSearch(String queryStr) {
    	// The query is recorded before the lookup, so it becomes a suggestion even when nothing
    	// matches.
    	SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, DukanPaySuggestionsProvider.AUTHORITY, DukanPaySuggestionsProvider.MODE);
        suggestions.saveRecentQuery(queryStr, null);
		
    	dbHelper = new DBRicette(this);
		dbHelper.open();		
		
		// Filtra
		c = dbHelper.searchRicette(queryStr);
		// Both a null and an empty cursor lead to nessunaRicetta.
		if(c!=null) {
			if(c.moveToFirst()) {
		        String[] IDRicette;
		        IDRicette = new String[c.getCount()];
		        list = new LinkedList();
		     
		        int i = 0;
		        do {
		        	// Read the current record of ricette table
		            String nome = (c.getString(c.getColumnIndex("nome")));
		            IDRicette[i] = (c.getString(c.getColumnIndex("_id")));
		        	String foto = (c.getString(c.getColumnIndex("foto")));
		        	String fase = (c.getString(c.getColumnIndex("fase")));
		        	String proteine = (c.getString(c.getColumnIndex("proteine")));
		        	String segnalato = (c.getString(c.getColumnIndex("segnalato")));
		        	
		    		Log.d("ID", IDRicette[i]);
		        	// segnalato fills the second slot, proteine the fourth and foto the image
		        	// name; Integer.valueOf throws if _id is not numeric.
		        	list.add(new riga_ricetta(nome, segnalato, fase, proteine, foto, Integer.valueOf(IDRicette[i]).intValue()));
		        	i++;
			    }		     
			    while (c.moveToNext());
			     
			    // Initializing a new adapter
			    adapter = new CustomAdapterRigaRicetta
			    		(
			    				this, 
			                    // ID of the XML layout
			    				R.layout.riga_ricetta,
			    				list
			    		); 
			    // setting the adapter to the listView
			    this.setListAdapter(adapter); 
			} else {
	    		nessunaRicetta();
	    	}
	    } else {
	    	nessunaRicetta();
	    }
		c.close();
		dbHelper.close();
    }
    
    /**
     * Shows the no-results toast and opens the portata screen, leaving this one on the back stack.
     */
    void nessunaRicetta() {
    	Toast.makeText(this, R.string.nessuna_ricetta, Toast.LENGTH_LONG).show();
    	
    	Intent i = new Intent(this, portata.class);
        startActivity(i);
    }
    
    /**
     * Copies one recipe into shared preferences and opens Ricetta with the same id as an extra.
     */
    void apriRicetta(int IDRicetta) {
    	
      	DBRicette dbHelper = new DBRicette(this);
		dbHelper.open();
		
		Cursor mCursor = dbHelper.getRicetta(IDRicetta);
		Cursor mCursorAlimenti = dbHelper.getAllAlimenti(IDRicetta);
	
		if ( mCursor != null ) {
			mCursor.moveToFirst();
			// Right after moveToFirst, isAfterLast is true only for an empty cursor; then nothing
			// is saved and no screen opens.
			if ( !mCursor.isAfterLast()) {
				
				// Save ID on memory
				SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				// The integer _id is stored as a string.
				editor.putString("ID", String.valueOf(mCursor.getInt(mCursor.getColumnIndex("_id"))));
				editor.putString("NOME", mCursor.getString(mCursor.getColumnIndex("nome")));
				editor.putString("FOTO", mCursor.getString(mCursor.getColumnIndex("foto")));
				editor.putString("DIFFICOLTA", mCursor.getString(mCursor.getColumnIndex("difficolta")));
				editor.putString("DOSI", mCursor.getString(mCursor.getColumnIndex("dosi")));
				editor.putString("PREPARAZIONE", mCursor.getString(mCursor.getColumnIndex("preparazione")));
			
				// The execution text goes through varie.WriteRicetta rather than the preferences;
				// ricetta_istruzioni reads it back with varie.ReadRicetta.
				varie.WriteRicetta(this, mCursor.getString(mCursor.getColumnIndex("esecuzione")));
					
				// Number elements of the list
				int k = 0;
					
				if (mCursorAlimenti != null) {
					// The isAfterLast check guards the first pass: with no ingredients,
					// moveToFirst fails, nothing is written, moveToNext returns false and k stays
					// 0.
					mCursorAlimenti.moveToFirst();
					do {
						if(!mCursorAlimenti.isAfterLast()) {
							// Three ingredients give keys INGR0 to INGR2 and QTA0 to QTA2, leaving
							// k at 3.
							editor.putString("INGR"+k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("elemento")));
							editor.putString("QTA"+k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("quantita")));
							k++;
						}
						
					} while (mCursorAlimenti.moveToNext());
				}
		
				// Keys left over from a longer earlier recipe stay stored, but readers stop at
				// this count.
				editor.putLong("nINGREDIENTI", k);
			
				// commit writes synchronously, so the values are saved before Ricetta starts.
				editor.commit();
					
				Intent intent_ricetta = new Intent(this, Ricetta.class);
	        	intent_ricetta.putExtra("ID", IDRicetta);
	        	startActivity(intent_ricetta);
			}
		}
		mCursor.close();
		mCursorAlimenti.close();
		dbHelper.close();	
    }
}
