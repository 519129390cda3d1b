package com.bradato.model;

public class QRCoupon
{
	public int	id;
	/**
	 * redeem is a String here, while GPSCoupon stores it as an int.
	 */
	public String 	qrCodeVal ;		// QR Coupon text value
	public String 	name;			// text
	public String 	description; 	// Description of the coupon
	public long     startDateInSecs; // time in seconds
	public long     endDateInSecs; 	// time in seconds
	public String 	pinCodeForUnlock; //Coupon’s PIN , 0000 means TRUE (so default must be 0000)
	public String 	img;			//image filename
	public String 	imgPath;			//image path which will be stored on sdcard while extraction
	public String    redeem; 		 	// redeemed if redeem>0
	public int		 maxUses;
}
