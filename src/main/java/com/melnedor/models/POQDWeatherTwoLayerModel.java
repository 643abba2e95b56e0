package com.melnedor.models;

public class POQDWeatherTwoLayerModel {
	private String pic;
	private String climate;
	private String background;
	private String temperature;
	private String pm2d5;
	public String getPic() {
		return pic;
	}
	public String getClimate() {
		return climate;
	}
	public String getBackground() {
		return background;
	}
	public String getTemperature() {
		return temperature;
	}
	public String getPm2d5() {
		return pm2d5;
	}
}
