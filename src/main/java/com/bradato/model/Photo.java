package com.bradato.model;

/**
 * index is the photo's position in the vector passed to the viewer, so it must be kept in step
 * with that vector.
 */
public class Photo
{
	public int		id;
	/**
	 * This index receives the index from where this photo
	 * is located in the Photo Vector which is actually passed
	 * to then ImageView controller.
	 */
	public int		index;
	
	public String	title;
	public String	thumburl;
	public String	photourl;
	public String	thumburlPath;
	public String	photourlPath;
}
