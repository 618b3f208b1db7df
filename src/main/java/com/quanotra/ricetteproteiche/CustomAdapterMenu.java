/*
 * Renders Risorsa entries as menu rows, where an entry's classe decides whether it shows as a
 * section header or as an ordinary item.
 */
package com.quanotra.ricetteproteiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterMenu extends ArrayAdapter<Risorsa> {

	public CustomAdapterMenu(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.riga_menu, null);

		TextView tvNome= (TextView) v.findViewById(R.id.txtNome);
		TextView tvClasse= (TextView) v.findViewById(R.id.txtClasse);
		Risorsa p = getItem(position);
		
		// "T" marks a section header row
		if (p.getClasse().equals("T")){
			// A header puts its name in txtClasse and hides txtNome, and any other classe does the
			// reverse, so exactly one of the two text views is visible.
			tvClasse.setText(p.getNome());
			tvNome.setVisibility(View.GONE);
		} else {
			tvClasse.setVisibility(View.GONE);
			tvNome.setText(p.getNome());	
		}
		return v;
	}
}
