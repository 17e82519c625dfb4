// Stand-in for the camera device under Robolectric: takePicture hands the JPEG callback the next
// JPEG file, in name order, of the folder that the system property camera.photos names.
package shadows;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

@Implements(Camera.class)
public class ShadowFolderCamera extends ShadowCamera {

	public static final String PHOTOS = "camera.photos";

	private static String folder;
	private static int next;

	@RealObject
	private Camera camera;

	@Override
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		String dir = System.getProperty(PHOTOS);
		if (!dir.equals(folder)) {
			folder = dir;
			next = 0;
		}
		File[] photos = new File(dir).listFiles((d, name) -> name.toLowerCase().matches(".*\\.jpe?g"));
		Arrays.sort(photos);
		// A device stops its preview to take the picture.
		camera.stopPreview();
		try {
			jpeg.onPictureTaken(Files.readAllBytes(photos[next++ % photos.length].toPath()), camera);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
