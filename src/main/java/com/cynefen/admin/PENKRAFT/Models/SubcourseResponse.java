/*
 * Gson envelope that pairs an int under "response" with a list of SubcourseMessageItem under
 * "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubcourseResponse{

	/**
	 * Null when the key is absent, and an empty JSON array gives an empty list, so handle both.
	 */
	@SerializedName("message")
	private List<SubcourseMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<SubcourseMessageItem> message){
		this.message = message;
	}

	public List<SubcourseMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"SubcourseResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
