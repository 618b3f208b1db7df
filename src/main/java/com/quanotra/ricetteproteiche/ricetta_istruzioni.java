/*
 * Shows the title and the execution text of the last opened recipe. The title comes from the NOME
 * preference under "RicetteSiciliane", and the text from varie.ReadRicetta, both written by
 * apriRicetta. When app_ver is "FREE", a banner ad is also made visible and loaded.
 */
package com.quanotra.ricetteproteiche;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ricetta_istruzioni extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ricetta_old_istruzioni);
		       
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		// Titolo ricetta
		TextView tvTitolo = (TextView)findViewById(R.id.tvTitolo);
		// "NA" appears when no recipe has been stored.
		String nome = settings.getString("NOME", "NA");
		tvTitolo.setText(nome);
			
		//Testo esecuzione
		TextView tvEsecuzione = (TextView)findViewById(R.id.TextView03);
		String esecuzione = varie.ReadRicetta(this);
		tvEsecuzione.setText(esecuzione);
		
		if (getString(R.string.app_ver).equals("FREE")) {
		    // Look up the AdView as a resource and load a request.
		    AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		}
	}
}
