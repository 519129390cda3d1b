package com.bradato.model;

/**
 * This class represents the model structure for the News screen
 */
public class News
{
	/**
	 * Official type
	 */
	public static final String	S_OFFICIAL	="official";
	/**
	 * The int type codes are OFFICIAL = 1 and TWITTER = 0. The S_ strings are the matching text
	 * forms.
	 */
	public static final int	    OFFICIAL    = 1;
	/**
	 * Twitter type
	 */
	public static final int	    TWITTER     = 0;
	public static final String	S_TWITTER   ="twitter";
	
	public int		type;		
	public String	title;
	public String	text;
	public String	imgurl;
	public String	imgurlPath;
	public String	url;
	public String	pubdate;
}
