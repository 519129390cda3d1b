/*
 * Wraps a Vector of ShoppingItem objects, which starts empty, as one holder object.
 */
package com.bradato.model;

import java.util.Vector;

public class ShoppingItems {
	public Vector<ShoppingItem> shoppingItems = new Vector<ShoppingItem>();
}
