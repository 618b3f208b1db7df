/*
 * Activity listing diet statistics: current and target weight, weight lost since the start date,
 * weight still to lose, percentage progress, and the highest and lowest weighings with their
 * dates. On each resume it calls DBPeso.getMaxMin and closes the helper before reading the max and
 * min keys from the "DietaDukan" preferences. It then builds elemento_piano rows and shows them
 * through CustomAdapterPiano. The Up button opens the menu screen.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

public class stat_dieta extends Activity
{
    private DBPeso dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stat_dieta);
	}
	
	@Override
    public void onResume() 
    {
		super.onResume();

		// The database is opened and closed within this call, before any preference is read.
		dbHelper = new DBPeso(this);
		dbHelper.open();
        dbHelper.getMaxMin();
		dbHelper.close();
		
		
		String peso_attuale = (String) this.getResources().getText(R.string.peso_attuale_2);
		String peso_obiettivo = (String) this.getResources().getText(R.string.peso_obiettivo);
		String kg = varie.getKg(this);
		String hai_perso = (String) this.getResources().getText(R.string.hai_perso);
		String percentuale = (String) this.getResources().getText(R.string.percentuale);
		String dal = (String) this.getResources().getText(R.string.dal);
		String valore_max = (String) this.getResources().getText(R.string.valore_max);
		String valore_min = (String) this.getResources().getText(R.string.valore_min);
		String in_data = (String) this.getResources().getText(R.string.in_data);
		String manca_obiettivo = (String) this.getResources().getText(R.string.manca_obiettivo);
		String raggiunto = (String) getResources().getText(R.string.raggiunto);
		List<elemento_piano> items = new LinkedList<elemento_piano>();
		
		// The adapter wraps the still-empty items list; the rows are added before setAdapter, so
		// the list shows all seven.
		CustomAdapterPiano adapter = new CustomAdapterPiano(this,R.layout.riga_piano_dieta,items);
		
		SharedPreferences settings = this.getSharedPreferences("DietaDukan",MODE_PRIVATE);
         
		String DataInizio = settings.getString("Data","-");
		String PA = settings.getString("PesoAttuale","-");
		Float fPA = varie.leggiFloat(PA);
		String PI = settings.getString("PesoIniziale","-");
		Float fPI = varie.leggiFloat(PI);
		String PO = settings.getString("PesoObiettivo","-");
		Float fPO = varie.leggiFloat(PO);
		String PMax = settings.getString("PesoMax","-");
		String DataPMax = settings.getString("DataPesoMax","-");
		String PMin = settings.getString("PesoMin","-");
		String DataPMin = settings.getString("DataPesoMin","-");

		// Positive when weight has been lost. For example, PI 80 and PA 76 give 4.
		Float diffPeso = varie.leggiFloat(PI)-varie.leggiFloat(PA);

		Float daPerdere = varie.leggiFloat(PA)-varie.leggiFloat(PO);

		String sdiffPeso = String.valueOf(diffPeso);
		String sDaPerdere;
		// Zero or a negative value means the target has been met. For example, PA 69.5 and PO 70
		// give -0.5 and show the raggiunto text.
		if(daPerdere<=0) //l'obiettivo è stato raggiunto
		{
			sDaPerdere = raggiunto;
		}	
		else  
		{
			sDaPerdere = String.valueOf(daPerdere);
			sDaPerdere = varie.arrotonda(sDaPerdere)+kg;
		}
		
        int progress = 0;
        
        // Same clamped formula as on the record screen. For example, PI 90, PO 70 and PA 80 give
        // 50.
        if (fPA > fPI)
        	progress = 0;
        else if (fPA < fPO)
        	progress = 100;
        else
        	progress = (int) ((100*(fPI - fPA))/(fPI - fPO));
        
        // Without a current weight, the percentage and the lost weight are forced to 0, whatever
        // leggiFloat returned for "-".
        if(PA.equals("-"))
        {
        	progress = 0;
        	sdiffPeso = "0";
        }
         	
		items.add(new elemento_piano(peso_attuale,"",PA+kg));
		items.add(new elemento_piano(peso_obiettivo,"",PO+kg));
		items.add(new elemento_piano(hai_perso,dal+" "+DataInizio,varie.arrotonda(sdiffPeso)+kg));
		items.add(new elemento_piano(manca_obiettivo,"",sDaPerdere));
		items.add(new elemento_piano(percentuale,"",String.valueOf(progress)+"%"));
		// Dates of the highest and lowest weighing are reformatted by varie.formatoDataDB, and
		// each is shown after the in_data label.
		items.add(new elemento_piano(valore_max,in_data+" "+varie.formatoDataDB(DataPMax),PMax+kg));
		items.add(new elemento_piano(valore_min,in_data+" "+varie.formatoDataDB(DataPMin),PMin+kg));
			      
	      ListView listView = (ListView) findViewById(R.id.list);
	      listView.setAdapter(adapter);

	      ActionBar actionbar = getActionBar();
	      actionbar.setDisplayShowHomeEnabled(true);
	      actionbar.setDisplayHomeAsUpEnabled(true);      
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
	Intent intent;
	int id = item.getItemId();
	// Only the Up button is handled, yet every item returns true.
	switch(id)
    {
		case android.R.id.home:
			intent = new Intent(this, menu.class);
		    startActivity(intent);
		    break;
    }
	return true;
}
}
