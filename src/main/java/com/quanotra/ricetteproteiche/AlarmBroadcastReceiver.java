/*
 * On each alarm broadcast, fetches the recipe feed off the main thread and posts a notification
 * when its first recipe is new. onReceive keeps the context in ctxt for the task. doInBackground
 * downloads and parses the XML, and onPostExecute reads NOME and ID from the first RICETTA element
 * and compares the ID with the one saved in the DietaDukan preferences.
 */
package com.quanotra.ricetteproteiche;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	Context ctxt;
	String nome;
	@Override
	public void onReceive(Context context, Intent intent) {
		ctxt = context;
		ChiamataHttpRicettaNuova chiamata = new ChiamataHttpRicettaNuova();
		chiamata.execute();
	}
	
	/**
	 * Returns the text of the first child of the first chiave element under elem; the tag and its
	 * child node must exist, or the chained calls fail with a NullPointerException.
	 */
	private String getTextNode(Element elem, String chiave) {
		Node n = elem.getElementsByTagName(chiave).item(0);
	    Node nd = n.getFirstChild();
	    return nd.getNodeValue();
	}
	
	private class ChiamataHttpRicettaNuova extends AsyncTask<String, Void, Document>{	    
		
		@Override
		protected Document doInBackground(String... parametri) {
	    	String strXML  = XMLUtil.getXMLCheckRicette();
	    	Document doc = XMLUtil.XMLfromString(strXML);
			return doc;
	 	}
	    
		@Override
		protected void onPostExecute(Document doc) {
			
			NodeList ricette = doc == null ? null : doc.getElementsByTagName("RICETTA");
			
			if (ricette == null || ricette.getLength()==0){
				Log.d("Errore", "Errore nel caricamento della ricetta del giorno");
			}
			else {
				Element ricetta = (Element) ricette.item(0);
			    nome = getTextNode(ricetta,"NOME");
			    String ID = getTextNode(ricetta,"ID");
			    
			    SharedPreferences settings = ctxt.getSharedPreferences("DietaDukan", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
			    // Until an ID has been saved this reads "NA", so the first successful fetch
			    // notifies unless the feed's ID is itself "NA".
			    String IdUltimaRicetta = settings.getString("ID_ULTIMA_RICETTA", "NA");
			    
			    // notify only when the latest recipe differs from the last one notified
			    if (!IdUltimaRicetta.equals(ID)) {
				    varie.creaNotifica(ctxt, nome);
				    editor.putString("ID_ULTIMA_RICETTA", ID);
					editor.commit();
				}
			}
			

		}
	}
	
	
}
