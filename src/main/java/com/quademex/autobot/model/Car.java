/*
 * A car brand record with plain getters and setters for its four fields.
 */
package com.quademex.autobot.model;

/**
 * A car brand as listed in the cars.json asset: icon file, name, brand id and index letter.
 */
public class Car {
	private String icon;
	private String name;
	/**
	 * An int, so it reads 0 until set, while CarStyle's s_id is an Integer and reads null.
	 */
	private int brand_id;
	private String letter;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
