/*
 * Holds a named url, such as a book's purchase link.
 */
package com.bradato.model;

public class Link
{
	public String	name;
	public String	url;
}
