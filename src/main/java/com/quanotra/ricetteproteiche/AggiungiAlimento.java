/*
 * Collects a food name and a quantity from a form, adds them as a shopping-list item through
 * DBSpesa, and then opens lista_spesa. onCreate shows the banner ad only in the FREE build, wires
 * the send button to onClick, and enables the action bar's up arrow, which onOptionsItemSelected
 * turns into a jump to the menu screen.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AggiungiAlimento extends Activity implements View.OnClickListener {

	private DBSpesa dbHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_shopping);

		
		// The build type is read from the app_ver string resource, and any value other than
		// exactly "FREE" leaves the ad view untouched.
		if (getString(R.string.app_ver).equals("FREE")){
			AdView adView = (AdView)this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
		    // Request for Ads
		    AdRequest adRequest = new AdRequest.Builder()
		        .build();

		    // Start loading ads
		    adView.loadAd(adRequest);		
		}


		Button button_invia = (Button) this.findViewById(R.id.btnInvia);
		button_invia.setOnClickListener(this);

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInvia:
			EditText e1 = (EditText)this.findViewById(R.id.etNome);
			String descrizione = e1.getText().toString();
			EditText e2 = (EditText)this.findViewById(R.id.etTitolo);
			String quantita = e2.getText().toString();
		
			// Only the name is required, so an empty quantity is stored as an empty string.
			if (descrizione.equals("")){
				Toast.makeText(this, R.string.errore_campo, Toast.LENGTH_LONG).show();
			} else {
				// The database is opened and closed around the single insert, so no connection
				// stays open after the click.
				dbHelper = new DBSpesa(this);
				dbHelper.open();
				dbHelper.insertAlimento(descrizione, quantita);
				dbHelper.close();

				Intent lista_intent = new Intent(this,lista_spesa.class);
				lista_intent.putExtra("MSG", "-");
				startActivity(lista_intent);			
			}
		}
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
		case android.R.id.home:
			Intent home_intent = new Intent(this,menu.class);
			startActivity(home_intent);
		}
		// Returns true for every item, including ones it does not handle.
		return true;
	}
}
