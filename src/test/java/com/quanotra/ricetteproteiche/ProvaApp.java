package com.quanotra.ricetteproteiche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

	/**
	 * Lets the AsyncTasks started so far finish (they run one after the other on the serial
	 * executor) and runs their onPostExecute on the main looper.
	 */
	protected static void finisciCompiti() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch fatto = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fatto::countDown);
		if (!fatto.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("background tasks still running after 20 s");
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Confirms the dialog on screen and lets its click reach the screen. */
	protected static void conferma() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity that a screen started. */
	protected static Intent avviata(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the screen an intent opens. */
	protected static String nome(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Taps the row at the position, as a user would. */
	protected static void tocca(AdapterView<?> lista, int posizione) {
		View riga = lista.getAdapter().getView(posizione, null, lista);
		lista.performItemClick(riga, posizione, lista.getAdapter().getItemId(posizione));
	}
}
