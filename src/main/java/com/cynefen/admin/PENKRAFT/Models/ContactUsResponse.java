/*
 * Gson target for a reply's integer "response" code and "message" text; it declares no accessors.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class ContactUsResponse {

	@SerializedName("response")
	private int response;

	@SerializedName("message")
	private String message;
}
