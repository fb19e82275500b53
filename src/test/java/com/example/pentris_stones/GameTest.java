/*
 * Base of the Robolectric tests: each test starts MainActivity through its full lifecycle, then
 * drives it with helpers that press menu items and send touches. The helpers idle the main looper
 * after each step, so posted work has run before the test reads the view. The remaining helpers
 * find screen points on drawn cubes and turn cube arrays into coordinate sets for comparisons that
 * ignore order.
 */
package com.example.pentris_stones;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android would; MediaPlayer gets the media info it asks for. The helpers
 * touch the view and pick menu items as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

    @Before
    public void mediaInfo() {
        // Each source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    MainActivity start() {
        // setup() runs create, start and resume and makes the activity visible, so onCreate has
        // built the first task.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void menu(MainActivity activity, String title) {
        // A fresh menu for each press, filled by onCreateOptionsMenu, so titles are matched
        // exactly as the activity adds them, and every item with the title is selected.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int j = 0; j < menu.size(); j++) {
            if (menu.getItem(j).getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(j));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(Box_View view, int action, double x, double y) {
        // Down time and event time are both 0, and the tests depend only on action and position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Box_View view, double[] q) {
        touch(view, MotionEvent.ACTION_DOWN, q[0], q[1]);
        touch(view, MotionEvent.ACTION_UP, q[0], q[1]);
    }

    /** Presses on q and drags the grip dx, dy cells (a little more, as a finger would) before release. */
    static void drag(Box_View view, double[] q, int dx, int dy) {
        // Worked example: dx 1, dy 0 gives sx 1.3 and sy 0, so the move lands at q + (37.7, 14.3).
        // An axis of 0 gets no overshoot, since signum(0) is 0.
        double sx = dx + 0.3 * Math.signum(dx), sy = dy + 0.3 * Math.signum(dy);
        double x = q[0] + sx * 29 + sy * 24, y = q[1] + sx * 11 - sy * 13;
        touch(view, MotionEvent.ACTION_DOWN, q[0], q[1]);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Sets the stone down in its table pose, shifted by x, y, z. */
    static void put(Stone s, int x, int y, int z) {
        s.origin();
        s.move(x, y, z);
    }

    static double[] centre(Polygon p) {
        double[] q = new double[2];
        for (P2D c : p.p) {
            // Averages exactly four corners, so a polygon with another number of points would give
            // a wrong centre.
            q[0] += c.x / 4.0;
            q[1] += c.y / 4.0;
        }
        return q;
    }

    /** The centre of cube c's top face where it is drawn, found from its cell (density 1). */
    static double[] top(Cube c) {
        P2D s = c.tf();
        return new double[]{s.x, s.y - 16.5};
    }

    /** A screen point where a touch meets face f (0 +x, 1 -y, 2 top) of stone is, or null. */
    static double[] face(Stones st, int is, int f) {
        for (Cube c : st.stones[is].C) {
            double[] q = centre(c.p[f]);
            Cube top = null;
            int best = Integer.MIN_VALUE;
            for (Stone s : st.stones) {
                for (Cube d : s.C) {
                    boolean hit = false;
                    // Among the cubes of all stones whose faces hold the point, the one with the
                    // highest cell number is taken as the visible one.
                    for (int k = 0; k < 3; k++) hit |= d.p[k].contains((int) q[0], (int) q[1], 0, 0);
                    int key = st.get_nr(d.x, d.y, d.z);
                    if (hit && key > best) {
                        best = key;
                        top = d;
                    }
                }
            }
            int last = -1;
            // Runs only when that cube is c. The last of its faces holding the point must be f, or
            // else the next cube of the stone is tried.
            for (int k = 0; top == c && k < 3; k++) {
                if (c.p[k].contains((int) q[0], (int) q[1], 0, 0)) last = k;
            }
            if (last == f) return q;
        }
        return null;
    }

    static int[][] cells(Cube[] cubes) {
        int[][] c = new int[cubes.length][];
        for (int j = 0; j < cubes.length; j++) c[j] = new int[]{cubes[j].x, cubes[j].y, cubes[j].z};
        return c;
    }

    static Set<List<Integer>> set(int[][] cells) {
        Set<List<Integer>> s = new HashSet<>();
        // Each cell becomes a list, so the set compares by value and ignores order and duplicates.
        for (int[] p : cells) s.add(List.of(p[0], p[1], p[2]));
        return s;
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Substring match over every log since the last ShadowLog.clear.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
