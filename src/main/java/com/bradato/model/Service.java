package com.bradato.model;

/**
 * price and reservationfee are doubles. locationids is not initialised here.
 */
public class Service
{
	/**
	 * Represents the duration of the service
	 */
	public int		duration;
	/**
	 * Represents the locationids of the service
	 */
	public String[]	locationids;
	/**
	 * Represents the id of the service
	 */
	public int		id;
	/**
	 * Represents the description of the service
	 */
	public String	description;
	/**
	 * Represents the image name of the service
	 */
	public String	image;
	/**
	 * Represents the servicename of the service
	 */
	public String	servicename;
	/**
	 * Represents the price of the service
	 */
	public double	price;
	/**
	 * Represents the currency of the service
	 */
	public String	currency;
	/**
	 * Represents the reservation fee of the service
	 */
	public double	reservationfee;

}
