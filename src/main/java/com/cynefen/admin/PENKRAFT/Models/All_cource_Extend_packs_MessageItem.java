/*
 * Gson-mapped item that holds a day count and a price as strings, read through getters only.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class All_cource_Extend_packs_MessageItem {

	@SerializedName("days")
	private String days;

	@SerializedName("price")
	private String price;

	public String getDays(){
		return days;
	}

	public String getPrice(){
		return price;
	}
}
