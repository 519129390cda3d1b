/*
 * Holds one review: its source and the quoted text.
 */
package com.bradato.model;

public class Review
{
	public String	source;
	public String	copyText;
}
