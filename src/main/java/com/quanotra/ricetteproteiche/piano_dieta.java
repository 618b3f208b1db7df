/*
 * Builds the diet phase timeline shown in a list, with one row each for the start, phase 2, the
 * two parts of phase 3 and phase 4, each with a date. The dates are recomputed on every resume
 * from the "DietaDukan" preferences, so a new PesoAttuale written after a weigh-in shows when
 * returning here. Start date plus attack length gives phase 2. Weight still to lose and total
 * weight to lose, counted from today, give the later phases unless explicit dates are stored.
 * Analytics tracking starts in onStart and stops in onStop.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class piano_dieta extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piano_dieta);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		String inizio_dieta = (String) getResources().getText(R.string.inizio_dieta);
		String attacco= (String) getResources().getText(R.string.attacco);
		String crociera= (String)getResources().getText(R.string.crociera); //fase2
		String consolidamento= (String)getResources().getText(R.string.consolidamento);// Fase 3
		String parte1= (String)getResources().getText(R.string.parte1);
		String parte2= (String)getResources().getText(R.string.parte2);
		String stabilizzazione= (String)getResources().getText(R.string.stabilizzazione);// Fase 4 
		String fine_dieta = (String) getResources().getText(R.string.fine_dieta);
		String fase1= (String)getResources().getText(R.string.fase1);
		String fase2= (String)getResources().getText(R.string.fase2);
		String fase3= (String)getResources().getText(R.string.fase3);
		String fase4= (String)getResources().getText(R.string.fase4);
		String formatoData = (String)getResources().getText(R.string.formatoData);
		
		List<elemento_piano> list = new LinkedList<elemento_piano>();
		// The adapter is created over the list before any row exists; every row is added before
		// setAdapter is called below.
		final CustomAdapterPiano adapter = new CustomAdapterPiano(this,
				R.layout.riga_piano_dieta, list);

		SharedPreferences settings;
		settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		String DataInizio = settings.getString("Data", "-");
		
		// Attacco
		list.add(new elemento_piano(inizio_dieta, fase1 + " - " + attacco, DataInizio));
		
		// With no start date every later row shows "-", and the first row shows DataInizio, itself
		// "-".
		if (DataInizio.equals("-")){
			list.add(new elemento_piano(crociera, fase2, "-"));
			list.add(new elemento_piano(consolidamento, fase3 + " - " + parte1, "-"));
			list.add(new elemento_piano(consolidamento, fase3 + " - " + parte2, "-"));
			list.add(new elemento_piano(fine_dieta, fase4 + " - " + stabilizzazione, "-"));
			
		}else{	
			// FINE attacco + 1
			SimpleDateFormat formatter = new SimpleDateFormat(formatoData);
			Date d1 = null;
			// If parsing with the formatoData pattern fails, d1 stays null and the calendar keeps
			// the current time, so phase 2 is counted from today.
			try {
				d1 = formatter.parse(DataInizio);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 
			 
			 Calendar cal1 = Calendar.getInstance();
			 if (d1 != null) 
				cal1.setTime(d1);

			 // Phase 2 starts the day after the attack ends: with nDurata 5 it is start plus 6
			 // days; a missing nDurata gives 0, i.e. the day after the start.
			 int durataAttacco = (int) settings.getLong("nDurata", 0);
			 durataAttacco ++;
			 cal1.add(Calendar.DAY_OF_MONTH, durataAttacco);
			 SimpleDateFormat sdf = new SimpleDateFormat(formatoData);
			 
			 list.add(new elemento_piano(crociera, fase2, sdf.format(cal1.getTimeInMillis())));
			 
			// FINE crociera
			 float peso;
			 String PO = settings.getString("PesoObiettivo", "-");
			 String PA = settings.getString("PesoAttuale", "-");
			 String PI = settings.getString("PesoIniziale", "-");
			 // With no weigh-in yet, the starting weight stands in as the current one.
			 if (PA.equals("-")) PA=PI;
			 
				Calendar today = Calendar.getInstance();
			 
			 // Calcolo fine della fase 2
			 peso = Float.valueOf(PA)- Float.valueOf(PO);
			 // Phase 3 begins seven days per unit still to lose after today, not after the start:
			 // PA 80 and PO 75 give 5 × 7 = 35 days; a current weight below target gives a
			 // negative count and an earlier date.
			 peso = Float.valueOf(peso * 7);
			 int durataCrociera = Math.round(peso);
			 today.add(Calendar.DAY_OF_MONTH, durataCrociera);
			 
				String dataFase3 =  settings.getString("dataFase3", "-");
				// A stored dataFase3 replaces the shown date, but the computed calendar still
				// advances, so later rows stay based on the estimate, not on the stored date.
				if (dataFase3.equals("-")) {
				 list.add(new elemento_piano(consolidamento, fase3 + " - " + parte1, sdf.format(today.getTimeInMillis())));
				}else{
					list.add(new elemento_piano(consolidamento, fase3 + " - " + parte1, dataFase3));
				}
			 
			 // Calcolo la fine della prima parte della fase 3 
			 peso = Float.valueOf(PI) - Float.valueOf(PO);
			 // Five days per unit of total loss, initial minus target: PI 85 and PO 75 give 50
			 // days after the phase 3 estimate.
			 peso = Float.valueOf(peso * 5);
			 int durataConsolidamento = Math.round(peso);
			 today.add(Calendar.DAY_OF_MONTH, durataConsolidamento);
			 
			 String dataFase32 =  settings.getString("dataFase3-2", "-");
				if (dataFase32.equals("-")) {
				 list.add(new elemento_piano(consolidamento, fase3 + " - " + parte2, sdf.format(today.getTimeInMillis())));
			 
				}else{
					list.add(new elemento_piano(consolidamento, fase3 + " - " + parte2, dataFase32));
				}
			 
			 // Calcolo il giorno in cui dovrei raggiungere l'obiettivo
			 today.add(Calendar.DAY_OF_MONTH, durataConsolidamento);
			// Calcolo la data di fine stabilizzazione
				String dataFase4 =  settings.getString("dataFase4", "-");
				// Phase 4 falls the same number of days again after part 2, e.g. 50 more days,
				// unless dataFase4 is stored.
				if (dataFase4.equals("-")){
				 list.add(new elemento_piano(fine_dieta, fase4 + " - " + stabilizzazione, sdf.format(today.getTimeInMillis())));
				}else{
					 list.add(new elemento_piano(fine_dieta, fase4 + " - " + stabilizzazione, dataFase4));
				}
		}
			 
		 
		
		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		
		
		
		ActionBar actionbar;
		actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true); 
		actionbar.setDisplayHomeAsUpEnabled(true);

	}

	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    // Stop the analytics tracking
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent home_intent;
	   // Handle presses on the action bar items
	   switch (item.getItemId()) {
	   case android.R.id.home:
		   // app icon in action bar clicked; go home
			 home_intent = new Intent(this, menu.class);
			 startActivity(home_intent);
			 break;
	   }
	   return true;
	}


}
