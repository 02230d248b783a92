/*
 * Holds one int value, set by the constructor and returned by getValue.
 */
package com.am.holder;

public class ResourceItem {

	int value;
	public ResourceItem(int value) {
		
		this.value = value;
	}
	public int getValue() {
		
		return this.value;
	}
	

}
