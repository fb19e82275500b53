/*
 * For each of the 29 stones, an independent generator of rotations is compared with the
 * orientations that Stones.shapeTable selects. Shapes are compared as cell sets shifted to their
 * smallest corner, so positions play no part. The search for orientations repeats quarter turns
 * until nothing new appears, and it also checks that no two stones are the same pentacube.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The stone table against Stones.shapeTable and Stone.turn_var: the orientations that exact_var
 * tries are every orientation of the stone, each once.
 */
public class StoneTableTest extends GameTest {

    static Set<List<Integer>> cells(Stone s) {
        int[][] c = new int[5][];
        for (int j = 0; j < 5; j++) c[j] = new int[]{s.C[j].x, s.C[j].y, s.C[j].z};
        return normal(c);
    }

    /** The cells shifted to the smallest x, y, z: equal shapes up to a shift give equal sets. */
    static Set<List<Integer>> normal(int[][] c) {
        // The start value 99 assumes every coordinate is below 99.
        int[] min = {99, 99, 99};
        for (int[] p : c) for (int a = 0; a < 3; a++) min[a] = Math.min(min[a], p[a]);
        Set<List<Integer>> s = new HashSet<>();
        for (int[] p : c) s.add(List.of(p[0] - min[0], p[1] - min[1], p[2] - min[2]));
        return s;
    }

    /** Every orientation, found by quarter turns about x, y and z until no new one comes. */
    static Set<Set<List<Integer>>> orientations(Set<List<Integer>> shape) {
        // all holds every orientation found so far, and open holds those whose own turns have not
        // yet been tried. The search ends when a whole round of turns adds nothing, which gives at
        // most the 24 rotations and fewer for symmetric shapes.
        Set<Set<List<Integer>>> all = new HashSet<>();
        List<Set<List<Integer>>> open = new ArrayList<>();
        all.add(shape);
        open.add(shape);
        while (!open.isEmpty()) {
            Set<List<Integer>> s = open.remove(0);
            for (int axis = 0; axis < 3; axis++) {
                int[][] c = new int[5][];
                int j = 0;
                for (List<Integer> p : s) {
                    int x = p.get(0), y = p.get(1), z = p.get(2);
                    // Axis 0 turns about x, 1 about y and 2 about z. For example, about z the cell
                    // (1, 0, 0) goes to (0, 1, 0).
                    c[j++] = axis == 0 ? new int[]{x, -z, y} : axis == 1 ? new int[]{z, y, -x} : new int[]{-y, x, z};
                }
                Set<List<Integer>> t = normal(c);
                if (all.add(t)) open.add(t);
            }
        }
        return all;
    }

    @Test
    public void shapeTableGivesEveryOrientationOnce() {
        Stones st = start().view.ST;
        Set<Set<Set<List<Integer>>>> shapes = new HashSet<>();
        for (int j = 0; j < 29; j++) {
            Stone s = st.stones[j];
            s.origin();
            Set<List<Integer>> base = cells(s);
            boolean origin = false, flat = true;
            int zmin = 99;
            for (int k = 0; k < 5; k++) {
                origin |= s.C[k].x == 0 && s.C[k].y == 0 && s.C[k].z == 0;
                flat &= s.C[k].z == 0;
                zmin = Math.min(zmin, s.C[k].z);
            }
            assertTrue("stone " + j + " holds (0,0,0)", origin);
            assertEquals("stone " + j + " rests on z = 0", 0, zmin);
            // Only stones 0 to 11 lie in a single layer after origin.
            assertEquals("stones 0-11 are flat", j < 12, flat);
            Set<Set<List<Integer>>> expected = orientations(base);
            // The whole orientation set is stored rather than the base shape, so two stones that
            // match under some rotation would collide here.
            assertTrue("stone " + j + " is a new pentacube", shapes.add(expected));
            Set<Set<List<Integer>>> tried = new HashSet<>();
            int ones = 0;
            for (int k = 0; k < 24; k++) {
                // Only the entries k with table value 1 are tried through turn_var.
                if (st.shapeTable[j][k] != 1) continue;
                ones++;
                s.origin();
                s.turn_var("", k);
                tried.add(cells(s));
            }
            // Equal counts mean no two selected entries give the same cells.
            assertEquals("stone " + j + " orientations differ", ones, tried.size());
            assertEquals("stone " + j + " orientations all tried", expected, tried);
        }
        assertEquals(29, shapes.size());
    }
}
