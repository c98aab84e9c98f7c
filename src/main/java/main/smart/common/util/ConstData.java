/*
 * Holds app-wide mutable statics that screens read and overwrite. Nothing here is final, and the
 * tests reassign URL and INTERVAL directly.
 */
package main.smart.common.util;

/**
 * 全局变量
 */
public class ConstData {
	// 默认城市(滨州)的服务器, 与cities.json一致; 指向本机
	public static String URL = "http://localhost:8080/bus/bus";
	public static String goURL = "http://localhost:8081";
	public static String hyURL = "http://localhost:8080";
	// 未选择城市时显示的城市名
	public static String GPS_CITY = "滨州";
	public static String imei;
	// 公交刷新间隔(毫秒)
	public static int INTERVAL = 5000;
	public static double CENTER_X;
	public static double CENTER_Y;
	// 切换城市后重建菜单
	public static boolean bLoadMenu = false;
}
