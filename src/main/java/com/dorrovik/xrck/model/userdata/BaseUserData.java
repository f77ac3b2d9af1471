/*
 * Base type for objects that carry a removal flag.
 */
package com.dorrovik.xrck.model.userdata;

public class BaseUserData {
	public boolean isRemoved = false;
}
