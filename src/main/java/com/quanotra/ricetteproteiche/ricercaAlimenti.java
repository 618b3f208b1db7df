/*
 * Runs a food search from a search intent and lists the matching foods. The query is saved as a
 * recent suggestion, and then matched against the foods database through DBAlimenti. For each
 * match, the shopping database DBSpesa is checked for an entry with the same name and description.
 * Each match becomes a riga_ricetta row shown through CustomAdapterAlimentiRicerca. When nothing
 * matches, a toast is shown and the Fasi screen opens.
 */
package com.quanotra.ricetteproteiche;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class ricercaAlimenti extends ListActivity {
	
	/**
	 * Cursor over the search results, closed at the end of doSearch whichever branch runs.
	 */
	Cursor c;
	Cursor c_spesa;
	/**
	 * Both helpers are opened at the start of each search and closed at its end.
	 */
	private DBSpesa dbHelper;
	private DBAlimenti dbHelperAlimenti;
	List list;
	CustomAdapterAlimentiRicerca adapter;
	boolean nelCarrello;
	String categoria;
	String fase;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Launched without ACTION_SEARCH, the list stays empty.
        handleIntent(getIntent());
	}

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls return this newest search
        // instead of the one that created the screen.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }
    
    private void handleIntent(Intent intent) {
    	 // Any other action is ignored, so the list on screen stays as it was.
    	 if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
    	    String query = intent.getStringExtra(SearchManager.QUERY);
    	    doSearch(query);
    	 }
    }

    private void doSearch(String queryStr) {
    	
    	// The query is saved before the lookup, so searches with no results still become
    	// suggestions.
    	SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, DukanPaySuggestionsProvider.AUTHORITY, DukanPaySuggestionsProvider.MODE);
        suggestions.saveRecentQuery(queryStr, null);
		
    	dbHelper = new DBSpesa(this);
		dbHelper.open();		

    	dbHelperAlimenti = new DBAlimenti(this);
		dbHelperAlimenti.open();
		
		// Filtra
		c = dbHelperAlimenti.searchAlimenti(queryStr);
		// A null cursor and an empty cursor both end in nessunAlimento.
		if(c!=null) {
			if(c.moveToFirst()) {
		        // Sized to the row count so that i, which grows once per row, stays in range.
		        String[] IDAlimenti = new String[c.getCount()];
		        list = new LinkedList();
		     
		        int i = 0;
		        do {
		        	// Read the current record of alimenti table
		            String nome = (c.getString(c.getColumnIndex("nome")));
		            IDAlimenti[i] = (c.getString(c.getColumnIndex("_id")));
		        	String descrizione = (c.getString(c.getColumnIndex("descrizione")));
		        	fase = (c.getString(c.getColumnIndex("fase")));
		        	categoria = (c.getString(c.getColumnIndex("categoria")));
		        	
		        	// A food counts as in the shopping list when DBSpesa has a row for the same
		        	// name and description pair.
		        	c_spesa = dbHelper.getAlimento(nome, descrizione);
		        	nelCarrello = false;
		        	if ((c_spesa != null)&&(c_spesa.moveToFirst())) {
		        		nelCarrello = true;
		        	}
		        	c_spesa.close();
		        	
		    		Log.d("ID", IDAlimenti[i]);
		        	
		        	// The description fills the second slot and the category the fourth; the image
		        	// name is fixed; a non-numeric _id would throw NumberFormatException.
		        	list.add(new riga_ricetta(nome, descrizione, fase, categoria, "ic_launcher.png", Integer.valueOf(IDAlimenti[i]).intValue()));
		        	i++;
			    }		     
			    while (c.moveToNext());
			     
			    // Initializing a new adapter
			    adapter = new CustomAdapterAlimentiRicerca
			    		(
			    				this, 
			                    // ID of the XML layout
			    				R.layout.riga_ricetta,
			    				list
			    		); 
			    // setting the adapter to the listView
			    this.setListAdapter(adapter); 
			    c_spesa.close();
			} else {
				nessunAlimento();
			}
	    } else {
	    	nessunAlimento();
	    }
		c.close();
		dbHelper.close();
		dbHelperAlimenti.close();
    }

    /**
     * Shows the no-results toast, then opens Fasi with Operazione set to ALIMENTI; finish is not
     * called, so this screen stays on the back stack.
     */
    void nessunAlimento() {
    	Toast.makeText(this, R.string.nessun_alimento, Toast.LENGTH_LONG).show();
    	
    	Intent i = new Intent(this, Fasi.class);
    	i.putExtra("Operazione", "ALIMENTI");
        startActivity(i);
    }

}
