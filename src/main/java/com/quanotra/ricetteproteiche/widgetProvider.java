/*
 * Drives a home-screen widget that shows the current weight, the percent of progress from starting
 * toward goal weight, and the weight still left to reach the goal, all read from the "DietaDukan"
 * shared preferences. The system's update broadcast and taps on the widget's two image buttons all
 * rebuild the views through updateWidget. Each button's PendingIntent is a broadcast back to this
 * same class with a custom action, which onReceive matches. The logo action also opens the menu
 * activity before refreshing.
 */
package com.quanotra.ricetteproteiche;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

public class widgetProvider extends AppWidgetProvider {
	
	private static final String SYNC_CLICKED    = "SyncDati";
	private static final String LOGO_CLICKED = "ApriAppDukan";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
	ComponentName watchWidget = new ComponentName(context, widgetProvider.class);
	
	updateWidget(context,remoteViews,watchWidget,appWidgetManager);
	}

	/**
	 * Both self-intents use request code 0 and differ only in their action; intent matching
	 * includes the action, so each button gets its own PendingIntent.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
	Intent intent = new Intent(context, getClass());
	intent.setAction(action);
	return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	// Every update replaces the whole widget, so it sets the texts and both buttons' intents.
	private void updateWidget(Context context,RemoteViews remoteViews,ComponentName watchWidget,AppWidgetManager appWidgetManager ) {
		remoteViews.setOnClickPendingIntent(R.id.imageButton1, getPendingSelfIntent(context,LOGO_CLICKED));
		remoteViews.setOnClickPendingIntent(R.id.imageButton2, getPendingSelfIntent(context,SYNC_CLICKED));

		SharedPreferences settings = context.getSharedPreferences("DietaDukan", Context.MODE_PRIVATE);
		// "-" is the value when no current weight has been saved; later steps test for it to blank
		// the progress and remaining values.
		String PA = settings.getString("PesoAttuale", "-");
		
		String kg = varie.getKg(context.getApplicationContext()); 

		remoteViews.setTextViewText(R.id.textView2, PA + " " + kg);

		Float fPA=varie.leggiFloat(PA);
		
		String PI = settings.getString("PesoIniziale", "-");
		Float fPI = varie.leggiFloat(PI);
  	  
		String PO = settings.getString("PesoObiettivo", "-");
		Float fPO = varie.leggiFloat(PO);
		
          //Progress in percentuale
          int progress=0;
          // Weights above the start clamp to 0 and below the goal to 100; otherwise, for start 90,
          // goal 70 and current 80, (90-80)*100/(90-70) gives 50.
          if (fPA>fPI)
        	  progress=0;
          else
	    	  if (fPA<fPO)
	    		  progress=100;
	    	  else
	    		  progress =(int)(((fPI - fPA) * 100F) / (fPI - fPO));
    	  
          // An unset current weight overrides whatever the formula produced.
          if (PA.equals("-")) 
        	  progress=0;
          
		remoteViews.setTextViewText(R.id.textView4, progress + "%");
		
		//Ancora
        float ancora = fPA - fPO; 
		// Turns negative once the current weight is below the goal; an unset current weight shows "-".
		remoteViews.setTextViewText(R.id.textView6,(PA.equals("-") ? PA : String.valueOf(ancora)) + kg);
		
		// Updating by component name refreshes every placed instance of this widget, not only the
		// ids passed to onUpdate.
		appWidgetManager.updateAppWidget(watchWidget, remoteViews);
	}

	
	@Override    
	public void onReceive(Context context, Intent intent) {                      
		
		AppWidgetManager appWidgetManager;
		RemoteViews remoteViews;
		ComponentName watchWidget;		
		
		// The superclass dispatches standard widget broadcasts, such as the update to onUpdate;
		// custom actions are handled by the checks below.
		super.onReceive(context, intent);

		if(LOGO_CLICKED.equals(intent.getAction())) {
			appWidgetManager = AppWidgetManager.getInstance(context);
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		    watchWidget = new ComponentName(context, widgetProvider.class);
		   	Log.e("ProvaClick","Received");
		   	
			Intent menu_intent = new Intent(context, menu.class);
			// Starting an activity from a non-activity context requires a new task.
			menu_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(menu_intent); 
			updateWidget(context,remoteViews,watchWidget,appWidgetManager);		
			  
			} else
				 if(SYNC_CLICKED.equals(intent.getAction())) {	    	
			        	  appWidgetManager = AppWidgetManager.getInstance(context);
					      remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
					      watchWidget = new ComponentName(context, widgetProvider.class);
			        	  Log.e("ProvaClick","Received");

						updateWidget(context,remoteViews,watchWidget,appWidgetManager);
			        	  
					      appWidgetManager.updateAppWidget(watchWidget, remoteViews);		
			          }    
		    }
    
}
