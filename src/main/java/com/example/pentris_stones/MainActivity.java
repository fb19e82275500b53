/*
 * Starts the game on a Box_View and turns menu presses into view calls. The view reports a stone
 * through action_found, and that stone, kept in last_stone, decides whether Choose and Back may
 * act.
 */
package com.example.pentris_stones;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The game's start: the view is the whole screen, kept in landscape by the manifest, and the
 * first task is built from the view's own level, pentomino 8, at the view's tasknr. The menu
 * brings stones out and reaches help mode; the view reports stones here.
 */
public class MainActivity extends Activity implements MyActionListener {

    Box_View view;
    /**
     * Starts at 11, so the first Stone press gives 12.
     */
    int next_stone = 11;
    /**
     * Stays -1 until the view reports a stone, and is reset on each Help press.
     */
    int last_stone = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new Box_View(this);
        setContentView(view);
        // Registered before the task is built, so any stone reported while the first task is built
        // reaches last_stone.
        view.addActionListener(this);
        view.pento_nr = 8;
        view.prepare_8_blocks_game(view.pento_nr, view.tasknr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Stone");
        menu.add("Help");
        menu.add("Previous");
        menu.add("Next");
        menu.add("Choose");
        menu.add("Back");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
        if (title.equals("Stone")) {
            // the next stone of 12..28, in turn, that is not inside the level
            for (int k = 0; k < 17; k++) {
                // Wraps 28 back to 12. If every stone is inside, the 17 steps go once round and
                // end on the starting stone.
                next_stone = next_stone < 28 ? next_stone + 1 : 12;
                if (!view.ST.inside(next_stone)) break;
            }
            view.start_stone_placing(next_stone);
        }
        // Help needs a marked block; the variant presses need help mode, and Choose and Back a
        // variant shown since Help was pressed. Any other press does nothing.
        if (title.equals("Help") && view.nr > -1) {
            last_stone = -1;
            view.switch_help();
        }
        if (!view.help) return true;
        if (title.equals("Previous")) view.action_variants(-1);
        if (title.equals("Next")) view.action_variants(1);
        if (title.equals("Choose") && last_stone > -1) view.action_variants(0);
        if (title.equals("Back") && last_stone > -1) view.exit_help_placing(last_stone);
        return true;
    }

    @Override
    public void action_found(int index) {
        // Called by the view for each stone it reports.
        last_stone = index;
    }
}
