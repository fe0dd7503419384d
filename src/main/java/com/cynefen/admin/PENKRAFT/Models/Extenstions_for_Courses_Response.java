/*
 * Gson envelope that pairs an int response, 0 if absent, with a message list of
 * Extenstions_for_Courses_MessageItem. It has the same shape as All_cource_Extend_packs_Response
 * but uses a different item type.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Extenstions_for_Courses_Response {

	@SerializedName("message")
	private List<Extenstions_for_Courses_MessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<Extenstions_for_Courses_MessageItem> message){
		this.message = message;
	}

	public List<Extenstions_for_Courses_MessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"Extenstions_for_Courses_Response{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
