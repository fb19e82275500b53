/*
 * Drives help mode through the menu. A tap on a ground footprint marks a block, Help enters help
 * mode, and a tap on that block's level cube lists its variants. Next, Back and Choose then place,
 * park and re-place a stone, checked against the view's fields and logs. Other tests check which
 * presses do nothing and that every listener hears of each reported stone.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Help mode through MainActivity's menu and touches, and the view's action reports.
 */
public class HelpTest extends GameTest {

    /**
     * A point on the top of a level cube of block b that no other level cube covers and that lies
     * over a ground cube, as help mode takes a press's cube from the ground.
     */
    static double[] levelCube(Box_View view, int b) {
        Level level = view.L;
        // n is the last index, so j runs over every level cube.
        for (int j = 0; j <= level.n; j++) {
            if (level.C[j].bl_nr != b) continue;
            double[] q = centre(level.C[j].p[2]);
            int best = -1, winner = -1;
            for (int k = 0; k <= level.n; k++) {
                Cube c = level.C[k];
                boolean hit = false;
                for (int f = 0; f < 3; f++) hit |= c.p[f].contains((int) q[0], (int) q[1], 0, 0);
                // The hit cube with the highest cell number counts as the one seen at that point.
                if (hit && level.get_nr(c.x, c.y, c.z) > best) {
                    best = level.get_nr(c.x, c.y, c.z);
                    winner = k;
                }
            }
            boolean ground = false;
            for (int k = 0; k <= view.G.cubeCount; k++) ground |= view.G.cubes[k].p[2].contains((int) q[0], (int) q[1], 0, 0);
            // Null when every top face of the block is hidden or lies over no ground cube.
            if (winner == j && ground) return q;
        }
        return null;
    }

    static double[] footprint(Box_View view) {
        for (int k = 0; k <= view.G.cubeCount; k++) {
            // Takes the first ground cube flagged lev, and the centre of its top face is the tap
            // point.
            if (view.G.cubes[k].lev) return centre(view.G.cubes[k].p[2]);
        }
        return null;
    }

    @Test
    public void helpListsAndPlacesTheVariantsOfABlock() {
        MainActivity activity = start();
        Box_View view = activity.view;
        tap(view, footprint(view));
        int block = view.nr;
        assertTrue(view.mark_block);
        menu(activity, "Help");
        assertTrue(view.help);
        assertEquals(" HELP ", view.message_5);
        tap(view, levelCube(view, block));
        assertTrue(view.vars.size() > 0);
        assertEquals("block " + block + " vars : " + view.vars.size(), view.message);
        Set<List<Integer>> blockCells = new HashSet<>();
        for (P3Dint p : view.PB[block]) blockCells.add(List.of(p.x, p.y, p.z));
        // Cleared so that logged sees only the Next press.
        ShadowLog.clear();
        menu(activity, "Next");
        // Set by action_found when the view reports the stone it placed.
        int is = activity.last_stone;
        assertTrue(is > 11);
        assertTrue(view.vars.contains(view.ST.stones[is].v));
        assertTrue("on the block's cells", blockCells.containsAll(set(cells(view.ST.stones[is].C))));
        assertTrue(view.ST.inside(is));
        // With only one variant, Next logs an error instead of a rotate.
        assertTrue(logged("Player action : " + (view.vars.size() > 1 ? "rotate" : "error")));
        menu(activity, "Back");
        assertTrue("parked", view.ST.stones[is].C[0].z < 0);
        assertFalse(view.ST.inside(is));
        // The block's cube is tapped again before Choose, and last_stone is still set because Help
        // wasn't pressed.
        tap(view, levelCube(view, block));
        menu(activity, "Choose");
        assertTrue("the shown variant is chosen", view.ST.inside(is));
        menu(activity, "Help");
        assertFalse(view.help);
        assertEquals(" PLAY ", view.message_5);
    }

    @Test
    public void everyBlockOfATaskHasVariants() {
        Box_View view = start().view;
        // The first task has eight blocks, numbered 0 to 7.
        for (int b = 0; b < 8; b++) {
            assertTrue("block " + b, view.get_variants_for_blocks(b).size() > 0);
        }
    }

    /** Each press leaves help as it was and every stone where it was. */
    static void pressesChangeNothing(MainActivity activity, String... titles) {
        Box_View view = activity.view;
        boolean help = view.help;
        // Joins every stone's cells into one string, so any moved cube shows as a change.
        String stones = stones(view);
        for (String title : titles) {
            menu(activity, title);
            assertEquals(title, help, view.help);
            assertEquals(title, stones, stones(view));
        }
    }

    static String stones(Box_View view) {
        StringBuilder cells = new StringBuilder();
        for (Stone s : view.ST.stones) cells.append(Arrays.deepToString(cells(s.C)));
        return cells.toString();
    }

    @Test
    public void menuPressesThatCannotActDoNothing() {
        MainActivity activity = start();
        Box_View view = activity.view;
        // No block is marked yet, so Help fails the nr check and the other presses fail the help
        // check.
        pressesChangeNothing(activity, "Help", "Back", "Previous", "Next", "Choose");
        tap(view, new double[]{1000, 540});
        pressesChangeNothing(activity, "Next", "Choose", "Back");
        tap(view, footprint(view));
        menu(activity, "Help");
        // Help reset last_stone to -1, so Choose and Back can't act yet.
        pressesChangeNothing(activity, "Choose", "Back");
        menu(activity, "Next");
        // This Help leaves help mode, so Back meets the help check. The next Help re-enters with
        // last_stone reset.
        menu(activity, "Help");
        pressesChangeNothing(activity, "Back");
        menu(activity, "Help");
        pressesChangeNothing(activity, "Choose", "Back");
    }

    @Test
    public void nextWithoutACubeAsksForOne() {
        MainActivity activity = start();
        tap(activity.view, footprint(activity.view));
        menu(activity, "Help");
        menu(activity, "Next");
        menu(activity, "Back");
        // Cleared so that logged sees only the second Next.
        ShadowLog.clear();
        menu(activity, "Next");
        assertEquals("Sorry : select a Cube first.", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("Player action : error"));
    }

    @Test
    public void listenersAreToldEachReportedStone() {
        Box_View view = start().view;
        List<Integer> told = new ArrayList<>();
        view.addActionListener(told::add);
        view.hardness = 6;
        view.ST = new Stones(view.context, view.bitmaps, view.w0, view.h0, view.de);
        // With hardness 6, the rebuild reports two stones. Each reported stone is left out, while
        // its partner, on block 0 or 1, stays inside.
        view.prepare_8_blocks_game(8, view.tasknr);
        assertEquals(2, told.size());
        for (int is : told) {
            Stone partner = view.ST.stones[view.ST.stones[is].B];
            assertTrue("block " + partner.BL + " kept", partner.BL < 2);
            assertFalse(view.ST.inside(is));
            assertTrue(view.ST.inside(partner.i));
        }
    }
}
