package com.bradato.model;

import java.util.Vector;

/**
 * Start and end times are in seconds. hoursBeforeNextCheckin is a float.
 */
public class GPSCoupon
{
	public int	        	id;
	public String 	 		name;				// text
	public String 			description;		// Description of the coupon
	public long 			startDateInSecs; 	// time in seconds
	public long 			endDateInSecs; 	// time in seconds
	public float 			hoursBeforeNextCheckin; // hours in float but may contain int values
	public String 			pinCodeForUnlock; // Coupon's PIN, 0000 means TRUE (so default must be 0000)
	public String 			img;				//image filename
	public String 			imgPath;			// image absolute path
	public int     		    redeem; 		 	// redeemed if redeem>0
	public int									maxUses;
	public Vector<Location>		locationArr;
}
