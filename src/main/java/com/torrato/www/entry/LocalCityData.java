/*
 * Serializable bean for city data holding two CityEntry lists, children and hot_city. Both start
 * null, so callers reading them before the setters run get null.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 本地 城市返回 数据.
 */
public class LocalCityData implements Serializable {

	private static final long serialVersionUID = -2008761489155630921L;

	private List<CityEntry> children;
	private List<CityEntry> hot_city;

	public List<CityEntry> getChildren() {
		return children;
	}

	public void setChildren(List<CityEntry> children) {
		this.children = children;
	}

	public List<CityEntry> getHot_city() {
		return hot_city;
	}

	public void setHot_city(List<CityEntry> hot_city) {
		this.hot_city = hot_city;
	}

}
