package com.quanotra.ricetteproteiche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AvvioTest extends ProvaApp {

	@Test
	public void homeApreIlMenuDopoLoSplashEIlMenuHaSeiRighe() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent intent = avviata(home);
		assertEquals(menu.class.getName(), intent.getComponent().getClassName());

		menu m = Robolectric.buildActivity(menu.class, intent).setup().get();
		ListView righe = m.findViewById(R.id.catListView);
		assertEquals(6, righe.getAdapter().getCount());
	}
}
