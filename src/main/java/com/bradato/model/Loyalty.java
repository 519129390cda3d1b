package com.bradato.model;

/**
 * redeemCount is an int here, while QRCoupon keeps its redeem count as a String.
 */
public class Loyalty
{
	public int	id;
	public String 	 title; 					// Final title
	public String 	 secretCode;				// Coupon secret code
	public String img;							//image filename
	public String imgPath;						// image absolute path in sdcard
	public int credit; 		 		 			// credit counts to redeem
	public int	redeemCount; 		 			// No of redeems left till date
	public int	maxUses; 		 				// Max no of redeems possible
}
