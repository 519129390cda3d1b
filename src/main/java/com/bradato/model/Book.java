/*
 * Holds a book's details: title, author, cover image name and path, excerpt, synopsis, purchase
 * links and reviews. The link and review vectors start null.
 */
package com.bradato.model;

import java.util.Vector;

public class Book
{
	public String		title;			
	public String		author;
	public String		coverimg;
	public String		coverImgPath;
	public String		excerpt;
	public Vector<Link>	purchaseLinks;
	public Vector<Review>	reviewsArr;
	public String		synopsisText;
	public String		synopsisHeader;
	public String		synopsisHeaderPath;

}
