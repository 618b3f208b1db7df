/*
 * Replacement for loopj's SmartImageView: an ImageView that fetches the image at a URL on a
 * background thread and shows it.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		// It starts a new thread on every call and caches nothing, whereas loopj pools its threads
		// and caches images.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap immagine = BitmapFactory.decodeStream(in);
					in.close();
					if (immagine != null) {
						post(new Runnable() {
							public void run() {
								setImageBitmap(immagine);
							}
						});
					}
				} catch (Exception e) {
					// not a reachable image: the view stays empty
				}
			}
		}).start();
	}
}
