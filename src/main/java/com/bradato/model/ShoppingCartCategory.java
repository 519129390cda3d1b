package com.bradato.model;

/**
 * This class represents the model class of the Shopping Screen.
 */
public class ShoppingCartCategory
{
	/**
	 * Represents the id of the Shoppingcategory
	 */
	public int		id;
	/**
	 * Represents the name of the Shoppingcategory
	 */
	public String	name;
	/**
	 * Represents the sortorder of the Shoppingcategory
	 */
	public String	sortorder;
	/**
	 * Represents the noofproducts of the Shoppingcategory
	 */
	public int		noofproducts;

}
