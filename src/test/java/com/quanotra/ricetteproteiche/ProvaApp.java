package com.quanotra.ricetteproteiche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servizio.ServizioRicette;

/** Starts the web service's stand-in for each test and points XMLUtil's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaApp {

	protected ServizioRicette servizio;

	@Before
	public void avviaServizio() throws Exception {
		servizio = ServizioRicette.avvia(0);
		System.setProperty(XMLUtil.SERVIZIO, servizio.indirizzo());
	}

	@After
	public void fermaServizio() {
		servizio.ferma();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		long limite = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condizione.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next activity that a screen started. */
	protected static Intent avviata(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the row at the position, as a user would. */
	protected static void tocca(AdapterView<?> lista, int posizione) {
		View riga = lista.getAdapter().getView(posizione, null, lista);
		lista.performItemClick(riga, posizione, lista.getAdapter().getItemId(posizione));
	}
}
