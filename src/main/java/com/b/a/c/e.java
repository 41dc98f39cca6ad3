package com.b.a.c;

import java.util.Comparator;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Provides operations with cache keys
 */
public final class e {

	/** Create key from image URI and target size <br />
	 * Pattern: [imageUri]_[target_image_width]x[target_image_height] */
	public static String a(String imageUri, ImageSize targetSize) {
		// Example: "img.png" at 100x80 gives "img.png_100x80".
		return new StringBuilder(imageUri).append("_").append(targetSize.getWidth()).append("x")
				.append(targetSize.getHeight()).toString();
	}

	public static Comparator<String> a() {
		return MemoryCacheUtils.createFuzzyKeyComparator();
	}

}
