/*
 * Builds a list row for each riga_ricetta search result, inflating a fresh riga_ricetta layout on
 * every call without reusing convertView. getView fills the name, reporter and phase text, always
 * hides the reporter label, and turns the item's pp code into a text label and a matching icon.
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

public class CustomAdapterAlimentiRicerca extends ArrayAdapter<riga_ricetta> {

	public CustomAdapterAlimentiRicerca(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

	@SuppressWarnings("null")
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
	          (Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.riga_ricetta, null);

		TextView tvTitolo = (TextView) v.findViewById(R.id.tvTitolo);
		TextView tvSegnalato = (TextView) v.findViewById(R.id.tvSegnalato);
		TextView tvSegnalatoLabel = (TextView) v.findViewById(R.id.tvSegnalatoLabel);
		TextView tvFase = (TextView) v.findViewById(R.id.textView2);
		TextView tvPP = (TextView) v.findViewById(R.id.textView3) ;
		riga_ricetta p = getItem(position);
		tvTitolo.setText(p.getNome());
		tvSegnalatoLabel.setVisibility(View.GONE);
		tvSegnalato.setText(p.getSegnalato());
		tvFase.setText(p.getFase());
		// Every branch of the if-chain below assigns this, so it is always set before the
		// ImageView uses it.
		int img;
		
		// category code: "0" allowed, "1" tolerated, anything else forbidden
		String categoria = p.getPp();
		if (categoria.equals("0")) {
			tvPP.setText(R.string.autorizzato);
			img = R.drawable.autorizzati; 
		} else if (categoria.equals("1")) {
			tvPP.setText(R.string.tollerato);
			img = R.drawable.tollerati; 
		} else {
			tvPP.setText(R.string.vietato);
			img = R.drawable.vietati; 	
		}		
		
		ImageView imView = (ImageView) v.findViewById(R.id.imageView1);
		imView.setImageResource(img);		
		
		return v;
	}
	
	/**
	 * Resolves a drawable id from a path-like name by taking the segment before the last '/' or
	 * '.'. For example, "img/foto.png" splits into img, foto and png and looks up foto. The name
	 * needs at least one separator, and getIdentifier returns 0 when no such drawable exists.
	 */
	public int getAndroidDrawable(String pDrawableName)
	{
	    String[] items = pDrawableName.split("[/.]");

	    int resourceId = getContext().getResources().getIdentifier(items[items.length-2], "drawable", getContext().getPackageName());

	    return resourceId;
	}	
}
