/*
 * Lists the current recipe's ingredients, read from shared preferences, and lets the user add each
 * one to or remove it from the shopping list stored through DBSpesa. On creation it opens the
 * helper and reads the count nINGREDIENTI and the pairs INGRi and QTAi. A row starts marked as in
 * the cart when the helper finds a record with the same name and quantity. A tap flips the row's
 * flag, swaps the cart icon, and deletes or inserts the matching record, so the screen and the
 * stored list change together. The helper stays open until onDestroyView closes it.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
 public class Tab2Fragment extends Fragment {
	
	 Cursor cursor;
	 String alimento;
	 String quantita;
	 String nome;
	 boolean nelCarrello;
	 private DBSpesa dbHelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
		ViewGroup container, Bundle savedInstanceState) {
	  
		
		// Opened here and used by the row taps, so it must stay open for as long as the view
		// exists.
		dbHelper = new DBSpesa(getActivity());
		dbHelper.open();
		
		// The list is created in code and appended as the last child of the inflated layout, after
		// the ad view.
		ListView listView = new ListView(getActivity());
        listView.setPadding(15,15,15,15);
       
        LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.tab2, container, false);
                
       if (getString(R.string.app_ver).equals("FREE")){
	        // Look up the AdView as a resource and load a request.
	        AdView adView = (AdView) ll.findViewById(R.id.adView);                 
	        adView.setVisibility(View.VISIBLE);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
       }
        
       List< riga_ingrediente > list = new LinkedList< riga_ingrediente >();
       // The adapter is built over the empty list, which the loop below then fills.
       CustomAdapterIngredienti adapter = new CustomAdapterIngredienti( getActivity(), R.layout.riga_ingrediente, list );
            
       ll.addView(listView);
       
       SharedPreferences settings = getActivity().getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
       
       // The count is stored as a long and narrowed to int. With no key it is 0 and no rows are
       // added; with 3, the loop reads INGR0 to INGR2 and QTA0 to QTA2.
       int nIngredienti = (int)settings.getLong("nINGREDIENTI", 0);
	       
       for (int i=0;i<nIngredienti;i++){
        	alimento=settings.getString("INGR"+i, "NA");   
            quantita=settings.getString("QTA"+i, "NA");
            
            // Un ingrediente già presente nella lista della spesa risulta nel carrello
            cursor = dbHelper.getAlimento ( alimento , quantita );
	                    	            
            // A row counts as in the cart when the query returns at least one record.
            if (cursor!=null && cursor.moveToFirst()){
           	 nelCarrello=true;
        	}else{
           	 nelCarrello=false;
        	}
            cursor.close();
            
             riga_ingrediente p = new riga_ingrediente(alimento, quantita, nelCarrello);
             list.add(p);
             
       }
       
       listView.setAdapter(adapter);
       // The listener is attached inside a try whose catch shows the connection error toast on a
       // NullPointerException.
       try
       {
    	   
    	listView.setAdapter( adapter );
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
			@Override
        		public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		
				// The icon is changed on the tapped row's own view, not through the adapter.
				ImageView carrello = (ImageView) view.findViewById(R.id.imageView1);
				
				riga_ingrediente p = (riga_ingrediente) parent.getItemAtPosition(position);   	 
	    		
				// For a row already in the cart, a tap shows the off icon, clears the flag and
				// deletes the record. Otherwise it shows the on icon, sets the flag and inserts a
				// record.
				if (p.getAcquistato()){
	    			carrello.setImageResource(R.drawable.carrello_off);
	    			
	    			p.setAcquistato(false);

	    			dbHelper.deleteAlimento ( p.getNome() , p.getQuantita() );
	    			
	    		}else{
	    			carrello.setImageResource(R.drawable.carrello_on);
	    			
	    			p.setAcquistato(true);
	    			
	    			dbHelper.insertAlimento( p.getNome() , p.getQuantita() );
	    		}
			}
    	});
       	}
        catch(NullPointerException ex) 
        {
           Toast.makeText(getActivity(), R.string.errore_collegamento,
                  Toast.LENGTH_LONG).show();             
                    }
         
		return ll;
	}

	@Override
	public void onDestroyView() {
		// The row taps write through the helper, so it is closed only when the view goes.
		dbHelper.close();
		super.onDestroyView();
	}
	
		
}
