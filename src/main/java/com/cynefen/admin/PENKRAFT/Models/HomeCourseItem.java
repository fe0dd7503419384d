/*
 * Gson-mapped course entry that pairs a "course_id" string with a "course_name" string, read only
 * through getters.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class HomeCourseItem {

	@SerializedName("course_id")
	private String courseId;

	@SerializedName("course_name")
	private String courseName;

	public String getCourseId(){
		return courseId;
	}

	public String getCourseName(){
		return courseName;
	}
}
