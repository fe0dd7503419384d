/*
 * Gson-mapped review entry with the reviewer's name, the review text, its time and its rating. All
 * four are kept as strings exactly as mapped and are read only through getters.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class CourseDetailReviewItem {

	@SerializedName("name")
	private String name;

	@SerializedName("review")
	private String review;

	@SerializedName("time")
	private String time;

	@SerializedName("rating")
	private String rating;

	public String getName(){
		return name;
	}

	public String getReview(){
		return review;
	}

	public String getTime(){
		return time;
	}

	public String getRating(){
		return rating;
	}
}
