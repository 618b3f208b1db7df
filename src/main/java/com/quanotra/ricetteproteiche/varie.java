/*
 * Static helpers shared by the app's screens. They build the rate-us and download dialogs, which
 * open this package's store page, and turn stored values into display text or resources. Weights
 * in preferences use "-" for "not set", which leggiFloat and filtraPeso convert. Other helpers
 * read and write ricetta.txt in private storage, clear the shopping list and reopen it, post a
 * recipe notification, and do the ideal-weight, BMI and energy-need calculations.
 */
package com.quanotra.ricetteproteiche;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class varie {
	public static void creaDialogVotaci(final Dialog dialog, final Context context) {
		dialog.setContentView(R.layout.dialog_votaci);

		String votaci_titolo = (String) context.getResources().getText(R.string.votaci_titolo);
		String votaci_testo = (String) context.getResources().getText(R.string.votaci_testo);

		dialog.setTitle(votaci_titolo);
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);

		text.setText(votaci_testo);

		Button dialogButton = (Button) dialog.findViewById(R.id.btnVota);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent market_intent = new Intent(Intent.ACTION_VIEW);
				market_intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
				context.startActivity(market_intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Works like creaDialogVotaci, but uses the dialog_adv layout and the btnScarica button, while
	 * reusing the votaci title and text strings.
	 */
	public static void creaDialogAdv(final Dialog dialog, final Context context) {
		dialog.setContentView(R.layout.dialog_adv);

		String adv_titolo = (String) context.getResources().getText(R.string.votaci_titolo);
		String adv_testo = (String) context.getResources().getText(R.string.votaci_testo);

		dialog.setTitle(adv_titolo);
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);

		text.setText(adv_testo);

		Button dialogButton = (Button) dialog.findViewById(R.id.btnScarica);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent market_intent = new Intent(Intent.ACTION_VIEW);
				market_intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
				context.startActivity(market_intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Takes the year from chars 0-3, the month from 5-6 and the day from 8-9 of a value at least
	 * 10 chars long; anything shorter returns "". Italian locales get day-month-year, all others
	 * month-day-year.
	 */
	public static String formatoDataDB(String data) {
		String s = "";
		if (data.length() < 10) {
			s = "";
		} else {
			String giorno = data.subSequence(8, 10).toString();
			String mese = data.subSequence(5, 7).toString();
			String anno = data.subSequence(0, 4).toString();

			String lingua = Locale.getDefault().getLanguage();

			if (lingua.equals("it")) {
				s = giorno + "-" + mese + "-" + anno;
			} else {
				s = mese + "-" + giorno + "-" + anno;
			}
		}
		return s;
	}

	/**
	 * Rounds to one decimal: "72.46" becomes 724.6, which rounds to 725, which gives "72.5".
	 */
	public static String arrotonda(String numero) {
		float num = Float.valueOf(numero);
		float num2 = Math.round(num * 10);

		return Float.toString(num2 / 10);
	}
	
	public static String arrotonda(float numero) {
		float num = numero;
		float num2 = Math.round(num * 10);

		return Float.toString(num2 / 10);
	}
	
	/**
	 * The "-" marker for an unset value becomes 0.0, and any other text must parse as a float.
	 */
	public static Float leggiFloat(String valore) {
		Float f;
		if (valore.equals("-")) {
			f = 0.0f;
		} else {
			f = Float.valueOf(valore);
		}
		return f;
	}


	public static String filtraPeso(String valore) {
		String s;
		if (valore.equals("-")) {
			s = "";
		} else {
			s = valore;
		}
		return s;
	}
	
	/**
	 * Phases 1 to 4 map to their images and any other number returns 0. Non-numeric text makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public static int faseMenu(String valore) {
		int f = Integer.valueOf(valore);

		int faseImg = 0;

		switch (f) {
		case 1:
			faseImg = R.drawable.fase1;
			break;
		case 2:
			faseImg = R.drawable.fase2;
			break;
		case 3:
			faseImg = R.drawable.fase3;
			break;
		case 4:
			faseImg = R.drawable.fase4;
			break;
		}
		return faseImg;
	}
	
	/**
	 * Anything other than the first three codes, including unknown text, maps to dinner.
	 */
	public static int tipoPasto(String valore) {
		int pastoStr;
		
		if (valore.equals("1-COLAZIONE")) {
			pastoStr = R.string.colazione;
		} else if (valore.equals("2-PRANZO")) {
			pastoStr = R.string.pranzo;
		} else if (valore.equals("3-SPUNTINO")) {
			pastoStr = R.string.spuntino;
		} 
		else {
			pastoStr = R.string.cena;		
		}
		
		return pastoStr;
	}
	
	/**
	 * Reads the text of the first element with the given tag. If that element has no child, nd
	 * becomes null, the call inside try throws, and the result is "".
	 */
	public static String getTextNode(Element elem, String chiave) {
		NodeList n = elem.getElementsByTagName(chiave);
		Node nd = n.item(0);

		nd = nd.getFirstChild();
		String txt = "";

		try {
			txt = nd.getNodeValue();
		} catch (NullPointerException e) {
			txt = "";
		}

		return txt;
	}
	
	/**
	 * Reads ricetta.txt in chunks of up to 2000 chars. Returns null if the file cannot be opened
	 * or read.
	 */
	public static String ReadRicetta(Context context){
		String data = null;		
		FileInputStream fIn = null;
		InputStreamReader isr = null;

		char[] inputBuffer = new char[2000];

		try
		{
			fIn = context.openFileInput("ricetta.txt");
			isr = new InputStreamReader(fIn);
			// Read to the end, keeping only the chars each read returns.
			StringBuilder letto = new StringBuilder();
			int n;
			while ((n = isr.read(inputBuffer)) > 0)
				letto.append(inputBuffer, 0, n);
			data = letto.toString();
			Log.d("OK",data);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (isr != null) {
					isr.close();
				}
				if (fIn != null) {
					fIn.close();
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * Deletes the struck-through items, then restarts lista_spesa so the list is rebuilt from the
	 * database.
	 */
	public static void eliminaBarrati(final Context context,final DBSpesa dbHelper){
		dbHelper.deleteAllBarrati();

		Intent lista_intent = new Intent(context,lista_spesa.class);
		context.startActivity(lista_intent);

		Toast.makeText(context,R.string.msg_elimina,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same flow as eliminaBarrati, but it empties the whole list and shows a different message.
	 */
	public static void eliminaTutti(final Context context,final DBSpesa dbHelper){
		dbHelper.deleteAll();

		Intent lista_intent = new Intent(context,lista_spesa.class);
		context.startActivity(lista_intent);

		Toast.makeText(context,R.string.msg_elimina2,Toast.LENGTH_SHORT).show();
	}

	public static float getPO(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences("DietaDukan", Context.MODE_PRIVATE);

		// "0" is the default here, unlike the "-" used elsewhere, so a missing goal parses to 0.
		String PO = settings.getString("PesoObiettivo", "0");
		
		return Float.valueOf(PO);
	}

	
	public static String getKg(Context context){
		SharedPreferences settings = context.getSharedPreferences("DietaDukan", Context.MODE_PRIVATE);

		String kg = settings.getString("kg", "kg");

		return kg;
	}
	
	/**
	 * Closing the writer closes the stream under it, and fOut.close is then called again as well.
	 * Errors are only printed, so a failed write goes unreported to the caller.
	 */
	public static void WriteRicetta(Context context,String data){
				
		FileOutputStream fOut = null;
		OutputStreamWriter writer = null;		

		try
		{
			// MODE_PRIVATE replaces any previous content of the file.
			fOut = context.openFileOutput("ricetta.txt",Context.MODE_PRIVATE);
			writer  = new OutputStreamWriter(fOut);
			writer.write(data);
			writer.flush();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (writer != null) {
					writer.close();
				}
				if (fOut != null) {
					fOut.close();
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}
	
	/**
	 * Searches for fase plus one as a substring of fase_db. For example, fase "1" searches for
	 * "2", and "234" matches. This is a plain text match, so "12" also contains "2".
	 */
	public static boolean isFase(String fase, String fase_db) {
		boolean risposta = false;
		
		int fase_int = Integer.valueOf(fase).intValue();
		fase_int++;
		 
		String fase_effettiva = String.valueOf(fase_int); 
		
		if (fase_db.indexOf(fase_effettiva) > -1) {
			risposta = true;
		}

		return risposta;
	}
	
	public static void creaNotifica(Context context,String nome){
		
    	NotificationManager mNotificationManager =
    	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
    	notificationBuilder.setContentTitle(context.getResources().getText(R.string.app_name));
    	notificationBuilder.setContentText(context.getString(R.string.nuove_ricette) + ": "+ nome + ", ...");
    	notificationBuilder.setTicker(context.getResources().getText(R.string.nuove_ricette));
    	notificationBuilder.setWhen(System.currentTimeMillis());
    	notificationBuilder.setSmallIcon(R.drawable.notifica);

    	Intent notificationIntent = new Intent(context,menu.class);
    	// menu receives the extra "ID" with value 4 when the notification is tapped.
    	notificationIntent.putExtra("ID", 4);
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
    	        notificationIntent, 0);

    	notificationBuilder.setContentIntent(contentIntent);
    	notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
    	notificationBuilder.setAutoCancel(true);

    	// The ID is fixed, so each new notification replaces the previous one instead of stacking.
    	int SIMPLE_NOTIFICATION_ID = 1;
    	
    	mNotificationManager.notify(SIMPLE_NOTIFICATION_ID, notificationBuilder.build());
	}
	
	/**
	 * Result is height minus 100 when genere is 0, and minus 104 otherwise. For example, 170 with
	 * genere 0 gives 70.
	 */
	public static float calcolaPesoIdeale(String peso,String altezza, int genere)
	{
		float peso_reale = Float.valueOf(peso);
		float altezza_reale = Float.valueOf(altezza);
		
		float peso_ideale = 0;
		float parametro;
		
		if (genere == 0)	
			parametro = 100f;
		else	
			parametro = 104f;
	
		peso_ideale = altezza_reale - parametro; 
	
		return peso_ideale;
		
	}
	/**
	 * Weight divided by the square of the height in metres, rounded to one decimal: 70 and 175
	 * give 70 / 1.75 / 1.75 = 22.857, which becomes 22.9.
	 */
	public static float calcolaIMC(String peso,String altezza)
	{
		float peso_reale = Float.valueOf(peso);
		float altezza_reale = (Float.valueOf(altezza))/100; 

		float imc = (peso_reale/altezza_reale)/altezza_reale;

		imc = Math.round(imc*10);

		return imc / 10;
	}
	
	/**
	 * Harris-Benedict basal energy formula, using the first set of coefficients when sesso is 0.
	 * For example, W 70, H 175, A 30 give 66.473 + 960.092 + 880.775 - 203.25 = 1704.09, which is
	 * rounded to 1704.1.
	 */
	public static float calcolaFabbisogno(String peso,String altezza,String eta,int sesso)
	{
		
		float W = Float.valueOf(peso);
		float H = Float.valueOf(altezza);
		float A = Float.valueOf(eta);
		
		float fabbisogno;
		
		if (sesso == 0)
			fabbisogno = 66.473f + (13.7156f * W)  + (5.0330f * H) - (6.7750f * A);
		else
			fabbisogno = 655.0950f + (9.5634f * W)  + (1.8490f * H) - (4.6756f * A);
		
		 fabbisogno = Math.round(fabbisogno*10);
					
		return  fabbisogno / 10;
	}

}
