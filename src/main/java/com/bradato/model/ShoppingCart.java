package com.bradato.model;

import java.util.Vector;

/**
 * This class represents the model class of the Shopping.
 */
public class ShoppingCart
{
		/**
		 * Represents the categories of the Shopping
		 */
	public Vector<ShoppingCartCategory>	categories;
	/**
	 * Represents the paymentInformation of the Shopping
	 */
	public ShoppingPaymentInformation	shoppingPaymentInformation;

	/**
	 * Both fields are created here, so neither is null after construction.
	 */
	public ShoppingCart()
	{
		categories = new Vector<ShoppingCartCategory>();
		shoppingPaymentInformation = new ShoppingPaymentInformation();
	}
}
