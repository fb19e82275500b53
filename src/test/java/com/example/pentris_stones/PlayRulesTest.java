/*
 * Checks play rules on a started view: the shipped variants and solutions against a fresh
 * exact_var run, the drop of a released stone, and undoing a drag over the border. It also checks
 * that a tap turns a stone unless the turn would overlap another stone. Stones are set with put
 * and moved with drag, face and tap from GameTest.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The rules the play rests on: the shipped data, the drop, the border and the tap-turn.
 */
public class PlayRulesTest extends GameTest {

    @Test
    @SuppressWarnings("unchecked")
    public void shippedDataIsWhatTheGameMakes() {
        Box_View view = start().view;
        Level level = new Level(view.context, 0, 0, view.bitmaps, view.w0, view.h0, view.de);
        // Builds the 80-cube stack that the shipped files are checked against.
        level.create_doubled_pentomino_stack(8);
        Stones st = new Stones(view.context, view.bitmaps, view.w0, view.h0, view.de);
        st.getCubes(level.n, level.C, 0, 10, view.G.cubes);
        List<dat> made = st.exact_var();
        List<dat> shipped = (List<dat>) Level.read_ser_data_from_raw(view.context, "pento_8_variants");
        // The size and every row's stones and cells must match, in order.
        assertEquals(made.size(), shipped.size());
        for (int j = 0; j < made.size(); j++) {
            assertEquals(made.get(j).istone, shipped.get(j).istone);
            assertEquals(made.get(j).kstone, shipped.get(j).kstone);
            assertArrayEquals(made.get(j).VP, shipped.get(j).VP);
        }
        for (String name : new String[]{"pento_8_solutions", "pento_8_fil_sols"}) {
            List<solution_new> solutions = (List<solution_new>) Level.read_ser_data_from_raw(view.context, name);
            assertTrue(solutions.size() > 500);
            for (solution_new s : solutions) {
                boolean[] cube = new boolean[80];
                boolean[] stone = new boolean[29];
                int top = 0;
                // Sixteen stones of 5 cubes fill exactly the 80 cells, so with no repeated stone
                // or cube, each cell is covered once.
                for (int j = 0; j < 16; j++) {
                    dat d = shipped.get(s.solu[j]);
                    assertFalse(stone[d.istone]);
                    stone[d.istone] = true;
                    boolean reaches = false;
                    for (int c : d.VP) {
                        assertFalse(cube[c]);
                        cube[c] = true;
                        // A row counts as reaching the top when any of its cells has z 3.
                        reaches |= level.C[c].z == 3;
                    }
                    if (reaches) top++;
                }
                if (name.endsWith("fil_sols")) {
                    assertEquals(8, top);
                    assertFalse("saved tasks hold stones 12..27 only", stone[28]);
                }
            }
        }
    }

    @Test
    public void releasedStoneDropsUntilItRests() {
        Box_View view = start().view;
        Stones st = view.ST;
        // Stone 13 rests on the ground, and stone 12 starts 4 layers up and 4 rows off.
        put(st.stones[13], 6, 0, 0);
        put(st.stones[12], 6, -4, 4);
        // Dragging the top face moves 12 two more rows away from 13 and releases it, and it falls
        // to z 0.
        drag(view, face(st, 12, 2), 0, -2);
        assertEquals("on the ground", 0, TaskTest.corner(cells(st.stones[12].C))[2]);
        // Back to y -2 and 4 layers up, so the drag of 2 brings it to y 0, above stone 13.
        st.stones[12].move(0, 4, 4);
        drag(view, face(st, 12, 2), 0, 2);
        int z = TaskTest.corner(cells(st.stones[12].C))[2];
        assertTrue("resting on stone 13", z > 0);
        assertFalse(st.in_air(false, 12));
        // One layer lower would overlap, so it rests on the first free layer.
        st.stones[12].move(0, 0, -1);
        assertTrue("one layer lower overlaps", st.no_space(12));
    }

    @Test
    public void moveOverTheBorderIsUndoneWithTheErrorSound() {
        Box_View view = start().view;
        Stones st = view.ST;
        put(st.stones[12], 9, 0, 0);
        int[][] before = cells(st.stones[12].C);
        MediaPlayer player = view.player;
        ShadowLog.clear();
        // x 9 plus 2 goes over the border, so the cells must come back unchanged.
        drag(view, face(st, 12, 2), 2, 0);
        assertEquals(set(before), set(cells(st.stones[12].C)));
        assertTrue(logged("Player action : error"));
        // The error sound replaces view.player, and the old player must have been released.
        assertEquals("a replaced player is released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
        drag(view, face(st, 12, 2), -2, 0);
        // A move back inward is kept: -2 from x 9 leaves O.x at 7.
        assertEquals(7, st.stones[12].O.x);
    }

    @Test
    public void tapTurnsAboutTheTouchedFaceAxisUnlessBlocked() {
        Box_View view = start().view;
        Stones st = view.ST;
        put(st.stones[12], 5, 0, 0);
        P3Dint O = st.stones[12].O;
        List<List<Integer>> expected = new ArrayList<>();
        // A quarter turn about O in the ground plane: (x, y) goes to (O.x + O.y - y, O.y - O.x +
        // x). For O = (5, 0), the cell (6, 0) goes to (5, 1).
        for (Cube c : st.stones[12].C) expected.add(List.of(O.x + O.y - c.y, O.y - O.x + c.x, c.z));
        double[] q = face(st, 12, 2);
        Cube cursor = st.tf(1, (int) q[0], (int) q[1]);
        assertArrayEquals("the cursor names the stone and the face", new int[]{12, 3}, new int[]{cursor.istone, cursor.rot});
        tap(view, q);
        assertEquals(new java.util.HashSet<>(expected), set(cells(st.stones[12].C)));
        java.util.Set<List<Integer>> turned = set(cells(st.stones[12].C));
        List<Integer> free = null;
        for (Cube c : st.stones[12].C) {
            List<Integer> next = List.of(O.x + O.y - c.y, O.y - O.x + c.x, c.z);
            // Finds a cell that the next turn would enter and that the turned stone doesn't hold
            // yet.
            if (!turned.contains(next)) free = next;
        }
        st.stones[13].origin();
        // Shifts stone 13 so that its first cube sits on that cell.
        st.stones[13].move(free.get(0) - st.stones[13].C[0].x, free.get(1) - st.stones[13].C[0].y, free.get(2) - st.stones[13].C[0].z);
        // Nothing overlaps yet, only the turn would.
        assertFalse(st.no_space(12));
        tap(view, face(st, 12, 2));
        assertEquals("a blocked turn is undone", turned, set(cells(st.stones[12].C)));
    }
}
