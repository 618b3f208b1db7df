/*
 * A form that collects weight, height, age and gender, prefilled from the "DietaDukan"
 * preferences. On submit it passes the raw text and the gender index to varie, which computes
 * ideal weight, IMC and daily needs. All inputs and results are saved as preference values, then
 * PesoIdeale is started to read and show them. The keys it writes are the ones PesoIdeale reads
 * back.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PesoIdealeCalcola extends Activity implements View.OnClickListener{
	
    SharedPreferences settings;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_peso_ideale);
        // settings must be assigned before initForm runs, because initForm reads from it.
        settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
        if (getString(R.string.app_ver).equals("FREE")){
  		AdView adView = (AdView) this.findViewById(R.id.adView);
  		adView.setVisibility(View.VISIBLE);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
	}

		
        Button calcola = (Button)findViewById(R.id.btnInvia);
        calcola.setOnClickListener(this);

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		// Runs after setContentView, so the form fields can be found.
		initForm();
        
    }
   private void initForm(){
	    EditText etPI   = (EditText) findViewById(R.id.etPesoIdeale);   
	    EditText etAltezza   = (EditText) findViewById(R.id.etAltezza);   
	    EditText etEta   = (EditText) findViewById(R.id.etEta);
	    Spinner spGenere   = (Spinner) findViewById(R.id.spGenere);

        // The weight field is prefilled from "PesoAttuale", which ModificaPeso writes, not from
        // the stored "PesoReale"; missing keys leave the fields blank.
        String PA = settings.getString("PesoAttuale", "");    
        String altezza = settings.getString("Altezza", "");    
        String eta = settings.getString("Eta", "");    
        long genere = settings.getLong("Genere", 0);    
        
        etPI.setText(PA);
        etAltezza.setText(altezza);
        etEta.setText(eta);
        // Gender is stored as the spinner position in a long and cast back to int to select the
        // same item.
        spGenere.setSelection((int)genere);
   }
    
	public void onClick(View arg0) {
		EditText etPI   = (EditText) findViewById(R.id.etPesoIdeale);   
		EditText etAltezza   = (EditText) findViewById(R.id.etAltezza);   
		EditText etEta   = (EditText) findViewById(R.id.etEta);
		// The non-short-circuit | checks all three fields; if any one is empty an error toast is
		// shown, and no other validation happens here.
		if (etPI.getText().toString().equals("")|etAltezza.getText().toString().equals("")|etEta.getText().toString().equals("")){
			Toast.makeText(this, R.string.errore_campi, Toast.LENGTH_LONG).show();
		}
		else{
			String peso = etPI.getText().toString();
			String altezza = etAltezza.getText().toString();
			String eta = etEta.getText().toString();
			Spinner spGenere = (Spinner) findViewById(R.id.spGenere);
			// Gender is passed and stored as the spinner index, not as a label.
			int genere = spGenere.getSelectedItemPosition();
			

			float peso_ideale = varie.calcolaPesoIdeale(peso, altezza, genere);
			float imc = varie.calcolaIMC(peso, altezza);
			float fabbisogno = varie.calcolaFabbisogno(peso, altezza,eta, genere);

			SharedPreferences.Editor editor = settings.edit();  // Put the values from the UI
			// Results are stored as text, for example 70.5f becomes "70.5", and PesoIdeale parses
			// them back with Float.valueOf.
			editor.putString("PesoIdeale",String.valueOf(peso_ideale));       // value to store
			// The weight is saved exactly as typed.
			editor.putString("PesoReale",peso);       // value to store
			editor.putString("Altezza",altezza);       // value to store
			editor.putString("Eta",eta);       // value to store
			editor.putLong("Genere",genere);       // value to store
			editor.putString("Fabbisogno",String.valueOf(fabbisogno));       // value to store
			editor.putString("IMC",String.valueOf(imc));       // value to store
			// commit writes synchronously, so PesoIdeale sees the new values when its onCreate
			// reads them.
			editor.commit();

			Intent lista_intent = new Intent(this, PesoIdeale.class);
			startActivity(lista_intent);

		}
	}

    /**
     * Up starts the menu screen; every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item){
	    int id = item.getItemId();
	    switch(id){
		case android.R.id.home:
			Intent home_intent = new Intent(this, menu.class);
			startActivity(home_intent);
			break;
		}
    	return true;
	}
    	

	@Override
	public void onStart(){
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
