package com.example.pentris_stones;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android would; MediaPlayer gets the media info it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
