/*
 * Renders each ingredienti item as a two-line row of the riga_lista_pesi layout, inflating a new
 * view on every call.
 */
package com.quanotra.ricetteproteiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterPeso extends ArrayAdapter<ingredienti> {

	public CustomAdapterPeso(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.riga_lista_pesi, null);

		TextView tvData = (TextView) v.findViewById(R.id.tvData);
		TextView tvRiga1 = (TextView) v.findViewById(R.id.tvRiga1);
	
		ingredienti p = getItem(position);
		// The tvData slot shows getNome and tvRiga1 shows getQuantita; no other field of the item
		// is displayed.
		tvData.setText(p.getNome());	
		tvRiga1.setText(p.getQuantita());
	
		return v;
	}
}
