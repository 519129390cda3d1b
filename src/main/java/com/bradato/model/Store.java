/*
 * Holds a store URL together with the isDonatedWebstie flag.
 */
package com.bradato.model;

public class Store {
	public boolean isDonatedWebstie;
	public String url;
}
