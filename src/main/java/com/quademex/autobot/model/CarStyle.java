/*
 * A car model record with getters and setters for its name and style id.
 */
package com.quademex.autobot.model;

/**
 * A car model of one brand as listed in the carstyle.json asset: name and style id.
 */
public class CarStyle {
	private String name;
	/**
	 * An Integer, so it is null until set.
	 */
	private Integer s_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getS_id() {
		return s_id;
	}

	public void setS_id(Integer s_id) {
		this.s_id = s_id;
	}
}
