/*
 * Gson target for one row of extension offers: three numbered tiers, each with a days value and a
 * price value, all kept as Strings under the keys extensionN_days and extensionN_price. The shared
 * number is the only link between a tier's days and its price, so pairing extension1Days with
 * extension1Price, and so on, is up to the caller. Missing keys leave the fields null.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class Extenstions_for_Courses_MessageItem {

	@SerializedName("extension3_price")
	private String extension3Price;

	@SerializedName("extension1_days")
	private String extension1Days;

	@SerializedName("extension3_days")
	private String extension3Days;

	@SerializedName("extension2_price")
	private String extension2Price;

	@SerializedName("extension1_price")
	private String extension1Price;

	@SerializedName("extension2_days")
	private String extension2Days;

	public void setExtension3Price(String extension3Price){
		this.extension3Price = extension3Price;
	}

	public String getExtension3Price(){
		return extension3Price;
	}

	public void setExtension1Days(String extension1Days){
		this.extension1Days = extension1Days;
	}

	public String getExtension1Days(){
		return extension1Days;
	}

	public void setExtension3Days(String extension3Days){
		this.extension3Days = extension3Days;
	}

	public String getExtension3Days(){
		return extension3Days;
	}

	public void setExtension2Price(String extension2Price){
		this.extension2Price = extension2Price;
	}

	public String getExtension2Price(){
		return extension2Price;
	}

	public void setExtension1Price(String extension1Price){
		this.extension1Price = extension1Price;
	}

	public String getExtension1Price(){
		return extension1Price;
	}

	public void setExtension2Days(String extension2Days){
		this.extension2Days = extension2Days;
	}

	public String getExtension2Days(){
		return extension2Days;
	}

	/**
	 * Fields print in declaration order rather than tier order, so extension3_price comes first
	 * and extension2_days comes last.
	 */
	@Override
 	public String toString(){
		return 
			"Extenstions_for_Courses_MessageItem{" + 
			"extension3_price = '" + extension3Price + '\'' + 
			",extension1_days = '" + extension1Days + '\'' + 
			",extension3_days = '" + extension3Days + '\'' + 
			",extension2_price = '" + extension2Price + '\'' + 
			",extension1_price = '" + extension1Price + '\'' + 
			",extension2_days = '" + extension2Days + '\'' + 
			"}";
		}
}
