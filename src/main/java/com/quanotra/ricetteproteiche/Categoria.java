/*
 * Holds a menu row's label and its drawable resource id, both fixed by the constructor and read
 * through the getters.
 */
package com.quanotra.ricetteproteiche;

/**
 * A list row of the menus: a label and the drawable shown beside it.
 */
public class Categoria {

		private String nome;
		private int imgRes;

		public Categoria(String pNome, int pImgRes) {
			this.nome = pNome;
			this.imgRes = pImgRes;
		}

		public String getNome() { return nome; }
		public int getImgRes() { return imgRes; }
}
