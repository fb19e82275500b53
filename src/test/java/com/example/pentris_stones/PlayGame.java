/*
 * Draws the started view into a 1024 by 552 bitmap and saves it as a PNG, then prints the latest
 * toast, so the screen can be looked at off a device.
 */
package com.example.pentris_stones;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Host runner, not a test: starts the game under Robolectric and writes what the screen shows to
 * target/pentris_stones.png. Run it with the README's start command.
 */
public class PlayGame extends GameTest {

    @Test
    public void play() throws Exception {
        MainActivity activity = start();
        Bitmap screen = Bitmap.createBitmap(1024, 552, Bitmap.Config.ARGB_8888);
        activity.view.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/pentris_stones.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("screen: target/pentris_stones.png");
    }
}
