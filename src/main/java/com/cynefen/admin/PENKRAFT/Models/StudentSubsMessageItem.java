/*
 * Gson-mapped item that holds a "status" string and an "otp" string, each read through its getter.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class StudentSubsMessageItem {

	@SerializedName("status")
	private String status;

	@SerializedName("otp")
	private String otp;

	public String getStatus(){
		return status;
	}

	public String getOtp(){
		return otp;
	}
}
