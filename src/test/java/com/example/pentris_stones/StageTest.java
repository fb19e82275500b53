/*
 * Each test starts a fresh game and drives Box_View and Stones either directly or through
 * simulated taps, then checks their fields, toasts or log lines. Stones 12 to 28 are the
 * candidates, and any stone with a negative B has no partner and is skipped. Positions are set by
 * calling origin on a cube or stone and then move, so the given coordinates are not added to
 * wherever it was before.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The blocks stage, the level turn, saved tasks, the timer, the cursor and the introduction.
 */
public class StageTest extends GameTest {

    @Test
    public void blocksStageCountsStonesOverTheMarkedAreas() {
        Box_View view = start().view;
        Stones st = view.ST;
        int k = 0;
        // k counts only the paired stones, so the positions below depend on how many paired stones
        // came before, not on the stone index.
        for (int is = 12; is < 29; is++) {
            if (st.stones[is].B < 0) continue;
            for (int j = 0; j < 5; j++) {
                st.stones[is].C[j].origin();
                // The x offset is positive for the first eight paired stones and negative after,
                // with magnitude 3 + (j + k) % 4, which lies in 3..6. y runs over -2..2 and z over
                // 0..3. For example, k = 9 and j = 1 gives (-5, 2, 0).
                st.stones[is].C[j].move((k < 8 ? 1 : -1) * (3 + (j + k) % 4), -2 + k % 5, k % 8 / 2);
            }
            k++;
        }
        // Clears the log so that logged sees only the lines written by final_task.
        ShadowLog.clear();
        view.final_task();
        assertTrue(st.blocks);
        assertEquals(16, st.count_inside_stones());
        assertTrue(logged("Player action : success"));
        // Finds the first paired stone from index 12 up.
        int is = 12;
        while (st.stones[is].B < 0) is++;
        // Lifts this stone to layer 3 and moves its partner to (-8, 8, 0), so neither lies over a
        // marked area.
        put(st.stones[is], -8, -8, 3);
        st.stones[st.stones[is].B].origin();
        st.stones[st.stones[is].B].move(-8, 8, 0);
        int z = st.stones[is].C[0].z;
        // The tap at screen point (1000, 540) must lower the stone by exactly one layer and leave
        // blocks mode on.
        tap(view, new double[]{1000, 540});
        assertEquals("lowered one layer", z - 1, st.stones[is].C[0].z);
        assertFalse("no drop in blocks mode", st.in_air(false, is));
        assertTrue(st.blocks);
        assertFalse("off the marked areas", st.inside(is));
    }

    @Test
    public void levelTurnKeepsTheStonesInside() {
        Box_View view = start().view;
        Set<List<Integer>> turned = new HashSet<>();
        // The expected cells after the turn are each level cube mapped (x, y, z) to (-y, x, z), a
        // quarter turn about z. For example, (2, 1, 0) becomes (-1, 2, 0).
        for (int jc = 0; jc <= view.L.n; jc++) turned.add(List.of(-view.L.C[jc].y, view.L.C[jc].x, view.L.C[jc].z));
        for (int is = 12; is < 29; is++) {
            if (view.ST.stones[is].B > -1) TaskTest.putInPlace(view, is);
        }
        view.turn_level();
        int[][] level = new int[view.L.n + 1][];
        for (int jc = 0; jc <= view.L.n; jc++) level[jc] = new int[]{view.L.C[jc].x, view.L.C[jc].y, view.L.C[jc].z};
        // Both sides are shifted to their smallest corner, so only the turned shape is compared
        // and not where it sits.
        assertEquals(StoneTableTest.normal(turned.stream().map(p -> new int[]{p.get(0), p.get(1), p.get(2)}).toArray(int[][]::new)),
                StoneTableTest.normal(level));
        // All 16 paired stones must still count as placed after the level turns.
        assertEquals(16, view.ST.count_placed_stones(0));
    }

    @Test
    public void savedTaskIsPlacedAgainAsBefore() throws Exception {
        Box_View view = start().view;
        Stones st = view.ST;
        for (int is = 12; is < 29; is++) {
            if (st.stones[is].B > -1) TaskTest.putInPlace(view, is);
        }
        Task task = new Task(view.save_stones_to_task());
        // The task lands in the file task_500 under penta in external storage. It is read back
        // with a plain ObjectInputStream, so it must be a Java-serialised Task.
        assertTrue(view.L.save_data_extern(view.context, "task_500", task));
        Task read;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                new File(new File(Environment.getExternalStorageDirectory(), "penta"), "task_500")))) {
            read = (Task) in.readObject();
        }
        int[][][] before = new int[29][][];
        for (int is = 12; is < 28; is++) before[is] = cells(st.stones[is].C);
        // back is called before placing from the file, so the restored positions come from the
        // read task and not from the stones' current state.
        st.back();
        view.place_stones_from_task(read.SD);
        for (int is = 12; is < 28; is++) {
            // Compared as sets, so the order of cubes within a stone does not matter.
            if (st.stones[is].B > -1) assertEquals(set(before[is]), set(cells(st.stones[is].C)));
        }
    }

    @Test
    public void timerShowsTheSpotAboutASecondAndTheTime() throws Exception {
        Box_View view = start().view;
        view.spot = true;
        view.spot_loop = 0;
        // Advances the main looper by 125 seconds of virtual time. That time shows below as " 2 :
        // 5", that is, 2 minutes and 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        view.start_timing_task_1();
        // The sleeps are real time. The spot must still be on after 300 ms and off after a further
        // 1.5 s, which brackets roughly one second.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.spot);
        assertEquals(" 2 : 5", view.st_time);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.spot);
    }

    @Test
    public void cursorMarkedBlockAndDisplayOrigin() {
        Box_View view = start().view;
        Stones st = view.ST;
        put(st.stones[12], 4, 4, 0);
        P3Dint face = new P3Dint();
        face.x = 12;
        face.y = 0;
        face.z = 3;
        // With these face values, the cursor must land one layer above the stone's first cube.
        view.cursor_action_turn(0, face);
        assertArrayEquals(new int[]{st.stones[12].C[0].x, st.stones[12].C[0].y, st.stones[12].C[0].z + 1},
                new int[]{view.Cursor.x, view.Cursor.y, view.Cursor.z});
        face.z = 1;
        view.cursor_action_turn(0, face);
        // After the second face, action 1 must move the cursor one step along x.
        view.cursor_action_turn(1, null);
        assertEquals(st.stones[12].C[0].x + 1, view.Cursor.x);
        double[] q = HelpTest.levelCube(view, 3);
        view.mark_block((int) q[0], (int) q[1]);
        assertEquals(3, view.nr);
        // Only the cubes of block 3 may have field set; every other level cube must have it
        // cleared.
        for (int jc = 0; jc <= view.L.n; jc++) assertEquals(view.L.C[jc].bl_nr == 3, view.L.C[jc].field);
        int x = view.Cursor.p[2].p[0].x;
        // Moving the display origin 100 pixels along x must shift the cursor's projected point by
        // 50.
        view.change_display_origin(view.w0 + 100, view.h0);
        assertEquals(x + 50, view.Cursor.p[2].p[0].x);
    }

    @Test
    public void groundButton277SetsTheMarkedBlockAside() {
        Box_View view = start().view;
        ShadowLog.clear();
        tap(view, top(view.G.cubes[277]));
        // Before any block is marked, pressing ground cube 277 must not log a press.
        assertFalse("no block marked yet", logged("Button 277 pressed"));
        tap(view, HelpTest.footprint(view));
        int block = view.nr;
        tap(view, top(view.G.cubes[277]));
        assertTrue(logged("Button 277 pressed , Block " + block + " marked"));
        assertEquals(block, view.LB.actual_block);
        for (int jc = 0; jc < 10; jc++) {
            P3Dint p = view.PB[block][jc];
            // The set-aside copy LB holds the marked block's ten cubes shifted by -5 along x and
            // with the same y and z.
            assertArrayEquals(new int[]{p.x - 5, p.y, p.z}, new int[]{view.LB.C[jc].x, view.LB.C[jc].y, view.LB.C[jc].z});
        }
    }

    @Test
    public void blocksLayAVariantsStoneOnItsCells() {
        Box_View view = start().view;
        Level level = new Level(view.context, 0, 0, view.bitmaps, view.w0, view.h0, view.de);
        level.create_doubled_pentomino_stack(8);
        @SuppressWarnings("unchecked")
        List<dat> variants = (List<dat>) Level.read_ser_data_from_raw(view.context, "pento_8_variants");
        Blocks blocks = new Blocks(view.context, view.bitmaps, view.w0, view.h0, view.de);
        blocks.get_data(new java.util.ArrayList<>(variants), level.C);
        // Variant 100 is expected in slot 0 of block 2's stones and variant 4000 in slot 1.
        for (int v : new int[]{100, 4000}) {
            blocks.add_stone_data(2, 0, v);
            Stone s = blocks.B[2].S[v == 100 ? 0 : 1];
            dat d = variants.get(v);
            assertEquals(d.istone, s.i);
            for (int j = 0; j < 5; j++) {
                Cube c = level.C[d.VP[j]];
                assertArrayEquals(new int[]{c.x, c.y, c.z}, new int[]{s.C[j].x, s.C[j].y, s.C[j].z});
            }
            assertArrayEquals("anchored on its (0,0,0) cube", new int[]{d.Ox, d.Oy, d.Oz}, new int[]{s.O.x, s.O.y, s.O.z});
        }
    }

    @Test
    public void introEndsWithSevenStonesInTheBox() {
        Stones st = start().view.ST;
        st.intro(13);
        // After intro(13), these seven stones must be in the box without overlapping.
        for (int is : new int[]{1, 4, 5, 12, 13, 14, 26}) {
            assertTrue("stone " + is + " in the box", st.placed(is));
            assertFalse("stone " + is + " overlaps", st.no_space(is));
        }
    }
}
