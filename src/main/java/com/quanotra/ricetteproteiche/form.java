package com.quanotra.ricetteproteiche;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Form for submitting a recipe. All five fields must be non-empty before anything is sent.
 */
public class form extends Activity implements View.OnClickListener {
	
/**
 * Parameters come in the order nome, email, titolo, ingredienti, esecuzione.
 */
private class ChiamataHttpInviaRicetta extends AsyncTask<String, Void, Document> {
	
	String nome;
	String email;
	String titolo;
	String ingredienti;
	String esecuzione;
	
	@Override 
	protected Document doInBackground(String... parametri) {
		
		nome=parametri[0];
		email=parametri[1];
		titolo=parametri[2];
		ingredienti=parametri[3];
		esecuzione=parametri[4];
		
		// Chiamare la funzione nel web service
		String strXML = XMLUtil.inviaRicetta(nome,email,titolo,ingredienti,esecuzione);
		
	    // Convertire la striga in documento
	    Document doc = XMLUtil.XMLfromString(strXML);
		return doc;
	}
	
	/**
	 * menu is started after the toast in every outcome. No answer (null document) shows the
	 * connection error.
	 */
	@Override
	protected void onPostExecute(Document doc) { 
		
		Intent menu_intent = new Intent(form.this, menu.class);
		
		// Recupero tutti i nodi OUTPUT
		NodeList nodes = doc == null ? null : doc.getElementsByTagName("OUTPUT");
		
		// Controllare se sono stati trovati risultati
		if(nodes == null || nodes.getLength() == 0) {
			Toast.makeText(form.this, R.string.errore_collegamento, Toast.LENGTH_LONG).show();
		} else {
			Element e = (Element) nodes.item(0);
			// Only a RESULT of exactly "KO" counts as failure; any other value shows success.
			if(getTextNode(e,"RESULT").compareTo("KO")==0)
					Toast.makeText(form.this, R.string.errore_collegamento, Toast.LENGTH_LONG).show();
			else Toast.makeText(form.this, R.string.invio_ricetta_ok, Toast.LENGTH_LONG).show();
		}	
		startActivity(menu_intent);
	}
	
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_form_collabora);

    // Allego al button la funzione onClick
    Button crea = (Button) findViewById(R.id.btnInvia);
    crea.setOnClickListener(this);
}

@Override
public void onClick(View arg0) {
	
	// Recupero valori immessi
	String nome = ((EditText) findViewById(R.id.etNome)).getText().toString();
	String email = ((EditText) findViewById(R.id.etEmail)).getText().toString();
	String titolo = ((EditText) findViewById(R.id.etTitolo)).getText().toString();
	String ingredienti = ((EditText) findViewById(R.id.etIngredienti)).getText().toString();
	String esecuzione = ((EditText) findViewById(R.id.etEsecuzione)).getText().toString();

	// Controllo non siano vuoti
	if(!nome.isEmpty() && !email.isEmpty() && !titolo.isEmpty() && !ingredienti.isEmpty() && !esecuzione.isEmpty()){
        
		// Chiamata HTTP in background
		ChiamataHttpInviaRicetta task = new ChiamataHttpInviaRicetta();
	    task.execute(nome,email,titolo,ingredienti,esecuzione);
	}else
	Toast.makeText(form.this, R.string.errore_form, Toast.LENGTH_LONG).show();
}

/**
 * Requires chiave to exist under elem with a text child. Otherwise n or nd is null and a
 * NullPointerException is thrown.
 */
private String getTextNode(Element elem,String chiave) {
	//Return the value from XML node with the specified key
	NodeList nl = elem.getElementsByTagName(chiave);
	
	Node n = nl.item(0);
	Node nd = n.getFirstChild();
	return nd.getNodeValue();
	
}
}
