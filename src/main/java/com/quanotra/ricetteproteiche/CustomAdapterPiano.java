/*
 * Renders each elemento_piano as a row of the riga_piano_dieta layout, copying its date and two
 * text lines into three text views.
 */
package com.quanotra.ricetteproteiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterPiano extends ArrayAdapter<elemento_piano> {

	public CustomAdapterPiano(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.riga_piano_dieta, null);

		TextView tvData = (TextView) v.findViewById(R.id.tvData);
		TextView tvRiga1 = (TextView) v.findViewById(R.id.tvRiga1);
		TextView tvRiga2 = (TextView) v.findViewById(R.id.tvRiga2);
	
		elemento_piano p = getItem(position);
		// Each getter maps to one view: getRiga1 to tvRiga1, getRiga2 to tvRiga2, and getData to
		// tvData. The row view is inflated anew on every call.
		tvRiga1.setText(p.getRiga1());	
		tvRiga2.setText(p.getRiga2());
		tvData.setText(p.getData());
		
		return v;
	}
}
