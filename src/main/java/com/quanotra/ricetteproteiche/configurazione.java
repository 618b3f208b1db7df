/*
 * Edits the diet setup: starting weight, target weight, weight unit and start date, all stored in
 * the "DietaDukan" preferences. inizializzaScheda fills the form from those preferences. onClick
 * validates and saves them, and records the starting weight in the weight database when it holds
 * no entry yet, then opens scheda. On newer API levels the save button is hidden and saving is
 * triggered from the action bar through setConfig.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class configurazione extends Activity implements View.OnClickListener {

	Spinner spDurata;
	Spinner spKg;
	SharedPreferences settings;
	/**
	 * Created and opened only while saving, and closed again before onClick finishes.
	 */
	private DBPeso dbHelper;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);

		settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		spKg = (Spinner) findViewById(R.id.spKg);

		// ADS
		if (getString(R.string.app_ver).equals("FREE")) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		Button button_salva = (Button) findViewById(R.id.btnSalva);
		button_salva.setOnClickListener(this);

		// Per nascondere il pulsante Salva che segue la versione 3.0 di android
		// (UX)
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			// On API levels above 10 the button is hidden; saving then goes through the action bar
			// item, which clicks it programmatically.
			button_salva.setVisibility(View.GONE);
		}

		inizializzaScheda();
		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

	}

	public void inizializzaScheda() {
		String formatoData = (String) getResources().getText(R.string.formatoData);

		String PI = settings.getString("PesoIniziale", "");
		EditText etPI = (EditText) findViewById(R.id.etPesoIniziale);
		// Stored weights pass through varie.filtraPeso before being displayed.
		etPI.setText(varie.filtraPeso(PI));
		
		
		String PO = settings.getString("PesoObiettivo", "");
		EditText etPO = (EditText) findViewById(R.id.etPesoObiettivo);

		etPO.setText(varie.filtraPeso(PO));
		
		
		// Impostazione valore kg
		String kg = settings.getString("kg", "kg");
		if (kg.equals("kg")) {
			// Spinner index 0 stands for "kg"; any other stored unit selects index 1.
			spKg.setSelection(0);
		} else {
			spKg.setSelection(1);
		}

		// Impostazione data inziale
		String dt = settings.getString("Data", "-");
		Date date;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatoData);
			// The default "-" cannot be parsed, so the ParseException is caught and the picker
			// keeps its own date. The pattern in formatoData must match the order onClick saves
			// Data in.
			date = sdf.parse(dt);
			DatePicker datePicker = (DatePicker) findViewById(R.id.dpDataIniziale);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar months are zero-based, as DatePicker expects, so no adjustment is needed.
			datePicker.init(year, month, day, null);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		Toast msg_errore;
		String PesoIniziale, PesoObiettivo;
		int nDurata;
		String Durata;
		int nKg;
		String kg;
		String Data;
		String strDD;
		String strMM;
		

		
		switch (arg0.getId()) {
		case R.id.btnSalva:
			PesoIniziale = ((EditText) findViewById(R.id.etPesoIniziale)).getText().toString();
			PesoObiettivo = ((EditText) findViewById(R.id.etPesoObiettivo)).getText().toString();

			// Verifica completamento dati
			if (PesoIniziale.equals("") | PesoObiettivo.equals("")) {
				// Shows errore_form when either weight is empty; the non-short-circuit | evaluates
				// both tests.
				String msg_errore_text = (String) getResources().getText(R.string.errore_form); 
				msg_errore = Toast.makeText(this, msg_errore_text, Toast.LENGTH_LONG);
				msg_errore.show();
			} else {
				// Duration is always saved as "0" and 0.
				Durata = "0"; 
				nDurata = 0;
				nKg = spKg.getSelectedItemPosition();
				String[] menuItemsKg = getResources().getStringArray(R.array.kgvalue);
				// The unit text is taken from the kgvalue array at the spinner position, so the
				// array order must match the spinner entries.
				kg = menuItemsKg[nKg];

				// Data inziale
				DatePicker dp = (DatePicker) findViewById(R.id.dpDataIniziale);
				int dd = dp.getDayOfMonth();
				// DatePicker months are zero-based, hence the +1.
				int mm = dp.getMonth() + 1;
				int aa = dp.getYear();
			    String lingua = Locale.getDefault().getLanguage();
				
				// Day 5 of month 3 becomes "3-5-" plus the year for English and "5-3-" plus the
				// year otherwise.
				if (lingua.equals("en")) {
				Data = String.valueOf(mm) + "-" + String.valueOf(dd) + "-"
						+ String.valueOf(aa);
				} else {
				Data = String.valueOf(dd) + "-" + String.valueOf(mm) + "-"
						+ String.valueOf(aa);
				}

				// Aggiorna data per inserimento peso corrente
				
				if (dd < 10) {
					// Day and month are zero-padded so that DataPeso has fixed-width fields.
					strDD = "0" + String.valueOf(dd);
				} else {
					strDD = String.valueOf(dd);
				}
				if (mm < 10) {
					strMM = "0" + String.valueOf(mm);
				} else {
					strMM = String.valueOf(mm);
				}

				// Year-month-day order; day 5 of month 3 gives the year followed by "-03-05".
				String DataPeso = String.valueOf(aa) + "-"
						+ strMM + "-"
						+ strDD;

				SharedPreferences.Editor editor = settings.edit();

				// Both weights are stored after rounding by varie.arrotonda.
				editor.putString("PesoIniziale",varie.arrotonda(PesoIniziale));
				editor.putString("PesoObiettivo", varie.arrotonda(PesoObiettivo));
				editor.putLong("nDurata", nDurata);
				editor.putString("Durata", Durata);
				editor.putString("Data", Data);
				editor.putString("kg", kg);
				
				dbHelper = new DBPeso(this);
				dbHelper.open();
				String PLast = dbHelper.getLastPeso();
				
				// A "-" from getLastPeso is taken to mean that no weight is recorded yet. Only
				// then is the rounded starting weight inserted, and PesoAttuale is set to the
				// unrounded text.
				if (PLast.equals("-")) {
				dbHelper.insertPeso(DataPeso,varie.arrotonda(PesoIniziale));
				editor.putString("PesoAttuale",PesoIniziale);
				}
				dbHelper.close();
				// The preferences are committed after the database step, before scheda is started.
				editor.commit();

				Intent intent = new Intent(this, scheda.class);
				startActivity(intent);

			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_aggiungi_peso, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		case R.id.aggiungiPeso:
			setConfig();
			break;

		case android.R.id.home:
			Intent home_intent = new Intent(this, menu.class);
			startActivity(home_intent);
			break;
			
		default:
			break;
		}
		return true;
	}

	
	
	/**
	 * performClick runs onClick even while the button is GONE, so the action bar item saves the
	 * form exactly as the button does.
	 */
	public void setConfig() {
		Button button_salva = (Button) findViewById(R.id.btnSalva);
		button_salva.performClick();

	}

}
