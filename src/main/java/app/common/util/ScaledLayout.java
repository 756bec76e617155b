/*
 * Turns positions and sizes given in a reference space into screen pixels, x and widths by scaleX
 * and y and heights by scaleY, and shows asset PNG images at those places through the host's
 * addImage. createButton and createImage both go through place for the scaling, while
 * createBackground takes pixel sizes and skips it. Each image comes from decode, which reads path
 * plus ".png" and turns a missing file into an IllegalStateException.
 */
package app.common.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import elvelio.laser.GameActivity;

/**
 * Maps a reference space of refWidth x refHeight onto the screen, and places asset images there.
 */
public class ScaledLayout {

    private final float scaleX;
    private final float scaleY;

    public ScaledLayout(float refWidth, float refHeight, float screenWidth, float screenHeight) {
        // For a 960-wide reference on a 720 px wide screen, scaleX is 0.75.
        scaleX = screenWidth / refWidth;
        scaleY = screenHeight / refHeight;
    }

    /** Fills width x height px from the top left with the image, decoded at imageWidth x imageHeight. */
    public ImageView createBackground(GameActivity host, int width, int height, int imageWidth,
                                      int imageHeight, String path, FrameLayout layout,
                                      AssetManager assets) {
        // The bitmap is resized to imageWidth x imageHeight here, and the view then stretches it
        // to width x height.
        Bitmap image = Bitmap.createScaledBitmap(decode(host, path, assets).getBitmap(), imageWidth,
                imageHeight, true);
        return host.addImage(0, 0, width, height, new BitmapDrawable(host.getResources(), image),
                layout);
    }

    /** A button at the scaled place that shows pressedImage while it is pressed. */
    public ImageView createButton(GameActivity host, float x, float y, float w, float h,
                                  String image, String pressedImage, FrameLayout layout,
                                  AssetManager assets) {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must come first, because the empty state set matches every state and
        // the first match wins. In the other order the pressed image would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, decode(host, pressedImage, assets));
        states.addState(new int[0], decode(host, image, assets));
        return place(host, x, y, w, h, states, layout);
    }

    public ImageView createImage(GameActivity host, float x, float y, float w, float h,
                                 String image, FrameLayout layout, AssetManager assets) {
        return place(host, x, y, w, h, decode(host, image, assets), layout);
    }

    private ImageView place(GameActivity host, float x, float y, float w, float h,
                            Drawable drawable, FrameLayout layout) {
        // Each value is rounded on its own, so with scaleX 0.75 an x of 59 becomes round(44.25) =
        // 44.
        return host.addImage(Math.round(x * scaleX), Math.round(y * scaleY),
                Math.round(w * scaleX), Math.round(h * scaleY), drawable, layout);
    }

    private static BitmapDrawable decode(GameActivity host, String path, AssetManager assets) {
        try (InputStream in = assets.open(path + ".png")) {
            return new BitmapDrawable(host.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset image " + path, e);
        }
    }
}
