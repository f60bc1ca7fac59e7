/*
 * Public mutable holder for an object together with an index and a length.
 */
package com.mellario.holder;

public class ValueHolder {

	public Object payload;
	public int index;
	public int length;
}
