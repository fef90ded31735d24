package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** Picks a picture as the user does in the system picker that the picture selector opens. */
public final class PicturePicker {

    private PicturePicker() {
    }

    /** A photo of random pixels (large as a JPEG, as a camera's is) in the app's cache. */
    public static File photo(String name, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        Random random = new Random(width * 31L + height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Answers the picker the activity started last with the picture; returns the request code. */
    public static int pick(Activity activity, File picture) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", picker);
        if (shadowOf(activity).peekNextStartedActivity() == picker.intent) {
            shadowOf(activity).getNextStartedActivity(); // the picker is answered, not a next screen
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picker.requestCode;
    }
}
