/*
 * Immutable holder pairing two text values, cosa and dove, with an image resource id, all set once
 * in the constructor and read through getters.
 */
package com.quanotra.ricetteproteiche;

public class CategoriaTrofei {

		private int imgRes;
		private String cosa;
		private String dove;
		
		/*--- Constructor ---*/
		public CategoriaTrofei(String pCosa, String pDove, int pImgRes) {
			this.cosa = pCosa;
			this.dove = pDove;
			this.imgRes = pImgRes;
		}
		
		/*--- Accessors ---*/
		public String getCosa() { return cosa; } 
		public String getDove() { return dove; } 
		public int getImgRes() { return imgRes; }
}
