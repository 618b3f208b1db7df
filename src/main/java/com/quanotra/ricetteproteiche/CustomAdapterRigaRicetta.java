/*
 * Renders riga_ricetta recipe rows and carries two image helpers: a drawable lookup by name and a
 * blocking download that puts a bitmap into an ImageView. getView fills the name, phase and pp
 * text, and shows the reporter only when it is not "-". downloadFile relaxes the calling thread's
 * StrictMode policy before connecting, so it can run on the main thread.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CustomAdapterRigaRicetta extends ArrayAdapter<riga_ricetta> {

	public CustomAdapterRigaRicetta(Context context, int textViewResourceId, 
			List objects) {
		super(context, textViewResourceId, objects);
	}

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
		
		// "-" means no reporter: hide both label and value
		if (p.getSegnalato().equals("-")) {
			tvSegnalatoLabel.setVisibility(View.GONE);
			tvSegnalato.setVisibility(View.GONE);	
		} else {
			tvSegnalato.setText(p.getSegnalato());
		}	
		
		
		tvFase.setText(p.getFase());
		// The pp code is shown as stored here, whereas CustomAdapterAlimentiRicerca maps it to a
		// label and an icon.
		tvPP.setText(p.getPp());
		
		return v;
	}
	
	/**
	 * Takes the path segment before the final '/' or '.' as the drawable name, so "a/b/pollo.jpg"
	 * yields pollo. The name must contain at least one separator, and the result is 0 when no
	 * drawable matches.
	 */
	public int getAndroidDrawable(String pDrawableName)
	{
	    String[] items = pDrawableName.split("[/.]");

	    int resourceId = getContext().getResources().getIdentifier(items[items.length-2], "drawable", getContext().getPackageName());

	    return resourceId;
	}
	
	/**
	 * Annotated for Gingerbread, the API level that introduced StrictMode, which the body relies
	 * on.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	void downloadFile(ImageView iv, String fileUrl) {
        URL myFileUrl =null;          
         try {
              myFileUrl= new URL(fileUrl);
         } catch (MalformedURLException e) {
              e.printStackTrace();
              // No valid address: the view keeps its image.
              return;
         }
         try {
        	 HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection(); 
        	 conn.setDoInput(true);
        	 // allows network access on the calling thread
        	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	 StrictMode.setThreadPolicy(policy);
        	 
        	 conn.connect();      
        	 InputStream is = conn.getInputStream(); 
        	 // decodeStream yields null when the data is not a decodable image, and in that case
        	 // the view is given a null bitmap.
        	 Bitmap bmImg = BitmapFactory.decodeStream(is);
        	 iv.setImageBitmap(bmImg); 
        	 is.close();
        	 conn.disconnect();
         } catch (IOException e) {
              e.printStackTrace();
         }

}
}
