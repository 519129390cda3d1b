/*
 * Plain holder for one video category: title, thumbnail, id, video count and thumbnail path.
 */
package com.bradato.model;

public class VideoCategory {

	public String title;
	public String thumbimg;
	public int id;
	public int videocount;
	public String thumbimagePath;

}
