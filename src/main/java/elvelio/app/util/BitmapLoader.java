/*
 * Reads an asset PNG and resizes it to the asked pixel size, turning a missing file into an
 * IllegalStateException.
 */
package elvelio.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Loads the app's asset images. */
public class BitmapLoader {

    /** Decodes the asset image path + ".png" at width x height px. */
    public static Bitmap load(Resources resources, String path, int width, int height) {
        try {
            InputStream in = resources.getAssets().open(path + ".png");
            Bitmap decoded = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
            // createScaledBitmap can hand back the source itself when the size already matches,
            // and recycling it then would free the returned bitmap.
            if (scaled != decoded) {
                decoded.recycle();
            }
            return scaled;
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset image " + path, e);
        }
    }
}
