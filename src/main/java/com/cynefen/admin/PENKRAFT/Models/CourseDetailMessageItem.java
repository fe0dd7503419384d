/*
 * Gson target for one detailed sub-course record; each field reads the JSON key named in its
 * SerializedName, so renaming a Java field does not change decoding, but changing a key does.
 * Almost every value, including fees, discount, duration and rating, is kept as a String, so
 * callers parse numbers themselves and must handle null or non-numeric text. Missing keys leave
 * Strings and lists null and leave alreadySubscribed false. The nested capter and review lists are
 * decoded in the same pass into CourseDetailCapterItem and CourseDetailReviewItem objects.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDetailMessageItem {

	@SerializedName("overview")
	private String overview;

	@SerializedName("fees")
	private String fees;

	@SerializedName("description")
	private String description;

	/**
	 * Kept as the text the server sends; nothing in this class converts it or combines it with
	 * fees or discountType.
	 */
	@SerializedName("discount_value")
	private String discountValue;

	@SerializedName("course_detail_id")
	private String courseDetailId;

	@SerializedName("title")
	private String title;

	@SerializedName("intro_video")
	private String introVideo;

	@SerializedName("discount_type")
	private String discountType;

	/**
	 * This is the only boolean field. A missing key leaves it false, so isAlreadySubscribed()
	 * cannot tell an absent key from an explicit false.
	 */
	@SerializedName("already_subscribed")
	private boolean alreadySubscribed;

	@SerializedName("session_time")
	private String sessionTime;

	/**
	 * Kept as a raw string with no date parsing or format check; the same holds for
	 * subscriptionStartDate.
	 */
	@SerializedName("subscription_end_date")
	private String subscriptionEndDate;

	/**
	 * The JSON key is spelled capter, and the field and its accessors keep that spelling; each
	 * element is a CourseDetailCapterItem.
	 */
	@SerializedName("capter")
	private List<CourseDetailCapterItem> capter;

	@SerializedName("review")
	private List<CourseDetailReviewItem> review;

	@SerializedName("subscription_start_date")
	private String subscriptionStartDate;

	@SerializedName("kit")
	private String kit;

	@SerializedName("sub_course_image")
	private String subCourseImage;

	/**
	 * A day count delivered as a String, so converting it with Integer.parseInt throws
	 * NumberFormatException if it is null or not numeric.
	 */
	@SerializedName("course_duration_days")
	private String courseDurationDays;

	@SerializedName("sub_course_name")
	private String subCourseName;

	@SerializedName("rating")
	private String rating;

	public void setOverview(String overview){
		this.overview = overview;
	}

	public String getOverview(){
		return overview;
	}

	public void setFees(String fees){
		this.fees = fees;
	}

	public String getFees(){
		return fees;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setDiscountValue(String discountValue){
		this.discountValue = discountValue;
	}

	public String getDiscountValue(){
		return discountValue;
	}

	public void setCourseDetailId(String courseDetailId){
		this.courseDetailId = courseDetailId;
	}

	public String getCourseDetailId(){
		return courseDetailId;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setIntroVideo(String introVideo){
		this.introVideo = introVideo;
	}

	public String getIntroVideo(){
		return introVideo;
	}

	public void setDiscountType(String discountType){
		this.discountType = discountType;
	}

	public String getDiscountType(){
		return discountType;
	}

	public void setAlreadySubscribed(boolean alreadySubscribed){
		this.alreadySubscribed = alreadySubscribed;
	}

	public boolean isAlreadySubscribed(){
		return alreadySubscribed;
	}

	public void setSessionTime(String sessionTime){
		this.sessionTime = sessionTime;
	}

	public String getSessionTime(){
		return sessionTime;
	}

	public void setSubscriptionEndDate(String subscriptionEndDate){
		this.subscriptionEndDate = subscriptionEndDate;
	}

	public String getSubscriptionEndDate(){
		return subscriptionEndDate;
	}

	public void setCapter(List<CourseDetailCapterItem> capter){
		this.capter = capter;
	}

	public List<CourseDetailCapterItem> getCapter(){
		return capter;
	}

	public void setReview(List<CourseDetailReviewItem> review){
		this.review = review;
	}

	public List<CourseDetailReviewItem> getReview(){
		return review;
	}

	public void setSubscriptionStartDate(String subscriptionStartDate){
		this.subscriptionStartDate = subscriptionStartDate;
	}

	public String getSubscriptionStartDate(){
		return subscriptionStartDate;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setKit(String kit){
		this.kit = kit;
	}

	public String getKit(){
		return kit;
	}

	public void setSubCourseImage(String subCourseImage){
		this.subCourseImage = subCourseImage;
	}

	public String getSubCourseImage(){
		return subCourseImage;
	}

	public void setCourseDurationDays(String courseDurationDays){
		this.courseDurationDays = courseDurationDays;
	}

	public String getCourseDurationDays(){
		return courseDurationDays;
	}

	public void setSubCourseName(String subCourseName){
		this.subCourseName = subCourseName;
	}

	public String getSubCourseName(){
		return subCourseName;
	}

	/**
	 * Prints each field under its JSON key with the value in single quotes, and the nested lists
	 * print through their elements' toString.
	 */
	@Override
 	public String toString(){
		return 
			"CourseDetailMessageItem{" +
					"overview = '" + overview + '\'' +
					",fees = '" + fees + '\'' + 
					",description = '" + description + '\'' + 
					",discount_value = '" + discountValue + '\'' + 
					",course_detail_id = '" + courseDetailId + '\'' + 
					",title = '" + title + '\'' + 
					",intro_video = '" + introVideo + '\'' + 
					",discount_type = '" + discountType + '\'' + 
					",already_subscribed = '" + alreadySubscribed + '\'' + 
					",session_time = '" + sessionTime + '\'' + 
					",subscription_end_date = '" + subscriptionEndDate + '\'' + 
					",capter = '" + capter + '\'' + 
					",review = '" + review + '\'' + 
					",subscription_start_date = '" + subscriptionStartDate + '\'' + 
					",kit = '" + kit + '\'' + 
					",sub_course_image = '" + subCourseImage + '\'' + 
					",course_duration_days = '" + courseDurationDays + '\'' + 
					",sub_course_name = '" + subCourseName + '\'' +
					"}";
		}
}
