/*
 * Shows the ingredients of the recipe last opened, using the values apriRicetta stored under
 * "RicetteSiciliane". Each ingredient is checked against DBSpesa by its name and quantity to
 * decide whether it starts marked as in the cart. Tapping a row flips that mark: the icon, the row
 * object and the DBSpesa entry change together. The helper stays open for those taps.
 */
package com.quanotra.ricetteproteiche;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class ricetta_ingredienti extends Activity {

	
	private DBSpesa dbHelper;
	String nome;
	String alimento;
	String quantita;
	Cursor c;
	boolean nelCarrello;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ricetta_old_ingredienti);
		       
		dbHelper = new DBSpesa(this);
		dbHelper.open();
		   	
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		// Titolo ricetta
		TextView tvTitolo = (TextView)findViewById(R.id.tvTitolo);
		// "NA" is shown when no recipe has been stored yet.
		nome = settings.getString("NOME", "NA");
		tvTitolo.setText(nome);
		
		// Create the list
		final ListView lv = new ListView(this);
	    LinearLayout layout = (LinearLayout) findViewById(R.id.llRicetta);
	    
		// The banner is shown and loaded only when app_ver equals "FREE".
		if (getString(R.string.app_ver).equals("FREE")) {
		    // Look up the AdView as a resource and load a request.
		    AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		}
	    
		final List list = new LinkedList();
		
		final CustomAdapterIngredienti adapter = new CustomAdapterIngredienti (this, R.layout.riga_ingrediente, list);

		// With no stored count, the default 0 builds an empty list.
		int nIngredienti = (int) settings.getLong("nINGREDIENTI", 0);
		for(int i = 0; i < nIngredienti; i++) {
			alimento = settings.getString("INGR"+i, "NA");
			quantita = settings.getString("QTA"+i, "NA");

			// The same name and quantity pair is later used by insertAlimento and deleteAlimento,
			// so lookups and toggles agree.
			c = dbHelper.getAlimento(alimento, quantita);
        	nelCarrello = false;
        	if ((c != null)&&(c.moveToFirst())) {
        		nelCarrello = true;
        	}
        	c.close();
        	
			list.add(new riga_ingrediente ( alimento, quantita, nelCarrello ) );
		}

		// A NullPointerException while wiring the list shows errore_collegamento, and the ListView
		// is still added below.
		try {
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Do different things if it is on/off
					ImageView carrello = (ImageView) arg1.findViewById(R.id.imageView1);
					riga_ingrediente p = (riga_ingrediente) arg0.getItemAtPosition(position);
					
					// The row's stored state, not the icon, decides which way the toggle goes.
					if (p.getAcquistato()) {	// Turn off
						carrello.setImageResource(R.drawable.carrello_off);
						p.setAcquistato(false);
						dbHelper.deleteAlimento(p.getNome(), p.getQuantita());
					} else {	// Turn on
						carrello.setImageResource(R.drawable.carrello_on);
						p.setAcquistato(true);
						dbHelper.insertAlimento(p.getNome(), p.getQuantita());
					}
				}
			});
		} catch (NullPointerException e) {
			Toast.makeText(this, R.string.errore_collegamento, Toast.LENGTH_LONG).show();
		}
		
	    // The ListView is built in code and appended to llRicetta after the title.
	    layout.addView(lv);
	}

	@Override
	public void onDestroy() {
		// The row taps write through the helper, so it is closed only when the screen goes.
		dbHelper.close();
		super.onDestroy();
	}
}
