package com.bradato.model;

/**
 * This class represents the structure for the mailingList screen
 */

public class MailingList {
	
	/**
	 * Boolean flags. isInisiliased is a String that starts out null.
	 */
	public boolean name;
	public boolean email;
	public boolean telno;
	public boolean mobileno;
	public boolean address;
	public boolean state;
	public String isInisiliased = null;
}
