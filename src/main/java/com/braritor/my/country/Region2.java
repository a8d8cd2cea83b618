/*
 * Holds one name string; City and Province extend it.
 */
package com.braritor.my.country;

public class Region2 {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
