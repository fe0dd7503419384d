/*
 * Gson-mapped login record with the user's id, name, photo and email. All four are kept as strings
 * and exposed only through getters; there are no setters, so values come only from the Gson
 * mapping.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class LoginMessageItem {

	@SerializedName("user_id")
	private String userId;

	@SerializedName("user_name")
	private String userName;

	@SerializedName("photo")
	private String photo;

	@SerializedName("email")
	private String email;

	public String getUserId(){
		return userId;
	}

	public String getUserName(){
		return userName;
	}

	public String getPhoto(){
		return photo;
	}

	public String getEmail(){
		return email;
	}
}
