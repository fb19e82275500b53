package com.example.pentris_stones;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's start: the view is the whole screen, kept in landscape by the manifest.
 */
public class MainActivity extends Activity {

    Box_View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new Box_View(this);
        setContentView(view);
    }
}
