/*
 * Computes and shows the seven diet achievements, each kept as an "S"/"N" flag under the keys
 * trofeo1 to trofeo7 in the "DietaDukan" preferences. onCreate first notes whether trofeo7 was
 * already set, then resets every flag to "N" and has calcolaTrofei set them again from the saved
 * start date, the saved weights and the lowest weight stored by DBPeso. leggiTrofei then copies
 * the flags into fields, and the list shows a colour or a black-and-white image for each one.
 * Tapping an unlocked row shares its title and description through a send chooser.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class trofei extends Activity {

	private DBPeso dbHelper;
	/**
	 * Holds whether trofeo7 was set before this recalculation, so the congratulation toast is
	 * shown only when that trophy becomes newly reached.
	 */
	boolean pesoRaggiunto = false;
	
	/**
	 * Filled by leggiTrofei with "S" or "N", so they are non-null only after it runs; the list
	 * building in onCreate depends on that.
	 */
	String trofeo1, trofeo2, trofeo3, trofeo4, trofeo5, trofeo6, trofeo7;
	
	SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trofei);
		
		settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		
		if (getString(R.string.app_ver).equals("FREE")) {
	        AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		}	

		// This must be read before initTrofei, because the reset would turn every flag into "N"
		// and the toast would appear on every visit.
		pesoRaggiunto = getTrofeo("trofeo7").equals("S");		
		
		// With the reset, each flag reflects only the current data: a trophy whose condition no
		// longer holds goes back to "N" instead of staying set.
		initTrofei();

		calcolaTrofei();
		
		leggiTrofei();
		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		ArrayList<CategoriaTrofei> catList = new ArrayList<CategoriaTrofei>();

		// Row order here fixes the position-to-key mapping used by the click listener, so the
		// seven rows must stay in trofeo1..trofeo7 order.
		catList.add(new CategoriaTrofei(getString(R.string.trofeo1), getString(R.string.trofeo1_desc), (trofeo1.equals("S")) ? R.drawable.trofeo1 : R.drawable.trofeo1bn));
		catList.add(new CategoriaTrofei(getString(R.string.trofeo2), getString(R.string.trofeo2_desc), (trofeo2.equals("S")) ? R.drawable.trofeo2 : R.drawable.trofeo2bn));
		catList.add(new CategoriaTrofei(getString(R.string.trofeo3), getString(R.string.trofeo3_desc), (trofeo3.equals("S")) ? R.drawable.trofeo3 : R.drawable.trofeo3bn));
		catList.add(new CategoriaTrofei(getString(R.string.trofeo4), getString(R.string.trofeo4_desc), (trofeo4.equals("S")) ? R.drawable.trofeo4 : R.drawable.trofeo4bn));
		catList.add(new CategoriaTrofei(getString(R.string.trofeo5), getString(R.string.trofeo5_desc), (trofeo5.equals("S")) ? R.drawable.trofeo5 : R.drawable.trofeo5bn));
		catList.add(new CategoriaTrofei(getString(R.string.trofeo6), getString(R.string.trofeo6_desc), (trofeo6.equals("S")) ? R.drawable.trofeo6 : R.drawable.trofeo6bn));
		catList.add(new CategoriaTrofei(getString(R.string.trofeo7), getString(R.string.trofeo7_desc), (trofeo7.equals("S")) ? R.drawable.trofeo7 : R.drawable.trofeo7bn));

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < catList.size(); i++) {
			CategoriaTrofei p = catList.get(i);
			HashMap<String, Object> catMap = new HashMap<String, Object>();
			catMap.put("image", p.getImgRes());
			catMap.put("cosa", p.getCosa());
			catMap.put("dove", p.getDove());
			data.add(catMap);
		}

		// Keys and view IDs pair up by index: "image" goes to imgRiga, "cosa" to txtCosa, "dove"
		// to txtDove.
		String[] from = { "image", "cosa", "dove" };

		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.riga_trofeo, from,
				new int[] { R.id.imgRiga, R.id.txtCosa, R.id.txtDove });

		ListView listView = (ListView) findViewById(R.id.listView1);
		// divider fading from transparent to orange and back
		listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0,
				0xFFD54F00, 0 }));
		listView.setDividerHeight(5);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions start at 0 and the keys start at 1, so position 0 maps to
				// "trofeo1" and position 6 to "trofeo7".
				int i = position+1;
				// The flag is read again from preferences rather than from the fields, and rows
				// still at "N" do nothing when tapped.
				if (getTrofeo("trofeo"+i).equals("S")) {
					// getIdentifier resolves the string resources by name, the same trofeoN and
					// trofeoN_desc resources that the rows display.
					int coppa = getResources().getIdentifier("trofeo"+i, "string", getPackageName());
					int coppa_desc = getResources().getIdentifier("trofeo"+i+"_desc", "string", getPackageName());
					
					String testo = getString(coppa);
					String nomeApplicazione = getString(R.string.app_name);
					String UrlApplicazione = "http://play.google.com/store/apps/details?id=" + trofei.this.getPackageName();
					String testoDesc = testo + "\n" + getString(coppa_desc)+ "\n\n" + nomeApplicazione + "\n" + UrlApplicazione;

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, testoDesc);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, nomeApplicazione);
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.condividi)));			
				}
			}
		});
	}

	/**
	 * A key that was never written reads as "N", i.e. not reached.
	 */
	private void leggiTrofei() {
		trofeo1 = settings.getString("trofeo1", "N");
		trofeo2 = settings.getString("trofeo2", "N");
		trofeo3 = settings.getString("trofeo3", "N");
		trofeo4 = settings.getString("trofeo4", "N");
		trofeo5 = settings.getString("trofeo5", "N");
		trofeo6 = settings.getString("trofeo6", "N");
		trofeo7 = settings.getString("trofeo7", "N");
	}

	private String getTrofeo(String nome) {
		return settings.getString(nome, "N");
	}
	
	/**
	 * Sets the trophies from the start date "Data" and the saved weights. It needs initTrofei to
	 * have run first, because it only ever writes "S". The lowest weight it uses comes from
	 * DBPeso, which is opened here and closed in onStop.
	 */
	private void calcolaTrofei() {

		String formatoData = (String) getResources().getText(R.string.formatoData);

		
		String data = settings.getString("Data", "-");

		// "-" is the default used when no start date is stored; every flag is then left at "N" and
		// the database is never opened.
		if (data.equals("-")) {
			initTrofei();
		} 
		else {
			SimpleDateFormat formatter = new SimpleDateFormat(formatoData);
			Date d1 = null;
			try {
				// If parsing fails, d1 stays null and cal1 keeps the current time, so diff is 0
				// and trofeo1 is not set.
				d1 = formatter.parse(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		    final Calendar today = Calendar.getInstance();
		    
			Calendar cal1 = Calendar.getInstance();
		    if (d1 != null)	cal1.setTime(d1);
		    
		    // Whole days between now and the start date, with integer division dropping fractions:
		    // 36 hours gives 1, 20 hours gives 0. A start date in the future gives a negative
		    // value.
		    long diff = (today.getTimeInMillis() - cal1.getTimeInMillis()) / (24 * 60 * 60 * 1000);

		    if (diff > 0)
		    {
		    	attivaTrofeo("trofeo1");
		    }

			String PI = settings.getString("PesoIniziale", "-");
			String PO = settings.getString("PesoObiettivo", "-");
			String PA = settings.getString("PesoAttuale", "-");

		    dbHelper = new DBPeso(this);
		    dbHelper.open();

		    float PMin = dbHelper.getPesoMin();
		    
			// Only PA is checked for the "-" default. PI and PO are parsed as well, so
			// Float.valueOf needs both to hold numbers too.
			if (!PA.equals("-")) {
		    
		    	float fPI = Float.valueOf(PI);
		    	float fPA = Float.valueOf(PA);
		    	float fPO = Float.valueOf(PO);
			    
			    // Set once the lowest recorded weight is at least 1 unit under the starting
			    // weight.
			    if ((fPI - PMin) >= 1) {
			    	attivaTrofeo("trofeo2");
			    }
			    
		    	float totDaPerdere = fPI - fPO;
		    
			    // Share of the planned loss reached at the lowest weight. For example, PI 90, PO
			    // 80 and PMin 85 give (5 / 10) * 100 = 50, which sets trofeo3 and trofeo4.
			    float percentualePersa = ((fPI - PMin) / totDaPerdere) * 100;
			    if (percentualePersa >= 25) {
			    	attivaTrofeo("trofeo3");
			    }

			    if (percentualePersa >= 50) {
			    	attivaTrofeo("trofeo4");
			    }

			    if (percentualePersa >= 75) {
			    	attivaTrofeo("trofeo5");
			    }

			    // Also true when the lowest weight is below the goal, because the difference is
			    // then negative.
			    if (PMin - fPO <= 1) {
			    	attivaTrofeo("trofeo6");
			    }

			    if (percentualePersa >= 100) {
			    	attivaTrofeo("trofeo7");

			    	// The toast appears only if trofeo7 was not set when the screen opened.
			    	if (!pesoRaggiunto) {
			    		mostraSmile();
			    	}
			    }
			}
		}
	    
	}

	/**
	 * commit writes synchronously, so the flag is stored before onCreate later reads it back.
	 */
	private void attivaTrofeo(String trofeo)
	{
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(trofeo, "S");
		editor.commit();		    	
	}
	
	private void initTrofei() {
		// This local variable hides the field but opens the same "DietaDukan" file.
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("trofeo1", "N");
		editor.putString("trofeo2", "N");
		editor.putString("trofeo3", "N");
		editor.putString("trofeo4", "N");
		editor.putString("trofeo5", "N");
		editor.putString("trofeo6", "N");
		editor.putString("trofeo7", "N");

		editor.commit();
	}
	
	public boolean checkCoppe() {
		return true;
	}
	
	/**
	 * Builds a custom toast by inflating the smile layout and filling its image and text.
	 */
	private void mostraSmile() {
		int smile;

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.smile,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		smile = R.drawable.smile;

		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(smile);
		TextView text = (TextView) layout.findViewById(R.id.text);

		String msg = getString(R.string.complimenti_peso_forma);

		text.setText(msg);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every menu item, including the action-bar up button, starts the menu activity before the
		// superclass handler runs.
		Intent home = new Intent(this, menu.class);
		startActivity(home);
		return super.onOptionsItemSelected(item);		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that analytics sees matching start and stop calls.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// the database is opened only when a start date is set
		if (dbHelper != null) {
			dbHelper.close();
		}
		EasyTracker.getInstance(this).activityStop(this);
	}
}
