/*
 * Shows a list of four entries, each pairing a drawable with one of the attacco, crociera,
 * consolidamento and stabilizzazione strings, under a title chosen from the Operazione extra.
 * Tapping an entry opens Regole when Operazione is REGOLE and menu2 otherwise, and passes the
 * tapped position as the Fase extra. The adapter is rebuilt on every onResume, the FREE build
 * shows an ad banner, and both the home button and the back key start the menu activity.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Fasi extends Activity {
	ListView listView;
	private AdView adView;
	String operazione;

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2);
        Intent intent = getIntent();
        
        // The launching intent must carry extras with an Operazione string; without them getExtras
        // or the equals below throws.
        operazione = intent.getExtras().getString("Operazione");
        
        TextView titolo = (TextView)findViewById(R.id.tvRiga2);
        
        // Any value other than REGOLE, including the same word in different case, shows the
        // alimenti title and later sends taps to menu2.
        if(operazione.equals("REGOLE")){
        	titolo.setText(R.string.regole);
        }
        else{
            titolo.setText(R.string.alimenti);
        }
        
       
        // This ListView never gets an adapter; the entries appear in catListView, which onResume
        // fills.
        listView = new ListView(this);
        LinearLayout layout =(LinearLayout)findViewById(R.id.linearLayout1);
        
        String app_ver = getString(R.string.app_ver);
    	
        // The banner is made visible and an ad is requested only when app_ver is exactly FREE;
        // otherwise adView stays null.
        if (app_ver.equals("FREE"))
    	{      		       	             
            adView = (AdView)findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest); 
	    }
        
        layout.addView(listView);
               
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

		
	}

    @Override
    public void onResume() 
    {
    	super.onResume();
		String attacco = (String)getResources().getText(R.string.attacco);
		String crociera = (String)getResources().getText(R.string.crociera);
		String consolidamento = (String)getResources().getText(R.string.consolidamento);
		String stabilizzazione = (String)getResources().getText(R.string.stabilizzazione);
		
		
		//Inizializza una lista di categorie
		ArrayList<Categoria> catList=new ArrayList<Categoria>();
		//Popola la lista di categorie
		Categoria cat[]= {
					new Categoria(attacco,R.drawable.fase1), 
					new Categoria(crociera,R.drawable.fase2),
					new Categoria(consolidamento,R.drawable.fase3),
					new Categoria(stabilizzazione,R.drawable.fase4)
					};
		// The order of these adds fixes the positions: attacco is 0, crociera 1, consolidamento 2
		// and stabilizzazione 3, which is the Fase value sent on a tap.
		catList.add(cat[0]);
		catList.add(cat[1]);
		catList.add(cat[2]);
		catList.add(cat[3]);
								
        //Dati per l'adapter
        ArrayList<HashMap<String, Object>> data = 
            new ArrayList<HashMap<String, Object>>();
        for(int i=0; i<catList.size(); i++){
			//Rappresentazione dell'oggetto Categoria           
            Categoria categoria = catList.get(i);
            HashMap<String, Object> catMap = new HashMap<String, Object>();
            // The keys image and nome must match the from array so that SimpleAdapter binds the
            // drawable id to imgRiga and the text to txtCategoria.
            catMap.put("image", categoria.getImgRes());
            catMap.put("nome",categoria.getNome());
           
           
            data.add(catMap);           
        }
        
        String[] from = new String[] {"image", "nome"};                           
        SimpleAdapter adapter = new SimpleAdapter(
            this, 
            data, 
            R.layout.riga, 
            from, 
            new int[] {R.id.imgRiga, R.id.txtCategoria} //Mappatura delle colonne del layout dell'item di lista XML
            );
         // This local lookup shadows the field, so the adapter and the click handling go to the
         // layout's catListView.
         ListView listView = (ListView)findViewById(R.id.catListView);
         listView.setAdapter(adapter);
         ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
         pb.setVisibility(View.GONE);
         
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
        	@Override
 		    public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
 			  				  
 				if(operazione.equals("REGOLE"))
 				{
 					Intent lista_intent = new Intent(Fasi.this, Regole.class);
 					// position is the zero-based row index, so Regole receives a value from 0 to
 					// 3.
 					lista_intent.putExtra("Fase",position);
 					startActivity(lista_intent);
 				}
 				else
 				{
 					Intent lista_intent = new Intent(Fasi.this, menu2.class);
 					lista_intent.putExtra("Fase",position);
 					startActivity(lista_intent);
 				}
 				
 			  				  
        	}
         });
              
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mMenuInflater = getMenuInflater();
		
		String app_market = getString(R.string.app_market);
        
        // The SAMSUNG market build inflates its own menu resource; every other value uses
        // menu_base.
        if (app_market.equals("SAMSUNG"))
    	{
        	mMenuInflater.inflate(R.menu.menu_base_samsung, menu);
        }
        else
        {
        	mMenuInflater.inflate(R.menu.menu_base, menu);
        }
		
		return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:{
				// Home starts the menu activity with a new intent rather than finishing this one.
				Intent home_intent = new Intent(Fasi.this, menu.class);
				startActivity(home_intent);	
				break;
			}
			case R.id.cerca:
				onSearchRequested();
				break;

		}
		
		// true is returned for every item, whether it was handled or not.
		return true;
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first starts the menu activity and then still passes the key to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			 Intent intent = new Intent(this, menu.class);
			 startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
