/*
 * Gson envelope for the banner reply: an int response code that is 0 when absent, and a message
 * list of BannerMessageItem that is null when absent. Callers need to check both before reading
 * items.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {

	@SerializedName("message")
	private List<BannerMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<BannerMessageItem> message){
		this.message = message;
	}

	public List<BannerMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"BannerResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
