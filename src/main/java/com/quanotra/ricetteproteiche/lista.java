/*
 * Shows the recipes of one course, taken from the "Portata" extra, read from the local DBRicette
 * database. When a network is active, it then asks a remote service for recipes newer than the
 * highest stored ID. It writes those recipes and their ingredients into the database and appends
 * the ones that match to the same list. caricaRicetteDB must run before verificaNuoveRicette,
 * because it sets idmax and dbHelper, and the task's result handler reopens dbHelper. Tapping a
 * row copies the recipe into shared preferences and opens Ricetta.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class lista extends Activity{
    /**
     * Opened and closed in caricaRicetteDB, then reopened by ChiamataHttp.onPostExecute to store
     * downloaded recipes.
     */
    private DBRicette dbHelper;


	CustomAdapterRigaRicetta adapter;
	ListView listView;
	LinearLayout layout;
	/**
	 * Raw list behind adapter: rows from the database come first, and rows from the service are
	 * appended after them.
	 */
	List list;
	Cursor c;
	/**
	 * Highest recipe ID in the database, sent to the service so that only newer recipes come back.
	 */
	int idmax;
	/**
	 * Course code from the launching intent; 5 means the latest recipes of every course, not a
	 * single course.
	 */
	int portata;
	ProgressBar pb;
	/**
	 * Filled by onPostExecute with the IDs and names of downloaded recipes; the local array in
	 * caricaRicetteDB has the same name and hides this field.
	 */
	public String[] IDRicette;
	public String[] values;
	 
	 
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		Intent intent = this.getIntent();
		// The launching intent must carry extras with "Portata"; getExtras() returns null without
		// them and this line throws.
		portata = intent.getExtras().getInt("Portata"); 
		
		// The list view is built in code and added to linearLayout1; adapter is created now but
		// only attached once rows are loaded or the task finishes.
		listView = new ListView(this);
		layout = (LinearLayout)findViewById(R.id.linearLayout1);
		layout.addView(listView);
		
		list = new LinkedList();
        adapter = new CustomAdapterRigaRicetta(this, R.layout.riga_ricetta, list);


		if (getString(R.string.app_ver).equals("FREE")) {
            // Gestione banner
            AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		}

		// Reading the database first sets idmax, which verificaNuoveRicette sends to the service.
		caricaRicetteDB();
		
		if (isOnline()){
			verificaNuoveRicette();
		}
		
		
		//LA SEGUENTE PARTE SERVE PER IL BACK SULL'ACTION BAR
	    final ActionBar actionbar = getActionBar();
	    actionbar.setDisplayShowHomeEnabled(true);
	    actionbar.setDisplayHomeAsUpEnabled(true);
	}
	
	
 	private void verificaNuoveRicette() {
		ChiamataHttp task = new ChiamataHttp();
		// For example, if the highest stored ID is 120, the task is started with the string "120".
		task.execute(new String[] {String.valueOf(idmax)});
	}




    private void caricaRicetteDB() {
    	String preparazione;
    	//Carico db
		dbHelper = new DBRicette(this);
		dbHelper.open();
		
		Log.d("Portata","portata: " + portata);
		// Course 5 uses getLastRicette; any other value filters getAllRicette by that course.
		if (portata == 5){
			c = dbHelper.getLastRicette();
		}else{
			c = dbHelper.getAllRicette(portata);
		}
		
		// Lo uso per il controllo dei nuovi elementi
		idmax = dbHelper.getIDMax();
		
		
    	// With no rows, no adapter or click listener is attached here; onPostExecute attaches them
    	// if the network task runs.
    	if (c != null && c.moveToFirst()) {
    		int nRicette = c.getCount();
    		String[] IDRicette = new String[nRicette];
    		int i = 0;
	        do {          
		        String nome = c.getString(c.getColumnIndex("nome"));
		        IDRicette[i] = c.getString(c.getColumnIndex("_id"));
		        String foto = c.getString(c.getColumnIndex("foto"));
		        // The row's text comes from the "fase" column, the same field onPostExecute passes
		        // for new rows.
		        preparazione = c.getString(c.getColumnIndex("fase"));
		        String proteine = c.getString(c.getColumnIndex("proteine"));
		        String segnalato = c.getString(c.getColumnIndex("segnalato"));
		        Log.d("ID",IDRicette[i]);
				// The _id string is parsed back to an int for the row, so a tap can reopen the
				// recipe by ID.
				list.add(new riga_ricetta (nome, segnalato, preparazione, proteine, foto,Integer.valueOf(IDRicette[i])));
				i++;
	        } while (c.moveToNext());
	        
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	@Override
		    	public void onItemClick(AdapterView<?> parent, View view,
		    		int position, long id) {
		    		// The row object is read back from the adapter at the tapped position, and its
		    		// stored ID selects the recipe.
		    		riga_ricetta riga = (riga_ricetta) parent.getItemAtPosition(position);
		    		int IDRicetta = riga.getId();
		    		apriRicetta(IDRicetta);
		    	}
			});
    	}
    	c.close();
    	dbHelper.close();	
    }
	

	@Override
	public void onResume() {
		super.onResume();
	}
		
	/**
	 * Uses its own DBRicette to read one recipe and its ingredient rows, and stores them in the
	 * "RicetteSiciliane" preferences. Ingredients go under indexed keys: three rows give
	 * INGR0..INGR2, QTA0..QTA2 and nINGREDIENTI 3. Keys left from an earlier recipe with more
	 * ingredients stay, but lie beyond the new count.
	 */
	void apriRicetta(int IDRicetta) {
        DBRicette dbHelper = new DBRicette(this);
    	dbHelper.open();
    	
    	/*
	     *Creo lista ingredienti 
	     */
	    Cursor mCursor = dbHelper.getRicetta(IDRicetta);
	    Cursor mCursorAlimenti = dbHelper.getAllAlimenti(IDRicetta);
	    
	    
    	if (mCursor != null) {
    		int k=0;
    		// Necessario per far si che il cursore vada a puntare al primo oggetto
    		// invece che sotto la tabella
    		mCursor.moveToFirst();
    	
    		// With no matching recipe row, nothing is stored and Ricetta is not started.
    		if (mCursor.isAfterLast() == false) {
		    	idmax = mCursor.getInt(mCursor.getColumnIndex("_id"));
    		    
		    	SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
		    	editor.putString("ID",(String.valueOf(mCursor.getInt(mCursor.getColumnIndex("_id")))));
		    	editor.putString("NOME",mCursor.getString(mCursor.getColumnIndex("nome")));
		    	editor.putString("FOTO",mCursor.getString(mCursor.getColumnIndex("foto")));
		    	editor.putString("DIFFICOLTA",mCursor.getString(mCursor.getColumnIndex("difficolta")));
		    	editor.putString("DOSI",mCursor.getString(mCursor.getColumnIndex("dosi")));
		    	editor.putString("PREPARAZIONE",mCursor.getString(mCursor.getColumnIndex("preparazione")));
		    	// The execution text is handed to varie.WriteRicetta instead of the preferences.
		    	varie.WriteRicetta(this,mCursor.getString(mCursor.getColumnIndex("esecuzione")));
				
				if (mCursorAlimenti != null) {
					// Necessario per far si che il cursore vada a puntare al primo oggetto
					// invece che sotto la tabella
					mCursorAlimenti.moveToFirst();
					do {
						// On an empty ingredient cursor moveToFirst fails, yet the do-while body
						// still runs once; this check keeps k at 0 then.
						if (mCursorAlimenti.isAfterLast() == false) {
							editor.putString("INGR"+String.valueOf(k),mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("elemento")));
							editor.putString("QTA"+String.valueOf(k),mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("quantita")));
							k++;
						}
					} while(mCursorAlimenti.moveToNext());
				}
				// The count is stored as a long and tells the reader how many INGR/QTA pairs are
				// valid.
				editor.putLong("nINGREDIENTI",k);

				// commit writes synchronously, so the values are saved before Ricetta starts.
				editor.commit();
				
				Intent intent_ricetta = new Intent(this, Ricetta.class);
				intent_ricetta.putExtra("ID", IDRicetta);
				intent_ricetta.putExtra("Portata", portata);
				startActivity(intent_ricetta);
    		    
    		}
    	}
    	mCursor.close();
    	mCursorAlimenti.close();
    	dbHelper.close();
	}

    /**
     * Returns the text of the first child of the first descendant element named chiave. A missing
     * element makes item(0) null, and an empty one has no first child; both cases end in a
     * NullPointerException.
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
	    MenuInflater mMenuInflater = getMenuInflater();
	    // The SAMSUNG market build inflates its own menu resource.
	    if (getString(R.string.app_market).equals("SAMSUNG")){
	    	mMenuInflater.inflate(R.menu.menu_base_ricetta_samsung, menu);
	    }else{
	    	mMenuInflater.inflate(R.menu.menu_base_ricetta, menu);
	    }
		return true;
	}
		
	// Azioni sul menu della lista ricette
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The action bar home button starts the menu activity without finishing this one.
		case android.R.id.home: 
			Intent home_intent = new Intent(this, menu.class);
			startActivity(home_intent);
			break;
	    case R.id.cerca:
	        onSearchRequested();
	    	break;
	    case R.id.listPreferiti:
			Intent preferiti_intent = new Intent(this, listaPreferiti.class);
			startActivity(preferiti_intent);
	    	break;			    	
	    case R.id.segnalaRicetta:
			Intent collabora_intent = new Intent(this, form.class);
			startActivity(collabora_intent);
	    	break;			    	

	    }    
		return true;
	}

	/**
	 * doInBackground downloads and parses the XML off the UI thread; onPostExecute runs on the UI
	 * thread, where it writes the database and updates the list. Its idmax field hides the
	 * activity's field.
	 */
	private class ChiamataHttp extends AsyncTask<String, Void, Document > {
        String idmax;

	    protected Document doInBackground(String... parametri) {
	        idmax = parametri[0];
	    	String strXML = XMLUtil.getRicetteNuoveXML(idmax);
			Document doc = XMLUtil.XMLfromString(strXML);
			return doc;
	    }

	    protected void onPostExecute(Document doc) {
	    	final Document xmlRic = doc;
	    	int i;
	        // INGREDIENTI is collected across the whole document, not per recipe; each entry
	        // carries its own IDRICETTA.
	        // No answer from the service (null document) adds nothing, as an empty one does.
	        NodeList ricette = xmlRic == null ? null : xmlRic.getElementsByTagName("RICETTA");
	        NodeList ingredienti = xmlRic == null ? null : xmlRic.getElementsByTagName("INGREDIENTI");
	        ProgressBar pbi = (ProgressBar) findViewById(R.id.progressBar1);
	        pbi.setVisibility(View.GONE);
	        // Database writes and progress dialogs happen only when at least one RICETTA element
	        // arrived.
	        if (ricette != null && ricette.getLength() != 0){

	        	Integer nRicette = ricette.getLength();
	            String ID,nome,difficolta,dosi,preparazione,fase,proteine,segnalato,foto,id_portata,esecuzione;
	            IDRicette = new String[nRicette];
		        values = new String[nRicette];
	            
	            /*
	             * Qui scrivo sul DB
	             */
	            dbHelper.open();
	            
		        // One dialog serves both phases: it is dismissed after the recipes, then shown
		        // again with a new message and maximum for the ingredients.
		        ProgressDialog pb = new ProgressDialog(lista.this);
				pb.setMessage(getString(R.string.nuove_ricette));
			    pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			    pb.setProgress(0);
			    pb.setMax(nRicette);
			    pb.show();
				for (i=0;i<nRicette;i++){
		            Element ricetta = (Element) ricette.item(i);
		            ID = getTextNode(ricetta,"ID");
		            nome = getTextNode(ricetta,"NOME");
		            difficolta = getTextNode(ricetta,"DIFFICOLTA");
		            dosi = getTextNode(ricetta,"DOSI");
		            preparazione = getTextNode(ricetta,"PREPARAZIONE");
		            fase = getTextNode(ricetta,"FASE");
		            proteine = getTextNode(ricetta,"PROTEINE");
		            segnalato = getTextNode(ricetta,"SEGNALATO");
		            foto = getTextNode(ricetta,"FOTO");
		            id_portata = getTextNode(ricetta,"PORTATA");
                    esecuzione = getTextNode(ricetta,"ESECUZIONE");
		            
		            IDRicette[i] = ID;
		            values[i] = nome;
		            // ID must be numeric, since Integer.valueOf throws otherwise; the course is
		            // stored as text.
		            dbHelper.insertRicetta(Integer.valueOf(ID),nome,String.valueOf(id_portata),difficolta,dosi,preparazione,foto,fase,proteine,segnalato,esecuzione);
		            // Every new recipe is stored and added to the visible list when its PORTATA equals
		            // the current course, or always for the latest recipes (Portata 5).
		            if (portata == 5 || portata == Integer.valueOf(id_portata)) {
						list.add(new riga_ricetta (nome, segnalato, fase, proteine, foto,Integer.valueOf(ID)));
		            }
	                pb.setProgress(i+1);
				}
	            pb.dismiss();
	        	
				// ingredienti is non-null here because xmlRic was non-null for ricette to have
				// entries.
				Integer nIngredienti = ingredienti.getLength();
				pb.setMessage(getString(R.string.nuovi_ingredienti));
			    pb.setProgress(0);
			    pb.setMax(nIngredienti);
				pb.show();
	            String elemento,quantita;
	            for (i=0;i<nIngredienti;i++){
		            Element ingrediente = (Element) ingredienti.item(i);
		            ID = getTextNode(ingrediente,"IDRICETTA");
		            elemento = getTextNode(ingrediente,"ELEMENTO");
		            quantita = getTextNode(ingrediente,"QUANTITA");
		            // Every ingredient is stored under its IDRICETTA, whatever course its recipe
		            // belongs to.
		            dbHelper.insertIngrediente(Integer.valueOf(ID), elemento, quantita);
	                pb.setProgress(i+1);
	            }
			    pb.dismiss();
		    	// The database is opened and closed only within this branch.
		    	dbHelper.close();				            

	        }
	        try {   
			    // Attached whether or not new recipes came, so an empty database still gets a list
			    // once the task ends. A NullPointerException in this block shows the connection
			    // error and returns to the menu activity.
			    listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			            public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
			        		riga_ricetta riga = (riga_ricetta) parent.getItemAtPosition(position);
			        		int IDRicetta = riga.getId();
			        		apriRicetta(IDRicetta);
			            }
				});
	        }catch(NullPointerException e){
	        	Toast.makeText(lista.this, getResources().getText(R.string.errore_collegamento), Toast.LENGTH_LONG).show();
	            Intent intent = new Intent(lista.this, menu.class);
	            startActivity(intent);  		
	        }
	    }
    }


	    /**
	     * Returns true when an active network is connected or connecting. Otherwise it shows the
	     * connection-error toast itself, so callers need not.
	     */
	    public boolean isOnline() {
	    	boolean risposta = false;
		    ConnectivityManager cm =	(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (cm != null) { 
			    NetworkInfo netInfo = cm.getActiveNetworkInfo();
			    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			    	risposta = true;
			    } 
		    }
		    if (!risposta) {
		    	Toast.makeText(getApplicationContext(), R.string.errore_collegamento, Toast.LENGTH_SHORT).show();
		    }
		    return risposta;
	    }


	    @Override
	    public void onStart() {
	      super.onStart();
	      // Analytics tracking runs from onStart to onStop.
	      EasyTracker.getInstance(this).activityStart(this);
	    }

	    @Override
	    public void onStop() {
	      super.onStop();
	      EasyTracker.getInstance(this).activityStop(this);
	    }	
	    
	    @Override
	    public void onBackPressed() {
	        // Back starts the portata activity and finishes this one.
	        Intent home_intent = new Intent(this, portata.class);
	        startActivity(home_intent);
	        finish();
	    }

}
