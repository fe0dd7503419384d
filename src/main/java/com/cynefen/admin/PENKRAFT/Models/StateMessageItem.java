/*
 * Gson-mapped state entry that pairs a "state_id" string with a "state_name" string, read only
 * through getters.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

public class StateMessageItem {

	@SerializedName("state_id")
	private String stateId;

	@SerializedName("state_name")
	private String stateName;

	public String getStateId(){
		return stateId;
	}

	public String getStateName(){
		return stateName;
	}
}
