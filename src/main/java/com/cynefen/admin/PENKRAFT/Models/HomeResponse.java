/*
 * Gson-mapped envelope that pairs an int under the JSON key "response" with a list of
 * HomeMessageItem under "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeResponse {

	@SerializedName("message")
	private List<HomeMessageItem> message;

	/**
	 * Stays 0 when the JSON has no "response" key, so a real 0 cannot be told apart from an absent
	 * value.
	 */
	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<HomeMessageItem> message){
		this.message = message;
	}

	public List<HomeMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"HomeResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
