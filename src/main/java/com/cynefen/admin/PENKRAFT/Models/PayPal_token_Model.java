/*
 * Holds one string, response_data, behind a plain getter and setter with no mapping annotation.
 */
package com.cynefen.admin.PENKRAFT.Models;

public class PayPal_token_Model
{
	String response_data;

	public String getResponse_data()
	{
		return response_data;
	}

	public void setResponse_data(String response_data)
	{
		this.response_data = response_data;
	}
}
