/*
 * Gson target for the extension-packs reply: the JSON key message fills the item list and response
 * fills the int status. The status stays 0 when its key is absent, and a missing message leaves
 * the list null.
 */
package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class All_cource_Extend_packs_Response {

	@SerializedName("message")
	private List<All_cource_Extend_packs_MessageItem> message;

	@SerializedName("response")
	private int response;

	public void setResponse(int response){
		this.response = response;
	}

	public int getResponse(){
		return response;
	}

	public void setMessage(List<All_cource_Extend_packs_MessageItem> message){
		this.message = message;
	}

	public List<All_cource_Extend_packs_MessageItem> getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"All_cource_Extend_packs_Response{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
