package com.bradato.model;

/**
 * The day and both times are stored as strings.
 */
public class ServiceHours
{
	/**
	 * Represents the day value of the serviceHours
	 */
	public String	day;
	/**
	 * Represents the starttime value of the serviceHours
	 */
	public String	starttime;
	/**
	 * Represents the endtime value of the serviceHours
	 */
	public String	endtime;

}
