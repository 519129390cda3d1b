/*
 * Holds theme colours as strings for bars, rows, text and separators; three opacities are ints and
 * two are strings.
 */
package com.bradato.model;

public class Color {
	public String menubar,menubartext,navbar,navbartext,navbartextshadow,tabbar,sectionbartext,globaltxt,oddrow,oddrowtext,oddrowsubtext,evenrow;
	public String evenrowtext,evenrowsubtext,tablebg,title,alttxt,separator,sectionbar;
	public int sectionbaropacity,oddrowopacity,evenrowopacity;
	public String menubaropacity,navbaropacity;
}
