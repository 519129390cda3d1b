/*
 * Holds a photo screen's style plus either a flat photo list or a named gallery map; each
 * constructor sets only one, leaving the other null.
 */
package com.bradato.model;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Photos
{
	public int									style;
	public List<Photo> lstPhoto;
	public HashMap<String, Vector<Photo>>	gallery;

	public Photos(int style, List<Photo> lstPhoto)
	{
		this.style = style;
		this.lstPhoto = lstPhoto;
	}
	public Photos(int style, HashMap<String, Vector<Photo>> gal)
	{
		this.style = style;
		gallery=gal;
	}

}
