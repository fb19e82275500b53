/*
 * Checks Level directly, using a started view's context and bitmaps. It covers each builder's cube
 * count, moving, turning and arranging a small block, a marked block following a drag, and cell
 * numbers that round-trip and agree between myUtils and Stones.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The level builders, block moves and the cell numbers that saved tasks rest on.
 */
public class LevelRulesTest extends GameTest {

    Level level(Box_View view) {
        return new Level(view.context, 0, 0, view.bitmaps, view.w0, view.h0, view.de);
    }

    @Test
    public void buildersMakeTheirCubeCounts() {
        Box_View view = start().view;
        Level level = level(view);
        level.init();
        level.create_task_level();
        // n is the last index, so the count is n + 1.
        assertEquals(145, level.n + 1);
        level = level(view);
        level.create_open_quad();
        assertEquals(80, level.n + 1);
        level = level(view);
        level.create_big_cube(0);
        assertEquals(80, level.n + 1);
        level = level(view);
        level.create_two_parts();
        assertEquals(80, level.n + 1);
        level = level(view);
        level.create_quads(3, 4, 2);
        assertEquals(24, level.n + 1);
        // quad_level, run after create_quads, leaves 162 cubes.
        level.quad_level(0);
        assertEquals(162, level.n + 1);
        level.prepare_saving();
        level.prepare_shadow_cubes();
        // The last cube's position reaches both CS and P.
        assertEquals(level.C[161].x, level.CS[161].x);
        assertEquals(level.C[161].z, level.P[161].z);
    }

    @Test
    public void blocksMoveTurnAndStopAtTheLimit() {
        Box_View view = start().view;
        Level level = level(view);
        P3Dint[] cells = new P3Dint[10];
        // Lays a 2 by 5 block: x alternates between 8 and 9, and y goes 0, 0, 1, 1 up to 4.
        for (int j = 0; j < 10; j++) {
            cells[j] = new P3Dint();
            cells[j].x = 8 + j % 2;
            cells[j].y = j / 2;
        }
        level.create_block_level(cells);
        assertEquals(9, level.n);
        level.shift_block_level(1, 0);
        // C[1] came from x 9, so the shift of 1 gives 10.
        assertEquals(10, level.C[1].x);
        level.C[0].bl_nr = 5;
        for (int j = 0; j < 10; j++) level.C[j].bl_nr = 5;
        // The move returns 1 and leaves C[1] one cell back, at 9. The next move, away from the
        // limit, returns 0.
        assertEquals("held at the limit", 1, level.block_move(5, 1, 0, 10));
        assertEquals(9, level.C[1].x);
        assertEquals(0, level.block_move(5, -1, 0, 10));
        assertEquals(8, level.C[1].x);
        level.actual_block = 5;
        level.turn_block();
        int xmin = 99, xmax = -99;
        for (int j = 0; j < 10; j++) {
            xmin = Math.min(xmin, level.C[j].x);
            xmax = Math.max(xmax, level.C[j].x);
        }
        assertEquals("a 2 x 5 block turned lies 5 wide", 4, xmax - xmin);
        level.update_blocks(5);
        assertEquals(1, level.drawing_type);
        assertTrue(level.C[0].field);
        level.arrange_blocks_position(2, 5, 0);
        int ymin = 99;
        for (int j = 0; j < 10; j++) ymin = Math.min(ymin, level.C[j].y);
        assertEquals(-7, ymin);
        // The last cell now sits at x 12, three cells apart from the others at 8 and 9.
        cells[9].x = 12;
        level.create_block_level(cells);
        level.move();
        assertEquals("the last cube too ends on x = 4", 4, level.C[9].x);
    }

    @Test
    public void markedBlockFollowsADragOfMoreThanOneCell() {
        Box_View view = start().view;
        double[] q = HelpTest.footprint(view);
        tap(view, q);
        int block = view.nr;
        int[][] before = cells(view.L.C);
        // Dragged 1.3 cells right: the marked block's cubes move 1 in x, and all others stay where
        // they were.
        drag(view, q, 1, 0);
        int[][] after = cells(view.L.C);
        for (int jc = 0; jc <= view.L.n; jc++) {
            int dx = view.L.C[jc].bl_nr == block ? 1 : 0;
            assertArrayEquals(new int[]{before[jc][0] + dx, before[jc][1], before[jc][2]}, after[jc]);
        }
    }

    @Test
    public void cellNumbersRoundTripOffTheLevel() {
        myUtils utils = new myUtils();
        Box_View view = start().view;
        Cube cube = view.Cursor;
        // Corners of the -20..20 range, z going down to -20, and a plain inner cell.
        int[][] cells = {{0, 0, 0}, {-20, 20, -1}, {20, -20, -3}, {3, -7, -20}, {-5, 6, 2}};
        for (int[] c : cells) {
            cube.origin();
            cube.move(c[0], c[1], c[2]);
            P3Dint p = utils.new_get_P_from_nr(utils.new_get_nr(0, cube));
            assertArrayEquals(c, new int[]{p.x, p.y, p.z});
        }
        // Stones and myUtils must number a cell alike, since saved tasks store these numbers.
        assertEquals(view.ST.get_nr(3, -7, 1), utils.new_get_nr(0, moved(cube, 3, -7, 1)));
    }

    static Cube moved(Cube cube, int x, int y, int z) {
        // Reuses and returns the same cube, so each call replaces the last position.
        cube.origin();
        cube.move(x, y, z);
        return cube;
    }
}
