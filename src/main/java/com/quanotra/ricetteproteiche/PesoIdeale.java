/*
 * Shows the results that PesoIdealeCalcola saved in the "DietaDukan" preferences: ideal weight,
 * actual weight, IMC, height and daily needs. It also derives two values from them, a category
 * label from IMC and the kilograms above the ideal weight. The button opens the form to recompute.
 * Any key not yet saved reads as "0".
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
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PesoIdeale extends Activity implements View.OnClickListener{

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peso_ideale);

		Button calcola = (Button) findViewById(R.id.btnCalcola);
		calcola.setOnClickListener(this);

        if (getString(R.string.app_ver).equals("FREE")){
  		AdView adView = (AdView) this.findViewById(R.id.adView);
  		adView.setVisibility(View.VISIBLE);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}

// Restore preferences
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		// The "0" defaults let Float.valueOf parse the values on first run; with every value at
		// zero, the excess is 0.0 and the label is sottopeso.
		String peso_ideale = settings.getString("PesoIdeale", "0");
		String peso_reale = settings.getString("PesoReale", "0");
		String altezza = settings.getString("Altezza", "0");
		String fabbisogno = settings.getString("Fabbisogno", "0");
		settings.getLong("Genere", 0);
		String IMC = settings.getString("IMC", "0");
		
		// A stored ideal weight of "-" opens the form screen.
		if (peso_ideale.equals("-")){
        	Intent intent = new Intent(this, PesoIdealeCalcola.class);
        	startActivity(intent);
		}
				
	    TextView tvPesoIdeale   			= (TextView) findViewById(R.id.TextView01);
	    tvPesoIdeale.setText(peso_ideale+ " kg");
  		
	    TextView tvPesoReale   			= (TextView) findViewById(R.id.TextView03);
	    tvPesoReale.setText(peso_reale+ " kg");

	    TextView tvIMC  				= (TextView) findViewById(R.id.TextView05);
	    tvIMC.setText(IMC);
	    
	    TextView tvAltezza  			= (TextView) findViewById(R.id.TextView07);
	    tvAltezza.setText(altezza+ " cm");
	    
	    TextView tvIndicazioni   			= (TextView) findViewById(R.id.TextView08);
	    tvIndicazioni.setText(calcolaIndicazioni(IMC));

	    TextView tvSovrappeso   			= (TextView) findViewById(R.id.TextView09);
	    tvSovrappeso.setText(calcolaSovrappeso(peso_ideale, peso_reale)+ " kg");

	    TextView tvFabbisogno  			= (TextView) findViewById(R.id.TextView10);
	    tvFabbisogno.setText(fabbisogno+" Kcal");		
		

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
    public void onResume() {
        super.onResume();
	}

	
	public void onClick(View arg0) {
		Intent lista_intent = new Intent(this,
				PesoIdealeCalcola.class);
		startActivity(lista_intent);
	}
	/**
	 * All thresholds are strict, so an IMC of exactly 30 gives sovrappeso, 25 gives perfetto and
	 * 19 gives sottopeso; for example, 27.3 gives sovrappeso. Text that is not numeric makes
	 * Float.valueOf throw NumberFormatException.
	 */
	public String calcolaIndicazioni(String imc){
		float fImc = Float.valueOf(imc).floatValue();
		String  esito;
		if (fImc>30){
			 esito = (String) getResources().getText(R.string.obesita);
		}
		else if (fImc>25){
    		esito = (String) getResources().getText(R.string.sovrappeso);
	
		}
		else if (fImc>19){
    		esito = (String) getResources().getText(R.string.perfetto);

		}
		else{
    		esito = (String) getResources().getText(R.string.sottopeso);

		}
		return esito;
	}
	public String calcolaSovrappeso(String peso_ideale, String peso_reale){
		float pi = Float.valueOf(peso_ideale).floatValue();
		float pr = Float.valueOf(peso_reale).floatValue();
		// A positive difference means the actual weight is above the ideal one.
		float diff =  pr - pi;
		// round to one decimal place
		float diff2  =  Math.round (diff*10);
		return String.valueOf(diff2/10);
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
		// The tracker start and stop calls are paired with onStart and onStop so analytics sees
		// each visible session.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
