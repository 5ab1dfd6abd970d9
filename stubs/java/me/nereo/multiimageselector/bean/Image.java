// Stand-in for the multi-image-selector library's Image bean: one local picture (path, name, time).
// Two images are equal when their paths are equal.
package me.nereo.multiimageselector.bean;

public class Image {
	public String path;
	public String name;
	public long time;

	public Image(String path, String name, long time) {
		this.path = path;
		this.name = name;
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Image)) {
			return false;
		}
		Image other = (Image) o;
		return path == null ? other.path == null : path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
