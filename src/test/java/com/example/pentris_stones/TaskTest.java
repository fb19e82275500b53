/*
 * Reads the current task back from Box_View, where each paired stone's VP lists the level cubes it
 * must cover. target turns those indexes into coordinates, and corner, groundStone, layout and
 * putInPlace build on target. The tests check how stones are paired into blocks, place one stone
 * by touch, and solve a whole task to reach the next one.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The task built from the shipped data, played through MainActivity by touch.
 */
public class TaskTest extends GameTest {

    /** Where the level wants stone is: the level cubes its variant named. */
    static int[][] target(Box_View view, int is) {
        int[][] t = new int[5][];
        for (int j = 0; j < 5; j++) {
            // VP holds indexes into the level's cube array, not coordinates.
            Cube c = view.L.C[view.ST.stones[is].VP[j]];
            t[j] = new int[]{c.x, c.y, c.z};
        }
        return t;
    }

    /**
     * This is the componentwise minimum, which need not be one of the cells. For example, (1, 2,
     * 0) and (0, 3, 1) give (0, 2, 0).
     */
    static int[] corner(int[][] cells) {
        int[] min = {99, 99, 99};
        for (int[] p : cells) for (int a = 0; a < 3; a++) min[a] = Math.min(min[a], p[a]);
        return min;
    }

    static int groundStone(Box_View view) {
        for (int is = 12; is < 29; is++) {
            // Picks the first paired stone whose target reaches the ground layer z = 0, and
            // returns -1 if none does.
            if (view.ST.stones[is].B > -1 && corner(target(view, is))[2] == 0) return is;
        }
        return -1;
    }

    /** Each paired stone with the cells the level wants it on. */
    static Set<List<Object>> layout(Box_View view) {
        Set<List<Object>> layout = new HashSet<>();
        for (int is = 12; is < 29; is++) {
            // Pairs each stone index with its target cell set, so two layouts are equal only when
            // every stone has the same target.
            if (view.ST.stones[is].B > -1) layout.add(List.of(is, set(target(view, is))));
        }
        return layout;
    }

    static void putInPlace(Box_View view, int is) {
        int[][] t = target(view, is);
        for (int j = 0; j < 5; j++) {
            // Each cube is reset before move, so the cube ends exactly on the target cell whatever
            // its earlier place.
            view.ST.stones[is].C[j].origin();
            view.ST.stones[is].C[j].move(t[j][0], t[j][1], t[j][2]);
        }
    }

    @Test
    public void taskIsBuiltFromTheShippedData() {
        Box_View view = start().view;
        Stones st = view.ST;
        int[] perBlock = new int[8];
        for (int is = 12; is < 29; is++) {
            if (st.stones[is].B < 0) continue;
            // Partnership must be mutual, and both partners must share a block number.
            assertEquals("partners are mutual", is, st.stones[st.stones[is].B].B);
            assertEquals("partners share a block", st.stones[is].BL, st.stones[st.stones[is].B].BL);
            perBlock[st.stones[is].BL]++;
            assertFalse("stones wait outside the level", st.inside(is));
        }
        for (int b = 0; b < 8; b++) {
            // There are eight blocks of two stones each, which makes the 16 paired stones. Each
            // block covers 10 level cubes, equal to its PB list.
            assertEquals("two stones in block " + b, 2, perBlock[b]);
            Set<List<Integer>> level = new HashSet<>();
            for (int jc = 0; jc <= view.L.n; jc++) {
                if (view.L.C[jc].bl_nr == b) level.add(List.of(view.L.C[jc].x, view.L.C[jc].y, view.L.C[jc].z));
            }
            Set<List<Integer>> block = new HashSet<>();
            for (P3Dint p : view.PB[b]) block.add(List.of(p.x, p.y, p.z));
            assertEquals(10, level.size());
            assertEquals(block, level);
        }
        for (int k = 0; k <= view.G.cubeCount; k++) {
            boolean under = false;
            // A ground cube is under the level when some level cube shares its x and y. Its lev
            // flag must be true exactly then.
            for (int jc = 0; jc <= view.L.n; jc++) under |= view.L.C[jc].x == view.G.cubes[k].x && view.L.C[jc].y == view.G.cubes[k].y;
            assertEquals("ground shows the level's footprint", under, view.G.cubes[k].lev);
        }
    }

    @Test
    public void stonePlacedByTouchCountsInside() {
        MainActivity activity = start();
        Box_View view = activity.view;
        Stones st = view.ST;
        int is = groundStone(view);
        // Set one below is so that the Stone menu activates stone is, as the next assertion
        // checks.
        activity.next_stone = is - 1;
        menu(activity, "Stone");
        assertTrue(st.stones[is].active);
        assertTrue(st.stones[is].C[0].z >= 0);
        Set<List<Integer>> want = StoneTableTest.normal(target(view, is));
        // The fixed seed makes the tap sequence repeatable. Up to 400 taps on faces 0 to 2 are
        // tried until the shape matches the target up to a shift.
        Random random = new Random(1);
        for (int taps = 0; taps < 400 && !StoneTableTest.normal(cells(st.stones[is].C)).equals(want); taps++) {
            double[] q = face(st, is, random.nextInt(3));
            // A null face cannot be tapped, so it is skipped.
            if (q != null) tap(view, q);
        }
        assertEquals("tapping turns the stone into the level's pose", want, StoneTableTest.normal(cells(st.stones[is].C)));
        int[] from = corner(cells(st.stones[is].C)), to = corner(target(view, is));
        // Drags by the difference of the corners in x and y. For example, a corner of (5, 2, 0)
        // and a target of (1, -1, 0) give a drag of (-4, -3).
        drag(view, face(st, is, 2), to[0] - from[0], to[1] - from[1]);
        assertEquals(set(target(view, is)), set(cells(st.stones[is].C)));
        assertTrue(st.stones[is].inside);
        assertEquals(1, st.count_placed_stones(0));
    }

    @Test
    public void solvedTaskLeadsToTheNext() {
        Box_View view = start().view;
        Stones first = view.ST;
        int solved = view.tasknr;
        Set<List<Object>> layout = layout(view);
        for (int is = 12; is < 29; is++) {
            if (first.stones[is].B > -1) putInPlace(view, is);
        }
        // With every paired stone already on its target, one tap on the ground stone is expected
        // to end the task.
        tap(view, face(first, groundStone(view), 2));
        assertEquals(" YOU SOLVED THE TASK ", ShadowToast.getTextOfLatestToast());
        // A solved task replaces Stones with a new object and advances tasknr by one.
        assertNotSame(first, view.ST);
        assertEquals(solved + 1, view.tasknr);
        for (int is = 12; is < 29; is++) assertFalse(view.ST.inside(is));
        assertEquals(16, layout(view).size());
        // The new task must still have 16 paired stones and the same level size, but a different
        // layout.
        assertNotEquals("another task, not the solved one again", layout, layout(view));
        assertEquals(79, view.L.n);
    }
}
