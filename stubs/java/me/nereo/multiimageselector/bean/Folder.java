// Stand-in for the multi-image-selector library's Folder bean: a directory of local pictures.
package me.nereo.multiimageselector.bean;

import java.util.List;

public class Folder {
	public String name;
	public String path;
	public Image cover;
	public List<Image> images;
}
