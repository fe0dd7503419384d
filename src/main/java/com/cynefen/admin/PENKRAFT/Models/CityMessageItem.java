/*
 * Gson-mapped city entry whose id and name are both kept as strings, read through getters only.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class CityMessageItem {

	@SerializedName("city_id")
	private String cityId;

	@SerializedName("city_name")
	private String cityName;

	public String getCityId(){
		return cityId;
	}

	public String getCityName(){
		return cityName;
	}
}
