package com.b.a.c;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Provides calculations with {@link ImageSize image sizes} scales and so on
 */
public final class a_2 {

	private static ImageSize a;
	static {
		// Runs once at class load. The 2048 floor below also covers a query result of 0.
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// Never allow a limit below 2048
		int maxBitmapDimension = Math.max(maxTextureSize[0], 2048);
		a = new ImageSize(maxBitmapDimension, maxBitmapDimension);
	}

	/**
	 * Computes minimal sample size for downscaling image so result image size won't exceed max acceptable OpenGL
	 * texture size.
	 */
	public static int a(ImageSize targetImageSize) {
		int width = targetImageSize.getWidth();
		int height = targetImageSize.getHeight();

		int maxWidth = a.getWidth();
		int maxHeight = a.getHeight();

		// Example: a 5000x3000 image with a 2048 limit gives ceil(2.44)=3 and ceil(1.46)=2, so the
		// result is 3.
		final int widthRatio = (int) Math.ceil(width / (float) maxWidth);
		final int heightRatio = (int) Math.ceil(height / (float) maxHeight);

		return Math.max(widthRatio, heightRatio);
	}

	/**
	 * Computes sample size for downscaling image size (<b>targetImageSize</b>) to view size (<b>maxImageSize</b>).
	 * The result is never below 1 and keeps the image within the max texture size.
	 * 
	 * @param targetImageSize
	 *            Target (image) size to scale
	 * @param maxImageSize
	 *            Max acceptable size (usually it's view size where image will be displayed)
	 * @param scaleType
	 *            {@link ViewScaleType} which can specify scale direction
	 * @return Computed sample size
	 */
	public static int a(ImageSize targetImageSize, ImageSize maxImageSize, ViewScaleType scaleType, boolean stretch) {
		// The non-stretch branches divide by both maxImageSize dimensions, so these must be
		// positive.
		int width = targetImageSize.getWidth();
		int height = targetImageSize.getHeight();
		int targetWidth = maxImageSize.getWidth();
		int targetHeight = maxImageSize.getHeight();

		int scale = 1;
		switch (scaleType) {
		case FIT_INSIDE:
			if (stretch) {
				int halfWidth = width / 2;
				int halfHeight = height / 2;
				// With ||, doubling continues until both halved sides fit. Example: 4000x3000 into
				// 500x500 ends at scale 4.
				while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
					scale *= 2;
				}
			} else {
				// Integer division truncates, e.g. 1000/300 gives 3.
				scale = Math.max(width / targetWidth, height / targetHeight); // max
			}
			break;
		case CROP:
			if (stretch) {
				int halfWidth = width / 2;
				int halfHeight = height / 2;
				// With &&, doubling stops as soon as either side fits, so the shorter side stays
				// at least the target size.
				while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
					scale *= 2;
				}
			} else {
				// min keeps the shorter side covering the target.
				scale = Math.min(width / targetWidth, height / targetHeight); // min
			}
			break;
		}
		// Integer division gives 0 when the image is smaller than the target.
		if (scale < 1) {
			scale = 1;
		}

		int maxWidth = a.getWidth();
		int maxHeight = a.getHeight();

		// Raises the scale until the image fits the texture limit. Stretch keeps powers of two;
		// otherwise it steps by one.
		while ((width / scale) > maxWidth || (height / scale) > maxHeight) {
			if (stretch) {
				scale *= 2;
			} else {
				scale++;
			}
		}
		return scale;
	}

	/**
	 * Computes scale of target image size (<b>srcSize</b>) to view size (<b>destSize</b>).
	 * 
	 * @param srcSize
	 *            Target image size
	 * @param destSize
	 *            Max acceptable size (usually it's view size where image will be displayed)
	 * @param scaleType
	 *            {@link ViewScaleType} which can specify scale direction
	 * @return Computed scale
	 */
	public static float b(ImageSize srcSize, ImageSize destSize, ViewScaleType scaleType, boolean stretch) {
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int destWidth = destSize.getWidth();
		int destHeight = destSize.getHeight();

		float widthScale = (float) srcWidth / destWidth;
		float heightScale = (float) srcHeight / destHeight;

		// FIT_INSIDE with the larger width ratio fits the width; CROP does the opposite. Example:
		// 1000x500 into 200x200 with FIT_INSIDE gives 200x100 and a scale of 0.2.
		if ((scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || scaleType == ViewScaleType.CROP
				&& widthScale < heightScale) {
			destHeight = (int) (srcHeight / widthScale);
		} else {
			destWidth = (int) (srcWidth / heightScale);
		}

		float scale = 1;
		// Without stretch, only downscaling changes the result. With stretch, any change in both
		// sides does. Otherwise the scale stays 1.
		if ((!stretch && destWidth < srcWidth && destHeight < srcHeight)
				|| (stretch && destWidth != srcWidth && destHeight != srcHeight)) {
			scale = (float) destWidth / srcWidth;
		}
		return scale;
	}

	/**
	 * Returns the target size taken from the view's dimensions, falling back to <b>defaultSize</b> for any
	 * dimension that is not positive.
	 * 
	 * @param view
	 *            view wrapper which dimensions will be get
	 * @param defaultSize
	 *            Default size which uses when target view have 0 dimension
	 * @return Target image size
	 */
	public static ImageSize a(ImageAware view, ImageSize defaultSize) {
		int viewWidth = view.getWidth();
		// Each dimension falls back on its own, so one side can come from the view and the other
		// from the default.
		int width = viewWidth > 0 ? viewWidth : defaultSize.getWidth();
		int viewHeight = view.getHeight();
		int height = viewHeight > 0 ? viewHeight : defaultSize.getHeight();
		return new ImageSize(width, height);
	}
}
