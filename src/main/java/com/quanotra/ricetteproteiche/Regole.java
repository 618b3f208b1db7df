/*
 * Shows the diet rules for one phase, chosen by the "Fase" intent extra, as a list of
 * icon-and-text rows. onCreate sets the layout, shows a banner ad only when app_ver is "FREE", and
 * enables the action bar Up button. onResume reads the phase, titles the screen with the one-based
 * phase number, and builds a Categoria list for that phase. It turns the list into maps that a
 * SimpleAdapter binds to the riga_regole rows, then hides the progress bar. Up opens the menu
 * activity, and onStart/onStop report the screen to EasyTracker.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Regole extends Activity {
	
	/**
	 * Created in onCreate and appended to linearLayout1, but onResume binds its adapter to the
	 * catListView found in the layout, through a local variable of the same name.
	 */
	ListView listView = null;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2);
        
        listView = new ListView(this);
        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.linearLayout1);
        
        // The app_ver string resource decides the build flavour; in other builds adView keeps
        // whatever visibility the layout gives it.
        if (getString(R.string.app_ver).equals("FREE")) {
	        // AD
			AdView adView = (AdView)this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder().build();

			// Load ads into Banner Ads
			adView.loadAd(adRequest);
        }
	        
        mainLayout.addView(listView);
        
        // Serve per il pulsante titolo per tornare a Home
        ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
        
    }
    
    /**
     * The list is rebuilt from scratch on every resume, so it always matches the phase in the
     * current intent.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	Intent intent = getIntent();
    	// getExtras() must return a bundle, so the caller has to put extras on the intent; a
    	// bundle without "Fase" gives 0, which shows phase 1.
    	int fase = intent.getExtras().getInt("Fase");
        TextView tvTitolo = (TextView)findViewById(R.id.tvRiga2);
        String sFase = (String) getResources().getText(R.string.fase);
        // fase is zero-based, so for example fase 2 gives the title "<fase text> 3".
        String nFase = String.valueOf(fase+1);
        tvTitolo.setText(sFase+" "+nFase);

    	ArrayList<Categoria> catList = new ArrayList<Categoria>();  //catList is an ArrayList

    	// In every case the strings are paired with icons in order from ic_op1, so the nth row
    	// always gets icon n, whatever text it shows.
    	switch(fase) {
	    	case 0:
	    		// FASE 1
	    		String i1 = (String) getResources().getText(R.string.i1);
	    		String i2 = (String) getResources().getText(R.string.i2);
	    		String i3 = (String) getResources().getText(R.string.i3);
	    		String i4 = (String) getResources().getText(R.string.i4);
	    		String i5 = (String) getResources().getText(R.string.i5);
	    		String i6 = (String) getResources().getText(R.string.i6);
	    		Categoria[] categorie1 = {
	    			    new Categoria(i1, R.drawable.ic_op1),
	    			    new Categoria(i2, R.drawable.ic_op2),            
	    			    new Categoria(i3, R.drawable.ic_op3),            
	    			    new Categoria(i4, R.drawable.ic_op4),
	    			    new Categoria(i5, R.drawable.ic_op5),          
	    			    new Categoria(i6, R.drawable.ic_op6)            
	    			};
	    		catList.add(categorie1[0]);
	    		catList.add(categorie1[1]);
	    		catList.add(categorie1[2]);
	    		catList.add(categorie1[3]);
	    		catList.add(categorie1[4]);
	    		catList.add(categorie1[5]);
	    		break;
	    	case 1:
	    		// FASE 2
	    		String i7 = (String) getResources().getText(R.string.i7);
	    		String i8 = (String) getResources().getText(R.string.i8);
	    		String i9 = (String) getResources().getText(R.string.i9);
	    		String i10 = (String) getResources().getText(R.string.i10);
	    		String i11 = (String) getResources().getText(R.string.i11);
	    		String i11d1 = (String) getResources().getText(R.string.i11d1);
	    		Categoria[] categorie2 = {
	    			    new Categoria(i7, R.drawable.ic_op1),
	    			    new Categoria(i8, R.drawable.ic_op2),            
	    			    new Categoria(i9, R.drawable.ic_op3),            
	    			    new Categoria(i10, R.drawable.ic_op4),
	    			    new Categoria(i11, R.drawable.ic_op5),          
	    			    new Categoria(i11d1, R.drawable.ic_op6)            
	    			};
	    		catList.add(categorie2[0]);
	    		catList.add(categorie2[1]);
	    		catList.add(categorie2[2]);
	    		catList.add(categorie2[3]);
	    		catList.add(categorie2[4]);
	    		catList.add(categorie2[5]);
	    		break;
	    	case 2:
	    		// FASE 3
	    		String i12 = (String) getResources().getText(R.string.i12);
	    		String i13 = (String) getResources().getText(R.string.i13);
	    		String i14 = (String) getResources().getText(R.string.i14);
	    		String i15 = (String) getResources().getText(R.string.i15);
	    		String i16 = (String) getResources().getText(R.string.i16);
	    		String i17 = (String) getResources().getText(R.string.i17);
	    		String i18 = (String) getResources().getText(R.string.i18);
	    		String i19 = (String) getResources().getText(R.string.i19);
	    		String i20 = (String) getResources().getText(R.string.i20);
	    		String i21 = (String) getResources().getText(R.string.i21);
	    		String i22 = (String) getResources().getText(R.string.i22);
	    		// Java lets a later case see i4, declared in case 0, but it is not assigned on
	    		// this path, so it must be loaded again before use.
	    		i4 = (String) getResources().getText(R.string.i4);
	    		String i22d1 = (String) getResources().getText(R.string.i22d1);
	    		// Thirteen rows; the twelfth reuses the phase 1 text i4.
	    		Categoria[] categorie3 = {
	    			    new Categoria(i12, R.drawable.ic_op1),
	    			    new Categoria(i13, R.drawable.ic_op2),            
	    			    new Categoria(i14, R.drawable.ic_op3),            
	    			    new Categoria(i15, R.drawable.ic_op4),
	    			    new Categoria(i16, R.drawable.ic_op5),          
	    			    new Categoria(i17, R.drawable.ic_op6),            
	    			    new Categoria(i18, R.drawable.ic_op7),
	    			    new Categoria(i19, R.drawable.ic_op8),
	    			    new Categoria(i20, R.drawable.ic_op9),            
	    			    new Categoria(i21, R.drawable.ic_op10),
	    			    new Categoria(i22, R.drawable.ic_op11),      
	    			    new Categoria(i4, R.drawable.ic_op12), 
	    			    new Categoria(i22d1, R.drawable.ic_op13)
	    			};
	    		catList.add(categorie3[0]);
	    		catList.add(categorie3[1]);
	    		catList.add(categorie3[2]);
	    		catList.add(categorie3[3]);
	    		catList.add(categorie3[4]);
	    		catList.add(categorie3[5]);
	    		catList.add(categorie3[6]);
	    		catList.add(categorie3[7]);
	    		catList.add(categorie3[8]);
	    		catList.add(categorie3[9]);
	    		catList.add(categorie3[10]);
	    		catList.add(categorie3[11]);
	    		catList.add(categorie3[12]);
	    		break;
	    	case 3:
	    		// FASE 4
	    		i20 = (String) getResources().getText(R.string.i20);
	    		String i23 = (String) getResources().getText(R.string.i23);
	    		String i24 = (String) getResources().getText(R.string.i24);
	    		i5 = (String) getResources().getText(R.string.i5);
	    		// Four rows: one text shared with phase 3 (i20), two new ones, and one shared with
	    		// phase 1 (i5).
	    		Categoria[] categorie4 = {
	    			    new Categoria(i20, R.drawable.ic_op1),
	    			    new Categoria(i23, R.drawable.ic_op2),            
	    			    new Categoria(i24, R.drawable.ic_op3),            
	    			    new Categoria(i5, R.drawable.ic_op4)
	    			};
	    		catList.add(categorie4[0]);
	    		catList.add(categorie4[1]);
	    		catList.add(categorie4[2]);
	    		catList.add(categorie4[3]);
	    		break;
	    	// Any other phase leaves catList empty, so no rows appear, though the title still
	    	// shows fase+1.
	    	default:
	    		break;
    	}

		// build one image/name map per category for the adapter
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Each map stores the drawable id as an Integer under "image" and the text under "nome",
		// the two keys named in from.
		for(int i = 0; i < catList.size(); i ++){
		    
		    Categoria p = catList.get(i);
		    
		    HashMap<String, Object> catMap = new HashMap<String, Object>();
		    catMap.put("image", p.getImgRes());
		    catMap.put("nome", p.getNome());
		    data.add(catMap);           
		}
		// The order of from must match the view id array below: "image" fills imgRiga, and
		// SimpleAdapter sets an ImageView from an Integer resource id, while "nome" sets the text
		// of txtCategoria.
		String[] from = {"image", "nome"};
		
		// adapt data to listview
		SimpleAdapter adapter = new SimpleAdapter(
		    this,
		    data,
		    R.layout.riga_regole,
		    from,
		    new int[] { R.id.imgRiga, R.id.txtCategoria }
		);

		ListView listView = (ListView) findViewById(R.id.catListView);
		listView.setAdapter(adapter);
		
		// Hide progress bar
		ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
		// The bar is hidden only after the adapter is set, so it covers the time the rows take to
		// build.
		pb.setVisibility(View.GONE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view,
		                int position, long id) {
		  }
		});

    }
    
    /**
     * Returns true without inflating any items, so the action bar offers only the Up button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater();

			// Market check, currently without effect on the menu
			getString(R.string.app_market).equals("SAMSUNG");
			
			return true;
    }
    
    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    int id = item.getItemId();
		    
		    // Up starts a new menu activity rather than finishing this one; every item is reported
		    // as handled by returning true.
		    switch (id) {
		    			case android.R.id.home:
		    				Intent home_intent = new Intent(Regole.this, menu.class);
							startActivity(home_intent);
		    	    		break;
		    }
		    
		    return true;
		}
    
    @Override
	  public void onStart() {
	    super.onStart();
	    // activityStart here and activityStop in onStop must be paired so the tracker sees when
	    // the screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	
	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }

}
