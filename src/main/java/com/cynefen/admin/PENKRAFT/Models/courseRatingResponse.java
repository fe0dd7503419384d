/*
 * Gson envelope pairing an int under "response" with a list of courseRatingMessageItem under
 * "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class courseRatingResponse{

	/**
	 * Null if the JSON omits the key; an empty array instead gives an empty list, so callers must
	 * check both cases.
	 */
	@SerializedName("message")
	private List<courseRatingMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<courseRatingMessageItem> message){
		this.message = message;
	}

	public List<courseRatingMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"courseRatingResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
