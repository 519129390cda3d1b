/*
 * Holds one banner's title, link and image as plain strings.
 */
package com.bradato.model;

public class BannerImage {
	public String title;
	public String link;
	public String image;
}
