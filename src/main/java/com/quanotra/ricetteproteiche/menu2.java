/*
 * Shows three food-category rows (authorised, tolerated, forbidden) for the diet phase given in
 * the "Fase" extra, and opens alimenti with that phase and the tapped row index. In the FREE
 * build, a banner ad is loaded. The action bar Up button returns to menu, the search item starts
 * the system search, and the back key opens Fasi in ALIMENTI mode.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class menu2 extends Activity {

		ListView listView;
		
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.activity_menu2);
	        
	        // As in menu, onResume binds the rows to catListView from the layout, not to this
	        // instance.
	        listView = new ListView(this);
	        
	        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);

	        
	        // Look up the AdView as a resource and load a request.
	        if(this.getString(R.string.app_ver).equals("FREE"))
	        {
	          AdView adView = (AdView) this.findViewById(R.id.adView);
	          adView.setVisibility(View.VISIBLE);
	          AdRequest adRequest = new AdRequest.Builder().build();
	          adView.loadAd(adRequest);
	        }
	        
	        layout.addView(listView);

	        // Enabling home-as-up makes the action bar icon deliver android.R.id.home to
	        // onOptionsItemSelected.
	        ActionBar actionbar = getActionBar();
		    actionbar.setDisplayShowHomeEnabled(true);
		    actionbar.setDisplayHomeAsUpEnabled(true);
			
	} 
	 
	 public void onResume() {
	    	super.onResume();
	    	Intent intent = getIntent();
	 		// Requires the launching intent to carry extras; getInt returns 0 if the Fase key is
	 		// absent from them.
	 		int fase=intent.getExtras().getInt("Fase");

	 		String autorizzati = (String) getResources().getText(R.string.autorizzati);
			String tollerati = (String) getResources().getText(R.string.tollerati);
			String vietati = (String) getResources().getText(R.string.vietati);


		    ArrayList<Categoria> catList=new ArrayList<Categoria>();

		    // Row order fixes the Categoria extra sent on click: 0 authorised, 1 tolerated, 2
		    // forbidden.
		    Categoria[] categorie={new Categoria(autorizzati,R.drawable.autorizzati), 
		    new Categoria(tollerati,R.drawable.tollerati),new Categoria(vietati,R.drawable.vietati)};
		    
		        catList.add(categorie[0]);
		        catList.add(categorie[1]);
		        catList.add(categorie[2]);
		        

		    //codice per popolare la lista
		   ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		    for(int i=0;i<catList.size();i++){
		       Categoria p = catList.get(i);
		       HashMap<String, Object> catMap = new HashMap<String, Object>();
		       catMap.put("image",p.getImgRes());
		       catMap.put("nome",p.getNome());
		       data.add(catMap);
		     }

		    String[] from={"image","nome"};
		    SimpleAdapter adapter=new SimpleAdapter(this,data,R.layout.riga,from,new int[] {R.id.imgRiga,R.id.txtCategoria});

		    ListView listView=(ListView)findViewById(R.id.catListView);
		    listView.setAdapter(adapter);
		    // The progress bar is hidden once the adapter has been set.
		    ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
		    pb.setVisibility(android.view.View.GONE);

		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		            @Override
		            public void onItemClick(AdapterView<?> arg0, View arg1,//arg1=il rettangolo intorno
		                    int position, long arg3) {
		                Intent lista_intent = new Intent(menu2.this,alimenti.class);
		                	 lista_intent.putExtra("Fase",fase);
		                	 // Categoria is the row position, not an id, so it follows the array
		                	 // order above.
		                	 lista_intent.putExtra("Categoria",position);
		                     startActivity(lista_intent);
		   
		            }
		});   
	    	
	    }
	 
	  @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			  MenuInflater mMenuInflater = getMenuInflater();
			  // The menu resource depends on app_market: menu_base_samsung for "SAMSUNG",
			  // otherwise menu_base.
			  if(this.getString(R.string.app_market).equals("SAMSUNG"))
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
	             // Handle presses on the action bar items
	            int id = item.getItemId();
	            switch (id) {
	            case android.R.id.home:
	                 // Up starts a new menu activity with a plain intent rather than finishing
	                 // this one.
	                 Intent home_intent = new Intent(menu2.this, menu.class);
			              startActivity(home_intent);
			               
	                    break;
	               case R.id.cerca:
	            		   onSearchRequested();
	                     
	                   break;
	            }
	           
	            // Returns true for every item, including ones with no case.
	            return true;
	    }
		 
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		   	    if (keyCode == KeyEvent.KEYCODE_BACK) {
		   	    	
		   	    	// Back opens Fasi with Operazione "ALIMENTI"; the call to super afterwards
		   	    	// still lets the default back handling run.
		   	    	Intent intent = new Intent(this, Fasi.class);
		   			intent.putExtra("Operazione", "ALIMENTI");
		   			startActivity(intent);
		   	    		
		   	    }
		   	    
		   	    return super.onKeyDown(keyCode, event);
		   	}

}
