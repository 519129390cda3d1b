package com.bradato.model;

/**
 * The TYPE constants are media-type strings. The id field is an int, and userid is a String.
 */
public class Comment
{
	/**
	 * Type of video media;
	 */
	public static final String	TYPE_VIDEO			= "video";
	/**
	 * Type of music media;
	 */
	public static final String	TYPE_MUSIC			= "music";
	/**
	 * Type of fan wall post;
	 */
	public static final String	TYPE_FACEBOOK_POST	= "fanwall";

	/**
	 * Represents the ID of the comment object;
	 */
	public int					id;
	/**
	 * Represents the user id who posted the comment.
	 */
	public String				userid;
	/**
	 * Represents the fullname of the user.
	 */
	public String				fullname;
	/**
	 * Represents the actual content of the comment.
	 */
	public String				text;
	/**
	 * Represents the time when this comment was posted.
	 */
	public String				postedtime;
	/**
	 * Represents the profile image for the user.
	 */
	public String				profileimgurl;
}
