/*
 * Run as a JUnit test, it starts Home with the launcher intent. It then advances the main looper's
 * clock 2 s so that Home's delayed start of the menu fires, and builds menu from the intent Home
 * started. Finally it draws menu's window into an ARGB bitmap and writes it as a PNG under target.
 */
package com.quanotra.ricetteproteiche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): launches Home in Robolectric as a launcher would, with the web service's
 * stand-in, lets the splash open the menu and saves the menu's screen as target/menu.png.
 * Not part of the test run: mvn test -Dtest=Avvio
 */
public class Avvio extends ProvaApp {

	@Test
	public void avvia() throws Exception {
		Intent lancio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Home home = Robolectric.buildActivity(Home.class, lancio).setup().get();
		// idleFor moves the paused looper's clock forward and runs what was posted within that
		// time; without it, avviata(home) would find no started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Activity menu = Robolectric.buildActivity(menu.class, avviata(home)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		View schermo = menu.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this relies on setup having given the
		// window its size.
		Bitmap immagine = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
		schermo.draw(new Canvas(immagine));
		File file = new File("target/menu.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			immagine.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Schermata del menu: " + file.getAbsolutePath());
	}
}
