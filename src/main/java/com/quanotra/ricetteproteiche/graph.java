/*
 * Plots the user's recorded weights over time next to a flat target-weight line. onCreate pairs a
 * dataset from getDataset with the styles from getRenderer in a TimeChart inside a vertical
 * LinearLayout. getDataset opens DBPeso, turns every stored row into points of two TimeSeries and
 * closes the database again. The renderer's series styles are matched to the dataset's series by
 * the order both are added. onClickMe rebuilds both to open the chart library's own line-chart
 * screen.
 */
package com.quanotra.ricetteproteiche;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class graph extends Activity {
	
	/**
	 * Reassigned on each getDataset call, which opens and closes it there.
	 */
	private DBPeso dbHelper;
    
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The dataset is read from the database here, before any view is shown.
        TimeChart lc = new TimeChart(getDataset(), getRenderer());
        GraphicalView graph1  = new GraphicalView(getApplicationContext(), lc);
        ll.addView(graph1);
 
        // set the default date format
        lc.setDateFormat("yy-MM-dd");
        
        // move chart to user's main view
        setContentView(ll);
        
        
        // Back Button
        final ActionBar actionbar = getActionBar();
    	actionbar.setDisplayShowHomeEnabled(true);
    	actionbar.setDisplayHomeAsUpEnabled(true);
    }
 
	void log(String msg) {
		// Handy utility for showing a log message
		Log.d("graph", msg);
	}
	
	/**
	 * Builds a fresh dataset and renderer, so the database is read again, rather than reusing the
	 * chart shown by onCreate.
	 */
	public void onClickMe(View v) {
		// Apro il grafico a linee in una nuova activity
		Intent chart = ChartFactory.getLineChartIntent(getApplicationContext(), 
				getDataset(), getRenderer());
		startActivity(chart);
	}

    private XYMultipleSeriesRenderer getRenderer() {
    	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); 
        
    	// # Colore sfondo #
    	renderer.setApplyBackgroundColor(true); 
    	renderer.setBackgroundColor(getResources().getColor(R.color.viola_chiaro)); 
        // # Label assi # 
    	renderer.setXLabelsColor(Color.BLUE); 
    	renderer.setYLabelsColor(0,Color.BLACK); 
    	// # Colore margini # 
        renderer.setMarginsColor(Color.WHITE);
        // # Grandezza testo #
        renderer.setLabelsTextSize(25);
        renderer.setAxisTitleTextSize(16); 
        renderer.setChartTitleTextSize(25); 
        renderer.setLegendTextSize(15); 
        // # Griglia #
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.WHITE); 
        // # Dimensione punti #
        renderer.setPointSize(10); 
        renderer.setShowGrid(true); 
        renderer.setYLabelsAlign(Paint.Align.RIGHT); 
        
        // Imposto il titolo grafico
        renderer.setChartTitle(getResources().getString(R.string.grafico));
        
        // # Colore testi assi (giorni, kg) #
        renderer.setLabelsColor(Color.BLACK);
 
        // First series style, filled circles in R.color.viola, applied to the first series added
        // to the dataset, the recorded weights.
        XYSeriesRenderer r = new XYSeriesRenderer(); 
        r.setPointStyle(PointStyle.CIRCLE); 
        r.setColor(getResources().getColor(R.color.viola));
        r.setFillPoints(true); 
        // # Dimensione righe #
        r.setLineWidth(5); 
        renderer.addSeriesRenderer(r);
        
        // Second style, a plain blue line, applied to series_ob, the target weight.
        XYSeriesRenderer r2 = new XYSeriesRenderer(); 
        r2.setColor(Color.BLUE);
        // # Dimensione righe #
        r2.setLineWidth(5); 
        renderer.addSeriesRenderer(r2);
        
        // # Funzioni di zoom #
        renderer.setZoomButtonsVisible(true); 
        return renderer;
    }
 
    private XYMultipleSeriesDataset getDataset() {
    	
    	// Recupero (o creo se non esiste) il database
		dbHelper = new DBPeso(this);
		dbHelper.open();
    	
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        
         TimeSeries series = new TimeSeries(getResources().getString(R.string.peso));
         TimeSeries series_ob = new TimeSeries(getResources().getString(R.string.peso_obiettivo));
          getAssets();
 
		// Any parsing failure ends the loop; points added before it stay in the series and the
		// message is logged.
		try {
			Cursor mCursor = dbHelper.getAllPesi();
		
			
			if ( mCursor != null && mCursor.moveToFirst() ){
		    	 do {
		    		 // Weight is stored as text and parsed as a float, then widened to double, so
		    		 // "72.5" gives 72.5.
		    		 double val = Float.valueOf(mCursor.getString(mCursor.getColumnIndex("peso")));
	              	 DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
	                 // The data column must read year-month-day with dashes, or parse throws and
	                 // the loop stops.
	                 Date date = formatter.parse(mCursor.getString(mCursor.getColumnIndex("data"))); 
	 				 series.add(date, val);
	 				 // The target value is added at every recorded date, so both lines span the
	 				 // same dates; with no rows both series stay empty.
	 				 series_ob.add(date, varie.getPO(this));
		    	 }
		    	 while (mCursor.moveToNext());
		     }
			mCursor.close();
         } catch (Exception e) {
            	Log.d("graph", e.getMessage()) ;
         } 
         // Closed before the series are added; the dataset holds only copied points, not the
         // cursor.
         dbHelper.close();
         dataset.addSeries(series);
         dataset.addSeries(series_ob);

        
        return dataset;
    }
    
    /**
     * Reads 4096-byte chunks until read returns -1 and decodes the bytes with the platform default
     * charset; returns null if reading fails.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(4096);
        int i;
        byte[] buf = new byte[4096];
        try {
            while (true) {
                i = is.read(buf);
                if (-1 == i)
                    break;
                bo.write(buf, 0, i);
            }
        } catch (IOException e) {
            Log.d("graph", e.getMessage()) ;
            return null;
        }
        return bo.toString();
    }
    
    @Override
		public boolean onOptionsItemSelected(MenuItem item){
		    int id = item.getItemId();
		    // Only the home button starts menu, yet true is returned for every item.
		    switch(id){
		        case android.R.id.home:
		    	Intent home_intent = new Intent(graph.this, menu.class);
		        startActivity(home_intent); 
		    }
		    return true;
		}
}
