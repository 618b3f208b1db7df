/*
 * Drives the app's screens under Robolectric and checks what their background jobs fetch from or
 * send to the web service, what they store in the local databases, and which toasts and next
 * activities follow. Each test builds an activity with the extras it reads, acts on it, and calls
 * finisciCompiti before asserting on anything a job produces. tocca and avviata, from ProvaApp,
 * click a list row and read the intent an activity started, which is null when none was started.
 * servizio.suggerimenti() and servizio.ricetteInviate() hold the forms that reached the service as
 * maps keyed by field name. The last service test sends every screen to an address where no
 * service answers, to check the failure paths.
 */
package com.quanotra.ricetteproteiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that run through the web service (its stand-in in stubs/servizio). */
public class ServizioTest extends ProvaApp {

	/**
	 * The Robolectric application used to build intents, read string resources and open the
	 * databases, so the tests read the same databases the activities wrote.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every lista test builds its intent here, so the "Portata" int extra key is written in one
	 * place.
	 */
	private Intent portata(int portata) {
		return new Intent(app, lista.class).putExtra("Portata", portata);
	}

	@Test
	public void listaMostraLaPortataPoiScaricaESalvaLeRicetteNuove() throws Exception {
		// setup() runs create, start and resume, which starts the download, but its results are
		// only checked after finisciCompiti.
		lista l = Robolectric.buildActivity(lista.class, portata(2)).setup().get();
		finisciCompiti();

		ListView righe = l.listView;
		assertEquals(2, righe.getAdapter().getCount());
		assertEquals("Pollo al limone", ((riga_ricetta) righe.getAdapter().getItem(0)).getNome());
		// getIDMax of 10 shows the new recipes were saved and not only shown; getAllAlimenti(5)
		// reads the ingredients stored for recipe 5, the same ID the first row opens below.
		DBRicette db = new DBRicette(app).open();
		assertEquals(10, db.getIDMax());
		Cursor ingredienti = db.getAllAlimenti(5);
		assertEquals(3, ingredienti.getCount());
		ingredienti.close();
		db.close();

		// A single tap on row 0 must both start Ricetta with that recipe's ID and store its name
		// under NOME in the RicetteSiciliane preferences, opened in mode 0 (private).
		tocca(righe, 0);
		Intent ricetta = avviata(l);
		assertEquals(Ricetta.class.getName(), ricetta.getComponent().getClassName());
		assertEquals(5, ricetta.getIntExtra("ID", 0));
		assertEquals("Pollo al limone", app.getSharedPreferences("RicetteSiciliane", 0).getString("NOME", ""));

		// a second visit lists the stored recipes and asks only for newer ones
		l = Robolectric.buildActivity(lista.class, portata(0)).setup().get();
		// The count is checked before and after the job: 2 at creation proves the rows come from
		// the database, and still 2 afterwards proves the job added no duplicates.
		assertEquals(2, l.listView.getAdapter().getCount());
		finisciCompiti();
		assertEquals(2, l.listView.getAdapter().getCount());
	}

	@Test
	public void alimentiSalvaTuttiINuoviEMostraQuelliDiFaseEGruppo() throws Exception {
		// With Fase 1 and Categoria 0 the list shows 4 foods, while getIDMax of 12 shows that more
		// foods were saved than are shown.
		Intent intent = new Intent(app, alimenti.class).putExtra("Fase", 1).putExtra("Categoria", 0);
		alimenti a = Robolectric.buildActivity(alimenti.class, intent).setup().get();
		finisciCompiti();

		ListView righe = a.lv;
		assertEquals(4, righe.getAdapter().getCount());
		DBAlimenti db = new DBAlimenti(app).open();
		assertEquals(12, db.getIDMax());
		db.close();

		riga_ingrediente primo = (riga_ingrediente) righe.getAdapter().getItem(0);
		// Taps toggle a food in the shopping list: the first adds one DBSpesa row matching its
		// name and quantity, the second removes it, and one open DBSpesa handle sees both changes.
		tocca(righe, 0);
		DBSpesa spesa = new DBSpesa(app).open();
		assertEquals(1, spesa.getAlimento(primo.getNome(), primo.getQuantita()).getCount());
		tocca(righe, 0);
		assertEquals(0, spesa.getAlimento(primo.getNome(), primo.getQuantita()).getCount());
		spesa.close();
	}

	/**
	 * Only the latest dialog is filled, so the caller must open it just before: the email goes in
	 * editText3, the text in editText1, and then the positive button is pressed.
	 */
	private static AlertDialog compila(String email, String testo) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialogo.findViewById(R.id.editText3)).setText(email);
		((EditText) dialogo.findViewById(R.id.editText1)).setText(testo);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialogo;
	}

	@Test
	public void suggerimentoDalMenuRichiedeEntrambiICampi() throws Exception {
		// The first try leaves the email empty, so the form error toast shows and nothing reaches
		// the service, even after finisciCompiti.
		menu m = Robolectric.buildActivity(menu.class).setup().get();
		m.onOptionsItemSelected(new RoboMenuItem(R.id.suggerimenti));
		compila("", "Più dolci");
		finisciCompiti();
		assertEquals(app.getString(R.string.errore_form), ShadowToast.getTextOfLatestToast());
		assertTrue(servizio.suggerimenti().isEmpty());

		// The dialog must be opened again because compila fills only the latest one; with both
		// fields set, the service gets exactly the EMAIL and TESTO pair.
		m.onOptionsItemSelected(new RoboMenuItem(R.id.suggerimenti));
		compila("lettore@example.org", "Più dolci");
		finisciCompiti();
		assertEquals(app.getString(R.string.suggerimenti_ok), ShadowToast.getTextOfLatestToast());
		Map<String, String> atteso = new HashMap<String, String>();
		atteso.put("EMAIL", "lettore@example.org");
		atteso.put("TESTO", "Più dolci");
		assertEquals(atteso, servizio.suggerimenti().get(0));
	}

	@Test
	public void suggerimentoDaConsiglioArrivaAlServizio() throws Exception {
		// The same suggestion dialog is opened from consiglio's button1; once it is sent,
		// consiglio starts menu.
		consiglio c = Robolectric.buildActivity(consiglio.class).setup().get();
		c.findViewById(R.id.button1).performClick();
		compila("lettore@example.org", "Ricette di pesce");
		finisciCompiti();
		assertEquals("Ricette di pesce", servizio.suggerimenti().get(0).get("TESTO"));
		assertEquals(app.getString(R.string.suggerimenti_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(menu.class.getName(), avviata(c).getComponent().getClassName());
	}

	@Test
	public void formInviaLaRicettaSoloConTuttiICampi() throws Exception {
		form f = Robolectric.buildActivity(form.class).setup().get();
		// The loop fills all but the last field, etEsecuzione, with "campo 0" to "campo 3", so the
		// first press must be refused.
		int[] campi = { R.id.etNome, R.id.etEmail, R.id.etTitolo, R.id.etIngredienti, R.id.etEsecuzione };
		for (int i = 0; i < campi.length - 1; i++) {
			((EditText) f.findViewById(campi[i])).setText("campo " + i);
		}
		f.findViewById(R.id.btnInvia).performClick();
		finisciCompiti();
		assertEquals(app.getString(R.string.errore_form), ShadowToast.getTextOfLatestToast());
		assertTrue(servizio.ricetteInviate().isEmpty());
		// Null shows that no activity was started while a field was empty.
		assertNull(avviata(f));

		((EditText) f.findViewById(R.id.etEsecuzione)).setText("Cuoci in forno");
		f.findViewById(R.id.btnInvia).performClick();
		finisciCompiti();
		assertEquals("Cuoci in forno", servizio.ricetteInviate().get(0).get("ESECUZIONE"));
		// "campo 2" was set at i = 2 into etTitolo, so this checks that each field reaches the
		// service under its own key.
		assertEquals("campo 2", servizio.ricetteInviate().get(0).get("TITOLO"));
		assertEquals(app.getString(R.string.invio_ricetta_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(menu.class.getName(), avviata(f).getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void menuSuggeritiEDettaglioPerPasto() throws Exception {
		// The second suggested menu must carry its name under "nome" and the fase2 drawable under
		// "image".
		listaMenu l = Robolectric.buildActivity(listaMenu.class).setup().get();
		finisciCompiti();
		ListView menuSuggeriti = l.listView;
		assertEquals(2, menuSuggeriti.getAdapter().getCount());
		Map<String, Object> secondo = (Map<String, Object>) menuSuggeriti.getAdapter().getItem(1);
		assertEquals("Giornata di crociera", secondo.get("nome"));
		assertEquals(R.drawable.fase2, secondo.get("image"));

		tocca(menuSuggeriti, 1);
		Intent dettaglio = avviata(l);
		// Row 1 opens dettaglioMenu with ID "2" as a String extra, not an int.
		assertEquals("2", dettaglio.getStringExtra("ID"));
		dettaglioMenu d = Robolectric.buildActivity(dettaglioMenu.class, dettaglio).setup().get();
		finisciCompiti();
		ListView voci = d.findViewById(R.id.catListView);
		// Each row is checked as getClasse() + getNome(): entries starting with "T" are meal
		// headings built from string resources, and the entries after each heading are that meal's
		// foods, two of them for dinner.
		String[] attese = { "T" + app.getString(R.string.colazione), "Galletta di crusca d'avena",
				"T" + app.getString(R.string.pranzo), "Zuppa di pollo e zucchine",
				"T" + app.getString(R.string.spuntino), "Budino al cacao magro",
				"T" + app.getString(R.string.cena), "Tagliatelle di crusca d'avena", "Insalata verde" };
		assertEquals(attese.length, voci.getAdapter().getCount());
		for (int i = 0; i < attese.length; i++) {
			Risorsa voce = (Risorsa) voci.getAdapter().getItem(i);
			assertEquals(attese[i], voce.getClasse() + voce.getNome());
		}
	}

	/** Without an answer from the service each screen says so, or shows what it has, and goes on. */
	@Test
	public void senzaServizioLeSchermateSegnalanoIlCollegamento() throws Exception {
		// The service address is read from this system property, so the rest of the test goes to a
		// local port where no answer is expected, and each screen must report it and go on.
		System.setProperty(XMLUtil.SERVIZIO, "http://127.0.0.1:1/android/");
		String errore = app.getString(R.string.errore_collegamento);
		Robolectric.buildActivity(dettaglioMenu.class, new Intent(app, dettaglioMenu.class).putExtra("ID", "1")).setup();
		finisciCompiti();
		assertEquals(errore, ShadowToast.getTextOfLatestToast());
		// Text that isn't XML gives null rather than an exception.
		assertNull(XMLUtil.XMLfromString("non XML"));

		form f = Robolectric.buildActivity(form.class).setup().get();
		for (int campo : new int[] { R.id.etNome, R.id.etEmail, R.id.etTitolo, R.id.etIngredienti, R.id.etEsecuzione }) {
			((EditText) f.findViewById(campo)).setText("campo");
		}
		// Toasts are reset before each step, so a toast left by the previous screen can't satisfy
		// the next check.
		ShadowToast.reset();
		f.findViewById(R.id.btnInvia).performClick();
		finisciCompiti();
		assertEquals(errore, ShadowToast.getTextOfLatestToast());
		// Even when sending fails, form still returns to menu.
		assertEquals(menu.class.getName(), avviata(f).getComponent().getClassName());

		ShadowToast.reset();
		Robolectric.buildActivity(menu.class).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.suggerimenti));
		compila("lettore@example.org", "Più dolci");
		finisciCompiti();
		assertEquals(errore, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		Robolectric.buildActivity(consiglio.class).setup().get().findViewById(R.id.button1).performClick();
		compila("lettore@example.org", "Ricette di pesce");
		finisciCompiti();
		assertEquals(errore, ShadowToast.getTextOfLatestToast());

		// Without an answer, lista shows no rows, and no toast is checked for it.
		lista l = Robolectric.buildActivity(lista.class, portata(2)).setup().get();
		finisciCompiti();
		assertEquals(0, l.listView.getAdapter().getCount());

		ShadowToast.reset();
		// listaMenu reports a loading error, a different message from the other screens, and shows
		// no rows.
		listaMenu m = Robolectric.buildActivity(listaMenu.class).setup().get();
		finisciCompiti();
		assertEquals(app.getString(R.string.errore_caricamento), ShadowToast.getTextOfLatestToast());
		assertEquals(0, m.listView.getAdapter().getCount());
	}

	@Test
	public void laSvegliaQuotidianaNotificaUnaVoltaOgniRicettaNuova() throws Exception {
		// Creating Home schedules the daily alarm; the test fires its PendingIntent by hand
		// instead of waiting a day.
		Robolectric.buildActivity(Home.class).setup();
		ShadowAlarmManager sveglie = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm sveglia = sveglie.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, sveglia.getIntervalMs());

		NotificationManager notifiche = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		sveglia.operation.send();
		finisciCompiti();
		assertEquals(1, shadowOf(notifiche).size());
		assertTrue(shadowOf(shadowOf(notifiche).getAllNotifications().get(0)).getContentText().toString()
				.contains("Tisana allo zenzero"));

		// After cancelAll, a second firing must post nothing, since that recipe was already
		// notified.
		notifiche.cancelAll();
		sveglia.operation.send();
		finisciCompiti();
		assertFalse(shadowOf(notifiche).size() > 0);
	}
}
