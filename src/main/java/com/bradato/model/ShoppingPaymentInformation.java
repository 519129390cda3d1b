/*
 * Plain holder of checkout settings: tax percentage, shipping cost, credentials and currency for
 * two payment gateways, and the name of the selected gateway.
 */
package com.bradato.model;

public class ShoppingPaymentInformation {
	public double taxpercent;
	public double shippingcost;
	public String paypalpassword;
	public String paypalsignature;
	public String paypalappid;
	public String paypalusername;
	public String paypalcurrency;
	public String selectedgateway;
	public String googlemerchantid;
	public String googlemerchantkey;
	public String googlecurrency;

}
