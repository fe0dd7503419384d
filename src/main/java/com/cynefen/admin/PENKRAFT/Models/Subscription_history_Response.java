/*
 * Gson target for a reply holding an int code under "response" and a list of
 * Subscription_history_MessageItem under "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subscription_history_Response{

	@SerializedName("message")
	private List<Subscription_history_MessageItem> message;

	/**
	 * Reads 0 when the key is absent, and the list reads null, so callers must guard both before
	 * showing the history.
	 */
	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<Subscription_history_MessageItem> message){
		this.message = message;
	}

	public List<Subscription_history_MessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"Subscription_history_Response{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
