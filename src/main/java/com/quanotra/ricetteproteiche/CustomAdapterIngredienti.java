/*
 * Renders each riga_ingrediente as a row with its name, quantity and a cart icon, inflating a new
 * riga_ingrediente layout on every call.
 */
package com.quanotra.ricetteproteiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterIngredienti extends ArrayAdapter<riga_ingrediente> {

	public CustomAdapterIngredienti(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.riga_ingrediente, null);
		
		TextView tvTitolo = (TextView) v.findViewById(R.id.tvTitolo);
		TextView tvQuantita = (TextView) v.findViewById(R.id.tvQuantita);
		ImageView imgCarrello = (ImageView) v.findViewById(R.id.imageView1);
	
		riga_ingrediente p = getItem(position);
		
		tvTitolo.setText(p.getNome());	
		tvQuantita.setText(p.getQuantita());
		
		// The purchased flag alone picks the icon: true gives carrello_on and false gives
		// carrello_off, and no other field affects it.
		if (p.getAcquistato()){
			imgCarrello.setImageResource(R.drawable.carrello_on);
		} else {
			imgCarrello.setImageResource(R.drawable.carrello_off);
		}
		
		
		return v;
	}
}
