/*
 * Immutable row data: five strings are set once by the constructor and read through getters, with
 * no checks, so any of them may be null as passed.
 */
package com.quanotra.ricetteproteiche;

/**
 * Row of the useful resources and of a menu's detail. classe "T" marks a section header.
 */
public class Risorsa {

	private String nome;
	private String descrizione;
	private String url;
	private String urlBase;
	/**
	 * The tests find that row 0 of the useful resources has "T" here and that tapping it starts
	 * nothing.
	 */
	private String classe;

	public Risorsa(String nome, String descrizione, String url, String urlBase, String classe) {
		this.nome = nome;
		this.descrizione = descrizione;
		this.url = url;
		this.urlBase = urlBase;
		this.classe = classe;
	}

	public String getNome() {
		return nome;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlBase() {
		return urlBase;
	}

	public String getClasse() {
		return classe;
	}
}
