package com.bradato.model;

/**
 * F_WALL and F_PHOTOS are the category strings. The time field is an int, not a string.
 * noofcomments and imagePath have no comments of their own.
 */
public class FanWallComment
{
	/**
	 * Category for the fanwall comments
	 */
	public static final String	F_WALL		= "WALL";
	/**
	 * Category for the photo sharing images
	 */
	public static final String	F_PHOTOS	= "PHOTOS";
	/**
	 * Represents the id for this comment item.
	 */
	public int					id;
	/**
	 * Represents the user id of the person submitting the comment.
	 */
	public String				userid;	
	/**
	 * Represents the category of the fanwall system.
	 */
	public String				usertype;
	/**
	 * Represents the comment text.
	 */
	public String				comment;
	/**
	 * Represents the userimage path.
	 */
	public String				userpicPath;
	/**
	 * Represents the user pic url.
	 */
	public String				userpic;
	/**
	 * Represents the image url.
	 */
	public String				image;
	/**
	 * Represents the postedtime.
	 */
	public int					time;
	/**
	 * Represents the latitude value.
	 */
	public String				latitude;
	/**
	 * Represents the longitude value.
	 */
	public String				longitude;
	/**
	 * Represents the name of the user who posted the comment.
	 */
	public String				username;
	public int					noofcomments;
	public String				imagePath;
}
