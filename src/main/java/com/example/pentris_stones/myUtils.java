/*
 * Holds the pentacube offset table and the pair of functions that number a cell and recover it, so
 * a cell can be stored as one int and read back.
 */
package com.example.pentris_stones;

/**
 * The 29 pentacubes and the cell numbers shared by the stones and the level.
 */
public class myUtils {

    /**
     * Five cube offsets (x, y, z) per stone; Cube.origin takes y negated. Stones 0-11 are the flat
     * pentominoes, 12-28 the other pentacubes, mirror images counted apart. Each stone holds the
     * offset (0,0,0), and its lowest z is 0.
     */
    public int[][][] d = {
            {{-3,0,0}, {-2,0,0}, {-1,0,0}, {0,0,0}, {1,0,0}},
            {{-1,1,0}, {0,1,0}, {0,0,0}, {1,1,0}, {1,0,0}},
            {{-1,-1,0}, {0,1,0}, {0,0,0}, {0,-1,0}, {0,-2,0}},
            {{-1,0,0}, {0,1,0}, {0,0,0}, {0,-1,0}, {1,-1,0}},
            {{0,0,0}, {0,-1,0}, {1,-1,0}, {2,0,0}, {2,-1,0}},
            {{-1,-2,0}, {-1,-3,0}, {0,0,0}, {0,-1,0}, {0,-2,0}},
            {{-1,0,0}, {0,0,0}, {1,2,0}, {1,1,0}, {1,0,0}},
            {{-1,-1,0}, {0,1,0}, {0,0,0}, {0,-1,0}, {1,1,0}},
            {{0,1,0}, {0,0,0}, {0,-1,0}, {0,-2,0}, {1,-2,0}},
            {{-1,1,0}, {-1,0,0}, {-1,-1,0}, {0,0,0}, {1,0,0}},
            {{-1,0,0}, {0,1,0}, {0,0,0}, {0,-1,0}, {1,0,0}},
            {{-1,1,0}, {-1,0,0}, {0,0,0}, {0,-1,0}, {1,-1,0}},
            {{-1,1,0}, {-1,0,0}, {-1,0,1}, {0,0,0}, {0,0,1}},
            {{-1,1,1}, {-1,0,1}, {-1,0,2}, {0,0,0}, {0,0,1}},
            {{0,0,0}, {1,0,0}, {2,0,0}, {2,0,1}, {2,-1,0}},
            {{-1,1,0}, {-1,0,0}, {0,0,0}, {1,0,0}, {1,0,1}},
            {{-1,1,0}, {0,1,0}, {0,1,1}, {0,0,0}, {1,1,0}},
            {{0,1,0}, {0,0,0}, {0,0,1}, {0,-1,0}, {1,1,0}},
            {{0,0,0}, {0,0,1}, {1,0,1}, {1,-1,1}, {1,-2,1}},
            {{-1,1,0}, {0,1,0}, {0,0,0}, {0,0,1}, {0,-1,0}},
            {{0,1,0}, {0,0,0}, {1,1,0}, {2,1,0}, {2,1,1}},
            {{-1,0,0}, {0,1,1}, {0,0,0}, {0,0,1}, {0,-1,1}},
            {{-1,1,0}, {-1,1,1}, {0,1,0}, {0,0,0}, {1,0,0}},
            {{-1,1,0}, {-1,1,1}, {-1,0,1}, {0,1,0}, {0,0,0}},
            {{0,1,1}, {0,0,0}, {0,0,1}, {0,-1,0}, {1,1,1}},
            {{0,1,1}, {0,0,0}, {0,0,1}, {0,-1,0}, {1,0,1}},
            {{0,0,0}, {0,0,1}, {1,0,0}, {1,-1,0}, {1,-2,0}},
            {{-1,1,0}, {-1,0,0}, {0,0,0}, {0,0,1}, {0,-1,1}},
            {{-1,1,1}, {-1,0,1}, {0,0,0}, {0,0,1}, {0,-1,0}}
    };

    /**
     * True when a and b stand on the same cell; w and rot name the stone and direction tried.
     */
    public boolean identical( int w, int rot, Cube a, Cube b ){
        // Only the coordinates are compared, and w and rot take no part.
        return a.x == b.x && a.y == b.y && a.z == b.z;
    }

    /**
     * The cell's number: 41 per y row and 1681 per z layer, as Stone.get_nr counts.
     */
    public int new_get_nr( int typ, Cube c ){
        // Worked example: (0, 0, 0) gives 0 + 20 + 20*41 + 0 + 1 = 841. x and y round-trip only
        // within -20..20, since each row holds 41 cells.
        return c.x + 20 + (20 - c.y) * 41 + c.z * 1681 + 1;
    }

    /**
     * The cell back from new_get_nr's number, negative z included.
     */
    public P3Dint new_get_P_from_nr( int nr ){
        P3Dint P = new P3Dint();
        // floorDiv and floorMod, not / and %, so numbers below zero still split right: the cell
        // (-20, 20, -1) has nr -1680, so nr - 1 = -1681, rest -41, x -20, y 20, z -1.
        int rest = Math.floorDiv(nr - 1, 41);
        P.x = Math.floorMod(nr - 1, 41) - 20;
        // y counts down from 20 as the row index within a layer rises.
        P.y = 20 - Math.floorMod(rest, 41);
        P.z = Math.floorDiv(rest, 41);
        return P;
    }
}
