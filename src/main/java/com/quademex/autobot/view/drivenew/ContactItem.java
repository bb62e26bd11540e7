/*
 * A plain mutable holder; either field may be null when the provider row has no value.
 */
package com.quademex.autobot.view.drivenew;

/**
 * A phone contact: name and number.
 */
public class ContactItem {
	public String name;
	public String number;

	public ContactItem(String name, String number) {
		this.name = name;
		this.number = number;
	}
}
