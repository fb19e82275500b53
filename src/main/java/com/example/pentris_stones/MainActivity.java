package com.example.pentris_stones;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The game's start: the view is the whole screen, kept in landscape by the manifest, and the
 * first task is built from the view's own level, pentomino 8, at the view's tasknr.
 */
public class MainActivity extends Activity {

    Box_View view;
    int next_stone = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new Box_View(this);
        setContentView(view);
        view.pento_nr = 8;
        view.prepare_8_blocks_game(view.pento_nr, view.tasknr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Stone");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
        if (title.equals("Stone")) {
            // the next stone of 12..28, in turn, that is not inside the level
            for (int k = 0; k < 17; k++) {
                next_stone = next_stone < 28 ? next_stone + 1 : 12;
                if (!view.ST.inside(next_stone)) break;
            }
            view.start_stone_placing(next_stone);
        }
        return true;
    }
}
