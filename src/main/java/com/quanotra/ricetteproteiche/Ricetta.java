/*
 * Displays one recipe. onCreate reads the "ID" and "Portata" extras, builds a share link from the
 * ID and device language, and loads the stored ID and name from the "RicetteSiciliane"
 * preferences. On API 13 and above it shows three action bar tabs, each backed by a fragment that
 * TabListener creates or reattaches. On older APIs it fills a single layout from the same
 * preferences, with buttons that open the instructions and ingredients screens. The options menu
 * shows either add or remove favourite according to DBRicette, and changing that state restarts
 * the activity. In FREE builds Back first shows an interstitial, whose close handler, like Back
 * without an ad, returns to the list for the same Portata.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.image.SmartImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Ricetta extends Activity implements View.OnClickListener, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

	/**
	 * Holds Build.VERSION.SDK_INT, which picks between the tabbed and the single-page layout.
	 */
	int currentApi;
	SmartImageView imView;
    String nome;
    String dosi;
    String preparazione;
    int portata;
	String difficolta;
	String linkRicetta;
	SharedPreferences settings;
	WebView wv_ricetta;
	HashMap<String, String> myHashAlarm = new HashMap<String, String>();
	private TextToSpeech myTTS;
	private DBRicette dbHelper;
	/**
	 * Taken from the "ID" preference rather than the intent extra; every favourites lookup and
	 * change uses this value.
	 */
	int ID;
	private InterstitialAd interstitial;

	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Intent intent = getIntent();
	    // String.valueOf accepts an extra of any type; a missing "ID" key puts "null" into the
	    // link.
	    String IDRicetta = String.valueOf(intent.getExtras().get("ID"));
	    portata = intent.getExtras().getInt("Portata");
	    // The language code of the default locale, for example "it", selects the language of the
	    // web page.
	    linkRicetta = "http://www.recipes.example/android/dukan_web_ricette_dettaglio.asp?ID="+IDRicetta+"&lingua="+Locale.getDefault().getLanguage(); 
	    dbHelper = new DBRicette(this);
	    // settings must be set before caricaDatiRicetta, which reads ID and NOME from it.
	    settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE); 
	    
	    // Carico dati ricetta
	    caricaDatiRicetta();
	    
	    if (getString(R.string.app_ver).equals("FREE")) {
	        // Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admob_interstitial));
			AdRequest adRequestInt = new AdRequest.Builder().build();
			interstitial.loadAd(adRequestInt);
			
			// Configuro il listener per quando l'Interstitial si chiude
			interstitial.setAdListener(new AdListener() {
			    @Override
			    public void onAdClosed() {
			    	goBackToLista();
			    }
			});
	    }
	    
	    currentApi = Build.VERSION.SDK_INT;
	    // Above HONEYCOMB_MR1 means API 13 (HONEYCOMB_MR2) and above, which matches the TargetApi on
	    // TabListener.
	    if (currentApi > Build.VERSION_CODES.HONEYCOMB_MR1) {
	    	   // Do something for 13 and above versions
	    	setContentView(R.layout.activity_ricetta);
	    	
	        // The activity serves as OnInitListener; the engine is created only on this API 13 and
	        // above path, which onDestroy's null check accounts for.
	        myTTS = new TextToSpeech(this, this);

	    	 ActionBar actionBar = getActionBar();
		        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		        String label1 = getResources().getString(R.string.label1);
		        ActionBar.Tab tab = actionBar.newTab();
		        tab.setText(label1);
		        // Each tab gets its own TabListener; the label doubles as the fragment tag.
		        TabListener<Tab1Fragment> tl = new TabListener<Tab1Fragment>(
		        		this, label1, Tab1Fragment.class);
		        tab.setTabListener(tl);
		        actionBar.addTab(tab);

		        String label2 = getResources().getString(R.string.label2);		        
		        tab = actionBar.newTab();
		        tab.setText(label2);
		        TabListener<Tab2Fragment> t2 = new TabListener<Tab2Fragment>(
		        		this, label2, Tab2Fragment.class);
		        tab.setTabListener(t2);
		        actionBar.addTab(tab);

		        String label3 = getResources().getString(R.string.label3);
		        tab = actionBar.newTab();
		        tab.setText(label3);
		        TabListener<Tab3Fragment> t3 = new TabListener<Tab3Fragment>(
		        		this, label3, Tab3Fragment.class);
		        tab.setTabListener(t3);
		        actionBar.addTab(tab);

	    } else {
	    	   // do something for phones running an SDK before API 13
	    	setContentView(R.layout.activity_ricetta_old);
	    	
	    	/* SETTINGS PER PASSAGGIO DATI */
	        SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
	        TextView tvTitolo = (TextView)findViewById(R.id.tvTitolo);
	        String nome = settings.getString("NOME", "NA");
	        dosi = settings.getString("DOSI", "NA");
	        preparazione = settings.getString("PREPARAZIONE", "NA");
	        difficolta = settings.getString("DIFFICOLTA", "NA");
	        tvTitolo.setText(nome);
	        
	        if (getString(R.string.app_ver).equals("FREE")) {
		        // AD
				AdView adView = (AdView)this.findViewById(R.id.adView);
				adView.setVisibility(View.VISIBLE);
				// Request for Ads
				AdRequest adRequest = new AdRequest.Builder().build();

				// Load ads into Banner Ads
				adView.loadAd(adRequest);
	        }
			
			// Setup a click-listener for the button
			Button button_invia = (Button) findViewById(R.id.btnInvia);
			button_invia.setOnClickListener(this);
			Button button_ingredienti = (Button) findViewById(R.id.btnIngredienti);
			button_ingredienti.setOnClickListener(this);
			
			TextView textDosi = (TextView)findViewById(R.id.textView3);
			TextView tvPreparazione = (TextView)findViewById(R.id.textView5);
	        RatingBar ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
	        textDosi.setText(dosi);
			tvPreparazione.setText(preparazione);

			ratingBar.setIsIndicator(true);
	        // DIFFICOLTA must hold a number, since parseFloat cannot read the "NA" default.
	        ratingBar.setRating(Float.parseFloat(difficolta));
	        
	        // Recupero l'URL della foto
	        String imageUrl = settings.getString("FOTO", "NA");
	        imView = (SmartImageView)findViewById(R.id.imgFoto);
			// The FOTO preference holds the image URL, which SmartImageView loads into imgFoto.
			imView.setImageUrl(imageUrl);
	    }
		
		// Serve per il pulsante titolo per tornare a Home
        ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
	} 
	
			// Show the interstitial if ready, otherwise go straight back to the list
			@Override
			public void onBackPressed() {
				// interstitial is null in builds that are not FREE. If it is null or not yet
				// loaded, the code leaves immediately.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					goBackToLista();
				}
			}
		
			/**
			 * Starts a new list activity with the same Portata and finishes this one.
			 */
			private void goBackToLista() {
		    	// Passing Portata back lets the list reopen the same course; finish removes this
		    	// recipe from the back stack.
		    	Intent lista_intent = new Intent(Ricetta.this, lista.class);
		    	lista_intent.putExtra("Portata", portata);
				startActivity(lista_intent);
				finish();
			}
	

	private void caricaDatiRicetta() {
		// The stored ID must be numeric, since Integer.valueOf cannot parse the "NA" default.
		ID = Integer.valueOf(settings.getString("ID", "NA"));
		nome = settings.getString("NOME", "NA");
	} 
  
    /**
     * Returns the text of the first child of the first element named chiave, so the element must
     * exist and have a child node.
     */
    private String getTextNode(Element elem, String chiave) {
    NodeList nome = elem.getElementsByTagName(chiave);
    Node line = nome.item(0);
     
     Node nd = line.getFirstChild();
     return nd.getNodeValue();
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_ricetta, menu);
	    
	    // Disabilito preferiti se in preferiti sono segnate
	    checkPreferito(menu);
	    
	    return true;
	}
	
	/**
	 * Opens the database only for this check and closes it again; exactly one of the two favourite
	 * items ends up visible.
	 */
	private void checkPreferito(Menu menu) {
		MenuItem voce_off = menu.findItem(R.id.addPreferiti);
		MenuItem voce_on = menu.findItem(R.id.removePreferiti);

		dbHelper.open();
		if (dbHelper.isPreferito(ID)) {
			voce_off.setVisible(false);
			voce_on.setVisible(true);
		} else {
			voce_off.setVisible(true);
			voce_on.setVisible(false);
		} 
    	dbHelper.close();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId(); 

	       switch (id) {
            case android.R.id.home:
			Intent home_intent = new Intent(Ricetta.this, menu.class);
	        startActivity(home_intent);
	        break;
	    // After the change, finish plus startActivity(getIntent()) restarts the recipe with the
	    // same extras, so the menu is built again and checkPreferito shows the other item.
	    case R.id.addPreferiti:
	    	dbHelper.open();
	    	dbHelper.insertPreferito(ID);
	    	dbHelper.close();
	    	// Segnalo avvenuta attivazione opzione
			Toast.makeText(this, R.string.aggiunta_preferiti, Toast.LENGTH_LONG).show();
			// Ricarico la Ricetta
			finish();
		    startActivity(getIntent());
	        break;
	    case R.id.removePreferiti:
	    	dbHelper.open();
	    	dbHelper.removePreferito(ID);
	    	dbHelper.close();
	    	// Segnalo rimozione
			Toast.makeText(this, R.string.rimossa_preferiti, Toast.LENGTH_LONG).show();
			// Ricarico la Ricetta
			finish();
		    startActivity(getIntent());
	        break;
	    case R.id.condividiRicetta:
	    	// Sends plain text made of consiglio_ricetta, ": " and linkRicetta, with the app name
	    	// as subject, through a chooser titled with condividi.
	    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    	sharingIntent.setType("text/plain");
	    	sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.consiglio_ricetta)+": "+linkRicetta);
	    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    	startActivity(Intent.createChooser(sharingIntent, getString(R.string.condividi)));
	        break;
	    }
	    
	    return true;
	}
    
    public String ReadRicetta(Context context) {

    	  FileInputStream inputStream = null;
    	  String FILENAME="ricetta.txt";
    	  InputStreamReader reader = null;
    	  String str = null;
    	  char[] inputBuffer = null;
    	  // The file is read to the end, 2000 chars at a time, keeping only the chars each read
    	  // returns. On any failure the method returns null.
    	  inputBuffer = new char[2000]; 
   		
	   		try {
	   			// openFileInput reads ricetta.txt from the app's private storage.
	   			inputStream = context.openFileInput(FILENAME); 
		   		reader = new InputStreamReader(inputStream);
	   			StringBuilder letto = new StringBuilder();
	   			int n;
	   			while ((n = reader.read(inputBuffer)) > 0)
	   				letto.append(inputBuffer, 0, n);
	   			str = letto.toString(); 
	   		} catch (Exception e) {
	   			e.printStackTrace();
	   		} finally {
	   			try {
	   				if (reader != null) {
	   					reader.close();
	   				}
	   				if (inputStream != null) {
	   					inputStream.close();
	   				}
	   			} catch (IOException e) {
	   				e.printStackTrace();
	   			}
   			}

   	  return str; 

    }
    
    @Override
	  public void onUtteranceCompleted(String uttId)
	  {
	  }

	@Override
	public void onInit(int status) {
		
	}
	
 
	  @Override
	  public void onDestroy() {
	    // myTTS is only created on the API 13 and above path, so it may be null here; stop comes
	    // before shutdown to end any speech in progress.
	    if (myTTS != null) {
	      myTTS.stop();
	      myTTS.shutdown();
	    }
	    super.onDestroy();
	  }
	
	@Override
	public void onClick(View arg0) {
		// The two buttons exist only in the older layout; each opens its screen without extras, so
		// those screens must get the recipe some other way.
		switch (arg0.getId()) {
	     	case R.id.btnInvia:
				Intent lista_intent = new Intent(Ricetta.this, ricetta_istruzioni.class);
				startActivity(lista_intent);
				break;
	     	case R.id.btnIngredienti:
	     		lista_intent = new Intent(Ricetta.this, ricetta_ingredienti.class); 
				startActivity(lista_intent);
				break;
		}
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
      
      // Listener per le tab
      @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2) private class TabListener<T extends Fragment> implements ActionBar.TabListener {
          /**
           * Created on first selection and kept afterwards, so later selections reattach the same
           * instance and keep its state.
           */
          private Fragment mFragment;
          private final Activity mActivity;
          private final String mTag;
          private final Class<T> mClass;
         
          public TabListener(Activity activity, String tag, Class<T> clz) {
              mActivity = activity;
              mTag = tag;
              mClass = clz;
          }

          /* The following are each of the ActionBar.TabListener callbacks */
          @Override
          public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
              // Check if the fragment is already initialized
              if (mFragment == null) {
                  // If not, instantiate and add it to the activity
                  mFragment = Fragment.instantiate(mActivity, mClass.getName());
                  // Adds the fragment into android.R.id.content, the activity's root content view,
                  // tagged with the tab label.
                  ft.add(android.R.id.content, mFragment, mTag);
              } else {
                  // If it exists, simply attach it in order to show it
                  ft.attach(mFragment); 
              }
          }

          @Override
          public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
              // The fragment can still be null when a tab is unselected before it was ever
              // selected.
              if (mFragment != null) {
                  // Detach the fragment, because another one is being attached
                  ft.detach(mFragment);
              }
          }

          @Override
          public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
              // User selected the already selected tab. Usually do nothing.
          }
      }



}
