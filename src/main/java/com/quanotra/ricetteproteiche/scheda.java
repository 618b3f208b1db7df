/*
 * Activity for the diet record: it shows the starting, target and current weights from the
 * "DietaDukan" preferences, with a progress bar toward the target, and opens related screens from
 * buttons and menu items. On every resume, aggiornaFase works out the diet phase from several
 * inputs: the start date, the first-period length nDurata, the stored weights and the lowest
 * weight reported by DBPeso. It saves the result through updateFase, which also stores the phase 3
 * start and the dates derived from it. Throughout these preferences, "-" marks a value as unset.
 * resetScheda clears every key and deletes all weighings, and the confirm button then redraws the
 * screen.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class scheda extends Activity implements View.OnClickListener
{
    /**
     * Each use in aggiornaFase creates, opens and closes its own helper around a single query.
     */
    private DBPeso dbHelper;
    /**
     * Id passed to showDialog for the reset confirmation and matched in onCreateDialog.
     */
    private final static int DIALOG_CONFERMA = 0;
     
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheda);
                
		SharedPreferences settings = getSharedPreferences("DietaDukan",MODE_PRIVATE);
		String peso = settings.getString("PesoIniziale","-");
		
		// An unset starting weight means no record has been configured yet, so the configuration
		// screen is opened on top while this activity finishes onCreate underneath.
		if(peso.equals("-"))
		{
			Intent intent = new Intent(this,configurazione.class);
			startActivity(intent);
		}
		
		// Ads are loaded only when the app_ver string resource equals FREE; otherwise the ad view
		// keeps the visibility set in the layout.
		if(getString(R.string.app_ver).equals("FREE")) //solo per versione free
		{
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		}
		
        ImageButton button_piano = (ImageButton) findViewById(R.id.imageButton1);
        button_piano.setOnClickListener(this);
        ImageButton button_stat = (ImageButton) findViewById(R.id.imageButton2);
        button_stat.setOnClickListener(this);
        ImageButton button_graph = (ImageButton) findViewById(R.id.imageButton3);
        button_graph.setOnClickListener(this);

        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);      
    }

    @Override
    public void onStart()
    {
        // Redrawing here and again in onResume shows weights saved by other screens as soon as the
        // user comes back.
        super.onStart();
        updateScheda();
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();

        updateScheda();
        // aggiornaFase may write new phase keys, but it does not change the three weights that
        // updateScheda has just displayed.
        aggiornaFase();
    }    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Back opens the menu screen, and the key is then still passed on to the default
			// handling.
			Intent intent = new Intent(this,menu.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
    	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scheda, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	Intent intent;
    	int id = item.getItemId();    	
		// Every item returns true, including ids not listed here, so the selection is always
		// reported as handled.
		switch(id)
        {
    		case android.R.id.home:   // Respond to the action bar's Up/Home button
    		    Intent home_intent = new Intent(this, menu.class);
    		    startActivity(home_intent);
                break;    		
            case R.id.addPeso:
        		intent = new Intent(this,peso.class);
        		startActivity(intent);
        		break;
            case R.id.elencoPesate:
        		intent = new Intent(this,elenco_pesate.class);
        		startActivity(intent);
               	break;
            case R.id.pesoIdeale:
       			intent = new Intent(this,PesoIdeale.class);
        		startActivity(intent);
        		break;
            case R.id.configScheda:
        		intent = new Intent(this,configurazione.class);
        		startActivity(intent);
                break;
            case R.id.resetScheda:
            	// Clearing the record only happens once the user confirms in this dialog.
            	showDialog(DIALOG_CONFERMA);
                break;
        }    	
        return true;
    }
    
	@Override
	protected Dialog onCreateDialog(int id) 
	{
        Dialog dialog;
        AlertDialog.Builder builder;
        AlertDialog alert;

    	// The dialog is built and shown here; showDialog keeps the returned dialog for this id for
    	// later calls.
    	switch(id) 
		{
        	case DIALOG_CONFERMA:
        		//istanzio il dialog di conferma del reset della scheda
        		builder = new AlertDialog.Builder(this);
        		builder.setTitle(R.string.titolo_reset);
        		builder.setCancelable(true);
        		builder.setPositiveButton(R.string.conferma, new DialogInterface.OnClickListener() 
        		{
        			public void onClick(DialogInterface dialog, int which) 
        			{
        				// Clears the record first, then redraws, so the labels show "-" and the
        				// bar falls to 0.
        				resetScheda();
        				updateScheda();
   	     			}
        		});
        		builder.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() 
        		{
        			public void onClick(DialogInterface dialog, int which) 
    	     		{
	        			dialog.cancel();
    	     		}
        		});
        		alert = builder.create();
        		alert.show();
        		dialog = alert;
        		break;                
        	default:
        		dialog = null;
        }
        return dialog;
	}
        
    /**
     * Picks phase 0 to 4 and saves it with updateFase. Phase 0 means no start date, and phase 1
     * means still inside the first period. If the current weight is unset or above the target, the
     * phase moves to 2, unless it is already 2. Reaching the target starts phase 3. Phase 3
     * returns to 2 if the lowest weighing is above the target, and moves to 4 once the
     * consolidation days have passed.
     */
    public void aggiornaFase()
    {
    	dbHelper = new DBPeso(this);
    	dbHelper.open();
        // The lowest recorded weight is used only to decide whether phase 3 falls back to phase 2.
        float PMin = dbHelper.getPesoMin();
        dbHelper.close();
    
        SharedPreferences settings = getSharedPreferences("DietaDukan",MODE_PRIVATE);
        
        String formatoData = (String) getResources().getText(R.string.formatoData);
        
    	String data = settings.getString("Data","-");
    	if(data.equals("-"))
    	{
    		updateFase("0","-");
    	}
    	else
    	{
	        SimpleDateFormat formatter = new SimpleDateFormat(formatoData); 
		    Date d1 = null;
			try {
				// If parsing fails, cal1 stays at the current time, so days becomes 0 and phase 1
				// is chosen.
				d1 = formatter.parse(data);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
	        Calendar today = Calendar.getInstance();
	        Calendar cal1 = Calendar.getInstance();
	        if(d1!=null)
	        	cal1.setTime(d1);
	        // Whole days elapsed since the start, truncated. For example, 10 days and 5 hours
	        // gives 10.
	        long days = ((today.getTimeInMillis()-cal1.getTimeInMillis()) / 86400000);
	        
	        // Adding 1 makes the first period inclusive: with nDurata 5, days 0 to 5 stay in phase
	        // 1 and day 6 moves on.
	        Long nDurata = settings.getLong("nDurata", 0) + 1;
	        
	        //condizione fase 1
	        if(days<nDurata)
	        {
	        	updateFase("1","-");
	        }
	        else
	        {
		        String PO = settings.getString("PesoObiettivo","-");
		        String PA = settings.getString("PesoAttuale","-");
		        String fase = settings.getString("Fase","-");
		        //condizione fase 2
		        if(PA.equals("-"))
		        {
		        	// With no current weight after the first period, the phase is always 2.
		        	updateFase("2","-");
		        }
		        else
		        {
		        	float fPA= Float.valueOf(PA);
		        	float fPO= Float.valueOf(PO);	        	
	
			        // A weight above the target in phase 3 or 4 matches neither of these tests and
			        // falls into the last branch.
			        if((fPA>fPO) & (fase.equals("1") || fase.equals("0") || fase.equals("-")))
			        {
			        	updateFase("2","-");
			        }
			        else if((fPA>fPO) & (fase.equals("2")))
			        {
			        	//ancora sopra l'obiettivo in fase 2: la fase non cambia
			        }
			        else 
			        {
			            //condizione fase 3
			        	if(!fase.equals("3") && !fase.equals("4"))
			        	{
					        // Phase 3 starts the first time the weight reaches the target before
					        // phase 3 (in phase 2, or still 1 or unset after the first period), and
					        // today becomes its start date.
					        SimpleDateFormat sdf = new SimpleDateFormat(formatoData); 
					        Date date = new Date();
			        		updateFase("3",sdf.format(date));
			    			
			    			String complimenti = (String) this.getResources().getText(R.string.complimenti);
			    			Toast.makeText(this, complimenti, Toast.LENGTH_LONG).show();
			        	}
			        	else if(fase.equals("3")&&(PMin>fPO))
			        	{
			        		//il peso minimo è risalito sopra l'obiettivo: si torna in fase 2
			        		updateFase("2","-");
			        	}
			        	else
			        	{
				            //condizione fase 4
			        		String dataFase3 = settings.getString("dataFase3","-");
			        		Date dFase3 = null;
							try {
								// If parsing fails, calFase3 stays at the current time, so days1
								// is 0 and phase 3 is kept.
								dFase3 = formatter.parse(dataFase3);
							} catch (ParseException e1) {
								e1.printStackTrace();
							}							
							
	        		        Calendar calFase3 = Calendar.getInstance();
	        		        if(dFase3!=null)
	        		        	calFase3.setTime(dFase3);
	
	        		        String PI = settings.getString("PesoIniziale","-");
			        		int d = Integer.parseInt(String.valueOf(nDurata));
	        		        cal1.add(Calendar.DATE, d);			        		
			        	    // durata crociera: 7 giorni per ogni kg da perdere
			        	    int durataCrociera = Math.round((Float.valueOf(PA)-Float.valueOf(PO))*7);
			        	    cal1.add(Calendar.DATE,durataCrociera);
			        	    // durata consolidamento: 10 giorni per ogni kg perso
			        	    int durataConsolidamento = Math.round((Float.valueOf(PI)-Float.valueOf(PO))*10);
			        	    cal1.add(Calendar.DATE,durataConsolidamento);
			        	
					        // Counts whole days since the stored phase 3 start. With a limit of
					        // 100, phase 4 begins once 101 days have passed.
					        long days1 = ((today.getTimeInMillis()-calFase3.getTimeInMillis()) / 86400000);
			        		if(days1>durataConsolidamento)
			        		{
						        SimpleDateFormat sdf = new SimpleDateFormat(formatoData); 
		    			        Date date = new Date();
			        			// Phase 4 is saved with today's date as its date argument.
			        			updateFase("4", sdf.format(date));
			        		}
			        		else
			        			updateFase("3", dataFase3);
			        	}
			        }
		        }
	        }
    	}
    }
    	
    /**
     * Saves the Fase key and, for phases 2 and 3, the dates tied to phase 3. Other phases change
     * only Fase. It commits before calling aggiornaImgFasi.
     */
    public void updateFase(String fase,String data)
    {
	    SharedPreferences settings = getSharedPreferences("DietaDukan",MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();

        String formatoData = (String) getResources().getText(R.string.formatoData);

        editor.putString("Fase",fase);
        // Falling back to phase 2 clears every phase 3 and phase 4 date, so the next phase 3 sets
        // them from scratch.
        if(fase.equals("2"))
        {
        	editor.putString("dataFase3", "-");
        	editor.putString("dataFase3-2", "-");
            editor.putString("dataFase4", "-");
        }
        if(fase.equals("3"))
        {
            // data must follow the formatoData pattern. If it does not, the dates below are
            // counted from the current time.
            editor.putString("dataFase3", data);
        	SimpleDateFormat formatter = new SimpleDateFormat(formatoData); 
		    Date d1 = null;
			try {
				d1 = formatter.parse(data);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		    Calendar cal1 = Calendar.getInstance();
		    if(d1!=null)
		    	cal1.setTime(d1);						        		
		    // durata consolidamento: 5 giorni per ogni kg perso
		    String PI = settings.getString("PesoIniziale","-");
		    String PO = settings.getString("PesoObiettivo","-");
		    float diffPeso = (Float.valueOf(PI)-Float.valueOf(PO))*5;
		    int durataConsolidamento = Math.round(diffPeso);
		    cal1.add(Calendar.DATE,durataConsolidamento);
        	// dataFase3-2 is the start plus round((PI-PO)*5) days. For example, PI 80 and PO 70
        	// give 50 days.
        	editor.putString("dataFase3-2", formatter.format(cal1.getTimeInMillis()));
        	// Adding the same amount again puts dataFase4 at twice that offset, for example 100
        	// days after the start.
        	cal1.add(Calendar.DATE,durataConsolidamento);
        	editor.putString("dataFase4", formatter.format(cal1.getTimeInMillis()));
        }
        // commit writes synchronously, so the next aggiornaFase reads these values.
        editor.commit();
        aggiornaImgFasi(fase);
    }
	
    public void aggiornaImgFasi(String fase)
    {
    }
    
    /**
     * Shows each weight with the unit from varie.getKg, or "-" when unset, and fills the bar with
     * the share of PI-PO already lost.
     */
    public void updateScheda()
    {
        SharedPreferences settings = getSharedPreferences("DietaDukan",MODE_PRIVATE);
         
        String kg = varie.getKg(this);
        
        String PI = settings.getString("PesoIniziale","-");
        TextView tvPI = (TextView) findViewById(R.id.tvPI);
        tvPI.setText(PI+" "+kg);
        String PO = settings.getString("PesoObiettivo","-");
        TextView tvPO = (TextView) findViewById(R.id.tvPO);
        tvPO.setText(PO+" "+kg);
        String PA = settings.getString("PesoAttuale","-");
        TextView tvPA = (TextView) findViewById(R.id.tvPA);
        tvPA.setText(PA+" "+kg);

        ProgressBar pbPeso = (ProgressBar) findViewById(R.id.pbPeso); 
        
        float fPI,fPO,fPA;
        int progress;
        
        if(PI.equals("-"))
        	fPI=0;
        else
        	fPI = Float.valueOf(PI);
        if(PO.equals("-"))
        	fPO=0;
        else
        	fPO = Float.valueOf(PO);
        // Without a current weight, the starting weight is used, which gives progress 0.
        if(PA.equals("-"))
        	fPA = fPI;
        else
        	fPA = Float.valueOf(PA);
        
        // Example: PI 90, PO 70 and PA 80 give 100*10/20 = 50. A weight above the start gives 0,
        // and a weight below the target gives 100. If all three values are equal, the float
        // division yields NaN, which casts to 0.
        if (fPA > fPI)
        	progress = 0;
        else if (fPA < fPO)
        	progress = 100;
        else
        	progress = (int) ((100*(fPI - fPA))/(fPI - fPO));
        
        pbPeso.setProgress(progress);        
    }
    
    /**
     * Sets every record key to "-", with nDurata set to 0, so onCreate's PesoIniziale check opens
     * the configuration again. It then deletes every weighing from DBPeso.
     */
    public void resetScheda()
    {
        SharedPreferences settings = getSharedPreferences("DietaDukan",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("PesoIniziale", "-");
        editor.putString("PesoObiettivo", "-");
        editor.putString("PesoAttuale", "-");
        editor.putLong("nDurata", 0);
        editor.putString("Durata", "-");        
        editor.putString("Data", "-");
        editor.putString("PesoMax", "-");
        editor.putString("DataPesoMax", "-");
        editor.putString("PesoMin", "-");
        editor.putString("DataPesoMin", "-");
        editor.putString("Fase", "-");
        editor.putString("dataFase3", "-");
        editor.putString("dataFase3-2", "-");
        editor.putString("dataFase4", "-");
        editor.commit();
        
    	DBPeso dbHelper = new DBPeso(this);
     	dbHelper.open();
     	dbHelper.deleteAll();
     	dbHelper.close();
    }

	@Override
	public void onClick(View arg0) 
	{
		Intent intent;
        // Dispatches by view id for the three image buttons registered in onCreate.
        switch(arg0.getId())
        {
        	case R.id.imageButton1:
				intent = new Intent(this,trofei.class);
				startActivity(intent);
        		break;
        	case R.id.imageButton2:
    			intent = new Intent(this,stat_dieta.class);
    			startActivity(intent);
        		break;
        	case R.id.imageButton3:
        		intent = new Intent(this,graph.class);
       			startActivity(intent);
        		break;
        }
	}
}
