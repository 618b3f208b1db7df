/*
 * Each public method builds a page path whose parameters pass through codifica, then hands it to
 * chiama as a GET, or as a form POST when a body is given. The answer's text can then be parsed by
 * XMLfromString into a DOM. The base address is read from the system property at every call, so
 * tests can point the client at a local server before starting a screen. Failures are never
 * thrown; they come back as null at both steps, and callers must check for it.
 */
package com.quanotra.ricetteproteiche;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Client of the app's web service. Each call returns the text of the service's answer, or null
 * when the service can't be reached. The service's address is the system property
 * "ricette.servizio", by default the app's own host.
 */
public class XMLUtil {

	/**
	 * ProvaApp sets this key to its server's address before each test.
	 */
	public static final String SERVIZIO = "ricette.servizio";
	private static final String SERVIZIO_DEFAULT = "http://www.recipes.example/android/";

	/**
	 * Parses the answer of the service. Null, or text that is not XML, gives null.
	 */
	public static Document XMLfromString(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			// A new factory and builder are made on every call, so no parser state is shared
			// between calls; any parse error, including on empty text, is caught below and becomes
			// null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** Recipes with an id above idmax, with their ingredients. */
	public static String getRicetteNuoveXML(String idmax) {
		return chiama("ricette_nuove.asp?IDMAX=" + codifica(idmax), null);
	}

	/** Foods with an id above idmax; fase and categoria are those of the screen that asks. */
	public static String getNuoveXML(String idmax, String fase, String categoria) {
		return chiama("alimenti_nuovi.asp?IDMAX=" + codifica(idmax) + "&FASE=" + codifica(fase)
				+ "&CATEGORIA=" + codifica(categoria), null);
	}

	/** One recipe with its ingredients. */
	public static String getXMLDettaglio(String idRicetta) {
		return chiama("ricetta_dettaglio.asp?ID=" + codifica(idRicetta), null);
	}

	/** The suggested menus. */
	public static String getMenuXML() {
		return chiama("menu.asp", null);
	}

	/** The entries of one suggested menu. */
	public static String getXMLDettaglioMenu(String idMenu) {
		return chiama("menu_dettaglio.asp?ID=" + codifica(idMenu), null);
	}

	/** The newest recipe. */
	public static String getXMLCheckRicette() {
		return chiama("ricetta_ultima.asp", null);
	}

	/** Sends a suggestion. */
	public static String getXMLSuggerimenti(String email, String testo) {
		return chiama("suggerimento.asp", "EMAIL=" + codifica(email) + "&TESTO=" + codifica(testo));
	}

	/** Sends a recipe written by the user. */
	public static String inviaRicetta(String nome, String email, String titolo, String ingredienti,
			String esecuzione) {
		return chiama("invia_ricetta.asp", "NOME=" + codifica(nome) + "&EMAIL=" + codifica(email)
				+ "&TITOLO=" + codifica(titolo) + "&INGREDIENTI=" + codifica(ingredienti)
				+ "&ESECUZIONE=" + codifica(esecuzione));
	}

	private static String codifica(String valore) {
		try {
			// Spaces become "+" and "&" and "=" are escaped, as query strings and form bodies
			// expect; a null valore makes encode throw, and the catch turns it into an empty
			// string.
			return URLEncoder.encode(valore, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * GET of the page, or a form POST when modulo is given; the answer's text, or null on any
	 * failure.
	 */
	private static String chiama(String pagina, String modulo) {
		HttpURLConnection conn = null;
		try {
			// The page is appended with no separator, so the property value must end with "/" for
			// the path to join correctly.
			conn = (HttpURLConnection) new URL(System.getProperty(SERVIZIO, SERVIZIO_DEFAULT) + pagina)
					.openConnection();
			// 10 s to connect and 10 s per read, so a silent service makes the call return null
			// instead of blocking its caller.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (modulo != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(modulo.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream testo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				testo.write(buf, 0, n);
			}
			in.close();
			// Bytes are collected first and decoded once, so a multibyte UTF-8 character split
			// across two 4096-byte reads comes out whole.
			return testo.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
