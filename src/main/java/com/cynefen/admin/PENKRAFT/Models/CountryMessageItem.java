/*
 * Gson-mapped country entry that pairs a "country_id" string with a "country_name" string, which
 * are exposed only through getters.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class CountryMessageItem {

	@SerializedName("country_id")
	private String countryId;

	@SerializedName("country_name")
	private String countryName;

	public String getCountryId(){
		return countryId;
	}

	public String getCountryName(){
		return countryName;
	}
}
