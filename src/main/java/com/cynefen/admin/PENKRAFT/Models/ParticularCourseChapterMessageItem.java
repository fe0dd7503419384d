/*
 * Groups dates, a title, an identifier and a last-module marker with a nested list of
 * ParticularCourseChapterItem, all filled by Gson from the JSON keys in the annotations. Gson
 * builds the chapter list and each item in the same pass that reads this object.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParticularCourseChapterMessageItem{

	@SerializedName("end_date")
	private String endDate;

	/**
	 * Kept as a string, so relating it to positions in the chapters list is up to the caller.
	 */
	@SerializedName("last_module")
	private String lastModule;

	/**
	 * Null when the key is absent, while an empty JSON array gives an empty list, so callers must
	 * handle both.
	 */
	@SerializedName("chapters")
	private List<ParticularCourseChapterItem> chapters;

	@SerializedName("course_detail_id")
	private String courseDetailId;

	@SerializedName("title")
	private String title;

	@SerializedName("start_date")
	private String startDate;

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setLastModule(String lastModule){
		this.lastModule = lastModule;
	}

	public String getLastModule(){
		return lastModule;
	}

	public void setChapters(List<ParticularCourseChapterItem> chapters){
		this.chapters = chapters;
	}

	public List<ParticularCourseChapterItem> getChapters(){
		return chapters;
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

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	@Override
 	public String toString(){
		return 
			"ParticularCourseChapterMessageItem{" + 
			"end_date = '" + endDate + '\'' + 
			",last_module = '" + lastModule + '\'' + 
			",chapters = '" + chapters + '\'' + 
			",course_detail_id = '" + courseDetailId + '\'' + 
			",title = '" + title + '\'' + 
			",start_date = '" + startDate + '\'' + 
			"}";
		}
}
