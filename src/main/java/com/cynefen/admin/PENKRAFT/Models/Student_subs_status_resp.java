/*
 * Gson envelope with an int code under "response" and a list of StudentSubsMessageItem under
 * "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Student_subs_status_resp{

	@SerializedName("message")
	private List<StudentSubsMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<StudentSubsMessageItem> message){
		this.message = message;
	}

	public List<StudentSubsMessageItem> getMessage(){
		return message;
	}

	/**
	 * Output starts with the label Response rather than the class name, so search logs for that
	 * label.
	 */
	@Override
 	public String toString(){
		return 
			"Response{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
