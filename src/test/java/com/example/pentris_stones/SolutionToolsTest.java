/*
 * Runs Box_View's solver paths on a started view and checks their results by hand. exactCover
 * rechecks every found solution, and search_all and select_solutions are compared with a direct
 * count of ground variants. The shortest-column, per-block and task builders are checked against
 * toasts, logs and the shipped raw files.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Box_View's solver and solution tools, called on a started view as a caller would.
 */
public class SolutionToolsTest extends GameTest {

    /** The solution's variant numbers, after checking that they cover cubes 0..n once, no stone twice. */
    static Set<Integer> exactCover(solution_new s, List<dat> variants, int stones, int n) {
        // n is the last cube index, so the array has n + 1 slots.
        boolean[] cube = new boolean[n + 1];
        boolean[] stone = new boolean[29];
        Set<Integer> rows = new HashSet<>();
        for (int j = 0; j < stones; j++) {
            dat d = variants.get(s.solu[j]);
            assertFalse("no stone twice", stone[d.istone]);
            stone[d.istone] = true;
            // The row numbers form the returned set, so two solutions with the same rows give
            // equal sets.
            rows.add(s.solu[j]);
            for (int c : d.VP) {
                assertFalse("no cube twice", cube[c]);
                cube[c] = true;
            }
        }
        for (boolean c : cube) assertTrue("every cube", c);
        return rows;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchAllAndSelectSolutionsOnTheTwoParts() {
        Box_View view = start().view;
        view.L = new Level(view.context, view.snr, view.lnr, view.bitmaps, view.w0, view.h0, view.de);
        view.L.create_two_parts();
        view.ST.getCubes(view.L.n, view.L.C, 0, 10, view.G.cubes);
        view.ST.exact_var();
        view.search_all();
        // Exactly 10000 solutions are kept, each an exact cover by 16 stones with a different set
        // of rows.
        assertEquals(10000, view.LS.size());
        Set<Set<Integer>> distinct = new HashSet<>();
        for (solution_new s : view.LS) distinct.add(exactCover(s, view.ST.L1, 16, view.L.n));
        assertEquals(10000, distinct.size());
        // Held so the full list can still be walked after select_solutions.
        List<solution_new> all = view.LS;
        view.select_solutions();
        int kept = 0;
        for (solution_new s : all) {
            int left = 0, right = 0;
            for (int j = 0; j < 16; j++) {
                dat d = view.ST.L1.get(s.solu[j]);
                boolean ground = false;
                // A variant lies on the ground when any of its cells has z 0, and the sign of its
                // Ox puts it left or right.
                for (int c : d.VP) ground |= view.L.C[c].z == 0;
                if (ground && d.Ox < 0) left++;
                if (ground && d.Ox >= 0) right++;
            }
            // Solutions with 4 ground variants on the left and 4 or 6 on the right must appear in
            // LS1 in the same order.
            if (left == 4 && (right == 4 || right == 6)) {
                assertArrayEquals(s.solu, view.LS1.get(kept++).solu);
            }
        }
        assertEquals(kept, view.LS1.size());
        List<solution_new> shipped = (List<solution_new>) Level.read_ser_data_from_raw(view.context, "solutions_filtered_to_ls1");
        assertEquals(kept, shipped.size());
        // Only the count and the last entry are compared with the shipped file.
        assertArrayEquals(view.LS1.get(kept - 1).solu, shipped.get(kept - 1).solu);
    }

    @Test
    public void shortestColumnVariantsCoverItsCube() {
        Box_View view = start().view;
        view.search_shortest();
        assertTrue(view.ST.candidateVariants.size() > 0);
        for (int jv : view.ST.candidateVariants) {
            boolean covers = false;
            // Each candidate must include jcube among its cells.
            for (int c : view.ST.L1.get(jv).VP) covers |= c == view.jcube;
            assertTrue(covers);
        }
        view.check_variants();
        assertTrue(view.ST.candidateVariants.containsAll(view.L0));
        assertFalse(view.L0.isEmpty());
        // From c 0, button 1 stays at 0, and button 0 moves to 1, or stays at 0 when L0 has one
        // entry.
        view.c = 0;
        view.new_var_btn_clicked(1);
        assertEquals("no step below the first variant", 0, view.c);
        view.new_var_btn_clicked(0);
        assertEquals(Math.min(1, view.L0.size() - 1), view.c);
        assertTrue(view.value > 0);
    }

    @Test
    public void readDataReportsTheShortestColumn() {
        Box_View view = start().view;
        view.read_data(2, 8, 1);
        String toast = ShadowToast.getTextOfLatestToast();
        // The count must be a positive number without a leading zero.
        assertTrue(toast, toast.matches("solver Variants in shortest : [1-9][0-9]* variants"));
    }

    @Test
    public void everyBlockOfATaskCanBeFilled() {
        Box_View view = start().view;
        ShadowLog.clear();
        view.search_solutions_for_each_block();
        for (int b = 0; b < 8; b++) {
            boolean filled = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Each block 0 to 7 needs a log line with a positive solution count, and the
                // number of spaces before Solutions may vary.
                filled |= item.msg.matches("BLOCK " + b + " +Solutions : [1-9][0-9]*");
            }
            assertTrue("block " + b, filled);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstSolutionWithEightStonesOnTop() {
        Box_View view = start().view;
        view.get_solutions_with_8_stones_in_each_part(8);
        List<dat> variants = (List<dat>) Level.read_ser_data_from_raw(view.context, "pento_8_variants");
        List<solution_new> solutions = (List<solution_new>) Level.read_ser_data_from_raw(view.context, "pento_8_solutions");
        int first = -1;
        // Finds the first shipped solution with 8 rows reaching z 3. tasknr must be its index, or
        // -1 when no solution has 8.
        for (int t = 0; t < solutions.size() && first < 0; t++) {
            int top = 0;
            for (int j = 0; j < 16; j++) {
                boolean reaches = false;
                for (int c : variants.get(solutions.get(t).solu[j]).VP) reaches |= view.L.C[c].z == 3;
                if (reaches) top++;
            }
            if (top == 8) first = t;
        }
        assertEquals(first, view.tasknr);
    }

    @Test
    public void bigCubeAndQuadTasksBuildFromTheShippedFiles() {
        Box_View view = start().view;
        view.ST = new Stones(view.context, view.bitmaps, view.w0, view.h0, view.de);
        view.prepare_big_cube_parts();
        assertEquals(79, view.L.n);
        // Builds task 0 from the first solution.
        view.prepare_task(0, view.LS.get(0).solu);
        int paired = 0;
        for (int is = 12; is < 29; is++) {
            if (view.ST.stones[is].B < 0) continue;
            paired++;
            // Pairs are mutual: a stone's partner points back to it.
            assertEquals(is, view.ST.stones[view.ST.stones[is].B].B);
            assertTrue("laid out", view.ST.stones[is].placed);
        }
        assertTrue(paired >= 12);
        view.ST = new Stones(view.context, view.bitmaps, view.w0, view.h0, view.de);
        view.prepare_quad_4_5_4(250);
        assertEquals(79, view.L.n);
        int placed = 0;
        // The quad task places 16 of the stones 12..28.
        for (int is = 12; is < 29; is++) if (view.ST.stones[is].v > -1) placed++;
        assertEquals(16, placed);
    }
}
