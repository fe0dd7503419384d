/*
 * Gson target for the home reply's message entry, holding two independent lists: course, made of
 * HomeCourseItem, and subscription, made of HomeSubscriptionItem. Either list is null when its key
 * is absent, and toString prints both.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeMessageItem {

	@SerializedName("course")
	private List<HomeCourseItem> course;

	@SerializedName("subscription")
	private List<HomeSubscriptionItem> subscription;

	public void setCourse(List<HomeCourseItem> course){
		this.course = course;
	}

	public List<HomeCourseItem> getCourse(){
		return course;
	}

	public void setSubscription(List<HomeSubscriptionItem> subscription){
		this.subscription = subscription;
	}

	public List<HomeSubscriptionItem> getSubscription(){
		return subscription;
	}

	@Override
 	public String toString(){
		return 
			"HomeMessageItem{" + 
			"course = '" + course + '\'' + 
			",subscription = '" + subscription + '\'' + 
			"}";
		}
}
