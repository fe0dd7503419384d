/*
 * Gson target for an integer "response" code and a "message" text; a missing code is read as 0.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class KitOtpResponse {

	@SerializedName("response")
	private int response;

	@SerializedName("message")
	private String message;

	public int getResponse(){
		return response;
	}

	public String getMessage(){
		return message;
	}
}
