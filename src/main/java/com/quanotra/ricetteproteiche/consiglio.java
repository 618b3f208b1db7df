package com.quanotra.ricetteproteiche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Three buttons share this activity as their click listener; onClick tells them apart by view id.
 */
public class consiglio extends Activity implements View.OnClickListener{

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_consiglio);
    
    Button btn1 = (Button) findViewById(R.id.button1);
    btn1.setOnClickListener(this);
    Button btn2 = (Button) findViewById(R.id.button2);
    btn2.setOnClickListener(this);
    Button btn3 = (Button) findViewById(R.id.button3);
    btn3.setOnClickListener(this);
    }
	
/**
 * Every click opens the "RicetteSiciliane" preferences, where menu keeps the rating counter, and
 * commits once after the switch. button1 and button2 reset "flagScore" to "N"; button3 leaves it
 * as it is.
 */
public void onClick(View v) {

	SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
	
	switch (v.getId()) {
	case R.id.button1: //buttonInvia
		editor.putString("flagScore", "N");
		inviaSuggerimento();
		break;
	case R.id.button2: //buttonScore
		editor.putString("flagScore", "N");
		Intent intent = new Intent(consiglio.this, menu.class);
		startActivity(intent);
		break;
	case R.id.button3: //button3
		intent = new Intent(consiglio.this, menu.class);
		startActivity(intent);
		break;
	}
	// Runs for every button, including button3, where the editor holds no change.
	editor.commit();
}

/**
 * Only the positive button sends anything; the negative button just closes the dialog.
 */
public void inviaSuggerimento() { 
    // Pop up per l'invio di un suggerimento
    AlertDialog.Builder builder_sg;             
    final AlertDialog alert_sg;   
    LayoutInflater inflater = getLayoutInflater();
    final View textEntryView = inflater.inflate(R.layout.dialog_suggerimenti, null);
    builder_sg = new AlertDialog.Builder(this); 
    builder_sg.setTitle(R.string.suggerimenti_titolo);
    builder_sg.setMessage(R.string.suggerimenti_testo);
    builder_sg.setView(textEntryView).setPositiveButton(R.string.invia, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
        	 
        	// Recupero i parametri inseriti
            String email = ((EditText)textEntryView.findViewById(R.id.editText3)).getText().toString();
            String testo =((EditText)textEntryView.findViewById(R.id.editText1)).getText().toString();
            
            // A new task is made for each send, because an AsyncTask instance can be executed only
            // once.
            ChiamataHttpSuggerimenti task = new ChiamataHttpSuggerimenti();
            // Eseguo il task in backgroud (passo email e testo del suggerimento)
            task.execute(email,testo);
            
            // menu starts right after execute and does not wait for the reply. The result toast
            // still uses this activity as its context.
            Intent intent = new Intent(consiglio.this, menu.class);
			startActivity(intent);
         }
    }).setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
         }
    });

alert_sg = builder_sg.create();
alert_sg.show();
}

/**
 * Sends the suggestion off the UI thread. Parameters come in the order email, then text.
 */
private class ChiamataHttpSuggerimenti extends AsyncTask<String, Void, NodeList> {

	@Override
	protected NodeList doInBackground(String... testo){	
		// Chiamo il web service
		String strXML = XMLUtil.getXMLSuggerimenti(testo[0], testo[1]);
		
		// Converto la risposta del WS in documento XML
		Document doc = XMLUtil.XMLfromString(strXML);
		
		// Recupero tutti gli elementi con tag "OUTPUT" da utilizzare nell onPostExecute
		NodeList nodes = doc == null ? null : doc.getElementsByTagName("OUTPUT");
	
		return nodes;
	}

	@Override
	protected void onPostExecute(NodeList nodes) { 
		// Success depends only on whether any OUTPUT element exists. The content of OUTPUT is
		// never read. No answer counts as a connection error.
		if(nodes == null || nodes.getLength() == 0)
			Toast.makeText(consiglio.this, R.string.errore_collegamento, Toast.LENGTH_LONG).show();
		else 
			Toast.makeText(consiglio.this, R.string.suggerimenti_ok, Toast.LENGTH_LONG).show();
	}
}

@Override
public void onStart() {
    super.onStart();
    // Analytics start here and stop in onStop, so each visible period is tracked once.
    EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
}

}
