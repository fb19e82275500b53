/*
 * Builds and holds the game board as a pool of up to 500 Cube tiles on a grid running from -10 to
 * 10 in x and y, of which only slots 0 to cubeCount are active. The constructor, get_data and
 * getCubes each refill the active slots row by row, from y = 10 down to -10, and set each tile's
 * lev, mark and field flags. draw then paints the active tiles in that same order. The touch
 * handlers hit-test a screen point against each active tile's polygon p[2], move cursorCube onto
 * the tile that was hit, and record its grid position in hitX and hitY.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class Ground {

    // Das Spielfeld

    public Context context;

    private static final String TAG = "MyActivity";

    /**
     * Fixed pool of tiles; only indexes 0 to cubeCount are laid out, drawn and hit-tested.
     */
    Cube [] cubes = new Cube[500];
    Cube [] levelCubes = new Cube [145];

    Bitmap [] bitmaps = new Bitmap[6];

    int width;
    int height;

    float dens = 0;

    ArrayList Shad;

    /**
     * Index of the last active tile in cubes, not a count; -1 means no tile is active.
     */
    int cubeCount = -1;

    /**
     * Index of the tile hit by the last touch, or -1 when the touch missed every tile.
     */
    int jcube =0;

    int level_n = 0;

    Cube cursorCube;

    public boolean touched;

    /**
     * Only the value 6 makes getCubes(int, Cube[]) rebuild the full 21 by 21 grid.
     */
    int typ = 6;

    P2D pos;
    P2D startPos;

    int dragX;
    int dragY;

    double xScaleX;
    double xScaleY;
    int xmin;
    int xmax;

    double yScaleX;
    double yScaleY;
    int ymin;
    int ymax;

    double zScaleX;
    double zScaleY;

    Bitmap c_on;
    Bitmap c_off;

    Bitmap cu_x;
    Bitmap cu_y;
    Bitmap cu_z;

    Bitmap c_action;
    Bitmap c_field;
    Bitmap c_level;
    Bitmap c_info;
    Bitmap c_inside;

    Bitmap t_cube;

    Bitmap c_play;

    int x0;
    int y0;

    int hitX;
    int hitY;

    boolean edit = false;

    boolean button = false;
    boolean pos_x = false;
    boolean pos_y = false;
    boolean neg_x = false;
    boolean neg_y = false;

    boolean how_to = false;

    boolean move_playground = false;

    myUtils utils;

    public Ground(  Context context, int wl, Bitmap[] bitmaps, int width, int height, float density ){

        this.context = context;

        this.bitmaps = bitmaps;

        this.width = width;
        this.height = height;

        this.dens = density;

        Shad = new ArrayList();

        for (int j = 0; j < 500; j++ ){
            cubes[j] = new Cube( context, -1, j, bitmaps, width, height, dens);
        }

        for ( int j = 0; j < 145; j++){
            levelCubes[j] = new Cube( context, -1, 0, bitmaps, width, height, dens);//levels
        }

        cursorCube = new Cube( context, 0 , 0, bitmaps, width, height, dens); //cursorcube
        cursorCube.field = true;//cursorcube
        cursorCube.rot = 3;//cursorcube

        pos = new P2D();
        startPos = new P2D();


        // Fixed per-axis offsets, each multiplied by the display density so they scale with pixel
        // density.
        this.xScaleX = 29f*density;
        this.xScaleY = 11f*density;
        this.yScaleX = 24f*density;
        this.yScaleY = -13f * density;
        this.zScaleX = 0.0;
        this.zScaleY = -33f * density;

        this.xmin = -10;
        this.xmax = 10;

        this.ymin = -10;
        this.ymax = 10;



        // Lays out the 441 grid cells minus the 9 of the free centre, so 432 tiles are made and
        // cubeCount ends at 431. Each row is filled before the next lower y, so a tile's index
        // follows from its place in this scan.
        for (int j = ymax; j >= ymin; j--){
            for (int i = xmin; i <= xmax; i++){
                // the 3x3 centre stays free
                if ( Math.abs(i)<2 && Math.abs(j)<2){
                }else{
                    cubeCount++;
                    cubes[ cubeCount ].x = i;
                    cubes[ cubeCount ].y = j;
                    cubes[ cubeCount ].z = -1;

                    // Border cells and the square ring at distance 2 around the centre get lev.
                    if ( (Math.abs(i)==10 || Math.abs(j)==10)){
                        cubes[cubeCount].lev = true;
                    }

                    if ( (Math.abs(i)==2 && Math.abs(j)<3)){

                        cubes[cubeCount].lev = true;
                    }
                    // The else branch sets field on every cell except those with |y| == 2 and |x|
                    // < 3, border cells included; those ring cells get lev only.
                    if ( (Math.abs(j)==2 && Math.abs(i)<3)){
                        cubes[cubeCount].lev = true;
                    } else {
                        cubes[cubeCount].field = true;
                    }

                }
            }
        }
        Log.d( TAG, " GROUND : n " + cubeCount );
        // Polygons are computed after the whole layout pass, and for active tiles only.
        for ( int j = 0; j <= cubeCount; j++ ){
            cubes[j].set_polygons();
        }



    }

    /**
     * Clears the mark of every active tile, then marks the tile one step lower in both x and y
     * than the given point; for example, (3, 2) marks the tile at (2, 1). Nothing is marked if no
     * active tile sits there.
     */
    public void mark_cursor_position( int x, int y ){
        Log.d( TAG, " GROUND : cursor_position " + x  + " , " + y );


        for(int i = 0; i <= cubeCount; i++){
            cubes[i].mark = false;
        }

        for (int i = 0; i <= cubeCount; i++){
            if ( cubes[i].x == x -1 && cubes[i].y == y -1){
                cubes[i].mark = true;
            }

        }


    }

    /**
     * Rebuilds the full 21 by 21 grid with 441 tiles, so cubeCount ends at 440, and lowers the
     * centre tile to z = -2. It also overwrites hitY with -3, and that value fixes the blocked
     * area below.
     */
    public void get_data( ArrayList plist){

        this.hitY = -3;
        int startX = 3;

        int h = 5;

        this.cubeCount = -1;

        xmin = -10;
        xmax = 10;

        ymin = -10;
        ymax = 10;



        for (int j = ymax; j >= ymin; j--){
            for(int i = xmin; i <= xmax; i++){
                cubeCount++;
                cubes[ cubeCount ].x = i;
                cubes[ cubeCount ].y = j;
                cubes[ cubeCount ].z = -1;
                if ( i == 0 && j == 0){
                    cubes[ cubeCount ].z = -2;
                }
                cubes[ cubeCount ].set_polygons();

                cubes[ cubeCount ].lev = false;
                cubes[ cubeCount ].mark = false;
                cubes[cubeCount].field = true;
                // With startX 3, h 5 and hitY -3, this clears field and sets mark where |x| is 3
                // to 6 and y is -2 to 2, which gives two 4 by 5 blocks to the left and right of
                // the centre.
                for ( int n = startX; n < 7; n++){
                    for ( int m = (hitY+h); m > hitY; m--) {
                        if ( Math.abs(i) == n && m == j){
                            cubes[cubeCount].field = false;
                            cubes[cubeCount].mark = true;

                        }
                    }
                }


            }
        }

    }

    /**
     * Stores the new display size and passes it to every active tile, recomputing each polygon so
     * that later hit tests use the new positions.
     */
    public void change_display_origin( int x, int y ){
        this.width = x;
        this.height = y;
        for ( int j = 0; j <= cubeCount; j++ ){
            cubes[j].change_display_origin( x, y );
            cubes[j].set_polygons();

        }

    }

    public void get_Status( boolean edit ){
        this.edit = edit;
    }

    public void set_edit_modus( boolean emodus ){
        edit = emodus;
    }

    /**
     * Only empties Shad; the stone argument is not read.
     */
    public void getCubes( Stone stone ){

        Shad.clear();

    }

    /**
     * Keeps the given array as levelCubes, so it must hold at least level_n + 1 entries. The mark
     * and lev flags are cleared on all 500 slots before the grid is rebuilt.
     */
    public void getCubes( int level_n, Cube [] levelCubes){

        HashSet FullLevelCubes = new HashSet();

        this.levelCubes = levelCubes;

        this.level_n = level_n;

        Shad.clear();

        for (int i = 0; i < cubes.length; i++ ){
            cubes[i].mark = false;
            cubes[i].lev = false;

        }

        cubeCount = -1;

        // Any other typ value leaves cubeCount at -1, so nothing is drawn or hit-tested.
        if ( typ == 6){

            xmin = -10;
            xmax = 10;

            ymin = -10;
            ymax = 10;

            for (int j = ymax; j >= ymin; j--){
                for (int i = xmin; i <= xmax; i++){
                    cubeCount++;
                    cubes[ cubeCount ].x = i;
                    cubes[ cubeCount ].y = j;
                    cubes[ cubeCount ].z = -1;
                    cubes[ cubeCount ].set_polygons();
                    cubes[cubeCount].field = true;

                }

            }

            // Scans all 500 slots, not just the active ones, against level entries 0 to level_n
            // inclusive. A tile that matches any entry on x and y becomes lev and stops being
            // field.
            for ( int k = 0; k < cubes.length; k++ ) {
                for (int i = 0; i <= level_n; i++ ) {
                    if ( identical ( cubes[k], levelCubes[i] ) ){
                        cubes[ k ].lev = true;
                        cubes[k].field = false;
                    }
                    // These four fixed slots are marked and blocked for every level, as long as
                    // level_n is at least 0. With the grid above, slot k lies at x = k mod 21 - 10
                    // and y = 10 - k / 21.
                    if ( k == 154 || k == 160 || k == 271 || k == 277){
                        cubes[k].mark = true;
                        cubes[k].field = false;
                    }
                }
            }

        }

    }

    /**
     * Matches a tile to a point on all three coordinates.
     */
    public boolean C_P_identical (Cube cube, P3Dint p ){
        boolean test = false;

        if ( cube.x == p.x && cube.y == p.y && cube.z == p.z ){
            test = true;
        }
        return test;
    }

    /**
     * Compares x and y only, so tiles at different heights over the same cell count as identical.
     */
    public boolean identical (Cube cube1, Cube cube2 ){
        boolean test = false;

        if ( cube1.x == cube2.x && cube1.y == cube2.y  ){
            test = true;
        }
        return test;
    }

    /**
     * Finds the first active tile, in index order, whose polygon p[2] contains the point, and
     * returns its index, or -1. On a miss, hitX and hitY stay at -20, which is outside the grid,
     * and cursorCube and touched are left as they were.
     */
    public int handleActionDown( int eventX, int eventY ){

        P2D pSource = new P2D();

        move_playground = true;

        this.dragX = 0;
        this.dragY = 0;

        P3Dint temp = new P3Dint();


        jcube = -1;

        hitX = -20;
        hitY = -20;

        for (int j = 0; j <= cubeCount; j++){

            if(cubes[j].p[2].contains(eventX , eventY, 0, 0)){

                jcube = j;
                break;

            }
        }
        if( jcube > -1){
            hitX = cubes[jcube].x;
            hitY = cubes[jcube].y;

            cursorCube.origin();
            cursorCube.move( hitX, hitY, 0);
            this.touched = true;

        }



        temp.x = eventX;

        temp.y = eventY;




        temp.z = jcube;


        return  jcube;
    }

    /**
     * Hit-tests in the same way as handleActionDown. On a hit, the result holds the tile's grid x
     * and y, with its index in z; on a miss, it keeps the raw screen coordinates and z is not set
     * here.
     */
    public P3Dint handleActionMove ( int moveX, int moveY) {

        P3Dint P = new P3Dint();

        P.x = moveX;
        P.y = moveY;

        jcube = -1;

        hitX = -20;
        hitY = -20;

        for (int j = 0; j <= cubeCount; j++) {

            if (cubes[j].p[2].contains(moveX, moveY, 0, 0)) {
                if (jcube < cubes.length) {
                    jcube = j;

                }
                break;
            }

        }

        if( jcube > -1){
            hitX = cubes[jcube].x;
            hitY = cubes[jcube].y;

            cursorCube.origin();
            cursorCube.move( hitX, hitY, 0);

            this.touched = true;
            P.x = cubes[jcube].x;
            P.y = cubes[jcube].y;
            P.z = jcube;

        }

        return P;

    }

    /**
     * Ends a drag and always returns false.
     */
    public boolean handleActionUp(int eventX, int eventY){



        move_playground = false;



        return move_playground;
    }

    public void set_drawing_type( int input){
        typ = input;

    }

    /**
     * Paints the active tiles in index order, so lower rows cover earlier ones wherever they
     * overlap, and resets each tile's rot to 0 after drawing it.
     */
    public void draw(Canvas canvas){

        for ( int j = 0; j <= cubeCount; j++ ){
            cubes[ j ].draw( canvas );
            cubes[j].rot = 0;
            if ( cubes[j].z > -1 ){
                Log.d( TAG, " GROUND , z > -1 : " + j );
            }
        }

    }

    /**
     * Resets all 500 slots, active or not, to unmarked and field.
     */
    public void unmark(){
        for (int i = 0; i < 500; i++ ){
            cubes[i].mark = false;
            cubes[i].field = true;

        }

    }

    public void set_how_to( boolean x ){
        how_to = x;
    }
}
