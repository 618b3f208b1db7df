/*
 * Plain holder for a row of three strings: name, recipe and barrato. The constructor sets all
 * three, and each has an unchecked getter and setter.
 */
package com.quanotra.ricetteproteiche;

public class riga_spesa {

	private String nome;
	private String ricetta;
	private String barrato;
    
	// Constructor
	public riga_spesa(String nome, String ricetta, String barrato) {
		this.nome = nome;
		this.ricetta = ricetta;
		this.barrato = barrato;
    }

	public String getNome() {
		return nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public String getBarrato() {
		return barrato;
	}
	
	public void setBarrato(String barrato) {
		this.barrato = barrato;
	}
	
	public String getRicetta() {
		return ricetta;
	}
	
	public void setRicetta(String ricetta) {
		this.ricetta = ricetta;
	}
}
