/*
 * Mutable holder for two string parameter values, each null until set and returned exactly as last
 * given.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * The parameters a configuration message carries.
 */
public class ParameterSet {

	private String firstValue;

	private String secondValue;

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
}
