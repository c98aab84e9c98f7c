/*
 * Holds one menu entry: a title, where its icon comes from, and a web address. GridAdapter2 reads
 * only the title, path and drawable fields.
 */
package main.smart.bus.bean;

/**
 * 菜单项
 */
public class InterfaceBean {
	private String title;
	// 0: 本地资源, 1: 本地SD卡
	private String iconType;
	private String icon;
	/**
	 * Path names an icon file that GridAdapter2 prefers over drawable when the file exists.
	 * Drawable is an Android resource id.
	 */
	private String path;
	private int drawable;
	private String webURL;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getIconType() { return iconType; }
	public void setIconType(String iconType) { this.iconType = iconType; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public int getDrawable() { return drawable; }
	public void setDrawable(int drawable) { this.drawable = drawable; }
	public String getWebURL() { return webURL; }
	public void setWebURL(String webURL) { this.webURL = webURL; }
}
