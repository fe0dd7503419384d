/*
 * Gson target for a reply that carries an int code under "response" and a list of LoginMessageItem
 * under "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse{

	@SerializedName("message")
	private List<LoginMessageItem> message;

	/**
	 * Reads 0 when the key is absent, and the message list reads null, so callers must check both
	 * before use.
	 */
	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<LoginMessageItem> message){
		this.message = message;
	}

	public List<LoginMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"LoginResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
