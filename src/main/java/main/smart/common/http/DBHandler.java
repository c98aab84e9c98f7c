/*
 * Fetches the latest version by sending type as a query parameter and returning the whole reply
 * body, trimmed, with a five-second limit on both connecting and reading.
 */
package main.smart.common.http;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * 服务器接口
 */
public class DBHandler {
	// 最新版本号, 格式"<版本号>_<名称>"; 失败时返回""
	public String getVersion(String url, String type) {
		try {
			URLConnection conn = new URL(url + "?type=" + type).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// The \A delimiter makes next() return the entire stream, and an empty body yields ""
			// through hasNext.
			Scanner s = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return s.hasNext() ? s.next().trim() : "";
		} catch (Exception e) {
			return "";
		}
	}
}
