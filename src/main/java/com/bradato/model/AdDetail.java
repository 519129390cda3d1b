/*
 * Holds an ad slot's position, type fields and banner images; banners starts empty.
 */
package com.bradato.model;

import java.util.Vector;

public class AdDetail {
	public String bannerposition;
	public String type;
	public String typecode;
	public Vector<BannerImage> banners = new Vector<BannerImage>();
}
