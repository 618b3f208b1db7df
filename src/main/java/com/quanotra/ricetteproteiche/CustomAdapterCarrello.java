/*
 * Renders each riga_spesa shopping item as a row, choosing between two layouts by the item's
 * barrato flag and filling its name and ricetta text.
 */
package com.quanotra.ricetteproteiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterCarrello extends ArrayAdapter<riga_spesa> {

	public CustomAdapterCarrello(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
		riga_spesa p = getItem(position);
		View v;
		
		// struck-through rows use the "off" layout
		if (p.getBarrato().equals("S")){		
			// Both layouts must define tvTitolo and tvSegnalato, because the lookups below run on
			// whichever layout was inflated. A null barrato value fails the equals call.
			v = inflater.inflate(R.layout.riga_carrello_off, null);
		} else {
			v = inflater.inflate(R.layout.riga_carrello, null);
		}

		TextView tvTitolo = (TextView) v.findViewById(R.id.tvTitolo);
		TextView tvSegnalato = (TextView) v.findViewById(R.id.tvSegnalato);
		
		tvTitolo.setText(p.getNome());
		tvSegnalato.setText(p.getRicetta());
		 
		return v;
	}
}
