/*
 * Gson envelope for the course-detail reply: response holds the int status and message holds a
 * list of CourseDetailMessageItem. An empty list gives no record to read, and a missing message
 * key leaves the list null.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDetailResponse {

	@SerializedName("message")
	private List<CourseDetailMessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<CourseDetailMessageItem> message){
		this.message = message;
	}

	public List<CourseDetailMessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"CourseDetailResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
