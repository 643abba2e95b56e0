/*
 * Gson target for a response carrying an error string and a list of POQDAudioTwoModel entries; the
 * public fields and the accessors expose the same values.
 */
package com.melnedor.models;

import java.util.List;

public class POQDAudioOneModel {
	public String error;
	public List<POQDAudioTwoModel> data; 
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public List<POQDAudioTwoModel> getData() {
		return data;
	}
	public void setData(List<POQDAudioTwoModel> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "POQDAudioOneModel [error=" + error + ", data=" + data + "]";
	}  
	
}
