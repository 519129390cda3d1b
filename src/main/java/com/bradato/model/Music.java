/*
 * Holds one music track: title, album and label, thumbnail and header images with paths, preview
 * and buy links, lyrics, note, id and comment count.
 */
package com.bradato.model;

public class Music
{
	
	/**
	 * A fixed label string shared by all tracks.
	 */
	public static final String	ALL_MUSIC	= "ALL Tracks";

	public String				title;
	public String				albumname;
	public String				recordlabel;
	public String				thumburl;
	public String				thumburlPath;
	public String				headerimg;
	public String				headerimgPath;
	public String				previewlink;
	public String				lyrics;
	public String				note;
	public int					id;
	public String				itunesurl;
	public int					autoplayback;
	public int					autoplaybackpos;
	public int					totalcomments;
	public String				buyurl;

}
