package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the entries of one menu, loaded from the web service and grouped under meal-type headers.
 */
public class dettaglioMenu extends Activity { 
	
///////////////////////////////////////////////////////////////////////////////
//Chiamata HTTP XML, asincrona (vedi doInBackground, onPostExecute)
private class ChiamataHttpMenu extends AsyncTask<String, Void, Document> {
	
/**
 * Runs off the UI thread. testo[0] is the menu ID taken from the intent extra "ID".
 */
@Override
protected Document doInBackground(String... testo) {	
	// Recupero ID menu
	String idMenu = testo[0];
	// Recupero stringa XML con il dettaglio del menu
	String strXML = XMLUtil.getXMLDettaglioMenu(idMenu);
	
    // Converto stringa XML in documento
    Document doc = XMLUtil.XMLfromString(strXML);
	return doc;
}

/**
 * A null document shows a connection error. A document with no MENU elements shows a loading error
 * instead.
 */
@Override
protected void onPostExecute(Document doc) { 
	// Oggetto di tipo LISTA
	List<Risorsa> list = new LinkedList<Risorsa>();
	// Creo l'Adapter per l'oggetto VALORI richiesti al web service, con all'interno la singola riga 
	//  della lista creata (riga_menu)
	CustomAdapterMenu adapter = new CustomAdapterMenu(dettaglioMenu.this, R.layout.riga_menu, list);
	
	// A header is added whenever TIPO differs from the previous entry. Starting from "", the first
	// entry gets one unless its TIPO is empty.
	String tipo="";
	
	// Controllo se esistono valori
	if(doc == null) {
		String msg_errore_2 = (String) dettaglioMenu.this.getResources().getText(R.string.errore_collegamento);
		Toast.makeText(dettaglioMenu.this, msg_errore_2, Toast.LENGTH_LONG).show();
		((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
	} else {
		// Recupero tutti i nodi MENU
		NodeList menu = doc.getElementsByTagName("MENU");
		// Controllo se il documento contiene elementi di tipo "menu"
		if(menu.getLength() == 0) {
			String msg_errore_3 = (String) dettaglioMenu.this.getResources().getText(R.string.errore_caricamento_2);
			Toast.makeText(dettaglioMenu.this, msg_errore_3, Toast.LENGTH_LONG).show();
		} else {
			int nVoci= menu.getLength();
			// Aggiungo alla lista un elemento, prendendo i dati dal documento XML ricevuto da web service
			for(int k=0; k<nVoci; k++) {
				Element e = (Element) menu.item(k);
				String txtVoce = varie.getTextNode(e,"DESCRIZIONE");
				String txtTipo = varie.getTextNode(e,"TIPO");
				
				// Nuovo tipo di pasto: aggiungo una riga di intestazione
				if (tipo.equals(txtTipo)==false) {
					// Header rows carry "T" as the last field; plain entries carry "".
					list.add(new Risorsa((String) dettaglioMenu.this.getResources().getText(varie.tipoPasto(txtTipo)),"","","","T"));
					tipo=txtTipo;
				}
				
				list.add(new Risorsa(txtVoce,"","","",""));
			}
			
			
		}
		
		// Reached with an empty or filled list. When doc is null this block is skipped, and the
		// progress bar is hidden above.
		ListView listView = (ListView) findViewById(R.id.catListView);
		// Associo l'adapter creato prima alla ListView (i dati saranno mostrati secondo l'adapter)
		listView.setAdapter(adapter);
		
		// Barra avanzamento chiamata
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		
	}
}
}

///////////////////////////////////////////////////////////////////////////////

// Variabili condivise
ListView listView;
LinearLayout layout;
public String[] values;


@Override
public void onCreate(Bundle savedInstanceState) { 
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_menu2);
    
	// Set Title
	TextView tvTitolo = (TextView) findViewById(R.id.tvRiga2);
	String menu = (String) getResources().getText(R.string.menu);
	tvTitolo.setText(menu);
	
	// if free
	String appVersion = getString(R.string.app_ver);
	// Ads load only when the app_ver resource equals "FREE".
	if (appVersion.equals("FREE"))
	{   
	// ########## Google Ads ###########
	    // Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.setVisibility(View.VISIBLE);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	
	// Recupero ID menu
	String IDMenu=getIntent().getStringExtra("ID");
    
    ChiamataHttpMenu task = new ChiamataHttpMenu(); 
    // Eseguo il task in backgroud (passo l'ID del menu)
    task.execute(IDMenu);
    
    // Back Button
    final ActionBar actionbar = getActionBar();
	actionbar.setDisplayShowHomeEnabled(true);
	actionbar.setDisplayHomeAsUpEnabled(true);
}

public void onResume() {
	super.onResume();
}

@Override
public boolean onOptionsItemSelected(MenuItem item){
    int id = item.getItemId();
    switch(id){
        // Up starts menu as a new activity instead of finishing this one. true is returned for
        // every item.
        case android.R.id.home:
    	Intent home_intent = new Intent(dettaglioMenu.this, menu.class);
        startActivity(home_intent); 
    }
    return true;
}

}
