/*
 * Gson envelope for the country list, with an int response that defaults to 0 if missing and a
 * message list of CountryMessageItem. toString prints both, calling toString on each item in the
 * list.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryResponse {

	@SerializedName("message")
	private List<CountryMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<CountryMessageItem> message){
		this.message = message;
	}

	public List<CountryMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"CountryResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
