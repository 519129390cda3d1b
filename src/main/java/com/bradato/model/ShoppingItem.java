/*
 * Data holder for one shop product; price is kept as text, rating as a double.
 */
package com.bradato.model;

import java.util.Vector;

public class ShoppingItem {
	public int categoryId;
	public int id;
	public String name;
	public double rating;
	public String description;
	public Vector<String> images = new Vector<String>();
	public String price;
	public int quantityTaken;

}
