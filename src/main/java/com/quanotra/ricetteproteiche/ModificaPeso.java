/*
 * Edits or deletes one saved weight entry, chosen by the "ID" extra of the launching intent.
 * onCreate loads that row through DBPeso, keeps its date and shows its weight in the edit field.
 * Saving writes the new weight with the original date and refreshes "PesoAttuale" in the
 * "DietaDukan" preferences. Deleting first goes through a confirmation dialog. Both paths then
 * open elenco_pesate. Each database action opens its own DBPeso helper and closes it when done.
 */
package com.quanotra.ricetteproteiche;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ModificaPeso extends Activity implements View.OnClickListener{
	String	ID;
	String data;
	Cursor c;
	private DBPeso dbHelper;
	private static final int DIALOG_CONFERMA = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifica_peso);
		int currentApi = Build.VERSION.SDK_INT;
		Button btn_modifica = (Button)findViewById(R.id.button1);
		Button btn_elimina = (Button)findViewById(R.id.button2);
		btn_modifica.setOnClickListener(this);
		btn_elimina.setOnClickListener(this);
		// On API levels above GINGERBREAD_MR1 the on-screen buttons are hidden, and the same two
		// actions are reached through the options menu items eliminaPeso and modificaPeso.
		if (currentApi>Build.VERSION_CODES.GINGERBREAD_MR1){
			btn_modifica.setVisibility(View.GONE);
			btn_elimina.setVisibility(View.GONE);
		}
		
        // An ad is requested only when the app_ver resource is exactly "FREE"; otherwise adView
        // keeps its layout visibility.
        if (getString(R.string.app_ver).equals("FREE")){
	  		AdView adView = (AdView) this.findViewById(R.id.adView);
	  		adView.setVisibility(View.VISIBLE);
	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = new AdRequest.Builder().build();
	        
	        adView.loadAd(adRequest);
		}


		dbHelper = new DBPeso(this);
		dbHelper.open();
		Intent intent = getIntent();
		// The extra must hold a numeric string, because every database call parses it with
		// Long.valueOf.
		ID = intent.getExtras().getString("ID");

		c = dbHelper.getPeso(Long.valueOf(ID));
		// data is kept in a field so that modificaPeso can write the row back under its original
		// date.
		if (c!= null){
			data = c.getString(c.getColumnIndex("data"));
			String peso = c.getString(c.getColumnIndex("peso"));
    		EditText etPI   = (EditText) findViewById(R.id.etPesoNuovo);   		
    		
    		etPI.setText(peso);
    		c.close();
		}
		// The helper is closed right after loading, so each later action opens a fresh one.
		dbHelper.close();

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_scheda_peso, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item){
	    int id = item.getItemId();
	    switch(id){
		// Up starts the menu screen as a new activity; this activity is not finished.
		case android.R.id.home:
			Intent home_intent = new Intent(this, menu.class);
			startActivity(home_intent);
			break;
			case R.id.eliminaPeso:
				// showDialog leads to onCreateDialog with DIALOG_CONFERMA, so deletion only
				// happens after confirmation.
				showDialog(DIALOG_CONFERMA);
				break;
			case R.id.modificaPeso:
				modificaPeso();
				break;
    	default:
    		break;   
	    }
    	// Every item, unknown ones included, is reported as handled.
    	return true;
	}


	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case DIALOG_CONFERMA:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.titolo_delete);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.conferma,
                    new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
		    	    // The delete uses the ID field that was set in onCreate, then opens the list
		    	    // of weighings.
		    	    dbHelper = new DBPeso(ModificaPeso.this);
		    	    dbHelper.open();
		    	    dbHelper.deletePeso(Long.valueOf(ModificaPeso.this.ID));
		    	    dbHelper.close();
		    	    Intent intent_back = new Intent(ModificaPeso.this, elenco_pesate.class);
		    	    startActivity(intent_back);
            	}
            });
            builder.setNegativeButton(R.string.annulla,
                    new DialogInterface.OnClickListener() {
                        // Cancel only dismisses the dialog and leaves the row in place.
                        public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                        }
                });
            AlertDialog alert = builder.create();
            alert.show();
            dialog = alert;
            break;
        default:
            // Any id other than DIALOG_CONFERMA yields no dialog.
            dialog = null;
        }
        return dialog;
    }
	/**
	 * Handles the two buttons that are only visible on older API levels, with the same actions as
	 * the menu.
	 */
	public void onClick(View arg0) {
	    switch(arg0.getId()) {
	    case R.id.button1:
	    	modificaPeso();
	    	break;
	    case R.id.button2:
	    	showDialog(DIALOG_CONFERMA);
	    	break;
	    }
	}
	public void modificaPeso(){
		String PesoNuovo   =  ((EditText)findViewById(R.id.etPesoNuovo)).getText().toString();
    	// Only an empty field is rejected, with a toast, and the row stays unchanged; any other
    	// text goes straight to updatePeso.
    	if (PesoNuovo.equals("")){
    		
    		String   inserisci_peso  = (String) getResources().getText(R.string.inserisci_peso);
    		Toast.makeText(this,inserisci_peso, Toast.LENGTH_LONG).show();

    	}
    	else{
		    dbHelper = new DBPeso(this);
		    dbHelper.open();
		    dbHelper.updatePeso(Long.valueOf(ID), data, PesoNuovo);
		    //memorizzo il peso aggiornato...
			String PA = dbHelper.getLastPeso();
		    // Store values between instances here
		    SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    // The value returned by getLastPeso is stored as "PesoAttuale", which
		    // PesoIdealeCalcola uses to prefill its weight field.
		    editor.putString("PesoAttuale",PA);              // value to store	    	
		    // commit writes synchronously, so the value is saved before the list screen starts.
		    editor.commit();
		     dbHelper.close();
    		Intent intent_back2 = new Intent(this, elenco_pesate.class);
    		startActivity(intent_back2);
    		
    	}
	}
}
