/*
 * Row data whose name and quantity are fixed by the constructor, while acquistato is the one field
 * that can change later, through setAcquistato.
 */
package com.quanotra.ricetteproteiche;

/**
 * Ingredient or food row; acquistato tells whether it is in the shopping list.
 */
public class riga_ingrediente {

	private String nome;
	private String quantita;
	private boolean acquistato;

	public riga_ingrediente(String nome, String quantita, boolean acquistato) {
		this.nome = nome;
		this.quantita = quantita;
		this.acquistato = acquistato;
	}

	public String getNome() {
		return nome;
	}

	public String getQuantita() {
		return quantita;
	}

	public boolean getAcquistato() {
		return acquistato;
	}

	public void setAcquistato(boolean acquistato) {
		this.acquistato = acquistato;
	}
}
