/*
 * Drives menu, consiglio, Fasi, menu2, alimenti, AggiungiAlimento, lista_spesa and RisorseUtili
 * through taps and option items. It checks which activity each one starts, with which extras, and
 * what the food and shopping databases then hold. The rating test reads the "counterScore" counter
 * and the "flagScore" flag in the "RicetteSiciliane" preferences. Screens that load in the
 * background are followed by finisciCompiti, so their lists are filled before rows are counted.
 * The counts assume each test starts with empty preferences and databases.
 */
package com.quanotra.ricetteproteiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Main menu, rating screen, phases and foods, shopping list, useful resources. */
public class MenuTest extends ProvaApp {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void ogniRigaDelMenuApreLaSuaSchermata() throws Exception {
		menu m = Robolectric.buildActivity(menu.class).setup().get();
		ListView righe = m.findViewById(R.id.catListView);
		// These are rows 0 to 4 in order; row 5 is checked after the loop because it starts
		// nothing and moves the task to the back.
		Class<?>[] schermate = { portata.class, lista.class, listaPreferiti.class, scheda.class, lista_spesa.class };
		for (int i = 0; i < schermate.length; i++) {
			// avviata takes each tap's intent off the queue right after the tap, so the next pass
			// reads the intent of its own row.
			tocca(righe, i);
			Intent intent = avviata(m);
			assertEquals(schermate[i].getName(), nome(intent));
			if (i == 1) {
				// Row 1 opens lista with Portata 5, the same value the courses screen gives its
				// sixth row.
				assertEquals(5, intent.getIntExtra("Portata", -1));
				// fresh install: the recent list shows the service's recipes at its first opening
				lista ultime = Robolectric.buildActivity(lista.class, intent).setup().get();
				finisciCompiti();
				// The count is read after finisciCompiti, because until the background download
				// has been posted back the list is not filled.
				assertEquals(10, ultime.listView.getAdapter().getCount());
			}
		}
		tocca(righe, 5);
		assertTrue(shadowOf(m).isTaskMovedToBack());
	}

	/** Starts menu again and again; true when the rating screen opened at the last start. */
	private boolean avvii(ActivityController<menu> controllo, int volte) {
		Intent ultimo = null;
		for (int i = 0; i < volte; i++) {
			// Each pause, stop, restart and resume counts as one more start of menu; the intent
			// popped here belongs to that start, so ultimo ends as the last cycle's started
			// activity or null.
			controllo.pause().stop().restart().resume();
			ultimo = avviata(controllo.get());
		}
		return ultimo != null && nome(ultimo).equals(consiglio.class.getName());
	}

	@Test
	public void ogni51AvviIlVotoFinoAQuandoSiVota() {
		SharedPreferences conta = app.getSharedPreferences("RicetteSiciliane", 0);
		ActivityController<menu> controllo = Robolectric.buildActivity(menu.class).setup();
		// The launch from setup starts nothing but already counts: with the 49 restarts below, the
		// counter reads 50.
		assertNull(avviata(controllo.get()));
		assertFalse(avvii(controllo, 49));
		assertEquals(50, conta.getInt("counterScore", 0));
		// The 51st start opens consiglio and resets the counter to 0.
		assertTrue(avvii(controllo, 1));
		assertEquals(0, conta.getInt("counterScore", -1));

		consiglio voto = Robolectric.buildActivity(consiglio.class).setup().get();
		// button3 goes back to menu and leaves flagScore reading "S"; button2, below, stores "N".
		voto.findViewById(R.id.button3).performClick();
		assertEquals(menu.class.getName(), nome(avviata(voto)));
		assertEquals("S", conta.getString("flagScore", "S"));
		voto.findViewById(R.id.button2).performClick();
		assertEquals(menu.class.getName(), nome(avviata(voto)));
		assertEquals("N", conta.getString("flagScore", "S"));

		// With flagScore at "N", 60 more starts neither open consiglio nor move the counter off 0.
		assertFalse(avvii(controllo, 60));
		assertEquals(0, conta.getInt("counterScore", -1));
	}

	@Test
	public void fasiApronoLeRegoleDiOgniFase() {
		Fasi f = Robolectric.buildActivity(Fasi.class, new Intent(app, Fasi.class).putExtra("Operazione", "REGOLE"))
				.setup().get();
		ListView fasi = f.findViewById(R.id.catListView);
		assertEquals(4, fasi.getAdapter().getCount());
		// The expected rule counts for phases 0 to 3, taken from the list that Regole shows for
		// each phase.
		int[] regole = { 6, 6, 13, 4 };
		for (int fase = 0; fase < 4; fase++) {
			tocca(fasi, fase);
			Intent intent = avviata(f);
			assertEquals(Regole.class.getName(), nome(intent));
			Regole r = Robolectric.buildActivity(Regole.class, intent).setup().get();
			assertEquals(regole[fase], ((ListView) r.findViewById(R.id.catListView)).getAdapter().getCount());
		}
	}

	@Test
	public void fasiGruppiEAlimentiConservatiNelCarrello() throws Exception {
		DBAlimenti db = new DBAlimenti(app).open();
		// Three foods are saved locally before the screens open; the list for phase 1, group 0
		// later shows two of them, with Gamberi first.
		db.insertAlimento(101, "Tacchino", "Carne magra", "12", "0");
		db.insertAlimento(102, "Gamberi", "Crostacei", "234", "0");
		db.insertAlimento(103, "Tofu", "Proteine vegetali", "12", "1");
		db.close();

		Fasi f = Robolectric.buildActivity(Fasi.class, new Intent(app, Fasi.class).putExtra("Operazione", "ALIMENTI"))
				.setup().get();
		// Row 1 becomes Fase 1 in the intent that menu2 passes on, and group row 0 becomes
		// Categoria 0.
		tocca((ListView) f.findViewById(R.id.catListView), 1);
		Intent gruppi = avviata(f);
		assertEquals(menu2.class.getName(), nome(gruppi));
		menu2 m = Robolectric.buildActivity(menu2.class, gruppi).setup().get();
		ListView righe = m.findViewById(R.id.catListView);
		assertEquals(3, righe.getAdapter().getCount());
		tocca(righe, 0);
		Intent cibi = avviata(m);
		assertEquals(1, cibi.getIntExtra("Fase", -1));
		assertEquals(0, cibi.getIntExtra("Categoria", -1));

		alimenti a = Robolectric.buildActivity(alimenti.class, cibi).setup().get();
		// alimenti starts an AsyncTask when it opens; the row count is read once that task and its
		// onPostExecute have run.
		finisciCompiti();
		assertEquals(2, a.lv.getAdapter().getCount());
		assertEquals("Gamberi", ((riga_ingrediente) a.lv.getAdapter().getItem(0)).getNome());
		// Tapping a food puts it in the shopping database under its name and group.
		tocca(a.lv, 0);
		DBSpesa spesa = new DBSpesa(app).open();
		assertEquals(1, spesa.getAlimento("Gamberi", "Crostacei").getCount());
		spesa.close();
	}

	@Test
	public void listaDellaSpesaBarraCancellaAggiungeECondivide() {
		AggiungiAlimento aggiungi = Robolectric.buildActivity(AggiungiAlimento.class).setup().get();
		// With both fields empty, a toast appears and no screen is started.
		aggiungi.findViewById(R.id.btnInvia).performClick();
		assertEquals(app.getString(R.string.errore_campo), ShadowToast.getTextOfLatestToast());
		assertNull(avviata(aggiungi));
		// "Ricotta" with an empty quantity is still saved, because a name is given.
		String[][] voci = { { "Uova", "6" }, { "Latte", "1 l" }, { "Ricotta", "" } };
		for (String[] voce : voci) {
			((EditText) aggiungi.findViewById(R.id.etNome)).setText(voce[0]);
			((EditText) aggiungi.findViewById(R.id.etTitolo)).setText(voce[1]);
			aggiungi.findViewById(R.id.btnInvia).performClick();
			assertEquals(lista_spesa.class.getName(), nome(avviata(aggiungi)));
		}

		lista_spesa l = Robolectric.buildActivity(lista_spesa.class).setup().get();
		ListView righe = l.listView;
		assertEquals(3, righe.getAdapter().getCount());
		// Rows come sorted by name (Latte, Ricotta, Uova), so row 0 is Latte although it was added
		// second.
		assertEquals("Latte", ((riga_spesa) righe.getAdapter().getItem(0)).getNome());
		View riga = righe.getAdapter().getView(0, null, righe);
		// Each tap toggles barrato in the database and the row's checkbox drawable together; the
		// third tap below leaves Latte barred for the delete.
		righe.performItemClick(riga, 0, 0);
		assertEquals(R.drawable.checkbox,
				shadowOf(((ImageView) riga.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		DBSpesa db = new DBSpesa(RuntimeEnvironment.getApplication()).open();
		Cursor latte = db.getAlimento("Latte", "1 l");
		assertEquals("S", latte.getString(latte.getColumnIndex("barrato")));
		righe.performItemClick(riga, 0, 0);
		assertEquals(R.drawable.checkbox_off,
				shadowOf(((ImageView) riga.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		latte = db.getAlimento("Latte", "1 l");
		assertEquals("N", latte.getString(latte.getColumnIndex("barrato")));
		righe.performItemClick(riga, 0, 0);
		db.close();

		// button1 removes the barred rows and starts lista_spesa again, which then holds Ricotta
		// and Uova.
		l.findViewById(R.id.button1).performClick();
		assertEquals(app.getString(R.string.msg_elimina), ShadowToast.getTextOfLatestToast());
		l = Robolectric.buildActivity(lista_spesa.class, avviata(l)).setup().get();
		assertEquals(2, l.listView.getAdapter().getCount());
		l.onOptionsItemSelected(new RoboMenuItem(R.id.condividi));
		Intent condividi = avviata(l).getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text has one "name quantity" line per row in list order, so Ricotta with no
		// quantity gives "Ricotta " with a trailing space.
		assertTrue(condividi.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ricotta \nUova 6\n"));
		l.onOptionsItemSelected(new RoboMenuItem(R.id.addVoce));
		assertEquals(AggiungiAlimento.class.getName(), nome(avviata(l)));

		l = Robolectric.buildActivity(lista_spesa.class).setup().get();
		// button2 empties the whole list, barred or not.
		l.findViewById(R.id.button2).performClick();
		l = Robolectric.buildActivity(lista_spesa.class, avviata(l)).setup().get();
		assertEquals(0, l.listView.getAdapter().getCount());
	}

	@Test
	public void risorseUtiliPerSezioneApronoIlCollegamento() {
		RisorseUtili r = Robolectric.buildActivity(RisorseUtili.class).setup().get();
		ListView righe = r.findViewById(R.id.catListView);
		// The 13 rows include section headers such as row 0.
		assertEquals(13, righe.getAdapter().getCount());
		Risorsa libri = (Risorsa) righe.getAdapter().getItem(0);
		assertEquals("T", libri.getClasse());
		assertEquals(app.getString(R.string.libri), libri.getNome());
		tocca(righe, 0);
		assertNull(avviata(r));
		// Row 6 is a link row: it starts a view intent on the sito1_url string.
		tocca(righe, 6);
		Intent collegamento = avviata(r);
		assertEquals(Intent.ACTION_VIEW, collegamento.getAction());
		assertEquals(app.getString(R.string.sito1_url), collegamento.getDataString());
	}
}
