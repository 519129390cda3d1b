package com.bradato.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents the model class of the RSVP screen.
 */
public class RSVPInfo
{

	public Vector<Service>		services;
	public Map<String, RSVPLocation>	locations;
	public PaymentDetails			paymentDetails;

	/**
	 * services and locations start out empty. paymentDetails starts out null.
	 */
	public RSVPInfo()
	{
		services = new Vector<Service>();
		locations = new HashMap<String, RSVPLocation>();
		paymentDetails=null;
	}
	
}
