package com.norsatro.clone.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My images: every picture saved in the app's pictures folder, in a grid.
 */
public class Gallery_GridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_grid);

		ArrayList<Bitmap> images = new ArrayList<Bitmap>();
		File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		// Saved names are clone_ plus a millisecond time, so name order puts older pictures first.
		Arrays.sort(files);
		for (File file : files) {
			// Files that are not images decode to null and are left out.
			Bitmap image = BitmapFactory.decodeFile(file.getPath());
			if (image != null) {
				// Each picture is decoded at full size and kept in memory while the screen lives.
				images.add(image);
			}
		}
		GridView grid = findViewById(R.id.grid);
		grid.setAdapter(new CustomAdapter(this, images));
	}
}
