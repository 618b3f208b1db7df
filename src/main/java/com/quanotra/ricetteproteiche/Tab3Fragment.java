/*
 * Shows the recipe's preparation text, read by ReadRicetta from the app-private file
 * "ricetta.txt", and loads a banner ad in the "FREE" build. ReadRicetta decodes the file with the
 * platform default charset, reads to the end and closes both streams in a finally block. It
 * returns null when opening or reading fails, because every exception there is only printed.
 */
package com.quanotra.ricetteproteiche;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Tab3Fragment extends Fragment {
	
		
	@Override
	public View onCreateView(LayoutInflater inflater,
		ViewGroup container, Bundle savedInstanceState) {
	  
		   String esecuzione;
		   
		   LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.tab3, container, false);
		  
		   TextView tvEsec = (TextView) ll.findViewById(R.id.tvEsecuzione);               
              
           esecuzione= ReadRicetta(getActivity());
           
           tvEsec.setText(esecuzione);
           
           if (getString(R.string.app_ver).equals("FREE")){
        	// Look up the AdView as a resource and load a request.
           	AdView adView = (AdView) ll.findViewById(R.id.adView);                 
           	adView.setVisibility(View.VISIBLE);
           	AdRequest adRequest = new AdRequest.Builder().build();
           	adView.loadAd(adRequest);
           }
             
		return ll;
		
	}
	 
	/**
	 * data is assigned only after the whole file has been read, so a failure partway through still
	 * returns null.
	 */
	public String ReadRicetta(Context context) {

		FileInputStream fis = null;
        InputStreamReader r = null;
        // The buffer size limits only each read, not the file. A 4500-char file is read in chunks
        // of 2000, 2000 and 500.
        char[] inputBuffer = new char[2000];
        String data = null;
       
        try {
        	fis = context.openFileInput("ricetta.txt");
            r = new InputStreamReader(fis);
    
            // Read to the end, keeping only the chars each read returns.
            StringBuilder letto = new StringBuilder();
            int n;
            // read returns -1 at end of stream, and the > 0 test also stops the loop on a read
            // that returns nothing.
            while ((n = r.read(inputBuffer)) > 0)
                letto.append(inputBuffer, 0, n);
            data = letto.toString();
            
            // The full text is logged under the tag "OK".
            Log.d("OK", data);
      
        } catch (Exception e) {
        	e.printStackTrace();
        }
        finally
        {
            try
            {
            	// The reader is closed before the file stream. The null checks cover a failed
            	// openFileInput, which leaves both streams null.
            	if (r != null) {
            		r.close();
            	}
            	if (fis != null) {
            		fis.close();
            	}
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return data;   
	}
		
}
