package com.norsatro.clone.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * State that the screens share: the captures, the screen size and the cuts.
 */
public class Utils {

	/**
	 * Static, so these values outlive each screen and last as long as the process.
	 */
	public static int cnt, w, h;
	public static boolean isback;
	public static ArrayList<Bitmap> cmr_bits = new ArrayList<Bitmap>();
	public static Bitmap bm1, tmpBitmap, realBitmap, cutbit1, cutbit2, cutbit3;
	public static Path mPath;

	/**
	 * Returns a newWidth x newHeight bitmap with the picture scaled into it, keeping its aspect and
	 * centred on transparent pixels. For example, 100x50 into 200x200 gives a 200x100 picture at
	 * (0, 50).
	 */
	public static Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
		// A new ARGB_8888 bitmap starts fully transparent, which keeps the margins clear.
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		float scale = Math.min(newWidth / (float) bitmap.getWidth(), newHeight / (float) bitmap.getHeight());
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);
		// In the 100x50 example, scale = min(200/100, 200/50) = 2, and the offsets are (200 -
		// 200)/2 = 0 and (200 - 100)/2 = 50.
		scaleMatrix.postTranslate((newWidth - bitmap.getWidth() * scale) / 2,
				(newHeight - bitmap.getHeight() * scale) / 2);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(bitmap, scaleMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}
}
