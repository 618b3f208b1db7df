/*
 * Shows a fixed list of useful resources (books, websites, Facebook pages and a blog), grouped
 * under heading rows, and opens the tapped entry's URL in whatever app the system picks. onCreate
 * sets the layout, loads a banner ad only when the app_ver string resource equals "FREE", and
 * turns on the action bar's up arrow. onResume rebuilds the whole list, its adapter and its click
 * listener each time the activity comes back to the foreground. onStart and onStop report the
 * activity's visibility to analytics, and the up arrow starts the menu activity.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class RisorseUtili extends Activity {
	
	LinearLayout layout;
	ListView listView ;
	public String[] values;
			
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );	         
        setContentView( R.layout.activity_menu2 );
        
        // Only the build whose app_ver resource reads "FREE" makes the ad view visible and
        // requests an ad; other builds leave the view as the layout defines it.
        if (getString(R.string.app_ver).equals("FREE")){
        	// Look up the AdView as a resource and load a request.
        	AdView adView = (AdView) this.findViewById(R.id.adView);                 
        	adView.setVisibility(View.VISIBLE);
        	AdRequest adRequest = new AdRequest.Builder().build();
        	adView.loadAd(adRequest);
        }
        
    	// Per visualizzare l'icona home in alto a sinistra
        ActionBar actionbar;  
        actionbar = getActionBar();  
        actionbar.setDisplayShowHomeEnabled(true);
        // With the up arrow enabled, taps on it reach onOptionsItemSelected as android.R.id.home.
        actionbar.setDisplayHomeAsUpEnabled(true);  
                
    }
    
    @Override
    public void onResume() {
    	
        super.onResume();
        
        // Titolo pagina
    	TextView tvTitolo=(TextView) findViewById(R.id.tvRiga2);
       	// The title is set here rather than in onCreate, so it is applied again on every resume
       	// along with the list.
       	String ru = (String)getResources().getText(R.string.risorse_utili);
    	tvTitolo.setText(ru);
        
    	// The adds below fix the on-screen order: each heading row comes just before the entries
    	// of its group.
    	List< Risorsa > list = new LinkedList< Risorsa >();
        CustomAdapterRisorse adapter = new CustomAdapterRisorse( this, R.layout.riga_risorsa, list );
        
        // A heading row has only a title, empty strings for description and both URLs, and "T" as
        // the last argument; every entry row passes "" there instead.
        Risorsa p = new Risorsa((String)getResources().getText(R.string.libri),"","","","T");
        list.add(p);
        
        // An entry takes four string resources in the order title, description, URL, base URL.
        p = new Risorsa((String)getResources().getText(R.string.libro1),(String)getResources().getText(R.string.libro1_desc),(String)getResources().getText(R.string.libro1_url),(String)getResources().getText(R.string.libro1_urlbase),"");
        list.add(p); 
        
        p = new Risorsa((String)getResources().getText(R.string.libro2),(String)getResources().getText(R.string.libro2_desc),(String)getResources().getText(R.string.libro2_url),(String)getResources().getText(R.string.libro2_urlbase),"");
        list.add(p);
        
        p = new Risorsa((String)getResources().getText(R.string.libro3),(String)getResources().getText(R.string.libro3_desc),(String)getResources().getText(R.string.libro3_url),(String)getResources().getText(R.string.libro3_urlbase),"");
        list.add(p);
        
        p = new Risorsa((String)getResources().getText(R.string.libro4),(String)getResources().getText(R.string.libro4_desc),(String)getResources().getText(R.string.libro4_url),(String)getResources().getText(R.string.libro4_urlbase),"");
        list.add(p);
        
        p = new Risorsa((String)getResources().getText(R.string.siti_web),"","","","T");
        list.add(p);
               
        p = new Risorsa((String)getResources().getText(R.string.sito1),(String)getResources().getText(R.string.sito1_desc),(String)getResources().getText(R.string.sito1_url),(String)getResources().getText(R.string.sito1_urlbase),"");
        list.add(p); 
        
        p = new Risorsa((String)getResources().getText(R.string.sito2),(String)getResources().getText(R.string.sito2_desc),(String)getResources().getText(R.string.sito2_url),(String)getResources().getText(R.string.sito2_urlbase),"");
        list.add(p); 
        
        p = new Risorsa((String)getResources().getText(R.string.facebook),"","","","T");
        list.add(p);
        
        p = new Risorsa((String)getResources().getText(R.string.fb1),(String)getResources().getText(R.string.fb1_desc),(String)getResources().getText(R.string.fb1_url),(String)getResources().getText(R.string.fb1_urlbase),"");
        list.add(p); 
        
        p = new Risorsa((String)getResources().getText(R.string.fb2),(String)getResources().getText(R.string.fb2_desc),(String)getResources().getText(R.string.fb2_url),(String)getResources().getText(R.string.fb2_urlbase),"");
        list.add(p); 
        
        p = new Risorsa((String)getResources().getText(R.string.blog),"","","","T");
        list.add(p);       
                
        p = new Risorsa((String)getResources().getText(R.string.blog1),(String)getResources().getText(R.string.blog1_desc),(String)getResources().getText(R.string.blog1_url),(String)getResources().getText(R.string.blog1_urlbase),"");
        list.add(p); 
        
        
        // This local final listView hides the field of the same name, and the click listener below
        // reads this local one.
        final ListView listView = (ListView)findViewById(R.id.catListView);
        
        listView.setAdapter( adapter );
        
        //Nascondo l'icona di caricamento della pagina
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// The loading spinner is hidden only after the adapter is attached.
		progressBar.setVisibility(View.GONE);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
            		public void onItemClick(AdapterView<?> parent, View view, int position,long id){
			        // The row at the tapped position supplies the URL. ACTION_VIEW leaves the
			        // choice of app to the system. Section headings have no URL and open nothing.
			        Risorsa p = (Risorsa) listView.getItemAtPosition(position);
			    	  
			    	  Intent intent = new Intent(Intent.ACTION_VIEW);
			    	  intent.setData(Uri.parse(p.getUrl()));
			    	  // The intent is built before the check, so a heading row creates an intent
			    	  // but never starts it.
			    	  if (!p.getUrl().equals(""))
			    		  startActivity(intent);
			    	  
		    }
		}); 
     
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so analytics counts only the time the activity is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }
   
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
       
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
           // Every item returns true and is treated as handled, even one that is not the home
           // arrow.
           int id = item.getItemId();

           switch (id)
          {
              case android.R.id.home:
               // The up arrow starts the menu activity with an explicit intent rather than just
               // finishing this one.
               Intent home_intent = new Intent(this, menu.class);
               startActivity(home_intent);
               break;
          }
          return true;
     }
    
}
