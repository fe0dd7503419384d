/*
 * Holds one past-subscription record mapped by Gson from JSON, with an identifier, dates, names,
 * an image value and a total amount. Every field except the total is a string bound to the key in
 * its annotation, and missing keys leave fields null.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class Subscription_history_MessageItem{

	@SerializedName("subscription_id")
	private String subscriptionId;

	@SerializedName("end_date")
	private String endDate;

	/**
	 * Declared as Object, so Gson keeps whatever JSON type arrives: a number becomes a Double,
	 * quoted text a String, and null stays null; callers must check the type before treating it as
	 * an amount.
	 */
	@SerializedName("total_amt")
	private Object totalAmt;

	@SerializedName("teacher_name")
	private String teacherName;

	@SerializedName("course_name")
	private String courseName;

	/**
	 * Keyed course_images in the plural, unlike course_image in the home subscription record, so
	 * the two models cannot share one key name.
	 */
	@SerializedName("course_images")
	private String courseImages;

	@SerializedName("course_detail_id")
	private String courseDetailId;

	@SerializedName("start_date")
	private String startDate;

	public void setSubscriptionId(String subscriptionId){
		this.subscriptionId = subscriptionId;
	}

	public String getSubscriptionId(){
		return subscriptionId;
	}

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setTotalAmt(Object totalAmt){
		this.totalAmt = totalAmt;
	}

	public Object getTotalAmt(){
		return totalAmt;
	}

	public void setTeacherName(String teacherName){
		this.teacherName = teacherName;
	}

	public String getTeacherName(){
		return teacherName;
	}

	public void setCourseName(String courseName){
		this.courseName = courseName;
	}

	public String getCourseName(){
		return courseName;
	}

	public void setCourseImages(String courseImages){
		this.courseImages = courseImages;
	}

	public String getCourseImages(){
		return courseImages;
	}

	public void setCourseDetailId(String courseDetailId){
		this.courseDetailId = courseDetailId;
	}

	public String getCourseDetailId(){
		return courseDetailId;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	@Override
 	public String toString(){
		return 
			"Subscription_history_MessageItem{" + 
			"subscription_id = '" + subscriptionId + '\'' + 
			",end_date = '" + endDate + '\'' + 
			",total_amt = '" + totalAmt + '\'' + 
			",teacher_name = '" + teacherName + '\'' + 
			",course_name = '" + courseName + '\'' + 
			",course_images = '" + courseImages + '\'' + 
			",course_detail_id = '" + courseDetailId + '\'' + 
			",start_date = '" + startDate + '\'' + 
			"}";
		}
}
