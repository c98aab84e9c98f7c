/*
 * Holds one city's settings as CityManager.getCities reads them from res/raw/cities.json: a
 * numeric code, a name, server addresses, a map centre and a help statement.
 */
package main.smart.common.bean;

/**
 * 城市
 */
public class SwitchCity {
	/**
	 * Compared with the stored selected code, where PreferencesHelper's default of 0 means that no
	 * city is chosen.
	 */
	private int cityCode;
	private String cityName;
	private String ip;
	private String goServerPort;
	private String url;
	/**
	 * The centre coordinates are kept as text, because they are read with optString, so a JSON
	 * number arrives in its string form.
	 */
	private String centerX;
	private String centerY;
	private String cityHelp;

	public int getCityCode() { return cityCode; }
	public void setCityCode(int cityCode) { this.cityCode = cityCode; }
	public String getCityName() { return cityName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getGoServerPort() { return goServerPort; }
	public void setGoServerPort(String goServerPort) { this.goServerPort = goServerPort; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getCenterX() { return centerX; }
	public void setCenterX(String centerX) { this.centerX = centerX; }
	public String getCenterY() { return centerY; }
	public void setCenterY(String centerY) { this.centerY = centerY; }
	public String getCityHelp() { return cityHelp; }
	public void setCityHelp(String cityHelp) { this.cityHelp = cityHelp; }
}
