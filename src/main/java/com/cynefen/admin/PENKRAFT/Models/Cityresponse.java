/*
 * Gson envelope for the city list: response holds the int status and message holds the
 * CityMessageItem entries. The list is stored as given, so setMessage and getMessage share one
 * list instance with the caller.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cityresponse {

	@SerializedName("message")
	private List<CityMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<CityMessageItem> message){
		this.message = message;
	}

	public List<CityMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"Cityresponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
