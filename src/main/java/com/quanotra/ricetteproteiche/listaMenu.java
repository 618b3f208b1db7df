/*
 * Lists suggested menus downloaded from a remote service each time the activity resumes. onResume
 * starts ChiamataHttp, which fetches and parses the XML in the background. onPostExecute turns
 * each MENU element into a Categoria and shows the rows through a SimpleAdapter of image and name
 * maps. It keeps the menu IDs in IDMenu by position, so a tap opens dettaglioMenu with that ID.
 * The title and the FREE-build banner are set in onCreate.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class listaMenu extends Activity{
	ListView listView;
	LinearLayout layout;
	ProgressBar pb;
	/**
	 * Filled in the same loop order as the rows, so a row's position indexes its menu ID.
	 */
	public String[] IDMenu;
	public String[] values;
	 
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		// Reuses the recipe list layout and only replaces its title text.
		TextView tvTitolo = (TextView) findViewById(R.id.tvRiga2);
		String menu = (String) this.getResources().getText(R.string.menu_suggeriti);
		tvTitolo.setText(menu);
		
		if (getString(R.string.app_ver).equals("FREE")) {
            // Gestione banner
            AdView adView = (AdView) this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		}
		
		listView = new ListView(this);
		layout = (LinearLayout)findViewById(R.id.linearLayout1);
		layout.addView(listView);

		//LA SEGUENTE PARTE SERVE PER IL BACK SULL'ACTION BAR
	    final ActionBar actionbar = getActionBar();
	    actionbar.setDisplayShowHomeEnabled(true);
	    actionbar.setDisplayHomeAsUpEnabled(true);
	    
	};

	@Override
	public void onResume() {
		super.onResume();
		// A new task is needed on each resume, since an AsyncTask runs once. The list is rebuilt
		// with a fresh adapter each time, including on return from dettaglioMenu.
		ChiamataHttp ct = new ChiamataHttp();
		ct.execute(); 
	}
	
	private class ChiamataHttp extends AsyncTask<Void, Void, Document > {

	    protected Document doInBackground(Void... parametri) {
	    	String strXML = XMLUtil.getMenuXML();
			Document doc = XMLUtil.XMLfromString(strXML);
			return doc;
	    }

	    protected void onPostExecute(Document doc) {
	    
	    	ArrayList<Categoria> catList = new ArrayList<Categoria>();
	    	
	    	final Document xmlRic = doc;
	    	String fase;
	        NodeList menu = xmlRic == null ? null : xmlRic.getElementsByTagName("MENU");
	        String ID,nome;
	        int i;
	        if (menu != null && menu.getLength() != 0){
	        	Integer nMenu = menu.getLength();
	            IDMenu = new String[nMenu];
		        values = new String[nMenu];
		        for (i=0;i<nMenu;i++){
		            Element voce = (Element) menu.item(i);
		            ID = getTextNode(voce,"ID");
		            fase = getTextNode(voce,"FASE");
		            nome = getTextNode(voce,"NOME");
		            
		            IDMenu[i] = ID;
		            values[i] = nome;
		            
					// Each Categoria holds the name and the value varie.faseMenu returns for FASE,
					// which is later read back as the row image.
					catList.add(new Categoria(nome, varie.faseMenu(fase)));	                
	                
		        }
				ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
				// The progress bar is hidden only when menus arrived; on failure it stays visible
				// beside the error toast.
				pb.setVisibility(View.GONE);
	        }else{
                // With no answer or no MENU elements, catList stays empty and the adapter below
                // shows no rows.
                String msg_errore = (String) getResources().getText(R.string.errore_caricamento);
                Toast.makeText(listaMenu.this, msg_errore, Toast.LENGTH_LONG).show();
	        }
            try{            	
                ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                
                // For example, two menus give two maps, each with an "image" and a "nome" entry,
                // in the same order as IDMenu.
                for(i = 0; i < catList.size(); i++){
                    Categoria p = catList.get(i);
                    HashMap<String, Object> catMap = new HashMap<String, Object>();
                    catMap.put("image", p.getImgRes());
                    catMap.put("nome", p.getNome());
                    data.add(catMap);
                }
    
                // Keys used in Hashmap
                String[] from = { "image","nome" };
                
                // Ids of views in riga.xml
                int[] to = { R.id.imgRiga,R.id.txtCategoria};
                
                // Instantiating an adapter to store each items
                // R.layout.riga defines the layout of each item
                SimpleAdapter adapter = new SimpleAdapter(listaMenu.this, data, R.layout.riga, from, to);

                // Setting the adapter to the listView
                listView.setAdapter(adapter);
            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    	
                		// Creo il richiama intent
                		Intent intent_menu = new Intent(listaMenu.this, dettaglioMenu.class);
                		// Inietto l'id che prendo da IDMenu (che sarà l'ID del menu)
                		intent_menu.putExtra("ID", IDMenu[position]);
                		// avvio l'attività
                		startActivity(intent_menu);
                    }
            	});

        	}catch(NullPointerException e){
        		Toast.makeText(listaMenu.this, getResources().getText(R.string.errore_caricamento), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(listaMenu.this, menu.class);
                startActivity(intent);        			
        	}
	    }

        
    }

    /**
     * Returns the text of the first child of the first descendant element named chiave; a missing
     * or empty element throws NullPointerException.
     */
    private String getTextNode(Element elem, String chiave){
    	String node;
		Node n = elem.getElementsByTagName(chiave).item(0);
		Node nd = n.getFirstChild();
		node = nd.getNodeValue();
		return node;
    }
    
 	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated, so the options menu has no items; the action bar home
		// button is still handled below.
		return true;
	}
	
	// Azioni sul menu della lista ricette
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home: 
			// The action bar home button starts the menu activity without finishing this one.
			Intent home_intent = new Intent(this, menu.class);
			startActivity(home_intent);
			break;
	    }    
		return true;
	}

    @Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }	
}
