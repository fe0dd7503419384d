/*
 * Holds one subscription record as Gson maps it from JSON, each field bound to the snake_case key
 * in its annotation. Gson writes the fields directly, so the getters and setters serve only later
 * Java callers. Every value except the module count stays a raw string, dates included, which
 * leaves any parsing or comparison to the caller. Keys missing from the JSON leave the string
 * fields null and the module count 0.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class HomeSubscriptionItem{

    /**
     * Kept as text exactly as received; no date format is assumed or checked here.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("subscription_id")
    private String subscriptionId;

	@SerializedName("end_date")
	private String endDate;

	@SerializedName("teacher_name")
	private String teacherName;

	@SerializedName("course_type")
	private String courseType;

	@SerializedName("course_name")
	private String courseName;

	@SerializedName("teacher_id")
	private String teacherId;

	/**
	 * A string, unlike totalModules, so comparing progress against the total needs the caller to
	 * parse it first.
	 */
	@SerializedName("last_module_completed")
	private String lastModuleCompleted;

	@SerializedName("course_detail_id")
	private String courseDetailId;

	@SerializedName("course_image")
	private String courseImage;

	/**
	 * The only int field, so it reads 0 both when the key is missing and when the value really is
	 * zero.
	 */
	@SerializedName("total_modules")
	private int totalModules;

	@SerializedName("otp")
	private String otp;

	/**
	 * Accessors for the two fields declared just below; they keep the fields' underscore names
	 * instead of the camel case the other accessors use.
	 */
	public String getOtp_generated_date() {
		return otp_generated_date;
	}

	public void setOtp_generated_date(String otp_generated_date) {
		this.otp_generated_date = otp_generated_date;
	}

	public String getOtp_status() {
		return otp_status;
	}

	public void setOtp_status(String otp_status) {
		this.otp_status = otp_status;
	}

	@SerializedName("otp_generated_date")
	private String otp_generated_date;

	@SerializedName("otp_status")
	private String otp_status;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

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

	public void setTeacherName(String teacherName){
		this.teacherName = teacherName;
	}

	public String getTeacherName(){
		return teacherName;
	}

	public void setCourseType(String courseType){
		this.courseType = courseType;
	}

	public String getCourseType(){
		return courseType;
	}

	public void setCourseName(String courseName){
		this.courseName = courseName;
	}

	public String getCourseName(){
		return courseName;
	}

	public void setTeacherId(String teacherId){
		this.teacherId = teacherId;
	}

	public String getTeacherId(){
		return teacherId;
	}

	public void setLastModuleCompleted(String lastModuleCompleted){
		this.lastModuleCompleted = lastModuleCompleted;
	}

	public String getLastModuleCompleted(){
		return lastModuleCompleted;
	}

	public void setCourseDetailId(String courseDetailId){
		this.courseDetailId = courseDetailId;
	}

	public String getCourseDetailId(){
		return courseDetailId;
	}

	public void setCourseImage(String courseImage){
		this.courseImage = courseImage;
	}

	public String getCourseImage(){
		return courseImage;
	}

	public void setTotalModules(int totalModules){
		this.totalModules = totalModules;
	}

	public int getTotalModules(){
		return totalModules;
	}

	/**
	 * Leaves out start_date and the three otp fields, so logged output shows none of them; a null
	 * field prints as the word null.
	 */
	@Override
	public String toString() {
		return "HomeSubscriptionItem{" +
				"subscription_id = '" + subscriptionId + '\'' +
				",end_date = '" + endDate + '\'' +
				",teacher_name = '" + teacherName + '\'' +
				",course_type = '" + courseType + '\'' +
				",course_name = '" + courseName + '\'' +
				",teacher_id = '" + teacherId + '\'' +
				",last_module_completed = '" + lastModuleCompleted + '\'' +
				",course_detail_id = '" + courseDetailId + '\'' +
				",course_image = '" + courseImage + '\'' +
				",total_modules = '" + totalModules + '\'' +
				'}';
	}

	/**
	 * Plain accessor for the otp field declared near the top; the value passes through unchanged.
	 */
	public String getOtp()
	{
		return otp;
	}

	public void setOtp(String otp)
	{
		this.otp = otp;
	}
}
