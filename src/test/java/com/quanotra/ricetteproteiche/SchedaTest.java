/*
 * Builds a diet card through the screens a user would use. configura fills configurazione and
 * saves it from the action-bar item, and pesa enters a weighing on peso; both return the activity
 * started, or null when the form is refused or a dialog is pending. The card's values live in the
 * "DietaDukan" preferences and the weighings in DBPeso, which pesate counts, and the tests read
 * both after each step. Dates come from giorniFa, so phases and trophies depend on days elapsed
 * rather than the calendar, except where fixed dates check formatting.
 */
package com.quanotra.ricetteproteiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The diet card and its screens, on weighings entered through the app. */
public class SchedaTest extends ProvaApp {

	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences dieta() {
		// This is the preferences file where the screens keep the weights, unit, start date, phase
		// and phase dates.
		return app.getSharedPreferences("DietaDukan", 0);
	}

	private static String testo(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A date this many days before today, as {year, month from 0, day}. */
	private static int[] giorniFa(int giorni) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -giorni);
		// The month is counted from 0, as DatePicker.updateDate expects.
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) };
	}

	/** Fills the configuration and saves it from the action-bar item; the screen it opens. */
	private Intent configura(String iniziale, String obiettivo, int[] data) {
		configurazione c = Robolectric.buildActivity(configurazione.class).setup().get();
		((EditText) c.findViewById(R.id.etPesoIniziale)).setText(iniziale);
		((EditText) c.findViewById(R.id.etPesoObiettivo)).setText(obiettivo);
		((DatePicker) c.findViewById(R.id.dpDataIniziale)).updateDate(data[0], data[1], data[2]);
		// Saving uses the item id aggiungiPeso, the same id peso uses.
		c.onOptionsItemSelected(new RoboMenuItem(R.id.aggiungiPeso));
		return avviata(c);
	}

	/** Enters a weighing and saves it from the action-bar item; the screen it opens. */
	private Intent pesa(String kg, int[] data) {
		peso p = Robolectric.buildActivity(peso.class).setup().get();
		((EditText) p.findViewById(R.id.etPesoNuovo)).setText(kg);
		((DatePicker) p.findViewById(R.id.dpDataPeso)).updateDate(data[0], data[1], data[2]);
		p.onOptionsItemSelected(new RoboMenuItem(R.id.aggiungiPeso));
		return avviata(p);
	}

	private int pesate() {
		DBPeso db = new DBPeso(app).open();
		int n = db.getAllPesi().getCount();
		db.close();
		return n;
	}

	@Test
	public void configurazioneRichiedeIPesiESalvaLaPrimaPesata() {
		// An empty starting weight is refused with a toast: nothing is started and PesoIniziale
		// stays unset.
		assertNull(configura("", "70", giorniFa(0)));
		assertEquals(app.getString(R.string.errore_form), ShadowToast.getTextOfLatestToast());
		assertEquals("-", dieta().getString("PesoIniziale", "-"));

		configurazione c = Robolectric.buildActivity(configurazione.class).setup().get();
		((EditText) c.findViewById(R.id.etPesoIniziale)).setText("90.04");
		((EditText) c.findViewById(R.id.etPesoObiettivo)).setText("70");
		((Spinner) c.findViewById(R.id.spKg)).setSelection(1);
		((DatePicker) c.findViewById(R.id.dpDataIniziale)).updateDate(2026, 0, 5);
		c.onOptionsItemSelected(new RoboMenuItem(R.id.aggiungiPeso));

		// Weights are stored with one decimal: 90.04 becomes "90.0" and 70 becomes "70.0".
		assertEquals("90.0", dieta().getString("PesoIniziale", ""));
		assertEquals("70.0", dieta().getString("PesoObiettivo", ""));
		// Spinner position 1, selected above, is stored as "lb".
		assertEquals("lb", dieta().getString("kg", ""));
		// With the default locale the date is saved month first with no padding, so 5 January 2026
		// is "1-5-2026"; under the "it" qualifier the same date is "5-1-2026".
		assertEquals("1-5-2026", dieta().getString("Data", ""));
		// Saving the configuration also records the starting weight as the first weighing.
		assertEquals(1, pesate());
		assertEquals(scheda.class.getName(), nome(avviata(c)));

		configurazione riaperta = Robolectric.buildActivity(configurazione.class).setup().get();
		DatePicker data = riaperta.findViewById(R.id.dpDataIniziale);
		// Reopening the configuration puts the saved start date back into the picker.
		assertEquals(5, data.getDayOfMonth());
		assertEquals(0, data.getMonth());
	}

	@Test
	public void schedaMostraIPesiEApreLeSueSchermate() {
		scheda vuota = Robolectric.buildActivity(scheda.class).setup().get();
		// A card with no configuration sends the user to configurazione.
		assertEquals(configurazione.class.getName(), nome(avviata(vuota)));

		configura("90", "70", giorniFa(10));
		pesa("85", giorniFa(1));
		scheda s = Robolectric.buildActivity(scheda.class).setup().get();
		assertEquals("90.0 kg", testo(s.getWindow().getDecorView(), R.id.tvPI));
		assertEquals("70.0 kg", testo(s.getWindow().getDecorView(), R.id.tvPO));
		assertEquals("85.0 kg", testo(s.getWindow().getDecorView(), R.id.tvPA));
		// The progress is the share of the way from start to target: (90 - 85) / (90 - 70) = 25%.
		assertEquals(25, ((ProgressBar) s.findViewById(R.id.pbPeso)).getProgress());

		int[] bottoni = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 };
		Class<?>[] schermate = { trofei.class, stat_dieta.class, graph.class };
		for (int i = 0; i < bottoni.length; i++) {
			s.findViewById(bottoni[i]).performClick();
			assertEquals(schermate[i].getName(), nome(avviata(s)));
		}
		int[] voci = { R.id.addPeso, R.id.elencoPesate, R.id.pesoIdeale, R.id.configScheda };
		schermate = new Class<?>[] { peso.class, elenco_pesate.class, PesoIdeale.class, configurazione.class };
		for (int i = 0; i < voci.length; i++) {
			s.onOptionsItemSelected(new RoboMenuItem(voci[i]));
			assertEquals(schermate[i].getName(), nome(avviata(s)));
		}

		// Reset asks for confirmation; after the positive button the weights read "-" and every
		// weighing is deleted.
		s.onOptionsItemSelected(new RoboMenuItem(R.id.resetScheda));
		conferma();
		assertEquals("-", dieta().getString("PesoIniziale", ""));
		assertEquals("- kg", testo(s.getWindow().getDecorView(), R.id.tvPA));
		assertEquals(0, pesate());
	}

	@Test
	public void schedaAggiornaLaFaseDellaDieta() {
		// A diet started today is in phase "1" when the card opens; one started 3 days ago is in
		// phase "2".
		configura("90", "70", giorniFa(0));
		Robolectric.buildActivity(scheda.class).setup();
		assertEquals("1", dieta().getString("Fase", ""));

		configura("90", "70", giorniFa(3));
		Robolectric.buildActivity(scheda.class).setup();
		assertEquals("2", dieta().getString("Fase", ""));

		pesa("70", giorniFa(0));
		// Today already has the weighing saved by the first configura, so peso asks before
		// overwriting it and the dialog must be accepted.
		conferma();
		Robolectric.buildActivity(scheda.class).setup();
		assertEquals("3", dieta().getString("Fase", ""));
		// Reaching 70 sets the phase to "3" with a congratulation toast, dataFase3 to today and
		// dataFase3-2 to 100 days later.
		assertEquals(app.getString(R.string.complimenti), ShadowToast.getTextOfLatestToast());
		SimpleDateFormat formato = new SimpleDateFormat(app.getString(R.string.formatoData));
		Calendar data = Calendar.getInstance();
		assertEquals(formato.format(data.getTime()), dieta().getString("dataFase3", ""));
		data.add(Calendar.DATE, 100);
		assertEquals(formato.format(data.getTime()), dieta().getString("dataFase3-2", ""));

		piano_dieta piano = Robolectric.buildActivity(piano_dieta.class).setup().get();
		ListView fasi = piano.findViewById(R.id.list);
		// The plan's fourth row shows that dataFase3-2 date.
		assertEquals(formato.format(data.getTime()), ((elemento_piano) fasi.getAdapter().getItem(3)).getData());

		// After a reset the phase is unset; reaching the target past the first period starts
		// phase 3 today.
		Robolectric.buildActivity(scheda.class).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.resetScheda));
		conferma();
		configura("90", "70", giorniFa(10));
		// Unlike the first run, no dialog appears: the configuration's weighing is 10 days old, so
		// today's weighing is a new one.
		pesa("70", giorniFa(0));
		Robolectric.buildActivity(scheda.class).setup();
		assertEquals("3", dieta().getString("Fase", ""));
		assertEquals(formato.format(Calendar.getInstance().getTime()), dieta().getString("dataFase3", ""));

		// Still above the target past the first period, the unset phase goes on to phase 2, with
		// no congratulations.
		Robolectric.buildActivity(scheda.class).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.resetScheda));
		conferma();
		// Clearing the recorded toasts lets the null check below see only what this card shows.
		ShadowToast.reset();
		configura("90", "70", giorniFa(10));
		Robolectric.buildActivity(scheda.class).setup();
		assertEquals("2", dieta().getString("Fase", ""));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void pesoRichiedeIlValoreEChiedePrimaDiSovrascrivere() {
		configura("90", "70", giorniFa(10));
		// An empty weight is refused with a toast and adds nothing.
		assertNull(pesa("", giorniFa(1)));
		assertEquals(app.getString(R.string.inserisci_peso), ShadowToast.getTextOfLatestToast());
		assertEquals(1, pesate());

		Intent scheda = pesa("88", giorniFa(1));
		assertEquals(2, pesate());
		// 88 becomes both the current weight and the minimum weight.
		assertEquals("88.0", dieta().getString("PesoAttuale", ""));
		assertEquals("88.0", dieta().getString("PesoMin", ""));
		// The toast uses a custom view whose text reports the 2 kg between 90 and 88.
		assertTrue(testo(ShadowToast.getLatestToast().getView(), R.id.text).contains("2.0 kg"));
		assertEquals(scheda.class.getName(), nome(scheda));

		// A second weighing for the same day is not saved at once: a dialog asks to overwrite, and
		// nothing is started yet.
		assertNull(pesa("87", giorniFa(1)));
		AlertDialog conferma = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.titolo_modifica), shadowOf(conferma).getTitle().toString());
		assertEquals(2, pesate());
		conferma();
		// Confirming replaces the day's weight, so the count stays at 2, and scheda is started.
		assertEquals(2, pesate());
		assertEquals("87.0", dieta().getString("PesoAttuale", ""));
		assertEquals(scheda.class.getName(), nome(shadowOf(app).getNextStartedActivity()));
	}

	@Test
	public void elencoPesateApreLaModificaEAncheLEliminazione() {
		configura("90", "70", giorniFa(10));
		pesa("88", giorniFa(2));
		pesa("86", giorniFa(1));
		elenco_pesate elenco = Robolectric.buildActivity(elenco_pesate.class).setup().get();
		ListView righe = elenco.listView;
		assertEquals(3, righe.getAdapter().getCount());
		// The newest weighing comes first, with its weight and unit shown in nome.
		assertEquals("86.0 kg", ((ingredienti) righe.getAdapter().getItem(0)).getNome());

		tocca(righe, 0);
		Intent modifica = avviata(elenco);
		ModificaPeso m = Robolectric.buildActivity(ModificaPeso.class, modifica).setup().get();
		// The edit screen opens showing the tapped weighing's value.
		assertEquals("86.0", ((EditText) m.findViewById(R.id.etPesoNuovo)).getText().toString());
		((EditText) m.findViewById(R.id.etPesoNuovo)).setText("85.5");
		m.onOptionsItemSelected(new RoboMenuItem(R.id.modificaPeso));
		// Changing the newest weighing also updates PesoAttuale.
		assertEquals("85.5", dieta().getString("PesoAttuale", ""));
		assertEquals(elenco_pesate.class.getName(), nome(avviata(m)));

		// The same intent reopens the edit screen on that weighing; deleting asks for confirmation
		// and leaves two weighings.
		m = Robolectric.buildActivity(ModificaPeso.class, modifica).setup().get();
		m.onOptionsItemSelected(new RoboMenuItem(R.id.eliminaPeso));
		conferma();
		assertEquals(2, pesate());
	}

	@Test
	public void graficoDisegnaIPesiELaLineaObiettivo() {
		configura("90", "70", giorniFa(10));
		pesa("85", giorniFa(5));
		pesa("80", giorniFa(1));
		graph g = Robolectric.buildActivity(graph.class).setup().get();
		ViewGroup contenuto = g.findViewById(android.R.id.content);
		// The chart is the first child of the layout placed in the content frame.
		GraphicalView grafico = (GraphicalView) ((LinearLayout) contenuto.getChildAt(0)).getChildAt(0);
		Bitmap immagine = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		// A GraphicalView drawn off screen needs an explicit layout to have a size to draw into.
		grafico.layout(0, 0, 320, 400);
		grafico.draw(new Canvas(immagine));
		int viola = app.getResources().getColor(R.color.viola), sfondo = app.getResources().getColor(R.color.viola_chiaro);
		int pesi = 0, obiettivo = 0, fondo = 0;
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 400; y++) {
				int pixel = immagine.getPixel(x, y);
				pesi += pixel == viola ? 1 : 0;
				obiettivo += pixel == Color.BLUE ? 1 : 0;
				fondo += pixel == sfondo ? 1 : 0;
			}
		}
		// The checks count pixels rather than read positions: the weights drawn in viola, the
		// target line in blue and a background mostly in viola_chiaro.
		assertTrue(pesi > 500);
		assertTrue(obiettivo > 500);
		assertTrue(fondo > 10000);
	}

	@Test
	public void statisticheDelPercorso() {
		configura("90", "70", new int[] { 2026, 0, 5 });
		pesa("80", new int[] { 2026, 1, 20 });
		stat_dieta s = Robolectric.buildActivity(stat_dieta.class).setup().get();
		ListView righe = s.findViewById(R.id.list);
		// From start 90, target 70 and last weighing 80: 10 kg lost and 10 kg to go give 50%, and
		// 90 and 80 are the highest and lowest weighings.
		String[] valori = { "80.0kg", "70.0kg", "10.0kg", "10.0kg", "50%", "90.0kg", "80.0kg" };
		assertEquals(valori.length, righe.getAdapter().getCount());
		for (int i = 0; i < valori.length; i++) {
			assertEquals(valori[i], ((elemento_piano) righe.getAdapter().getItem(i)).getData());
		}
		elemento_piano massimo = (elemento_piano) righe.getAdapter().getItem(5);
		// Two date styles appear: the maximum's date is zero-padded, and the start date in the
		// lost row is not.
		assertEquals(app.getString(R.string.in_data) + " 01-05-2026", massimo.getRiga2());
		elemento_piano perso = (elemento_piano) righe.getAdapter().getItem(2);
		assertEquals(app.getString(R.string.dal) + " 1-5-2026", perso.getRiga2());

		pesa("69", new int[] { 2026, 1, 21 });
		s = Robolectric.buildActivity(stat_dieta.class).setup().get();
		righe = s.findViewById(R.id.list);
		// At 69, below the 70 target, the remaining row reads raggiunto and the progress (90 - 69)
		// / 20 = 105% is shown as 100%.
		assertEquals(app.getString(R.string.raggiunto), ((elemento_piano) righe.getAdapter().getItem(3)).getData());
		assertEquals("100%", ((elemento_piano) righe.getAdapter().getItem(4)).getData());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void trofeiDallePesateCondivisioneESorriso() {
		configura("90", "70", giorniFa(20));
		pesa("85", giorniFa(5));
		trofei t = Robolectric.buildActivity(trofei.class).setup().get();
		ListView coppe = t.findViewById(R.id.listView1);
		assertEquals(7, coppe.getAdapter().getCount());
		// At 20 days in with 5 kg lost, the first three rows use their coloured drawables and the
		// other four use their "bn" ones.
		int[] attese = { R.drawable.trofeo1, R.drawable.trofeo2, R.drawable.trofeo3, R.drawable.trofeo4bn,
				R.drawable.trofeo5bn, R.drawable.trofeo6bn, R.drawable.trofeo7bn };
		for (int i = 0; i < attese.length; i++) {
			assertEquals(attese[i], ((Map<String, Object>) coppe.getAdapter().getItem(i)).get("image"));
		}
		tocca(coppe, 3);
		// Row 3, with a bn drawable, starts nothing; row 1 opens a share chooser whose inner
		// intent's text begins with that trophy's name.
		assertNull(avviata(t));
		tocca(coppe, 1);
		Intent condividi = avviata(t).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(condividi.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.trofeo2) + "\n"));

		pesa("70", giorniFa(1));
		int toast = ShadowToast.shownToastCount();
		Robolectric.buildActivity(trofei.class).setup();
		// Reaching the target makes trofei show one toast with the smile image; a second opening
		// adds no toast.
		assertEquals(toast + 1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.complimenti_peso_forma), testo(ShadowToast.getLatestToast().getView(), R.id.text));
		assertEquals(R.drawable.smile,
				shadowOf(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		Robolectric.buildActivity(trofei.class).setup();
		assertEquals(toast + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void pesoIdealeCalcolaEMostraIRisultati() {
		PesoIdealeCalcola form = Robolectric.buildActivity(PesoIdealeCalcola.class).setup().get();
		((EditText) form.findViewById(R.id.etPesoIdeale)).setText("80");
		((EditText) form.findViewById(R.id.etAltezza)).setText("175");
		form.findViewById(R.id.btnInvia).performClick();
		// With the age missing, a toast is shown and nothing is started.
		assertEquals(app.getString(R.string.errore_campi), ShadowToast.getTextOfLatestToast());
		assertNull(avviata(form));

		((EditText) form.findViewById(R.id.etEta)).setText("30");
		form.findViewById(R.id.btnInvia).performClick();
		PesoIdeale risultato = Robolectric.buildActivity(PesoIdeale.class, avviata(form)).setup().get();
		View v = risultato.getWindow().getDecorView();
		// From weight 80 and height 175: BMI = 80 / 1.75² = 26.1, and 80 - 75.0 = 5.0 kg above the
		// ideal weight.
		assertEquals("75.0 kg", testo(v, R.id.TextView01));
		assertEquals("26.1", testo(v, R.id.TextView05));
		assertEquals(app.getString(R.string.sovrappeso), testo(v, R.id.TextView08));
		assertEquals("5.0 kg", testo(v, R.id.TextView09));
		assertEquals("1841.2 Kcal", testo(v, R.id.TextView10));
	}

	@Config(qualifiers = "it")
	@Test
	public void pianoDietaConLeDateDelleQuattroFasi() {
		configura("90", "70", new int[] { 2026, 0, 5 });
		assertEquals("5-1-2026", dieta().getString("Data", ""));
		piano_dieta piano = Robolectric.buildActivity(piano_dieta.class).setup().get();
		ListView fasi = piano.findViewById(R.id.list);
		// Under Italian resources the plan has five rows; row 0 shows the start date as saved, day
		// first, and row 1 shows the next day, zero-padded.
		assertEquals(5, fasi.getAdapter().getCount());
		assertEquals("5-1-2026", ((elemento_piano) fasi.getAdapter().getItem(0)).getData());
		elemento_piano crociera = (elemento_piano) fasi.getAdapter().getItem(1);
		assertEquals(app.getString(R.string.crociera), crociera.getRiga1());
		assertEquals("06-01-2026", crociera.getData());
	}

	/** Robolectric shows a widget's update only by id; the app updates by provider. */
	@Implements(AppWidgetManager.class)
	public static class WidgetPerFornitore extends ShadowAppWidgetManager {
		/** The views of the last update, as a home screen keeps them to draw the widget again. */
		static RemoteViews ultime;

		@Implementation
		protected void updateAppWidget(ComponentName fornitore, RemoteViews viste) {
			ultime = viste;
			// Keeps the views, then passes them to the id-based update for every widget of that
			// provider, so getViewFor sees them.
			updateAppWidget(getAppWidgetIds(fornitore), viste);
		}
	}

	@Config(shadows = WidgetPerFornitore.class)
	@Test
	public void widgetMostraIlPesoEApreIlMenu() {
		configura("90", "70", giorniFa(10));
		pesa("80", giorniFa(1));
		AppWidgetManager gestore = AppWidgetManager.getInstance(app);
		ShadowAppWidgetManager ombra = shadowOf(gestore);
		int id = ombra.createWidget(widgetProvider.class, R.layout.widget);
		// Creating the widget runs the provider's update, which reads the card: 80 kg, (90 - 80) /
		// 20 = 50%, and 10 kg lost as well as 10 kg to go.
		View widget = ombra.getViewFor(id);
		assertEquals("80.0 kg", testo(widget, R.id.textView2));
		assertEquals("50%", testo(widget, R.id.textView4));
		assertEquals("10.0kg", testo(widget, R.id.textView6));

		pesa("75", giorniFa(0));
		// "SyncDati" makes the provider refresh with the new 75 kg weighing: (90 - 75) / 20 = 75%.
		new widgetProvider().onReceive(app, new Intent("SyncDati"));
		widget = ombra.getViewFor(id);
		assertEquals("75.0 kg", testo(widget, R.id.textView2));
		assertEquals("75%", testo(widget, R.id.textView4));
		// The buttons' click actions are checked on the provider's last RemoteViews applied
		// afresh, the views a home screen would redraw.
		widget = WidgetPerFornitore.ultime.apply(app, null);
		assertTrue(widget.findViewById(R.id.imageButton1).hasOnClickListeners());
		assertTrue(widget.findViewById(R.id.imageButton2).hasOnClickListeners());

		// "ApriAppDukan" starts menu and sends an update that keeps the weight and the button's
		// click action.
		new widgetProvider().onReceive(app, new Intent("ApriAppDukan"));
		assertEquals(menu.class.getName(), nome(shadowOf(app).getNextStartedActivity()));
		widget = WidgetPerFornitore.ultime.apply(app, null);
		assertEquals("75.0 kg", testo(widget, R.id.textView2));
		assertTrue(widget.findViewById(R.id.imageButton2).hasOnClickListeners());
	}
}
