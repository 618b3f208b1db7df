package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists the stored weights. Tapping a row opens ModificaPeso for that weight's _id.
 */
public class elenco_pesate extends Activity {
	
	// Variabili condivise
	Cursor c;
	private DBPeso dbHelper;
	ListView listView;
	LinearLayout layout;
	int nPesate;
	public String[] values;
	public String[] IDRicette;	
	

	@Override
	public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_elenco_pesate);
	    
		// Recupero (o creo se non esiste) il database
		dbHelper = new DBPeso(this);
		// Opened here for the query below. onResume opens it again and onPause closes it.
		dbHelper.open();
		
		
	// if free
	String appVersion = getString(R.string.app_ver);
	if (appVersion.equals("FREE"))
	{   
	// ########## Google Ads ###########
	    // Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.setVisibility(View.VISIBLE);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	    
	// The ListView is built in code and appended to linearLayout1.
	listView = new ListView(this);
	layout = (LinearLayout) findViewById(R.id.linearLayout1);
	layout.addView(listView);
	
	// Oggetto di tipo LISTA
	List<ingredienti> list = new LinkedList<ingredienti>();
	
	// Creo l'Adapter per l'oggetto VALORI richiesti al database, con all'interno la singola riga 
	//  della lista creata (riga_lista_pesi)
	CustomAdapterPeso adapter = new CustomAdapterPeso(this, R.layout.riga_lista_pesi , list); 
	
	c = dbHelper.getAllPesi();	
    
	// A null or empty cursor leaves the list with no adapter and no click listener.
	if (c != null)
    	if ( c.moveToFirst()) { 
    		
    		// Salvo in un array l'ID di ciascun peso inserito dall'utente
    		nPesate = c.getCount();
    		// IDPesate is filled in cursor order, the same order as the list rows, so position 2
    		// maps to IDPesate[2].
    		final String[] IDPesate = new String[nPesate];
    		int i = 0;
    		
    		String kg = varie.getKg(this);
    		
    		do {
    			// Recupero data, peso
    			String data = c.getString(c.getColumnIndex("data"));
    			String Data = varie.formatoDataDB(data);
    			String peso = c.getString(c.getColumnIndex("peso"));
    			IDPesate[i] = c.getString(c.getColumnIndex("_id"));
    			i++;
    			
    			// Aggiungo alla lista un elemento, prendendo i dati dal database 
    			list.add(new ingredienti(peso+" "+kg,Data));
    		}
    		while (c.moveToNext());
			
			// Associo l'adapter creato prima alla ListView (i dati saranno mostrati secondo l'adapter)
			listView.setAdapter(adapter);
			
			// Su click dell'elemento della lista eseguo l'activity per la modifica dei pesi
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					
					// Chiamo l'activity modifica peso
					Intent intent = new Intent(elenco_pesate.this, ModificaPeso.class);
					
					// Passo l'ID del peso selezionato
					intent.putExtra("ID", IDPesate[position]);
					startActivity(intent);
				}
			});
    	}
	// Closing is safe for the list because rows and ids are already copied into list and IDPesate.
	c.close();
	
	// Back Button
    final ActionBar actionbar = getActionBar();
	actionbar.setDisplayShowHomeEnabled(true);
	actionbar.setDisplayHomeAsUpEnabled(true);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event){
		

		// Starts scheda, then default handling still runs and finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(elenco_pesate.this, scheda.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

public void onResume() {
	dbHelper.open();
	super.onResume();
}

@Override
protected void onPause() {
    // Closed on pause; onResume reopens it before the activity is used again.
    dbHelper.close();    
    super.onPause();
}

@Override
public boolean onOptionsItemSelected(MenuItem item){
    int id = item.getItemId();
    switch(id){
        case android.R.id.home:
    	Intent home_intent = new Intent(elenco_pesate.this, menu.class);
        startActivity(home_intent); 
    }
    return true;
}
}
