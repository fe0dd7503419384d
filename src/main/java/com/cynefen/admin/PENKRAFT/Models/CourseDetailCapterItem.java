/*
 * Gson-mapped chapter entry that carries only its "title" string, read through one getter.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class CourseDetailCapterItem {

	@SerializedName("title")
	private String title;

	public String getTitle(){
		return title;
	}
}
