/*
 * carica loads the service's recipes through lista, and apri opens one as a tap would. The tests
 * then check the three-tab Ricetta screen, the shopping cart fed from ingredients, favourites,
 * sharing, and the recipe and food searches. Searches start from ACTION_SEARCH intents carrying
 * SearchManager.QUERY, the form the system's search delivers. Titles, counts and IDs such as 5, 6
 * and 10 come from the recipes served by the ServizioRicette server that ProvaApp starts.
 */
package com.quanotra.ricetteproteiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Courses, the recipe screen, favourites and the searches. */
public class RicetteTest extends ProvaApp {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Lets lista store every recipe of the service, and returns it showing the course. */
	private lista carica(int portata) throws InterruptedException {
		lista l = Robolectric.buildActivity(lista.class, new Intent(app, lista.class).putExtra("Portata", portata))
				.setup().get();
		// The download runs in an AsyncTask; without this wait the local database would still be
		// empty when rows are counted or searched.
		finisciCompiti();
		return l;
	}

	/** Opens the recipe at the row of lista as a tap does. */
	private Ricetta apri(lista l, int riga) {
		tocca(l.listView, riga);
		// avviata pops the intent the tap started, and building Ricetta from it shows that recipe.
		return Robolectric.buildActivity(Ricetta.class, avviata(l)).setup().get();
	}

	@Test
	public void portateApronoLaListaGiustaEIlMenuOpzioni() {
		portata p = Robolectric.buildActivity(portata.class).setup().get();
		ListView righe = p.findViewById(R.id.catListView);
		assertEquals(6, righe.getAdapter().getCount());
		// Rows 4 and 5 pass their own position as Portata.
		tocca(righe, 4);
		assertEquals(4, avviata(p).getIntExtra("Portata", -1));
		tocca(righe, 5);
		assertEquals(5, avviata(p).getIntExtra("Portata", -1));

		p.onOptionsItemSelected(new RoboMenuItem(R.id.listPreferiti));
		assertEquals(listaPreferiti.class.getName(), nome(avviata(p)));
		p.onOptionsItemSelected(new RoboMenuItem(R.id.segnalaRicetta));
		assertEquals(form.class.getName(), nome(avviata(p)));
	}

	private static View scheda(Ricetta r, int posizione) {
		ActionBar barra = r.getActionBar();
		// Selecting the tab makes the action bar add its fragment; idling the looper runs that
		// transaction, and the fragment is then found by using the tab's text as its tag.
		barra.selectTab(barra.getTabAt(posizione));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment frammento = r.getFragmentManager().findFragmentByTag(barra.getTabAt(posizione).getText().toString());
		return frammento.getView();
	}

	@Test
	public void ricettaMostraLeTreSchedeEIlCarrelloSegueGliIngredienti() throws Exception {
		// This is course 2, first row: the recipe expected to be "Pollo al limone".
		Ricetta r = apri(carica(2), 0);
		assertEquals(3, r.getActionBar().getTabCount());

		View tab1 = scheda(r, 0);
		assertEquals("Pollo al limone", ((TextView) tab1.findViewById(R.id.tvTitolo)).getText().toString());
		assertEquals("2 persone", ((TextView) tab1.findViewById(R.id.textDosi)).getText().toString());
		assertEquals("25 minuti", ((TextView) tab1.findViewById(R.id.tvPreparazione)).getText().toString());
		assertEquals(2f, ((RatingBar) tab1.findViewById(R.id.rbDifficolta)).getRating(), 0f);
		SmartImageView foto = tab1.findViewById(R.id.imgFoto);
		// SmartImageView loads the photo on another thread and posts the result, so the loop idles
		// the main looper every 10 ms for up to 10 s until a drawable is set.
		long limite = System.currentTimeMillis() + 10000;
		while (foto.getDrawable() == null && System.currentTimeMillis() < limite) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(96, foto.getDrawable().getIntrinsicWidth());

		// The ingredient list is the second child of the tab's LinearLayout.
		ListView ingredienti = (ListView) ((LinearLayout) scheda(r, 1)).getChildAt(1);
		assertEquals(3, ingredienti.getAdapter().getCount());
		View riga = ingredienti.getAdapter().getView(0, null, ingredienti);
		// The first tap adds "Fettine di pollo" with "300 g" to the shopping database and switches
		// the row to carrello_on; the second tap removes it again.
		ingredienti.performItemClick(riga, 0, 0);
		DBSpesa spesa = new DBSpesa(app).open();
		assertEquals(1, spesa.getAlimento("Fettine di pollo", "300 g").getCount());
		assertEquals(R.drawable.carrello_on, shadowOf(((ImageView) riga.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		ingredienti.performItemClick(riga, 0, 0);
		assertEquals(0, spesa.getAlimento("Fettine di pollo", "300 g").getCount());
		spesa.close();

		assertEquals("Cuoci le fettine di pollo in padella antiaderente, sfuma con il succo di limone e profuma con il prezzemolo.",
				((TextView) scheda(r, 2).findViewById(R.id.tvEsecuzione)).getText().toString());

		// Back does more than close: it starts lista again on the same course 2 and finishes
		// Ricetta.
		r.onBackPressed();
		Intent indietro = avviata(r);
		assertEquals(lista.class.getName(), nome(indietro));
		assertEquals(2, indietro.getIntExtra("Portata", -1));
		assertTrue(r.isFinishing());
	}

	@Test
	public void ricettaSenzaIngredientiHaLaSchedaIngredientiVuota() throws Exception {
		// This is course 4, second row: a recipe with no ingredients, whose ingredient tab still
		// builds with an empty list.
		Ricetta r = apri(carica(4), 1);
		// Opening the recipe leaves its name under "NOME" in the preferences.
		assertEquals("Tisana allo zenzero", app.getSharedPreferences("RicetteSiciliane", 0).getString("NOME", ""));
		ListView ingredienti = (ListView) ((LinearLayout) scheda(r, 1)).getChildAt(1);
		assertEquals(0, ingredienti.getAdapter().getCount());
	}

	@Test
	public void opzioniDellaRicettaPreferitiECondivisione() throws Exception {
		Ricetta r = apri(carica(2), 1);
		Menu voci = new RoboMenu(r);
		r.onCreateOptionsMenu(voci);
		// While the recipe is not a favourite, addPreferiti is visible and removePreferiti is
		// hidden.
		assertTrue(voci.findItem(R.id.addPreferiti).isVisible());
		assertFalse(voci.findItem(R.id.removePreferiti).isVisible());

		r.onOptionsItemSelected(new RoboMenuItem(R.id.addPreferiti));
		assertEquals(app.getString(R.string.aggiunta_preferiti), ShadowToast.getTextOfLatestToast());
		// Adding starts Ricetta again, and the new instance offers removal instead.
		Ricetta dinuovo = Robolectric.buildActivity(Ricetta.class, avviata(r)).setup().get();
		voci = new RoboMenu(dinuovo);
		dinuovo.onCreateOptionsMenu(voci);
		assertFalse(voci.findItem(R.id.addPreferiti).isVisible());
		assertTrue(voci.findItem(R.id.removePreferiti).isVisible());

		dinuovo.onOptionsItemSelected(new RoboMenuItem(R.id.condividiRicetta));
		Intent condividi = avviata(dinuovo).getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text links the recipe's web page by its ID, which is 6 for this row.
		assertTrue(condividi.getStringExtra(Intent.EXTRA_TEXT).contains("dukan_web_ricette_dettaglio.asp?ID=6&"));
	}

	@Test
	public void preferitiElencaIPreferitiEApreLaRicetta() throws Exception {
		// The recipes must be in the database so that favourite IDs 10 and 3 resolve to rows.
		carica(5);
		listaPreferiti vuota = Robolectric.buildActivity(listaPreferiti.class).setup().get();
		// With no favourites, the screen shows a toast.
		assertEquals(app.getString(R.string.no_preferiti), ShadowToast.getTextOfLatestToast());

		DBRicette db = new DBRicette(app).open();
		db.insertPreferito(10);
		db.insertPreferito(3);
		db.close();
		listaPreferiti p = Robolectric.buildActivity(listaPreferiti.class).setup().get();
		assertEquals(2, p.listView.getAdapter().getCount());
		tocca(p.listView, 0);
		Intent ricetta = avviata(p);
		assertEquals(Ricetta.class.getName(), nome(ricetta));
		// Row 0 opens recipe ID 10.
		assertEquals(10, ricetta.getIntExtra("ID", 0));
		// Opening from favourites writes nINGREDIENTI as 0, since the default of -1 is not
		// returned.
		assertEquals(0, app.getSharedPreferences("RicetteSiciliane", 0).getLong("nINGREDIENTI", -1));
	}

	private static Intent ricerca(Class<?> schermo, String testo) {
		return new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), schermo)
				.putExtra(SearchManager.QUERY, testo);
	}

	@Test
	public void ricercaRicetteTrovaApreERicordaLaRicerca() throws Exception {
		carica(5);
		ricercaRicetta r = Robolectric.buildActivity(ricercaRicetta.class, ricerca(ricercaRicetta.class, "pollo"))
				.setup().get();
		// "pollo" matches two recipes, and the first has ID 5.
		assertEquals(2, r.getListView().getAdapter().getCount());
		tocca(r.getListView(), 0);
		assertEquals(5, avviata(r).getIntExtra("ID", 0));

		// The query is saved to the suggestions provider off the main thread, so the test polls
		// the provider's content URI for up to 10 s until one row for "pollo" appears.
		Uri suggerimenti = Uri.parse("content://" + DukanPaySuggestionsProvider.AUTHORITY + "/suggestions");
		long limite = System.currentTimeMillis() + 10000;
		boolean trovata = false;
		while (!trovata && System.currentTimeMillis() < limite) {
			Cursor c = app.getContentResolver().query(suggerimenti, null, "query = ?", new String[] { "pollo" }, null);
			trovata = c != null && c.getCount() == 1;
			if (c != null) {
				c.close();
			}
			Thread.sleep(10);
		}
		assertTrue(trovata);

		ricercaRicetta nessuna = Robolectric.buildActivity(ricercaRicetta.class, ricerca(ricercaRicetta.class, "polenta"))
				.setup().get();
		// With no match, a toast is shown and the courses screen is started.
		assertEquals(app.getString(R.string.nessuna_ricetta), ShadowToast.getTextOfLatestToast());
		assertEquals(portata.class.getName(), nome(avviata(nessuna)));
	}

	@Test
	public void ricercaAlimentiMostraIlGruppoOApreLeFasi() throws Exception {
		// Opening alimenti for phase 0, group 0 and waiting fills the local food data that the
		// food search then reads.
		Robolectric.buildActivity(alimenti.class, new Intent(app, alimenti.class).putExtra("Fase", 0).putExtra("Categoria", 0))
				.setup();
		finisciCompiti();
		ricercaAlimenti r = Robolectric.buildActivity(ricercaAlimenti.class, ricerca(ricercaAlimenti.class, "zuc"))
				.setup().get();
		ListView righe = r.getListView();
		// "zuc" matches part of a name: two foods, with Zucchero first.
		assertEquals(2, righe.getAdapter().getCount());
		View zucchero = righe.getAdapter().getView(0, null, righe);
		assertEquals("Zucchero", ((TextView) zucchero.findViewById(R.id.tvTitolo)).getText().toString());
		// A forbidden food shows the vietato text and the vietati icon.
		assertEquals(app.getString(R.string.vietato), ((TextView) zucchero.findViewById(R.id.textView3)).getText().toString());
		assertEquals(R.drawable.vietati,
				shadowOf(((ImageView) zucchero.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

		ricercaAlimenti nessuno = Robolectric.buildActivity(ricercaAlimenti.class, ricerca(ricercaAlimenti.class, "polenta"))
				.setup().get();
		assertEquals(app.getString(R.string.nessun_alimento), ShadowToast.getTextOfLatestToast());
		// With no match, a toast is shown and the phases screen is opened for foods, with
		// Operazione "ALIMENTI".
		Intent fasi = avviata(nessuno);
		assertEquals(Fasi.class.getName(), nome(fasi));
		assertEquals("ALIMENTI", fasi.getStringExtra("Operazione"));
	}

	@Test
	public void schermateVecchieIstruzioniEIngredientiColCarrello() throws Exception {
		// Tapping course 0's first recipe makes it the current one; the two screens below are
		// built with no intent extras and read it from stored state.
		tocca(carica(0).listView, 0);
		ricetta_istruzioni istruzioni = Robolectric.buildActivity(ricetta_istruzioni.class).setup().get();
		assertEquals("Involtini di bresaola e ricotta",
				((TextView) istruzioni.findViewById(R.id.tvTitolo)).getText().toString());
		assertEquals("Lavora la ricotta magra con sale e pepe, stendila sulle fette di bresaola e arrotolale. Servi fredde.",
				((TextView) istruzioni.findViewById(R.id.TextView03)).getText().toString());

		ricetta_ingredienti ingredienti = Robolectric.buildActivity(ricetta_ingredienti.class).setup().get();
		// Here the ingredient list is the first child of llRicetta.
		ListView righe = (ListView) ((LinearLayout) ingredienti.findViewById(R.id.llRicetta)).getChildAt(0);
		assertEquals(2, righe.getAdapter().getCount());
		// Tapping the second ingredient adds "Ricotta magra" with "150 g" to the shopping
		// database.
		tocca(righe, 1);
		DBSpesa spesa = new DBSpesa(app).open();
		Cursor c = spesa.getAlimento("Ricotta magra", "150 g");
		assertNotNull(c);
		assertEquals(1, c.getCount());
		spesa.close();
	}
}
