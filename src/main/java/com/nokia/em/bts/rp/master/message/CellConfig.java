/*
 * Mutable holder for four string values of a cell configuration, each null until set. The values
 * are independent of one another, and each getter returns exactly the string last passed to its
 * setter, with no checks or conversion.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * The cell configuration a configuration message carries.
 */
public class CellConfig {

	private String firstValue;

	private String secondValue;

	private String thirdValue;

	private String fourthValue;

	public String getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public String getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	public String getThirdValue() {
		return thirdValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	public String getFourthValue() {
		return fourthValue;
	}

	public void setFourthValue(String fourthValue) {
		this.fourthValue = fourthValue;
	}
}
