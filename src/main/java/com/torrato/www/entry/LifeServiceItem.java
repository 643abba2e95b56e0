/*
 * Also a BaseResult subclass, holding two LifeService lists, a general list and a focus list, each
 * null until set and exposed by plain getters and setters.
 */
package com.torrato.www.entry;

import java.util.ArrayList;

public class LifeServiceItem  extends BaseResult {
	private ArrayList<LifeService> list;//List Service 
	private ArrayList<LifeService> focus;//tiêu điểm Service 
	public ArrayList<LifeService> getList() {
		return list;
	}
	public void setList(ArrayList<LifeService> list) {
		this.list = list;
	}
	public ArrayList<LifeService> getFocus() {
		return focus;
	}
	public void setFocus(ArrayList<LifeService> focus) {
		this.focus = focus;
	}
	
	
}
