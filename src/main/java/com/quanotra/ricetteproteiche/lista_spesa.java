/*
 * Shows the shopping list stored in DBSpesa. The user can tick items, delete the ticked ones or
 * all of them, add an item, and share the list as text. onResume rebuilds the rows from
 * getAllAlimenti every time the screen comes back and opens the screen's DBSpesa helper, which
 * stays open until onStop closes it. Row taps and the two buttons all use that shared helper, so
 * they rely on onResume having run first. Sharing reads the list again through a separate helper
 * that it opens and closes itself.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

public class lista_spesa extends Activity implements View.OnClickListener{

	// variabili di controllo
	public String values[];
	public String IDRicette[];
	Cursor c;	
	private DBSpesa dbHelper;
	LinearLayout layout;
	ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_spesa);
    	Button button_invia = (Button)findViewById(R.id.button1);
    	// The activity itself handles both buttons; onClick tells them apart by view id.
    	button_invia.setOnClickListener(this);
    	Button button_tutti = (Button)findViewById(R.id.button2);
    	button_tutti.setOnClickListener(this);
    	TextView nomeLista = (TextView) findViewById(R.id.textView1);
    	nomeLista.setText(R.string.lista_spesa);

    	listView = new ListView(this);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);

		// if free enabling ADS
		if (getString(R.string.app_ver).equals("FREE")) {
			AdView adView = (AdView)this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);			
		}
    	
		layout.addView(listView);
    	
    	// activates the ActionBar in the upper screen
 		ActionBar actionbar = getActionBar();
 		actionbar.setDisplayShowHomeEnabled(true);
 		actionbar.setDisplayHomeAsUpEnabled(true);
		
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }    
	
@Override
public void onResume() {
	  super.onResume();
	// carica elementi lista della spesa
		List<riga_spesa> rows = new LinkedList<riga_spesa>();
		CustomAdapterCarrello cl_adapter = new CustomAdapterCarrello(this,R.layout.riga_carrello, rows);

	  // Opened here and closed in onStop; the row listener below and onClick both use this field
	  // while the screen is shown.
	  dbHelper = new DBSpesa(this);
	  dbHelper.open();
	  c = dbHelper.getAllAlimenti();
	  
	  // With an empty table rows stays empty, but the adapter is still attached, so the list
	  // simply shows no items.
	  if(c!=null)if(c.moveToFirst()){
				 			
			do {                   
   	        	 // get the values from DB
				 String alimento = c.getString(c.getColumnIndex("alimento"));					
   	        	 String ricetta = c.getString(c.getColumnIndex("ricetta"));
   	        	 String barrato = c.getString(c.getColumnIndex("barrato"));
   	          	 rows.add(new riga_spesa(alimento,ricetta,barrato));
   	          } while (c.moveToNext());
	      	
	  }
	  c.close();
	  try{
	     listView.setAdapter(cl_adapter);
	                               
	     listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	      {
	        @Override
	        public void onItemClick(android.widget.AdapterView<?> a, View v, int position,long id)
	        {
	        	// change image and cancelled status in the database
	        	riga_spesa p =  (riga_spesa) a.getItemAtPosition(position);
	        	// The database flag is changed first, then the row's image and in-memory barrato
	        	// are flipped to match: "N" becomes "S" with the checked image, and any other
	        	// value becomes "N" with the unchecked one.
	        	dbHelper.changeAcquistato(p.getNome(), p.getRicetta());
	        	ImageView cb = (ImageView) v.findViewById(R.id.imageView1);
	        	if(p.getBarrato().equals("N")){	        		
	        	   cb.setImageResource(R.drawable.checkbox);
	 	           p.setBarrato("S");
	             }
	             else
	             {
	        	   cb.setImageResource(R.drawable.checkbox_off);
	        	   p.setBarrato("N");
	             }
	        }

	      });	 		  
	  }
	  catch(NullPointerException e)
	  {
		 // A NullPointerException while attaching the adapter or listener is reported with the
		 // connection-error text instead of ending the activity.
		 Toast.makeText(this, R.string.errore_collegamento, Toast.LENGTH_LONG).show(); 
	  }
	  

		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
}

@Override
public void onBackPressed(){
	// Back always opens the menu activity instead of returning to the previous screen, and
	// finishes this one.
	Intent lista_intent = new Intent(this, menu.class);
	startActivity(lista_intent); 
	finish();
}
               

@Override
public void onStart() {
  super.onStart();
  // Start the analytics tracking
  EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
  // Pairs with the open in onResume, so the screen's helper is open only while the screen is
  // resumed and not yet stopped.
  dbHelper.close();
  super.onStop();
  // Stop the analytics tracking
  EasyTracker.getInstance(this).activityStop(this);
}
 
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_add, menu);
    return true;
}

public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    case android.R.id.home:
        Intent home_intent = new Intent(this, menu.class);
        startActivity(home_intent);
        break;
    // addVoce opens AggiungiAlimento without finishing this screen; when the user comes back,
    // onResume reloads the list.
    case R.id.addVoce:
        Intent lista_intent = new Intent(this, AggiungiAlimento.class);
        startActivity(lista_intent);
        break;
    case R.id.condividi:
		/*creates the intent for sharing*/
    	final Intent sharingIntent= new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		
        // inserisco i valori nella lista, with a helper of its own: the screen's stays open for
        // the row taps and the buttons
    	DBSpesa dbHelper = new DBSpesa(this);
    	dbHelper.open();
    	c = dbHelper.getAllAlimenti();
        String testo_lista = "";
       	// get the element from the database
		if (c != null) {   	
			if (c.moveToFirst()) {
			do {                   
				// get the values from DB
				String alimento = c.getString(c.getColumnIndex("alimento"));		
				String ricetta = c.getString(c.getColumnIndex("ricetta"));
				// Each item becomes one line with the name and then the recipe: rows
				// ("latte","pancake") and ("uova","frittata") give "latte pancake\nuova
				// frittata\n", followed by two blank lines, the app name and the store address
				// built from the package name.
				testo_lista += alimento + " " + ricetta + "\n";
	        }while (c.moveToNext());
			}
			c.close();
		}
	    dbHelper.close();
		testo_lista += "\n\n" + getString(R.string.app_name) + "\n";
		testo_lista += "http://play.google.com/store/apps/details?id=" + getPackageName();
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, testo_lista);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.lista_spesa));
		// createChooser asks the user which app receives the text, with the shopping-list title as
		// subject.
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.condividi)));
        
        break;
    
    }
    // Returns true for every item, whether or not the switch handled it.
    return true;
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
		// cancellazione elementi acquistati
	case R.id.button1:
		// Both buttons pass the helper opened in onResume, so they depend on it still being open.
		varie.eliminaBarrati(this, dbHelper);
		break;

	case R.id.button2:
	   // cancellazione di tutti gli elementi
		varie.eliminaTutti(this, dbHelper);
	break;
	}
	
}

}
