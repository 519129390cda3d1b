/*
 * Plain holder for one video: title, URL, date, id, thumbnail, count, buy link and thumbnail path.
 */
package com.bradato.model;

public class Video {

	public String title;
	public String videourl;
	public String date;
	public int id;
	public String thumbimg;
	public int videocount;
	public String buyurl;
	public String thumbimagePath;

}
