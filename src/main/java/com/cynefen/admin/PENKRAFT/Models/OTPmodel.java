/*
 * Gson-mapped reply that adds an "otp" string to the usual integer "response" code and "message"
 * text. All three are read only through getters, and a missing "response" stays 0.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class OTPmodel {

	@SerializedName("response")
	private int response;

	@SerializedName("message")
	private String message;

	@SerializedName("otp")
	private String otp;

	public int getResponse(){
		return response;
	}

	public String getMessage(){
		return message;
	}

	public String getOtp(){
		return otp;
	}
}
