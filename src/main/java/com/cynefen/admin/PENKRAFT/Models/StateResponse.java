/*
 * Gson target for a reply with an int status under "response" and a list of StateMessageItem under
 * "message"; nothing here validates either.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResponse{

	/**
	 * Null if the reply lacks the key, so check before iterating.
	 */
	@SerializedName("message")
	private List<StateMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<StateMessageItem> message){
		this.message = message;
	}

	public List<StateMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"StateResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
