/*
 * Theme settings: Item list, Color, background images, fonts and logo options.
 */
package com.bradato.model;

import java.util.Vector;

public class Theme {

	public Vector<Item> item;
	public Color color;
	public String navbckimg;
	public boolean poweredByLogo;
	public String poweredByLogoPath;
	public String poweredByLogoSrc;
	public int iconstyle;
	public String menubckimg;
	public String showicontext;
	public String globalfont;
	public String iconfont;
	public String subtextfont;
	public String rowsideimg;

	/**
	 * Only item is created here; every other field starts as null, false or zero.
	 */
	public Theme() {
		item = new Vector<Item>();
	}

}
