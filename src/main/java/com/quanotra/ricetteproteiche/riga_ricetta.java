/*
 * Holds one list row: a name, an int id and four strings. The two searches fill the strings
 * differently. Recipes pass segnalato, phase, protein and photo. Foods pass description, phase,
 * category and a fixed image name.
 */
package com.quanotra.ricetteproteiche;

public class riga_ricetta {

	private String nome;
	/**
	 * For both searches this is the row's numeric _id.
	 */
	private int id;
	private String segnalato;
	private String fase;
	private String pp;
	private String foto;
    
	// Constructor
	public riga_ricetta(String nome, String segnalato, String fase, String pp, String foto, int id) {
		this.nome = nome;
		this.id = id;
		this.segnalato = segnalato;
		this.fase = fase;
		this.pp = pp;
		this.foto = foto;
    }

	public String getNome() {
		return nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getSegnalato() {
		return segnalato;
	}
	
	public void setSegnalato(String segnalato) {
		this.segnalato = segnalato;
	}
	
	public String getFase() {
		return fase;
	}
	
	public void setFase(String fase) {
		this.fase = fase;
	}
	
	public String getPp() {
		return pp;
	}
	
	public void setPp(String pp) {
		this.pp = pp;
	}
	
	public String getFoto() {
		return foto;
	}
	
	public void setFoto(String foto) {
		this.foto = foto;
	}
}
