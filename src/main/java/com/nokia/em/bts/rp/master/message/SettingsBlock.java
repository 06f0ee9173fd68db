/*
 * Mutable holder for an enabled flag and four string values, with no checks or conversion; every
 * value is independent of the others.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * The settings a configuration message carries.
 */
public class SettingsBlock {

	/**
	 * False until setEnabled(true) is called, whatever the four values hold.
	 */
	private boolean enabled;

	private String firstValue;

	private String secondValue;

	private String thirdValue;

	private String fourthValue;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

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
