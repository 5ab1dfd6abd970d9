// Stand-in for the multi-image-selector library's ImageEntity: the JSON form of an Image
// (path, name, time) as the code parses it back with fastjson.
package me.nereo.multiimageselector.bean;

public class ImageEntity {
	private String path;
	private String name;
	private long time;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
