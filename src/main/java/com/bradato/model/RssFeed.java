/*
 * Holds one RSS item: title, publish date, description, link and encoded content.
 */
package com.bradato.model;

public class RssFeed
{

	public String	title;

	public String	pubDate;

	public String	description;

	public String	link;

	public String	encodedContent;
}
