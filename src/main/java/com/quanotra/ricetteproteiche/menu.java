/*
 * Main home screen activity. Each time it resumes, it fills catListView with six Categoria rows
 * and routes a tap to the recipe, recent, favourites, diet plan or shopping list screens, or sends
 * the app to the background. In the FREE build, onCreate loads a banner and an interstitial that
 * displayInterstitial later shows. onStart counts starts in the "RicetteSiciliane" preferences to
 * open the consiglio screen periodically. The options menu opens a suggestion form whose fields a
 * background AsyncTask sends. The same preferences file holds the install and reminder timestamps
 * read by the trial check.
 */
package com.quanotra.ricetteproteiche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class menu extends Activity {

		ListView listView;
		/**
		 * Only assigned in onCreate when app_ver is "FREE"; displayInterstitial reads it.
		 */
		private InterstitialAd interstitial;
	    /**
	     * Number of counted starts after which onStart opens the consiglio screen; with 50, the
	     * screen appears on the 51st qualifying start, because the counter must first reach 50.
	     */
	    int N_MAX_SCORE=50;

	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.activity_menu);
	         
	        // This ListView is added to linearLayout1 below, while onResume binds the adapter to
	        // the catListView found in the layout, not to this instance.
	        listView = new ListView(this);
	        
	        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);

	        
	        // Look up the AdView as a resource and load a request.
	        if(this.getString(R.string.app_ver).equals("FREE"))
	        {
	          AdView adView = (AdView) this.findViewById(R.id.adView);
	          adView.setVisibility(View.VISIBLE);
	          AdRequest adRequest = new AdRequest.Builder().build();
	          adView.loadAd(adRequest);
			// Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    // The interstitial loads asynchronously, so it may or may not be ready when
		    // displayInterstitial checks isLoaded.
		    interstitial.setAdUnitId(this.getString(R.string.admob_interstitial));
	
		    // Create ad request.
		    AdRequest adRequestInt = new AdRequest.Builder().build();
		    
		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequestInt);
			
	        }
	        
	        layout.addView(listView);
	} 

	   // Invoke displayInterstitial() when you are ready to display an interstitial.
		public void displayInterstitial() {
			
				Log.d("ADV","display");

			  // If Ads are loaded, show interstitial otherwise move to the Activity
			  if (interstitial.isLoaded()) {
				Log.d("ADV","show");
				 interstitial.show();
				 Handler handler = new Handler(); 
				 handler.postDelayed(new Runnable() { 
				      public void run() { 
				          moveTaskToBack(true); 
				           
				      } 
				 }, 7000); 
			   
		      } else{  moveTaskToBack(true);}
		}
		
	 
	 /**
	  * Rebuilds the whole list on every resume, so the string resources are read again each time
	  * the activity comes back.
	  */
	 public void onResume() {
	    	super.onResume();
	 		String recenti = (String) getResources().getText(R.string.recenti);
			String ricette = (String) getResources().getText(R.string.ricette);
			String piano_dieta = (String) getResources().getText(R.string.piano_dieta);
			String preferiti = (String) getResources().getText(R.string.preferiti);
			String lista_spesa = (String) getResources().getText(R.string.lista_spesa);
			String esci = (String) getResources().getText(R.string.esci);

		    ArrayList<Categoria> catList=new ArrayList<Categoria>();

		    // The array order fixes the row positions the click switch relies on: 0 recipes, 1
		    // recent, 2 favourites, 3 diet plan, 4 shopping list, 5 exit. Reordering here requires
		    // matching the cases below.
		    Categoria[] categorie={new Categoria(ricette,R.drawable.ricette), 
		    new Categoria(recenti,R.drawable.ultime),new Categoria(preferiti,R.drawable.preferiti),
		    new Categoria(piano_dieta,R.drawable.scheda), new Categoria(lista_spesa,R.drawable.shopping_list),new Categoria(esci,R.drawable.esci)};
		    
		        catList.add(categorie[0]);
		        catList.add(categorie[1]);
		        catList.add(categorie[2]);
		        catList.add(categorie[3]);
		        catList.add(categorie[4]);
		        catList.add(categorie[5]);

		    //codice per popolare la lista
		   ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		    // Each row map uses the keys "image" and "nome", which must match the from array so
		    // SimpleAdapter binds the drawable id to imgRiga and the name to txtCategoria.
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

		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		            @Override
		            public void onItemClick(AdapterView<?> arg0, View arg1,//arg1=il rettangolo intorno
		                    int position, long arg3) {
		                switch (position) {
		                case 0:
		                	 Intent lista_intent = new Intent(menu.this,portata.class);  
		                     startActivity(lista_intent);
		                break;
		                case 1:
		                	 Intent ultime_intent = new Intent(menu.this,lista.class);
		                	 // Recent recipes reuse the lista screen, selected by the Portata
		                	 // extra value 5.
		                	 ultime_intent.putExtra("Portata",5);
		                     startActivity(ultime_intent);
		                break;
		                case 2:
		                	Intent preferiti_intent = new Intent(menu.this,listaPreferiti.class);
		                    startActivity(preferiti_intent);
		                break;
		                case 3:
		                	Intent dieta_intent = new Intent(menu.this,scheda.class);
		                    startActivity(dieta_intent);
		                break;
		                case 4:
		                	Intent lista_spesa_intent =new Intent(menu.this,lista_spesa.class);
		                    startActivity(lista_spesa_intent);
		                break;
		                case 5:
		                 	// The exit row reuses onBackPressed, which backgrounds the task rather
		                 	// than finishing the activity.
		                 	onBackPressed();
		                
		                    break;
		                }
		            }
		});   
	    	
	    }

	    /**
	     * Trial check on the stored install time. The first call records the time. More than 21
	     * whole days later, a non-cancelable expiry dialog offers exit or purchase. From 15 to 21
	     * days, a reminder with the remaining days shows at most about once per 24 hours.
	     */
	    private void checkDataDemo()
	    {
	    	int GG_TRIAL=21;
	    	int GG_ALERT=14;
	    	SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
	    	// The default 0 means no install time is saved yet, so the first run only stores
	    	// today's time.
	    	long dataInstallazione=settings.getLong("dataInstallazione", 0);
	    	
	    	final SharedPreferences.Editor editor = settings.edit();
	    	Calendar today = Calendar.getInstance();
	    	
	    	//prima volta che si usa l'app
	    	if(dataInstallazione==0)
	    	{
	    		editor.putLong("dataInstallazione", today.getTimeInMillis());
	    		editor.commit();
	    	}//prima volta
	    	else
	    	{
	    		// Integer division truncates to whole elapsed days; for example, 22 days and 5
	    		// hours after install gives 22, which is above GG_TRIAL.
	    		long days = ( (today.getTimeInMillis() - dataInstallazione) / 1000 / 60 / 60 / 24 );
	    		if(days>GG_TRIAL)
	    		{
	    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    			builder.setMessage(R.string.versione_free_scaduta)
	    			       .setCancelable(false)
	    			       .setPositiveButton(R.string.esci, new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			                moveTaskToBack(true);
	    			           }
	    			       })
	    			       .setNegativeButton(R.string.acquista, new DialogInterface.OnClickListener() {
	    			    	   public void onClick(DialogInterface dialog, int id) {
	    			    		   // Try buying
	    			    		   Uri uri = Uri.parse("market://details?id=com.example.dietpay");
	    			    		   Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
	    			    		 
			    		    		try{
			    		    			startActivity(goToMarket);
			    		    		} catch (ActivityNotFoundException e) {
			    		    			startActivity(new Intent(
			    		    		                Intent.ACTION_VIEW,
			    		    		                Uri.parse("http://play.google.com/store/apps/details?id=com.example.dietpay")));
			    		    			
			    		    		}
	    			           }
	    				   });
	    			AlertDialog alert = builder.create();
	    			alert.show();
	    		}//demo scaduta
	    		else
	    		{
	    			if(days>GG_ALERT)
	    			{
	    				// Remaining days counting today; for example, days = 15 gives 21 - 15 + 1
	    				// = 7.
	    				int ggRimasti=(int)(GG_TRIAL-days+1);
	    				long dataAlert=settings.getLong("dataAlert", 0);
	    				// With no earlier reminder, the time is stored and days is forced to 1 so
	    				// the reminder shows now. Otherwise days becomes whole days since the last
	    				// reminder, so 0 within the same 24 hours suppresses it.
	    				if(dataAlert==0)
		    	    	{
	    					editor.putLong("dataAlert", today.getTimeInMillis());
		    	    		editor.commit();
		    	    		days=1;
		    	    	}//prima volta
		    	    	else
		    	    	{
		    	    		days=(today.getTimeInMillis() - dataAlert) / 1000 / 60 / 60 / 24;
		    	    		
		    	    	}
	    	    		
	    				if(days>0)
	    				{
	    					AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    					// The string resource must hold a format specifier for the int
	    					// ggRimasti.
	    					String strAlert=String.format(getResources().getString(R.string.versione_free_in_scadenza), ggRimasti);
	    					builder.setMessage(strAlert)
	    					       .setCancelable(false)
	    					       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    					           public void onClick(DialogInterface dialog, int id) {
	    					           }
	    					       })
	    					       .setNegativeButton(R.string.acquista, new DialogInterface.OnClickListener() {
	    					    	   public void onClick(DialogInterface dialog, int id) {
	    					          		// Try buying
		    		    		    		   Uri uri = Uri.parse("market://details?id=com.example.dietpay");
		    		    		    		   Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
		    		    		    		 
				    		    		    		try{
				    		    		    			startActivity(goToMarket);
				    		    		    		} catch (ActivityNotFoundException e) {
				    		    		    			startActivity(new Intent(
				    		    		    		                Intent.ACTION_VIEW,
				    		    		    		                Uri.parse("http://play.google.com/store/apps/details?id=com.example.dietpay")));
				    		    		    			
				    		    		    		}
	    					           }
	    						   });
	    					AlertDialog alert = builder.create();
	    					alert.show();
	    					// Storing the time after showing restarts the 24-hour wait before the
	    					// next reminder.
	    					editor.putLong("dataAlert", today.getTimeInMillis());
		    	    		editor.commit();
	    				}
	    		
	    			}//7 giorni prima
	    		}//demo in scadenza
	    	}//fine else
	    }//fine checkDemo
	    
	    
	    
	    
	    
	    /**
	     * Inflates menu_base_home; returning true lets the menu be displayed.
	     */
	    public boolean onCreateOptionsMenu(Menu menu1) {
	   	 // Inflate the menu; this adds items to the action bar if it is present.
	    	
	    	  getMenuInflater().inflate(R.menu.menu_base_home, menu1);
	    			return true;
	    }

	    /**
	     * Back sends the whole task to the background instead of finishing this activity, so the
	     * home screen stays alive underneath.
	     */
	    public void	onBackPressed(){
	    	
	    	moveTaskToBack(true);
	    }
	    
	    
	    /**
	     * Only the suggerimenti item has a case; every item, handled or not, returns true and so
	     * counts as consumed.
	     */
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	   // Handle presses on the action bar items
	    	   int id = item.getItemId();
	    	   switch (id) {
	         case R.id.suggerimenti:
	        	    final AlertDialog.Builder builder_sg = new AlertDialog.Builder(this);
			        LayoutInflater i = getLayoutInflater();
			        // The form view is inflated without a parent; its two EditText fields are read
			        // when the send button is pressed.
			        final View textEntryView = i.inflate(R.layout.dialog_suggerimenti, null);
			        builder_sg.setTitle(R.string.suggerimenti_titolo);
			        builder_sg.setMessage(R.string.suggerimenti_testo);
			        builder_sg.setView(textEntryView)
 				    	.setPositiveButton(R.string.invia,new DialogInterface.OnClickListener(){
		        		 @Override
			                    public void onClick(DialogInterface dialog, int id) {
		        			 String email=((EditText)textEntryView.findViewById(R.id.editText3)).getText().toString();
		        			 String testo=((EditText)textEntryView.findViewById(R.id.editText1)).getText().toString();
		        			 // Both email and text must be non-empty; otherwise only an error
		        			 // toast appears and nothing is sent, while the dialog still closes as
		        			 // standard AlertDialog buttons do.
		        			 if(email.isEmpty()||testo.isEmpty()){
		        				Toast.makeText(menu.this, R.string.errore_form, Toast.LENGTH_LONG).show(); 
		        			 }
		        			 else{
		        			    // A new task is created for each send because an AsyncTask
		        			    // instance can execute only once.
		        			    ChiamataHttpSuggerimenti task=new ChiamataHttpSuggerimenti();
		        			    task.execute(email,testo);
		        			 }
		        		 }
		        	 })
			        .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
			        });
			        AlertDialog alert_sg = builder_sg.create();
			        alert_sg.show();
	    	           break;
	    	   }

	    	   return true;
	    	}
	    
	    /**
	     * Sends the email and text off the UI thread, then reports success or failure with a toast
	     * back on the UI thread.
	     */
	    private class ChiamataHttpSuggerimenti extends AsyncTask <String, Void, NodeList> {

	 		
	 		
	 		@Override
	 		protected NodeList doInBackground(String... testo) {	
	 		
	 			// testo[0] is the email and testo[1] the message text, in the order passed to
	 			// execute.
	 			String strXML=XMLUtil.getXMLSuggerimenti(testo[0], testo[1]);
	 			Document doc = XMLUtil.XMLfromString(strXML);
	 			// A null parse result yields null nodes, which onPostExecute treats as a failure.
	 			NodeList nodes = doc == null ? null : doc.getElementsByTagName("OUTPUT");
	 			return nodes;
	 		}// fine doinbackground
	 		
	 		
	 		
	 		@Override
	 		 protected void onPostExecute(NodeList nodes) {
	 			// No answer, or one with no OUTPUT element, counts as a connection failure.
	 			if(nodes == null || nodes.getLength()==0)
	 			{
	 				Toast.makeText(menu.this, R.string.errore_collegamento, Toast.LENGTH_LONG).show();
	 			}
	 			else
	 			{
	 				Toast.makeText(menu.this, R.string.suggerimenti_ok, Toast.LENGTH_LONG).show();
	 				
	 			}
	 		
	 		}
	 	}

	    
	    @Override
	    public void onStart() {
	      super.onStart();
	      
	      // Pairs with activityStop in onStop for analytics activity tracking.
	      EasyTracker.getInstance(this).activityStart(this);
	      
	    	SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
	    	final SharedPreferences.Editor editor = settings.edit();
	    
	    	// Counting runs only while flagScore is "S", the default when unset, and app_market is
	    	// "GOOGLE"; nothing here writes flagScore.
	    	String ratingFlag=settings.getString("flagScore", "S");
	    	if(ratingFlag.equals("S")& this.getString(R.string.app_market).equals("GOOGLE"))
	    	{
		    	int counterScore=settings.getInt("counterScore", 0);
		    	// The counter goes 0, 1, ..., 50 across starts; once it has reached N_MAX_SCORE,
		    	// it is reset to 0 and the consiglio screen opens.
		    	if (counterScore>=N_MAX_SCORE)
		    	{
		    		
		    		editor.putInt("counterScore", 0);
		    		Intent intent = new Intent(this, consiglio.class);
		    		startActivity(intent);
		    		
		    	}
		    		else
		    		{
		    		counterScore++;
		    		editor.putInt("counterScore", counterScore);
		    		}
			    	
	    	}
	    	// One commit covers either branch; when the condition fails, it commits an editor with
	    	// no changes.
	    	editor.commit();
	    	
	    }
	    
	    @Override
	    public void onStop() {
	      super.onStop();
	      EasyTracker.getInstance(this).activityStop(this);
	    }
	    
	    /**
	     * Returns true for an active network that is connected or connecting; a missing
	     * ConnectivityManager or no active network gives a short error toast and false.
	     */
	    public boolean isOnline() {

		    ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	        if (cm != null) {
	            NetworkInfo netInfo = cm.getActiveNetworkInfo();
	            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	                return true;
	            }
	        }
	        Toast.makeText(getApplicationContext(), R.string.errore_collegamento, Toast.LENGTH_SHORT).show();
	        return false;
	    }

	}
