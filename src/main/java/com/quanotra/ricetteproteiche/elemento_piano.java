/*
 * Row data for the plan and statistics lists: three strings set once, where data holds the value
 * the tests read, such as a date or "50%".
 */
package com.quanotra.ricetteproteiche;

/**
 * Row of the diet plan and of the statistics: two text lines and a value shown as tvData.
 */
public class elemento_piano {

	private String riga1;
	private String riga2;
	private String data;

	public elemento_piano(String riga1, String riga2, String data) {
		this.riga1 = riga1;
		this.riga2 = riga2;
		this.data = data;
	}

	public String getRiga1() {
		return riga1;
	}

	public String getRiga2() {
		return riga2;
	}

	public String getData() {
		return data;
	}
}
