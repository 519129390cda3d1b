/*
 * Plain holder for one social link: image, target URL, type and image path.
 */
package com.bradato.model;

public class SocialItem {

	public String image;
	public String url;
	public String type;
	public String imagePath;
	
}
