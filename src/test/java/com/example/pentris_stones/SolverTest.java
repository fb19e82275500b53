/*
 * Checks Solver against an independent backtracking count on a small level. The level and the
 * variant list are built first, and then a listener checks every solution the solver reports: each
 * stone may appear once, each cell 0..n must be covered exactly once, and the rows are collected
 * as sets of variant indexes. The number of distinct reported solutions must equal what count
 * finds on the same variants.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SolverTest extends GameTest {

    /** The test's own count of exact covers of cells 0..n by variants of different stones. */
    static int count(List<dat> variants, boolean[] cell, Set<Integer> used, int n) {
        // Finds the lowest uncovered cell. Branching only on pieces that cover this cell means
        // each cover is built in a single order and counted once.
        int free = 0;
        while (free <= n && cell[free]) free++;
        // Every cell from 0 to n is covered, so this branch is one complete cover.
        if (free > n) return 1;
        int found = 0;
        for (dat d : variants) {
            if (used.contains(d.istone)) continue;
            boolean fits = false, clash = false;
            for (int c : d.VP) {
                fits |= c == free;
                clash |= cell[c];
            }
            // A variant is usable only if it covers the chosen free cell and touches no cell that
            // is already covered.
            if (!fits || clash) continue;
            // Marks the cells and the stone, recurses, then clears both. The caller's cell and
            // used state is then unchanged when the next variant is tried.
            for (int c : d.VP) cell[c] = true;
            used.add(d.istone);
            found += count(variants, cell, used, n);
            used.remove(d.istone);
            for (int c : d.VP) cell[c] = false;
        }
        return found;
    }

    @Test
    public void solverFindsEachExactCoverOnce() {
        Box_View view = start().view;
        Stones st = view.ST;
        Level level = new Level(view.context, 0, 0, view.bitmaps, view.w0, view.h0, view.de);
        level.create_quads(2, 5, 2);
        st.getCubes(level.n, level.C, 0, 10, view.G.cubes);
        List<dat> variants = st.exact_var();
        Solver solver = new Solver(st.count, st.cubeCount, st, false);
        List<Set<Integer>> solutions = new ArrayList<>();
        solver.addSolutionListener((index, rows) -> {
            // Sized n + 1 because cells run from 0 to n, and any cell left false fails the
            // coverage check below.
            boolean[] covered = new boolean[level.n + 1];
            Set<Integer> stones = new HashSet<>();
            Set<Integer> solution = new HashSet<>();
            for (Object row : rows) {
                // The applicationData of each reported row is an index into variants.
                dat d = variants.get(((Node) row).applicationData);
                assertTrue("no stone twice", stones.add(d.istone));
                for (int c : d.VP) {
                    assertFalse("no cell twice", covered[c]);
                    covered[c] = true;
                }
                solution.add(((Node) row).applicationData);
            }
            for (boolean c : covered) assertTrue("every cell covered", c);
            solutions.add(solution);
            return false;
        });
        solver.solve(0, level.n, st.nst, 0);
        int expected = count(variants, new boolean[level.n + 1], new HashSet<>(), level.n);
        // Guards against a pass in which both counts are zero.
        assertTrue(expected > 0);
        assertEquals(expected, solutions.size());
        // A set of the solutions collapses duplicates, so an equal size means no cover was
        // reported twice.
        assertEquals(expected, new HashSet<>(solutions).size());
    }
}
