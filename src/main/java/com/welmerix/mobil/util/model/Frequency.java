/*
 * Twelve constants each hold their number as a string, which getFreq returns; getDefault picks
 * FREQ_12.
 */
package com.welmerix.mobil.util.model;

public enum Frequency {
	FREQ_1("1"),
	FREQ_2("2"),
	FREQ_3("3"),
	FREQ_4("4"),
	FREQ_5("5"),
	FREQ_6("6"),
	FREQ_7("7"),
	FREQ_8("8"),
	FREQ_9("9"),
	FREQ_10("10"),
	FREQ_11("11"),
	FREQ_12("12");
	
	/**
	 * Holds the constructor's text, for example "10" for FREQ_10.
	 */
	private String no ;
	private Frequency(String f){
		this.no = f ;
	}
	
	public String getFreq(){
		return no ;
	}
	public static Frequency getDefault(){
		return FREQ_12 ;
	}

	
}
