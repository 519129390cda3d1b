/*
 * Holds a blog's url and an integer style value.
 */
package com.bradato.model;

public class Blog
{
	public String	url;
	public int		style;
}
