/*
 * Shows the user's favourite recipes as a tappable list and opens the chosen one. onCreate reads
 * every favourite from DBRicette in one pass and turns each row into a riga_ricetta. It then
 * closes the cursor and database before the screen is shown. A tap hands the row's id to
 * apriRicetta, which opens the database again, copies the recipe and its numbered ingredients into
 * the "RicetteSiciliane" preferences, and only after committing them starts the Ricetta screen.
 * The free edition also loads a banner ad, and analytics tracking runs from onStart to onStop.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class listaPreferiti extends Activity{

	// variabili di controllo
	public String values[];
	public String IDRicette[];
	Cursor c;	
	private DBRicette dbHelper;
	LinearLayout layout;
	ListView listView;
	ProgressBar pb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		
		TextView titolo = (TextView) findViewById(R.id.tvRiga2);
		titolo.setText(R.string.preferiti);
		
		// if free enabling ADS
		if (getString(R.string.app_ver).equals("FREE")) {
			AdView adView = (AdView)this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);			
		}
		
		dbHelper = new DBRicette(this);
		dbHelper.open();
		
		listView = new ListView(this);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		layout.addView(listView);		

		// The adapter is built over rows while the list is still empty; rows is filled below, and
		// the adapter is attached to the list only after the loop has finished.
		List<riga_ricetta> rows = new LinkedList<riga_ricetta>();
		CustomAdapterRigaRicetta cl_adapter = new CustomAdapterRigaRicetta(this,R.layout.riga_ricetta, rows);
		
		// carica elementi ricetta
		c = dbHelper.getAllPreferiti();

		if(c!=null)
		{	
			// moveToFirst is false for an empty result, which is the no-favourites case: only the
			// toast is shown, and no adapter or click listener is set.
			if (c.moveToFirst()) {
				int nRicette = c.getCount();
				// Local array sized to the row count and indexed by i in step with the loop, so
				// position i holds the id of the i-th favourite.
				String IDRicette[] = new String[nRicette];
				int i = 0;
				do {                   
					// get the values from DB
					String nome = c.getString(c.getColumnIndex("nome"));					
					IDRicette[i] = c.getString(c.getColumnIndex("_id"));
					String foto = c.getString(c.getColumnIndex("foto"));			
					String fase = c.getString(c.getColumnIndex("fase"));		
					String proteine = c.getString(c.getColumnIndex("proteine"));
					String segnalato = c.getString(c.getColumnIndex("segnalato"));
					Log.d("ID",IDRicette[i]);
					// The _id string is parsed with Integer.valueOf, so a non-numeric id throws
					// NumberFormatException here; this parsed id is what a tap later passes to
					// apriRicetta.
					rows.add(new riga_ricetta(nome,segnalato,fase,proteine,foto,Integer.valueOf(IDRicette[i])));
					i++;
				} while (c.moveToNext());

				listView.setAdapter(cl_adapter);
				// listener risposta ad un clic                               
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override 
					public void onItemClick(android.widget.AdapterView<?> a, View v, int position,long id)
					{
						// The tapped object comes from the adapter, so the id used is the recipe
						// id read while loading, not the list position.
						riga_ricetta riga =  (riga_ricetta) a.getItemAtPosition(position);
						int IDRicetta = riga.getId();
						apriRicetta(IDRicetta);
					}

				});

			} else
			{
				Toast.makeText(this, R.string.no_preferiti, Toast.LENGTH_LONG).show();
			}				
		}

		// Each row was already copied into a riga_ricetta, so the cursor and database are not
		// needed once the list is built; apriRicetta opens its own helper for that reason.
		c.close();	
		dbHelper.close();
		
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);		
}
	
@Override
public void onResume() {
	  super.onResume();
}

/**
 * If the recipe cursor is null or has no row, nothing is stored and no screen is opened.
 */
void apriRicetta(int IDRicetta){
	// apri ricetta selezionata
	DBRicette dbHelper = new DBRicette(listaPreferiti.this);
	dbHelper.open();
	Cursor mCursor = dbHelper.getRicetta(IDRicetta);
	Cursor mCursorAlimenti = dbHelper.getAllAlimenti(IDRicetta);
	if (mCursor != null) {
       mCursor.moveToFirst();
       if(!mCursor.isAfterLast()){
       	// passo gli elementi alle preferenze, gli ingredienti come chiavi numerate
       	SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
       	SharedPreferences.Editor editor = settings.edit();  
       	int i = 0;
			editor.putString("ID",String.valueOf(mCursor.getInt(mCursor.getColumnIndex("_id"))));
			editor.putString("NOME",mCursor.getString(mCursor.getColumnIndex("nome")));
			editor.putString("FOTO",mCursor.getString(mCursor.getColumnIndex("foto")));
			editor.putString("DIFFICOLTA",mCursor.getString(mCursor.getColumnIndex("difficolta")));
			editor.putString("DOSI",mCursor.getString(mCursor.getColumnIndex("dosi")));
			editor.putString("PREPARAZIONE",mCursor.getString(mCursor.getColumnIndex("preparazione")));
			
			// scrittura procedimento
			varie.WriteRicetta(this, mCursor.getString(mCursor.getColumnIndex("esecuzione")));	

			// recupero dettagli alimenti e quantità
			if (mCursorAlimenti != null) {
				// The do-while runs its body once even on an empty cursor, so the isAfterLast
				// check stops an empty ingredient list from writing keys, and i stays 0.
				mCursorAlimenti.moveToFirst();
				do {
				if(!mCursorAlimenti.isAfterLast()){					
					// Ingredients go under numbered keys: with three ingredients the loop writes
					// INGR0 to INGR2 and QTA0 to QTA2, and i ends at 3, which is stored as
					// nINGREDIENTI.
					editor.putString("INGR"+i,mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("elemento")));
					editor.putString("QTA"+i,mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("quantita")));
					i++;
				} 
				} while (mCursorAlimenti.moveToNext());
			}
		    // recupero numero elementi ingredienti
			editor.putLong("nINGREDIENTI", i);
			// commit writes synchronously, so the values are saved before the Ricetta screen is
			// started below.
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

@Override
public void onStart() {
  super.onStart();
  // Start the analytics tracking
  EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
  super.onStop();
  // Stop the analytics tracking
  EasyTracker.getInstance(this).activityStop(this);
}     

/**
 * Returns true for every item, handled or not; Up starts the menu activity.
 */
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    case android.R.id.home:
        Intent home_intent = new Intent(this, menu.class);
        startActivity(home_intent);
        break;
    }
    return true;
}
	
}
