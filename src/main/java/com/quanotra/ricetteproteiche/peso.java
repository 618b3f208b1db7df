/*
 * Records a body weight for a chosen date and keeps the weight summary in the "DietaDukan"
 * preferences in step with the DBPeso table. A save comes from the button on old platforms or from
 * the action-bar item on newer ones. It checks the input, updates the stored minimum and maximum,
 * then inserts a row. When the date already has a row, it keeps that row's id, weight and date in
 * fields and asks through a confirmation dialog before updating it. Both paths then show an
 * encouragement toast when the weight dropped, copy the newest weight to "PesoAttuale" and open
 * scheda.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class peso extends Activity implements View.OnClickListener {
	
	/**
	 * Opened and closed around each use; the dialog's confirm handler replaces it with a fresh
	 * instance, since onClick has already closed it by the time the user answers.
	 */
	private DBPeso dbHelper;
	
	/**
	 * Set by onClick and read later by the dialog's confirm button, which runs after onClick has
	 * returned; PLast is the latest weight read before the new one is stored.
	 */
	String PesoNuovo;
	String oldID;
    String oldPeso;
    String oldData;
    String PLast;
    
    private static final int DIALOG_CONFERMA=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peso);
		// The ad is made visible and loaded only in builds whose app_ver string is FREE.
		if (getString(R.string.app_ver).equals("FREE"))
		{
			//CARICA l'AD
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
		
		dbHelper = new DBPeso(this);
		
		Button button_salva  = (Button) findViewById(R.id.btnSalva);
	    button_salva.setOnClickListener(this);
	    
	    // From API 11 the button is hidden and saving goes through the action-bar item, which
	    // clicks this same button from code.
	    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            //cosa fare se la versione è maggiore di 10
        	button_salva.setVisibility(View.GONE);
        }
	    
	    
	    ActionBar actionbar;
		actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true); 
		actionbar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View src) {
		Intent home_intent;
		int dd;
		int mm;
		int aa;
		String strDD;
		String strMM;
		String Data;
		String inserisci_peso;
		String PAdata;
		switch (src.getId()) {
		case R.id.btnSalva:
					PesoNuovo  = ((EditText)findViewById(R.id.etPesoNuovo)).getText().toString();
					DatePicker dp = (DatePicker) findViewById(R.id.dpDataPeso);  

					dd = dp.getDayOfMonth(); 
					// DatePicker months count from zero, so one is added to get the calendar
					// month.
					mm = dp.getMonth() + 1;
					aa = dp.getYear(); 
	
					// Zero-padding gives a year-MM-dd string, e.g. day 5 of month 3 ends in
					// -03-05; this string is the key used to find an existing entry for the date.
					if (dd<10) strDD = "0" + String.valueOf(dd); else strDD = String.valueOf(dd);
					if (mm<10) strMM = "0" + String.valueOf(mm); else strMM = String.valueOf(mm);
					
					Data= String.valueOf(aa).concat("-").concat(strMM).concat("-").concat(strDD);
					
					// An empty field only shows a hint; nothing is saved and the screen stays
					// open.
					if (PesoNuovo.equals("")){
							inserisci_peso = (String) getResources().getText(R.string.inserisci_peso);
							Toast.makeText(this, inserisci_peso, Toast.LENGTH_LONG).show();
							
					}else{
						
						SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						
						String PMax = settings.getString("PesoMax", "-");
						Float fPMax = varie.leggiFloat(PMax);
						PAdata = settings.getString("DataPesoMax", "-");
						// The default here is 1000 rather than "-", so with no stored minimum the
						// numeric comparison below, not the "-" check, decides.
						String PMin = settings.getString("PesoMin", "1000");
						Float fPMin = varie.leggiFloat(PMin);
						PAdata = settings.getString("DataPesoMin", "-");
						Float fPNuovo = Float.valueOf(PesoNuovo);
						String PIniziale = settings.getString("PesoIniziale", "-");
						Float fPIniziale = varie.leggiFloat(PIniziale);
						// PAdata is overwritten on each read; only this last value, the start date
						// under "Data", is used below, as the date given to an initial weight
						// promoted to maximum.
						PAdata = settings.getString("Data", "-");
						
						
						// Uses the non-short-circuit |, so both sides are evaluated; a tie also
						// moves the minimum's date to the new entry, e.g. stored minimum 78 and
						// new 78.
						if (fPNuovo <= fPMin | PMin.equals("-")){
							editor.putString("PesoMin", varie.arrotonda(PesoNuovo));
							editor.putString("DataPesoMin", Data);
						}
						
						
						// If the new weight is not a new maximum but the initial weight is at
						// least the stored one, the initial weight becomes the maximum, dated with
						// the start date.
						if (fPNuovo >= fPMax){
							editor.putString("PesoMax", varie.arrotonda(PesoNuovo));
							editor.putString("DataPesoMax", Data);
						} else if (fPIniziale >= fPMax){
							editor.putString("PesoMax",  varie.arrotonda(PIniziale));
							editor.putString("DataPesoMax", PAdata);
						}
						
						// Preferences are committed before the database is touched, so min and max
						// already reflect the new weight even if the user later cancels the update
						// dialog.
						editor.commit();
						
						dbHelper.open();
						Cursor cc =  dbHelper.getData(Data);
						// Read before any insert or update so it still holds the previous latest
						// weight for the smile comparison.
						PLast = dbHelper.getLastPeso();
						
				    	if(cc !=null & cc.getCount()>0) {
				    		//dialog per aggiornare una rilevazione esistente
				    		oldID = cc.getString(cc.getColumnIndex("_id"));
				    		oldPeso = cc.getString(cc.getColumnIndex("peso"));
				    		oldData = cc.getString(cc.getColumnIndex("data"));
				    		// Built again each time, so it shows this date's weight.
				    		removeDialog(DIALOG_CONFERMA);
				    		showDialog(DIALOG_CONFERMA);
				    		
				    	}else{
				    	
				    	// The weight is stored rounded by varie.arrotonda, the same form written
				    	// to PesoMin and PesoMax.
				    	dbHelper.insertPeso(Data,  varie.arrotonda(PesoNuovo));
				    	
				    	mostraSmile(PLast, PesoNuovo);
				    	
				    	aggiornaPA();

				    	home_intent = new Intent(this, scheda.class);
						startActivity(home_intent);
				    	}
				    	// The cursor is closed on both paths; the dialog works from the copied
				    	// fields, not from the cursor.
				    	cc.close();
				    	dbHelper.close();
						
						
					}
	
			break;
			
		}

	}
	
	
/**
 * Shows a custom toast only when a previous weight exists ("-" means none) and the new one is
 * strictly lower; e.g. last 80.5 and new 79.2 give a difference of about 1.3, shown with the unit.
 * An equal or higher weight shows nothing.
 */
private void mostraSmile(String pLast, String pesoNuovo) {
	if (! pLast.equals("-")){
		float fPesoUltimo = Float.valueOf(pLast);
		float fPesoNuovo = Float.valueOf(pesoNuovo);
		float diffPeso = fPesoUltimo - fPesoNuovo;
		
	if (fPesoNuovo<fPesoUltimo){
		//ha perso peso: rileva il guadagno
				
		LayoutInflater inflater = getLayoutInflater();
	    View layout = inflater.inflate(R.layout.smile,(ViewGroup) findViewById(R.id.toast_layout_root));

	    ImageView image = (ImageView) layout.findViewById(R.id.image);
	    image.setImageResource(R.drawable.smile);
	    TextView text = (TextView) layout.findViewById(R.id.text);
	    // create a new string, based on a string resource
		SharedPreferences settings;
		settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		// The unit comes from the "kg" preference, defaulting to kg, and gets a leading space
		// before being appended to the number.
		String kg = settings.getString("kg", "kg");
		kg = " ".concat(kg);
	    String msg = getResources().getString(R.string.complimenti_peso);
	    // complimenti_peso is a format string with one placeholder that receives the rounded
	    // difference plus the unit.
	    msg = String.format(msg, varie.arrotonda(diffPeso) + kg);
	    text.setText(msg);

	    Toast toast = new Toast(getApplicationContext());
	    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
	    toast.show();

		
	}
	
}

}
	
/**
 * Copies the newest weight in DBPeso into PesoAttuale, which piano_dieta reads for its phase
 * dates; it runs after the insert or update so the new entry counts. It uses a local helper and
 * leaves the field untouched.
 */
public void aggiornaPA() {
	// aggiorna peso attuale nelle SharedPreferences
	DBPeso dbHelper = new DBPeso(this);
	dbHelper.open();
	  String PA = dbHelper.getLastPeso();
	dbHelper.close();
	
	SharedPreferences settings;
		settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PesoAttuale", PA);
		editor.commit();
		
}

@Override
protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch(id) {
        case DIALOG_CONFERMA:
            SharedPreferences settings;
        	settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
        	String kg = settings.getString("kg", "kg");
        	kg = " ".concat(kg);
        	
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.titolo_modifica);
            String msg = getResources().getString(R.string.testo_modifica);
    	    msg = String.format(msg,oldPeso+kg);
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.conferma,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	
                        	// The field helper was closed at the end of onClick, so a new one is
                        	// created and opened here.
                        	dbHelper = new DBPeso(peso.this);
                        	dbHelper.open();
                    		dbHelper.updatePeso(Long.valueOf(oldID),oldData, varie.arrotonda(PesoNuovo));
                    	dbHelper.close();
                    	
                    	// PLast was read before the update, so the toast compares with the weight
                    	// that was latest when the user pressed save.
                    	mostraSmile(PLast, PesoNuovo);
                    	
                    	aggiornaPA();

                    	Intent home_intent = new Intent(peso.this, scheda.class);
                    	startActivity(home_intent);
                        }
                    });
            builder.setNegativeButton(R.string.annulla,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling leaves the stored row as it was, though min and max were
                            // already committed.
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            dialog = alert;
            break;
        default:
            // Any other id yields no dialog.
            dialog = null;
            break;
    }
    return dialog;
}

	

	 
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	     // Inflate the menu; this adds items to the action bar if it is present.
	     getMenuInflater().inflate(R.menu.menu_aggiungi_peso, menu);
	     return true;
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
		   case R.id.aggiungiPeso:
			   // Saving from the action bar reuses the button's click path.
			   aggiungiPeso();
			   break;
		   }
		   return true;
		}

	 public void aggiungiPeso(){

		 // performClick runs the click listener even while the button is GONE, so this goes
		 // through the same onClick save logic.
		 Button button_salva  = (Button) findViewById(R.id.btnSalva);
		 button_salva.performClick();

	 }
}
