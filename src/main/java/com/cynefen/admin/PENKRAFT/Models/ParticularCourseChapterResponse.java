/*
 * Gson envelope with an int code under "response" and a list of ParticularCourseChapterMessageItem
 * under "message".
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParticularCourseChapterResponse{

	/**
	 * Each entry holds its own chapters list, so reaching a single chapter goes through message,
	 * then chapters; either level may be null.
	 */
	@SerializedName("message")
	private List<ParticularCourseChapterMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<ParticularCourseChapterMessageItem> message){
		this.message = message;
	}

	public List<ParticularCourseChapterMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"ParticularCourseChapterResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
