package com.obbemex.photowallfx;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture that has a file path: an album link or a device image.
 */
public abstract class ImageBase {

	public abstract String getPath();

	public static ArrayList<ImageBase> getImageBase(List<? extends ImageBase> images) {
		return new ArrayList<ImageBase>(images);
	}
}
