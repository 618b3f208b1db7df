/*
 * Shows a list of foods for the phase and category passed in the intent, marking each one already
 * in the shopping list and letting a tap add it to or remove it from that list. caricaAlimentiDB
 * fills the shared row list from the local food database and attaches the ListView. When a network
 * is available, ChiamataHttp fetches more foods as XML, stores every one of them locally, and
 * appends to the same list only those matching the current phase and category. Both database
 * helpers are opened in onCreate and onStart and closed in onStop. A second task fetches one
 * recipe's details, saves them to preferences and a private file, then opens Ricetta.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.ListActivity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class alimenti extends ListActivity {

	/**
	 * c holds the food query and is later reused by the task for shopping-list lookups; c_spesa
	 * holds the per-row shopping-list lookup.
	 */
	Cursor c, c_spesa;
	/**
	 * Allocated in ChiamataHttp.onPostExecute with one slot per received RICETTA element.
	 */
	public String[] values;
	public String[] IDRicette;
	CustomAdapterIngredienti adapter;
	ListView lv;
	ListView listView;
	ProgressBar pb;
	/**
	 * Read from the "Fase" and "Categoria" extras; both filter the local query and are sent in the
	 * remote request.
	 */
	int fase, categoria;
	private DBSpesa dbHelper;
	private DBAlimenti dbHelperAlimenti;
	LinearLayout layout;
	List list;
	/**
	 * Highest ID in the local food table, sent as the first argument of the remote request.
	 */
	int idmax;
	/**
	 * Scratch flag, recomputed for each row before that row is built.
	 */
	boolean nelCarrello;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alimenti2);

		// Ads are loaded and shown only when the app_ver string resource is "FREE".
		if (getString(R.string.app_ver).equals("FREE")) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		Intent intent = getIntent();
		// getExtras() must not be null here; getInt yields 0 for a missing key.
		fase = intent.getExtras().getInt("Fase");
		categoria = intent.getExtras().getInt("Categoria");

		
		dbHelper = new DBSpesa(this);
		dbHelper.open();
		dbHelperAlimenti = new DBAlimenti(this);
		dbHelperAlimenti.open();
		// The list view is built in code rather than taken from the layout, and is added to the
		// layout only once rows exist.
		lv = new ListView(this);

		// Layout
		layout = (LinearLayout) findViewById(R.id.ll_alimenti);

		// Initialize the items list
		list = new LinkedList();

		// Initialize adapter
		adapter = new CustomAdapterIngredienti(this,
				R.layout.riga_ingrediente, list);

		// The local load must run first because it sets idmax, which verificaNuoviAlimenti sends
		// to the server.
		caricaAlimentiDB();
		
		// isOnline also shows a short toast when no network is available.
		if (isOnline()) {
			verificaNuoviAlimenti();
		}

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		
	}
	
	/**
	 * Queries foods by phase and category, records idmax, and builds one row per cursor entry in
	 * cursor order. If the cursor is empty, no adapter is set and lv is not added to the layout
	 * here.
	 */
	private void caricaAlimentiDB() {
		c = dbHelperAlimenti.getAllAlimenti(String.valueOf(fase),
				String.valueOf(categoria));
		idmax = dbHelperAlimenti.getIDMax();
		if (c != null && c.moveToFirst()) {
			Integer nAlimenti = c.getCount();
			// Collects each row's _id, which is only written to the log.
			String[] IDAlimenti = new String[nAlimenti];
			int i = 0;
			do {
				String nome = c.getString(c.getColumnIndex("nome"));
				IDAlimenti[i] = c.getString(c.getColumnIndex("_id"));
				String descrizione = c.getString(c
						.getColumnIndex("descrizione"));

				// A food counts as in the cart when the shopping database returns at least one row
				// with the same name and description.
				c_spesa = dbHelper.getAlimento(nome, descrizione);

				nelCarrello = false;

				if (c_spesa != null && c_spesa.moveToFirst()) {
					nelCarrello = true;
				}
				c_spesa.close();
				Log.d("ID", IDAlimenti[i]);
				list.add(new riga_ingrediente(nome, descrizione, nelCarrello));
				i++;

			} while (c.moveToNext());

						

			try {
				lv.setAdapter(adapter);
				// Each tap flips the row's acquistato flag, swaps the cart icon and mirrors the
				// change in the shopping database. For example, a row showing carrello_off becomes
				// carrello_on and is inserted; a second tap shows carrello_off again and deletes
				// it.
				lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> arg0, View arg1, int position,
							long arg3) {

						// imageView1 is the cart icon inside the tapped row's view.
						ImageView carrello = (ImageView) arg1
								.findViewById(R.id.imageView1);

						riga_ingrediente p = (riga_ingrediente) arg0
								.getItemAtPosition(position);
						if (p.getAcquistato() == true) {
							carrello.setImageResource((R.drawable.carrello_off));
							p.setAcquistato(false);
							dbHelper.deleteAlimento(p.getNome(), p.getQuantita());
											
						} else {
							carrello.setImageResource((R.drawable.carrello_on));
							p.setAcquistato(true);
							dbHelper.insertAlimento(p.getNome(), p.getQuantita());
							
						}

					}
				});
				layout.addView(lv);
			} catch (NullPointerException e) {
				// On a null reference, shows the connection error and returns to the menu
				// activity.
				Toast.makeText(alimenti.this,
						getResources().getText(R.string.errore_collegamento),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(alimenti.this, menu.class);
				startActivity(intent);
			} catch (IllegalStateException e2) {
			}

		}
		c.close();		
	}

	/**
	 * The argument order (idmax, fase, categoria) must match the indexes read in doInBackground.
	 */
	private void verificaNuoviAlimenti() {
		ChiamataHttp task = new ChiamataHttp();
		task.execute(new String[] { String.valueOf(idmax),
				String.valueOf(fase), String.valueOf(categoria) });

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Background request for foods not yet stored locally. Its result is merged into the local
	 * database and into the visible list.
	 */
	private class ChiamataHttp extends AsyncTask<String, Void, Document> {

		String idmax;
		String fase;
		String categoria;

		@Override
		protected Document doInBackground(String... parametri) {
			idmax = parametri[0];
			fase = parametri[1];
			categoria = parametri[2];

			// Runs off the UI thread, so the network call and the parsing do not block the screen.
			String strXML = XMLUtil.getNuoveXML(idmax, fase, categoria);
			Document doc = XMLUtil.XMLfromString(strXML);

			return doc;

		}

		/**
		 * Runs on the UI thread, so it can change list, adapter and lv directly.
		 */
		protected void onPostExecute(Document doc) {
			int i = 0;
			NodeList ricette;

			// No document received: nothing to add
			if (doc == null) {
				return;
			}

			// Each RICETTA element describes one food through its ID, NOME, DESCRIZIONE, FASE and
			// CATEGORIA children.
			ricette = doc.getElementsByTagName("RICETTA"); // controlla ritorno
															// XML

			if (ricette.getLength() != 0) {
				Integer nRicette = ricette.getLength();

				IDRicette = new String[nRicette];
				values = new String[nRicette];

				for (i = 0; i < nRicette; i++) {
					Element ricetta = (Element) ricette.item(i);
					String ID = getTextNode(ricetta, "ID");
					String nome = getTextNode(ricetta, "NOME");
					String descrizione = getTextNode(ricetta, "DESCRIZIONE");
					String fase_tmp = getTextNode(ricetta, "FASE");
					String categoria_tmp = getTextNode(ricetta, "CATEGORIA");

					c = dbHelper.getAlimento(nome, descrizione);

					nelCarrello = false;
					if (c != null && c.moveToFirst()) {
						nelCarrello = true;
					}
					c.close();
					
					// Every received item is stored whatever its phase or category, so a later
					// getIDMax also takes it into account.
					dbHelperAlimenti.insertAlimento(Integer.valueOf(ID), nome, descrizione, fase_tmp, categoria_tmp);

					// Only items whose phase passes varie.isFase and whose category string matches
					// exactly are shown; the non-short-circuit & evaluates both tests.
					if (varie.isFase(fase, fase_tmp) & (categoria.equals(categoria_tmp))) {
						list.add(new riga_ingrediente(nome, descrizione, nelCarrello));
					}

				}

				try {
					// Setting the adapter again makes lv rebuild its rows from the list, now
					// including the appended ones.
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							ImageView carrello = (ImageView) arg1
									.findViewById(R.id.imageView1);

							riga_ingrediente p = (riga_ingrediente) arg0
									.getItemAtPosition(position);

							if (p.getAcquistato() == true) {
								carrello.setImageResource((R.drawable.carrello_off));
								p.setAcquistato(false);
								dbHelper.deleteAlimento(p.getNome(),p.getQuantita());

							} else {
								carrello.setImageResource((R.drawable.carrello_on));
								p.setAcquistato(true);
								dbHelper.insertAlimento(p.getNome(),p.getQuantita());
							}

						}

					});
					// If caricaAlimentiDB already added lv, addView throws IllegalStateException
					// because lv has a parent; the empty catch below swallows it and lv stays in
					// place.
					layout.addView(lv);

				} catch (NullPointerException e) {
					Toast.makeText(alimenti.this,
							getResources().getText(R.string.errore_collegamento),
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(alimenti.this, menu.class);
					startActivity(intent);
				} catch (IllegalStateException e2) {
				}

			}
		}
	}

	/**
	 * Returns the value of the first child node of the first descendant with the given tag, which
	 * is the element's text content.
	 */
	private String getTextNode(Element elem, String chiave) {
		Node n = elem.getElementsByTagName(chiave).item(0);
		Node nd = n.getFirstChild();
		return nd.getNodeValue();
	}

	public void WriteRicetta(Context context, String data) {
		FileOutputStream fileOut = null;
		OutputStreamWriter writer = null;
		try {
			// MODE_PRIVATE replaces any earlier content of ricetta.txt in the app's private
			// storage.
			fileOut = openFileOutput("ricetta.txt",
					Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(fileOut);
			writer.write(data);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
				fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Struttura del menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater mMenuInflater = getMenuInflater();
			// The menu resource is chosen by the app_market string resource.
			if (getString(R.string.app_market).equals("SAMSUNG")) {
				mMenuInflater.inflate(R.menu.menu_base_samsung, menu);
			} else {
				mMenuInflater.inflate(R.menu.menu_base, menu);
			}
			
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			int id = item.getItemId();

			switch (id) {

			case R.id.cerca:
				onSearchRequested();
				break;
			
			case android.R.id.home:
				Intent home_intent = new Intent(this, menu.class);
				startActivity(home_intent);
				break;
			
			default:
				break;
			}
			// Returns true for every item, including ones that reach the default branch.
			return true;

		}
		
		// Analytics
		@Override
		public void onStart() {
			super.onStart();
			// The databases are reopened here because onStop closes them, so they are usable again
			// when the activity returns to the foreground.
			dbHelper.open();
			dbHelperAlimenti.open();			
			EasyTracker.getInstance(this).activityStart(this);
		}

		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
			dbHelper.close();
			dbHelperAlimenti.close();
		}

		/**
		 * Fetches one recipe by ID. It saves the name, photo and ingredients to the
		 * "RicetteSiciliane" preferences and the procedure to ricetta.txt, then opens Ricetta with
		 * that ID.
		 */
		private class ChiamataHttpRicetta extends
				AsyncTask<String, Void, Document> {

			protected Document doInBackground(String... testo) {

				// Inizializza query
				String idRicetta = testo[0];

				String strXML = XMLUtil.getXMLDettaglio(idRicetta);

				Document doc = XMLUtil.XMLfromString(strXML);

				return doc;

			}

			protected void onPostExecute(Document doc) {
				String msg_errore_2 = null;
				NodeList ricetta, ingredienti;
				if (doc == null) {
					msg_errore_2 = (String) getResources().getText(
							R.string.errore_collegamento);
					Toast.makeText(alimenti.this, msg_errore_2, Toast.LENGTH_LONG)
							.show();

				} else {

					// Only the first OUTPUT element (index i = 0) is read.
					ricetta = doc.getElementsByTagName("OUTPUT"); // controlla
																	// ritorno
					ingredienti = doc.getElementsByTagName("INGREDIENTI");
					int i = 0;

					if (ricetta.getLength() == 0) {
						msg_errore_2 = (String) getResources().getText(
								R.string.errore_caricamento_2);
						Toast.makeText(alimenti.this, msg_errore_2,
								Toast.LENGTH_LONG).show();

					} else {
						Element elemento = (Element) ricetta.item(i);
						String ID = getTextNode(elemento, "ID");
						String foto = getTextNode(elemento, "FOTO");
						String nomeRicetta = getTextNode(elemento, "NOME");
						String esecuzione = getTextNode(elemento, "ESECUZIONE");

						SharedPreferences settings = getSharedPreferences(
								"RicetteSiciliane", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();

						editor.putString("NOME", nomeRicetta);
						editor.putString("FOTO", foto);
						WriteRicetta(alimenti.this, esecuzione);

						int k = 0, nIngredienti;

						String txtIngrediente;
						nIngredienti = ingredienti.getLength();

						for (k = 0; k < ingredienti.getLength(); k++) {
							Element ingrediente = (Element) ingredienti.item(k);
							txtIngrediente = getTextNode(ingrediente, "ELEMENTO");
							// Ingredients are stored under numbered keys. For example, three
							// INGREDIENTI elements give INGR0, INGR1 and INGR2, with nINGREDIENTI
							// set to 3.
							editor.putString("INGR" + k, txtIngrediente);

						}

						editor.putLong("nINGREDIENTI", nIngredienti);
						// commit writes synchronously, so the values are stored before Ricetta
						// starts and reads them.
						editor.commit();
						
						Intent intent_ricetta = new Intent(alimenti.this,
								Ricetta.class);
						intent_ricetta.putExtra("ID", ID);
						startActivity(intent_ricetta);
					}
				}
			}
		}

		// Rete o wifi disponibile
		public boolean isOnline() {
			// Returns true only when the active network is connected or connecting. A missing
			// ConnectivityManager or network info yields false and a toast.
			boolean risposta = false;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					risposta = true;
				} else {
					risposta = false;
				}
			}

			if (risposta == false) {
				Toast.makeText(getApplicationContext(),
						R.string.errore_collegamento, Toast.LENGTH_SHORT)
						.show();

			}
			return risposta;
		}
}
