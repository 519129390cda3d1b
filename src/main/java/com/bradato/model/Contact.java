package com.bradato.model;

/**
 * sortOrder is an integer ordering key.
 */
public class Contact
{
	public String	phone;
	public String	title;		// EXAMPLE: Management, Booking, etc.
	public int		sortOrder;
}
