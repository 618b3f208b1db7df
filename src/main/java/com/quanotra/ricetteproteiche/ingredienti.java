/*
 * A pair of strings set once and only read afterwards; the weighings list puts text such as "86.0
 * kg" in nome.
 */
package com.quanotra.ricetteproteiche;

/**
 * A name and a quantity; the weighings list shows the weight as nome and the date as quantita.
 */
public class ingredienti {

	private String nome;
	private String quantita;

	public ingredienti(String nome, String quantita) {
		this.nome = nome;
		this.quantita = quantita;
	}

	public String getNome() {
		return nome;
	}

	public String getQuantita() {
		return quantita;
	}
}
