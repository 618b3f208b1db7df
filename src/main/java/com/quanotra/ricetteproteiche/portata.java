/*
 * Shows the recipe course categories as an image-and-label list and opens lista for the chosen
 * one, passing its index in a fixed category order. The list is rebuilt on each resume, and the
 * drinks category appears only in builds for the GOOGLE market. The click handler shifts positions
 * so the index sent matches that full order either way. Menu items lead to favourites, the recipe
 * report form and search; back and the home icon both open menu.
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

public class portata extends Activity { 
	ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu2);
		
		// This ListView is added to linearLayout1 but gets no adapter here; the categories go into
		// catListView in onResume.
		listView = new ListView(this);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		TextView titolo = (TextView) findViewById(R.id.tvRiga2);
		titolo.setText(getResources().getText(R.string.portata));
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
		
		layout.addView(listView);
		
		
	
	ActionBar actionbar;
	actionbar = getActionBar();
	actionbar.setDisplayShowHomeEnabled(true); 
	actionbar.setDisplayHomeAsUpEnabled(true);
		
	}
	
	 @Override
		public void onResume() {
		 super.onResume();

		
		 		String antipasti = (String)getResources().getText(R.string.antipasti);
				String primi = (String)getResources().getText(R.string.primi);
				String secondi = (String)getResources().getText(R.string.secondi);
				String dolci = (String)getResources().getText(R.string.dolci);
				String bevande = (String)getResources().getText(R.string.bevande);
				String recenti = (String)getResources().getText(R.string.recenti);
				
				// creiamo un array list di categoria
				ArrayList<Categoria> catList = new ArrayList<Categoria>();
				
				// creamo l'array dei dati
				// e tutte le categorie al suo interno
				Categoria[] categorie = {
						
						new Categoria(antipasti, R.drawable.antipasti),
						new Categoria(primi, R.drawable.primi),
						new Categoria(secondi, R.drawable.secondi),
						new Categoria(dolci, R.drawable.dolci),
						new Categoria(bevande, R.drawable.bevande),
						new Categoria(recenti, R.drawable.ultime),
						};
				
				
				
				// inseriamo le categorie nell'array list; le bevande solo per il market GOOGLE
				catList.add(categorie[0]);
				catList.add(categorie[1]);
				catList.add(categorie[2]);
				catList.add(categorie[3]);

				if (getString(R.string.app_market).equals("GOOGLE"))
					{catList.add(categorie[4]);}
				// Recent recipes are always last, so their list position is 5 with drinks and 4
				// without.
				catList.add(categorie[5]);
				
				/*
				 * usiamo una hash map per tenere in memoria
				 * sia l'immagine sia il string
				 */
				ArrayList<HashMap<String, Object>> data = 
		                new ArrayList<HashMap<String, Object>>();
		 
		            // inseriamo tutti gli elementi che vogliamo visualizzare 
		            HashMap<String, Object> itemHM;
		            // Each category becomes a map with keys image and nome; SimpleAdapter binds
		            // them through from and to, image into imgRiga and nome into txtCategoria.
		            for(int  i = 0; i < catList.size(); i++){
		                Categoria p = catList.get(i);
		 
		                itemHM = new HashMap<String, Object>();
		 
		                // carichiamo nella HashMap l'img e il valore da mostrare a video
		                itemHM.put("image", p.getImgRes());
		                itemHM.put("nome", p.getNome());
		                data.add(itemHM);
		 
		            }
		 
				
				/*
				 * qui prepariamo il vettore di Stringhe
				 */
		            String[] from =  new String[] {"image","nome"};
		 
		            /*
		             * ora creiamo un vettore di interi
		             * che vogliamo mappare con la lista campi
		             */
		            int[] to = new int[] { R.id.imgRiga, R.id.txtCategoria};
		 
		            // creamo la nostra lista
		            SimpleAdapter adapter =
		                    new SimpleAdapter(this, data, R.layout.riga, from, to);
		        
		 
		            ListView lv = (ListView) findViewById (R.id.catListView);
		            lv.setAdapter(adapter);
		       
		        // barra di attesa del refresh
		            final ProgressBar loadingbar = (ProgressBar) findViewById(R.id.progressBar1);
		            // The progress bar is hidden once the list has its adapter.
		            loadingbar.setVisibility(View.GONE);

			
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> a, View v, int item, long id)
				{  
					// senza le bevande la posizione 4 corrisponde alle recenti
					int portata1 = item;
					// Outside the GOOGLE market the fifth row (position 4) is recenti and is sent
					// as 5, its index in categorie; with drinks shown, positions already match.
					// The non-short-circuit & evaluates both sides.
					if (portata1 == 4 & !getString(R.string.app_market).equals("GOOGLE")) {
						portata1++;
					}
					Intent lista_intent = new Intent(portata.this, lista.class);
				  	 // The extra carries the index in categorie, not the raw list position.
				  	 lista_intent.putExtra("Portata", portata1);
				  	 startActivity(lista_intent);
				  	 
				}   

				
		    }); 
}

	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 	MenuInflater mMenuInflater = getMenuInflater();
		 	// SAMSUNG builds inflate their own menu resource; every other market uses the base
		 	// one.
		 	if (getString(R.string.app_market).equals("SAMSUNG"))
		 		mMenuInflater.inflate(R.menu.menu_base_ricetta_samsung, menu);
		 		
		 	else 
		 		mMenuInflater.inflate(R.menu.menu_base_ricetta, menu);

	     return true;
	 }
	 
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		 Intent intent;
		 Intent home_intent;
	   // Handle presses on the action bar items
	   switch (item.getItemId()) {
	   case android.R.id.home:
		   // app icon in action bar clicked; go home
			 home_intent = new Intent(this, menu.class);
			 startActivity(home_intent);
			 break;
	   case R.id.listPreferiti:
		  
    	 	intent = new Intent(this, listaPreferiti.class);
    	 	startActivity(intent);
    	 	break;
	   case R.id.segnalaRicetta:
			 intent = new Intent(this, form.class);
			 startActivity(intent);
			 break;
	   case R.id.cerca:
          	// Opens the platform search interface for this activity.
          	onSearchRequested();
	   		break;

	   }
	   return true;
	}
	 
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)  {
     	  // Back opens menu first; the call to super below still applies the usual back handling.
     	  if (keyCode== KeyEvent.KEYCODE_BACK ) {
 			 Intent intent = new Intent(this, menu.class);
 			 startActivity(intent);
     	  }
     return super.onKeyDown(keyCode, event);
     }
	
}
