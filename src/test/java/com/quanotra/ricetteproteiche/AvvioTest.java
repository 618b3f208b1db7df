/*
 * Checks Home's splash. After 2 s it starts menu and finishes itself, and menu shows six rows. If
 * Home is stopped before the delay it starts nothing, and it schedules the menu again once
 * resumed.
 */
package com.quanotra.ricetteproteiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AvvioTest extends ProvaApp {

	@Test
	public void homeApreIlMenuDopoLoSplashEIlMenuHaSeiRighe() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent intent = avviata(home);
		assertEquals(menu.class.getName(), intent.getComponent().getClassName());
		assertTrue(home.isFinishing());

		menu m = Robolectric.buildActivity(menu.class, intent).setup().get();
		ListView righe = m.findViewById(R.id.catListView);
		assertEquals(6, righe.getAdapter().getCount());
	}

	@Test
	public void homeLasciataPrimaDelloSplashNonApreIlMenu() {
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		// Pausing and stopping before the 2 s pass must cancel the pending start, so the looper
		// advance below finds no started activity.
		home.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(avviata(home.get()));

		// Coming back to the foreground starts the wait again: 2 s later the menu is started.
		home.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(menu.class.getName(), nome(avviata(home.get())));
	}
}
