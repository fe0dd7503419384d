/*
 * One banner entry decoded by Gson, mapping banner_id and banner_name to String fields. Both stay
 * null when the JSON omits them, and toString prints them under their JSON names.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class BannerMessageItem {

	@SerializedName("banner_id")
	private String bannerId;

	@SerializedName("banner_name")
	private String bannerName;

	public void setBannerId(String bannerId){
		this.bannerId = bannerId;
	}

	public String getBannerId(){
		return bannerId;
	}

	public void setBannerName(String bannerName){
		this.bannerName = bannerName;
	}

	public String getBannerName(){
		return bannerName;
	}

	@Override
 	public String toString(){
		return 
			"BannerMessageItem{" + 
			"banner_id = '" + bannerId + '\'' + 
			",banner_name = '" + bannerName + '\'' + 
			"}";
		}
}
