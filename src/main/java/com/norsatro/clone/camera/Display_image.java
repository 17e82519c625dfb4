package com.norsatro.clone.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Result screen: the cuts laid over the first photo, which the save control writes to the app's
 * pictures folder.
 */
public class Display_image extends Activity {

	/**
	 * Stays null when all three cuts are null, since only a cut sets it.
	 */
	Bitmap result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_image);

		// The cuts all have the editing frame's size, so the first photo is scaled to that size
		// and each cut lands at 0,0 in its place.
		Bitmap[] cuts = {Utils.cutbit1, Utils.cutbit2, Utils.cutbit3};
		Canvas canvas = null;
		for (Bitmap cut : cuts) {
			if (cut == null) {
				continue;
			}
			// The first cut that is set makes the base, so a null cutbit1 still lets cutbit2 and
			// cutbit3 through.
			if (canvas == null) {
				result = Utils.BITMAP_RESIZER(Utils.cmr_bits.get(0), cut.getWidth(), cut.getHeight());
				canvas = new Canvas(result);
			}
			// Drawn in order cutbit1, cutbit2, cutbit3, so a later cut covers an earlier one where
			// both are opaque.
			canvas.drawBitmap(cut, 0, 0, null);
		}
		((ImageView) findViewById(R.id.iv_result)).setImageBitmap(result);

		findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Named by the millisecond, so a second save in the same millisecond overwrites
				// the first.
				File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						"clone_" + System.currentTimeMillis() + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					// PNG keeps the transparent margins; being lossless, it ignores the quality
					// 100.
					result.compress(Bitmap.CompressFormat.PNG, 100, out);
					Toast.makeText(getApplicationContext(), "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Could not save the picture.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
