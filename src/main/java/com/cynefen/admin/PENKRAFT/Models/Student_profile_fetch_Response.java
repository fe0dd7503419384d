/*
 * Wraps a reply as Gson maps it: an int code keyed "response" and a list of
 * Student_profile_fetch_MessageItem keyed "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Student_profile_fetch_Response{

	@SerializedName("message")
	private List<Student_profile_fetch_MessageItem> message;

	/**
	 * Reads 0 when absent; what particular codes mean is decided by callers, not here.
	 */
	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<Student_profile_fetch_MessageItem> message){
		this.message = message;
	}

	public List<Student_profile_fetch_MessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"Student_profile_fetch_Response{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
