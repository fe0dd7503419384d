package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Describes one subcourse entry as Gson maps it from JSON, each field tied to the key in its
 * annotation. Money and time values such as fees, discount value, duration and session time stay
 * as strings, so any arithmetic needs the caller to parse them first. The alreadySubscribed flag
 * is the only boolean and the teacher list the only collection. Missing keys leave the strings and
 * the list null and the flag false.
 */
public class SubcourseMessageItem{

	@SerializedName("subcourse_name")
	private String subcourseName;

	@SerializedName("subcourse_overview")
	private String subcourseOverview;

	@SerializedName("subcourse_image")
	private String subcourseImage;

	/**
	 * Held as text alongside discountType; nothing here applies the discount to subcourseFees, so
	 * callers must combine the two themselves.
	 */
	@SerializedName("discount_value")
	private String discountValue;

	@SerializedName("discount_type")
	private String discountType;

	/**
	 * Its JSON key is camel case, unlike the others, so the annotation must keep that exact
	 * spelling; an absent key reads as false.
	 */
	@SerializedName("alreadySubscribed")
	private boolean alreadySubscribed;

	@SerializedName("subcourse_id")
	private String subcourseId;

	@SerializedName("subcourse_sessiontime")
	private String subcourseSessiontime;

	/**
	 * Typed as a list of Object, so Gson fills it with its generic forms (maps for JSON objects,
	 * Double for numbers), and callers must cast each entry.
	 */
	@SerializedName("teachers")
	private List<Object> teachers;

	/**
	 * A string, so a value such as "499" must be parsed before use, and parsing fails on empty or
	 * non-numeric text.
	 */
	@SerializedName("subcourse_fees")
	private String subcourseFees;

	@SerializedName("subcourse_duration")
	private String subcourseDuration;

	@SerializedName("subcourse_title")
	private String subcourseTitle;

	@SerializedName("subcourse_desc")
	private String subcourseDesc;

	public void setSubcourseName(String subcourseName){
		this.subcourseName = subcourseName;
	}

	public String getSubcourseName(){
		return subcourseName;
	}

	public void setSubcourseOverview(String subcourseOverview){
		this.subcourseOverview = subcourseOverview;
	}

	public String getSubcourseOverview(){
		return subcourseOverview;
	}

	public void setSubcourseImage(String subcourseImage){
		this.subcourseImage = subcourseImage;
	}

	public String getSubcourseImage(){
		return subcourseImage;
	}

	public void setDiscountValue(String discountValue){
		this.discountValue = discountValue;
	}

	public String getDiscountValue(){
		return discountValue;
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

	public void setSubcourseId(String subcourseId){
		this.subcourseId = subcourseId;
	}

	public String getSubcourseId(){
		return subcourseId;
	}

	public void setSubcourseSessiontime(String subcourseSessiontime){
		this.subcourseSessiontime = subcourseSessiontime;
	}

	public String getSubcourseSessiontime(){
		return subcourseSessiontime;
	}

	public void setTeachers(List<Object> teachers){
		this.teachers = teachers;
	}

	public List<Object> getTeachers(){
		return teachers;
	}

	public void setSubcourseFees(String subcourseFees){
		this.subcourseFees = subcourseFees;
	}

	public String getSubcourseFees(){
		return subcourseFees;
	}

	public void setSubcourseDuration(String subcourseDuration){
		this.subcourseDuration = subcourseDuration;
	}

	public String getSubcourseDuration(){
		return subcourseDuration;
	}

	public void setSubcourseTitle(String subcourseTitle){
		this.subcourseTitle = subcourseTitle;
	}

	public String getSubcourseTitle(){
		return subcourseTitle;
	}

	public void setSubcourseDesc(String subcourseDesc){
		this.subcourseDesc = subcourseDesc;
	}

	public String getSubcourseDesc(){
		return subcourseDesc;
	}

	/**
	 * Prints the teacher list through its own toString, so nested maps appear in their default
	 * form.
	 */
	@Override
 	public String toString(){
		return 
			"SubcourseMessageItem{" + 
			"subcourse_name = '" + subcourseName + '\'' + 
			",subcourse_overview = '" + subcourseOverview + '\'' + 
			",subcourse_image = '" + subcourseImage + '\'' + 
			",discount_value = '" + discountValue + '\'' + 
			",discount_type = '" + discountType + '\'' + 
			",alreadySubscribed = '" + alreadySubscribed + '\'' + 
			",subcourse_id = '" + subcourseId + '\'' + 
			",subcourse_sessiontime = '" + subcourseSessiontime + '\'' + 
			",teachers = '" + teachers + '\'' + 
			",subcourse_fees = '" + subcourseFees + '\'' + 
			",subcourse_duration = '" + subcourseDuration + '\'' + 
			",subcourse_title = '" + subcourseTitle + '\'' + 
			",subcourse_desc = '" + subcourseDesc + '\'' + 
			"}";
		}
}
