/*
 * Builds the first recipe tab from values saved in the "RicetteSiciliane" shared preferences:
 * name, servings, preparation text, difficulty and a photo URL. onCreateView inflates the tab
 * layout, fills the text views and a read-only rating bar, loads a banner ad in the "FREE" build,
 * and gives the photo URL to the SmartImageView. downloadFile is a separate path that fetches a
 * URL over HTTP on the calling thread and puts the decoded bitmap into that same image view.
 */
package com.quanotra.ricetteproteiche;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Tab1Fragment extends Fragment {
	
	Bitmap bmImg;
	SmartImageView imView;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater,
		ViewGroup container, Bundle savedInstanceState) {

		// Every read below falls back to "NA" when its key is absent.
		SharedPreferences settings = getActivity().getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
      
        LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.tab1, container, false);
           
        TextView tvTitolo = (TextView) ll.findViewById(R.id.tvTitolo);
        TextView textDosi = (TextView) ll.findViewById(R.id.textDosi);
        TextView tvPreparazione = (TextView) ll.findViewById(R.id.tvPreparazione);
        RatingBar ratingBar = (RatingBar)ll.findViewById(R.id.rbDifficolta);
       
        String nome = settings.getString("NOME", "NA");
        String dosi = settings.getString("DOSI", "NA");
        String preparazione = settings.getString("PREPARAZIONE", "NA");
        String difficolta = settings.getString("DIFFICOLTA", "NA");
        
        tvTitolo.setText(nome);
        textDosi.setText(dosi);
        tvPreparazione.setText(preparazione);
        // As an indicator the bar only shows the value and the user cannot change it.
        ratingBar.setIsIndicator(true);
        // The stored difficulty text becomes the star count, so "3" shows three stars.
        ratingBar.setRating(Float.parseFloat(difficolta));
        
        if (getString(R.string.app_ver).equals("FREE")){
        	// Look up the AdView as a resource and load a request.
        	AdView adView = (AdView) ll.findViewById(R.id.adView);                 
        	adView.setVisibility(View.VISIBLE);
        	AdRequest adRequest = new AdRequest.Builder().build();
        	adView.loadAd(adRequest);
        }
        
        String imageUrl = settings.getString("FOTO", "NA");
        imView = (SmartImageView) ll.findViewById(R.id.imgFoto);
        // The image view keeps the URL and fetches the picture itself, so no download happens in
        // this method.
        imView.setImageUrl(imageUrl);
        
		return ll;
		
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	void downloadFile(String fileUrl){
        URL myFileUrl =null;          
        try {
             myFileUrl= new URL(fileUrl);

        } catch (MalformedURLException e) {
             e.printStackTrace();
        }
        try {
             HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
             conn.setDoInput(true);
             
             // The thread policy is replaced with one that permits everything before connect(), so
             // the network read is allowed on whatever thread calls this method.
             StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	 StrictMode.setThreadPolicy(policy); 
        	 
        	 conn.connect();                            
             
             InputStream is = conn.getInputStream();
              
             // BitmapFactory returns null when the stream does not decode as an image.
             bmImg = BitmapFactory.decodeStream(is);   
             
             // imView is set only in onCreateView, so this line needs the view to have been
             // created first.
             imView.setImageBitmap(bmImg);
      }  catch (IOException e) {
            e.printStackTrace();
      }                      
	}
	
}
