/*
 * Gson-mapped rating entry with the student's name, the review text, its date and its rating. All
 * four are kept as strings and read only through getters, with no parsing of the date or the
 * rating.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class courseRatingMessageItem {

	@SerializedName("student_name")
	private String studentName;

	@SerializedName("review")
	private String review;

	@SerializedName("date")
	private String date;

	@SerializedName("rating")
	private String rating;

	public String getStudentName(){
		return studentName;
	}

	public String getReview(){
		return review;
	}

	public String getDate(){
		return date;
	}

	public String getRating(){
		return rating;
	}
}
