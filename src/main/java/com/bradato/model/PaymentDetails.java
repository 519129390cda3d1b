package com.bradato.model;

/**
 * This class represents the payment details used by the RSVP screen.
 */
public class PaymentDetails
{
	/**
	 * Every field is a string.
	 */
	public String	id;
	public String	paypalappid;
	public String	paypalusername;
	public String	paypalpassword;
	public String	paypalsignature;
}
