/*
 * Renders Risorsa entries as rows that are either section headers or full resource entries with a
 * name, a description and a base URL.
 */
package com.quanotra.ricetteproteiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterRisorse extends ArrayAdapter<Risorsa> {

	public CustomAdapterRisorse(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.riga_risorsa, null);

		TextView tvNome = (TextView) v.findViewById(R.id.txtNome);
		TextView tvDescrizione = (TextView) v.findViewById(R.id.txtDescrizione);
		TextView tvUrl = (TextView) v.findViewById(R.id.txtUrl);
		TextView tvClasse= (TextView) v.findViewById(R.id.txtClasse);
		// getClasse must not be null.
		Risorsa p = getItem(position);
		
		// "T" marks a section header row
		if (p.getClasse().equals("T")){
			// Header rows show only the name, placed in txtClasse, and hide the other three text
			// views.
			tvClasse.setText(p.getNome());
			tvNome.setVisibility(View.GONE);
			tvDescrizione.setVisibility(View.GONE);
			tvUrl.setVisibility(View.GONE);
		} else {
			// Ordinary rows hide txtClasse and fill in the name, the description and the
			// getUrlBase text.
			tvClasse.setVisibility(View.GONE);
			tvNome.setText(p.getNome());		
			tvDescrizione.setText(p.getDescrizione());
			tvUrl.setText(p.getUrlBase());
		}
		return v;
	}
	
	 
}
