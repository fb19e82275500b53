/*
 * Holds 29 five-cube stones and a level given as an array of cube positions, and supplies
 * placement, collision, hit testing, draw ordering and a placement search for a solver. getCubes
 * must run before the level-dependent methods, since it installs levelCubes, level_n, nst and the
 * x/y limits that check_if_border uses. exact_var tries every allowed turn of stones 12..28 at
 * every level cube and stores fitting placements in L1; place_variant, check_variants and
 * get_placed_variants then address those placements by list position. Touch input flows through
 * handleActionDown, handleActionMove and handleActionUp, which share istone, rot and the selection
 * flags, while checked_move and checked_turn resolve overlaps. Most searches reuse the tmpCube and
 * liste fields, so each call overwrites the previous call's scratch state.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stone indices run 0..28 and every stone loop hard-codes 29; the placement search only uses
 * 12..28. Every loop reads C[0] to C[4] of a stone, each with x, y and z.
 */
public class Stones {

    // Deklarationen

    private static final String TAG = "MyActivity"; // Log-Tag
    /**
     * Passed into each Stone and Cube built in the constructor.
     */
    Context context;

    /**
     * Returns the stone index stored in entry variant_nr of L1; the index must lie inside L1 as
     * filled by exact_var, or get throws IndexOutOfBoundsException.
     */
    public int get_stone_from_variant(int variant_nr){

        dat tvar = new dat();

        tvar = L1.get(variant_nr);

        return tvar.istone;

    }

    /**
     * Forwards the position and stone index to every stone whose B is above -1, such as those
     * given a partner index by set_blocks.
     */
    public void update_neighbors(int x , int y , int z , int istone){

        for(int j=0;j<29;j++) {
            if (stones[j].B > -1) {

                stones[j].update_neighbors(x,y,z,istone);

            }
        }

    }

    /**
     * Copies the set into a list and returns the element at position gk; that position follows
     * HashSet iteration order, not insertion order, and gk must be below the set size or
     * ArrayList.get throws.
     */
    public int get_next_neighbor(int gk,HashSet stp_1){

        ArrayList<Integer> temp = new ArrayList(stp_1);

        int next = temp.get(gk);

        return next;

    }

    /**
     * Collects stones with a higher index than istone that touch it sideways: each of its five
     * cubes is shifted by one in -x, +x, -y or +y (never z), and any cube of stone k at that spot
     * adds k. exclude_1 and exclude_2 are skipped, and the result keeps discovery order.
     */
    public Set<Integer> get_neighbors_set_2(int istone,int exclude_1,int exclude_2) {

        // liste is shared by all neighbour searches, so it is cleared first; the returned
        // LinkedHashSet is a new object, so a later call does not change an earlier result.
        liste.clear();

        for(int j=0;j<5;j++) {
            for (int n = 0; n < 4; n++) {
                tmpCube.x=stones[istone].C[j].x;
                tmpCube.y=stones[istone].C[j].y;
                tmpCube.z=stones[istone].C[j].z;
                if(n==0) {tmpCube.x=stones[istone].C[j].x-1;}
                if(n==1) {tmpCube.x=stones[istone].C[j].x+1;}
                if(n==2) {tmpCube.y=stones[istone].C[j].y-1;}
                if(n==3) {tmpCube.y=stones[istone].C[j].y+1;}
                // Only indices above istone are scanned, so a touching pair is reported once, from
                // its lower index.
                for (int k=istone+1;k<29;k++) {
                    if(k!=exclude_1 && k!=exclude_2) {
                        for (int m = 0; m < 5; m++) {
                            if (this.identical(tmpCube, stones[k].C[m]) && !liste.contains(k)) {
                                liste.add(k);

                            }

                        }
                    }
                }

            }

        }

        Set<Integer> set = new LinkedHashSet<>(liste);

        return set;

    }

    /**
     * Same search as get_neighbors_set_2 but over all six face directions including ±z and without
     * exclusions. Example: if istone is 15 and one of its cubes at (2,3,0) has stone 20's cube at
     * (2,3,1) above it, 20 is added.
     */
    public Set<Integer> get_neighbors_set_1(int istone) {

        liste.clear();

        for(int j=0;j<5;j++) {
            for (int n = 0; n < 6; n++) {
                tmpCube.x=stones[istone].C[j].x;
                tmpCube.y=stones[istone].C[j].y;
                tmpCube.z=stones[istone].C[j].z;
                if(n==0) {tmpCube.x=stones[istone].C[j].x-1;}
                if(n==1) {tmpCube.x=stones[istone].C[j].x+1;}
                if(n==2) {tmpCube.y=stones[istone].C[j].y-1;}
                if(n==3) {tmpCube.y=stones[istone].C[j].y+1;}
                if(n==4) {tmpCube.z=stones[istone].C[j].z-1;}
                if(n==5) {tmpCube.z=stones[istone].C[j].z+1;}
                for (int k=istone+1;k<29;k++) {
                    for (int m = 0; m < 5; m++) {
                        // The contains test keeps liste free of repeats when several cube faces
                        // touch the same stone.
                        if (istone!=k && this.identical(tmpCube, stones[k].C[m]) && !liste.contains(k)) {
                            liste.add(k);

                        }

                    }
                }

            }

        }

        Set<Integer> set = new LinkedHashSet<>(liste);

        return set;

    }


    /**
     * Finds stones 12..28 touching istone through any of six faces. With stp given, only stone
     * indices contained in stp are considered; with stp null every stone 12..28 counts. Unlike the
     * other two searches, k is not limited to indices above istone.
     */
    public Set<Integer> get_neighbors_set(int istone,HashSet stp) {

        liste.clear();

        if(stp!=null) {

            for (int j = 0; j < 5; j++) {
                for (int n = 0; n < 6; n++) {
                    tmpCube.x = stones[istone].C[j].x;
                    tmpCube.y = stones[istone].C[j].y;
                    tmpCube.z = stones[istone].C[j].z;
                    if (n == 0) {
                        tmpCube.x = stones[istone].C[j].x - 1;
                    }
                    if (n == 1) {
                        tmpCube.x = stones[istone].C[j].x + 1;
                    }
                    if (n == 2) {
                        tmpCube.y = stones[istone].C[j].y - 1;
                    }
                    if (n == 3) {
                        tmpCube.y = stones[istone].C[j].y + 1;
                    }
                    if (n == 4) {
                        tmpCube.z = stones[istone].C[j].z - 1;
                    }
                    if (n == 5) {
                        tmpCube.z = stones[istone].C[j].z + 1;
                    }

                    for (int k = 12; k < 29; k++) {
                        if (stp.contains(k)) {
                            for (int m = 0; m < 5; m++) {
                                if (istone!=k && this.identical(tmpCube, stones[k].C[m])) {
                                    // The same k can be added once per touching face; the
                                    // LinkedHashSet built below keeps a single copy in first-seen
                                    // order.
                                    liste.add(k);

                                }

                            }
                        }
                    }

                }

            }
        }

        if(stp==null){

            for(int j=0;j<5;j++) {
                for (int n = 0; n < 6; n++) {
                    tmpCube.x=stones[istone].C[j].x;
                    tmpCube.y=stones[istone].C[j].y;
                    tmpCube.z=stones[istone].C[j].z;
                    if(n==0) {tmpCube.x=stones[istone].C[j].x-1;}
                    if(n==1) {tmpCube.x=stones[istone].C[j].x+1;}
                    if(n==2) {tmpCube.y=stones[istone].C[j].y-1;}
                    if(n==3) {tmpCube.y=stones[istone].C[j].y+1;}
                    if(n==4) {tmpCube.z=stones[istone].C[j].z-1;}
                    if(n==5) {tmpCube.z=stones[istone].C[j].z+1;}
                    for (int k=12;k<29;k++) {
                        for (int m = 0; m < 5; m++) {
                            if (istone!=k && this.identical(tmpCube, stones[k].C[m])) {
                                liste.add(k);

                            }

                        }
                    }

                }

            }
        }

        Set<Integer> set = new LinkedHashSet<>(liste);

        return set;

    }

    /**
     * Counts face contacts from stone i1 to stone i2: for each of i1's five cubes and six
     * directions, each i2 cube at that neighbour cell adds one. Example: two cubes of i1 each
     * lying directly beside a cube of i2 give 2; stones with no contact give 0.
     */
    public int get_conn_size(int i1,int i2){

        int s=0;

        for(int j=0;j<5;j++) {
            for (int n = 0; n < 6; n++) {
                tmpCube.x=stones[i1].C[j].x;
                tmpCube.y=stones[i1].C[j].y;
                tmpCube.z=stones[i1].C[j].z;
                if(n==0) {tmpCube.x=stones[i1].C[j].x-1;}
                if(n==1) {tmpCube.x=stones[i1].C[j].x+1;}
                if(n==2) {tmpCube.y=stones[i1].C[j].y-1;}
                if(n==3) {tmpCube.y=stones[i1].C[j].y+1;}
                if(n==4) {tmpCube.z=stones[i1].C[j].z-1;}
                if(n==5) {tmpCube.z=stones[i1].C[j].z+1;}

                for (int m = 0; m < 5; m++) {

                    if(this.identical(tmpCube,stones[i2].C[m])){

                        s++;

                    }

                }

            }

        }

        return s;

    }

    /**
     * Supplies new_get_nr for in_air and the d table that place_variant scans.
     */
    myUtils utils=new myUtils();

    /**
     * Filled once in the constructor; the array position is the stone number used by every other
     * method.
     */
    Stone[]stones=new Stone[29];

    /**
     * One entry for each of the 29 stone indices.
     */
    int[] group=new int[]{11,11,11,12,12,12,12,12,12,12,
                          14,15,13,13,13,13,13,13,13,14,
                          14,15,15,15,15,16,16,16,16};

    /**
     * Set by getCubes to (cubeCount+1)/5; place_variant raises it by one per cube it places.
     */
    int count;

    /**
     * Placeholder arrays; getCubes replaces both with the caller's level and grid arrays.
     */
    Cube[]levelCubes=new Cube[145];

    Cube[]gridCubes=new Cube[432];

    /**
     * Overwritten by getCubes, set_edit_modus, set_create_Status and getCubes(Stone).
     */
    int snr=2;
    int levelnr,placedCount=0;
    float dens=0;
    public int nst;
    int cubeCount=0;

    /**
     * 29 rows of 24 flags, one row per stone index; exact_var tries turn k of stone j only where
     * shapeTable[j][k] is 1.
     */
    int [][]shapeTable;

    /**
     * tf returns cursorCube itself, so callers get the same object each time.
     */
    Cube cursorCube,fieldCube;

    Stone scratchStone,shadowStone;

    ArrayList shadows;

    /**
     * The constructor assigns c_play through c_action from the bitmap array; the remaining bitmaps
     * are not assigned in this class.
     */
    Bitmap c_play,c_level,c_inside,c_info,c_field,c_off,c_action,c_on,
            t_cube,cu_x,cu_y,cu_z;

    Bitmap[]bitmaps=new Bitmap[6];

    Typeface typeface = Typeface.create("Helvetica",
            Typeface.BOLD);

    Cube coPoint;
    int width;
    int height;

    /**
     * Builds all 29 stones plus the scratch objects. Each stone starts at move(0,20,-20), and
     * because draw skips cubes with negative z these stones stay hidden until moved onto the
     * board. bit must hold at least six bitmaps, since indices 0..5 are read.
     */
    public Stones(Context c,Bitmap[]bit,int wi,int he,float d){

        // Drehlagen (0..23), die je Stein ausgewertet werden
        shapeTable=new int[][]{
                {1,1,0,0,0,0,0,0, 0,1,0,0,0,0,0,0, 0,0,0,0,0,0,0,0},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0},
                {1,1,0,0,1,1,0,0, 1,1,0,0,1,1,0,0, 1,1,0,0,1,1,0,0},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0},
                {1,0,0,0,0,0,0,0, 1,0,0,0,0,0,0,0, 1,0,0,0,0,0,0,0},
                {1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0, 1,1,1,1,0,0,0,0},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 0,1,0,1,1,0,1,0, 0,0,0,0,0,0,0,0},
                {1,1,1,1,1,1,1,1, 0,1,0,1,1,0,1,0, 0,0,0,0,0,0,0,0},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 0,1,0,1,1,0,1,0, 0,0,0,0,0,0,0,0},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1},
                {1,1,1,1,1,1,1,1, 1,0,1,0,0,1,0,1, 0,0,0,0,0,0,0,0},
                {1,1,1,1,1,1,1,1, 1,0,1,0,0,1,0,1, 0,0,0,0,0,0,0,0}
        };

        context=c;
        bitmaps=bit;
        c_play=bit[0];
        c_level=bit[1];
        c_inside=bit[2];
        c_info=bit[3];
        c_field=bit[4];
        c_action=bit[5];

        width=wi;
        height=he;
        dens=d;

        // paint is a field initialiser, and Java runs field initialisers before the constructor
        // body, so it already exists here.
        paint.setTypeface(typeface);
        paint.setColor(Color.rgb(0, 112, 192));
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(16);

        for(int j=0;j<29;j++){

            stones[j]=new Stone(context,j,bitmaps,width,height,dens);
            stones[j].move(0,20,-20);

        }

        // Scratch stone whose cube coordinates in_air overwrites to test the cells under a stone.
        scratchStone=new Stone(context,0,bitmaps,width,height,dens);

        for(int j=0;j<145;j++){

            levelCubes[j]=new Cube(context,0,0,bitmaps,width,height,dens);

        }

        for(int j=0;j<432;j++){

            gridCubes[j]=new Cube(context,0,0,bitmaps,width,height,dens);

        }

        shadows=new ArrayList<>();

        shadowStone=new Stone(context,0,bitmaps,width,height,dens);

        coPoint=new Cube(context,0,0,bitmaps,wi,he,d);
        cursorCube=new Cube(context,0,0,bitmaps,wi,he,d);

        fieldCube=new Cube(context,0,0,bitmaps,wi,he,d);

        // Shared scratch cube for every neighbour lookup; it must exist before any of them run.
        tmpCube=new Cube(context,0,0,bitmaps,width,height,dens);

        // index starts as the identity permutation; sort resets it before each shellsort anyway.
        for(int j=0;j<145;j++){

            index[j]=j;

        }

        Origin=new P3Dint();

        pair=new int[8][2];

        liste=new ArrayList<>();

        support=new HashSet<>();

    }
    
    Paint paint = new Paint();

    /**
     * Stores the given stone as shadowStone and sets snr to 1; no cube data is read.
     */
    public void getCubes(Stone ss){

        shadowStone = ss;

        snr=1;

    }

    /**
     * level_n is the index of the last level cube; istone is the stone picked by the last touch or
     * variant placement.
     */
    int level_n,istone;

    /**
     * Installs a level: result is the index of the last level cube, so the level holds result+1
     * cubes. Example: result 34 gives 35 cubes and nst = count = (34+1)/5 = 7. nst is only updated
     * when result is below 145, count always. dim sets the symmetric x and y limits for
     * check_if_border.
     */
    public void getCubes(int result,Cube[]play_cubes,
                         int levelnumm,int dim,Cube[]grid_cubes){

        cubeCount=result;

        levelCubes=play_cubes;

        gridCubes=grid_cubes;

        levelnr=levelnumm;

        level_n=result;

        if(result<145) {

            cubeCount=result;

            nst=(cubeCount+1)/5;

        }

        count=(cubeCount+1)/5;

        // snr takes nst even when nst kept the value of an earlier call because result was 145 or
        // more.
        snr=nst;

        xmax=dim;ymax=dim;xmin=-dim;ymin=-dim;

    }

    ArrayList<Integer>acceptedVariants=new ArrayList<>();
    /**
     * Every placement exact_var finds; a list position is the variant number used by
     * place_variant, check_variants and get_placed_variants.
     */
    ArrayList<dat>L1=new ArrayList<>();
    ArrayList<Integer>NP=new ArrayList<>();
    ArrayList<Integer>candidateVariants=new ArrayList<>();

    /**
     * For each level cube 0..level_n, each stone 12..28 and each turn allowed by shapeTable, the
     * stone is reset, turned, moved by that cube's coordinates and kept only if all five cubes
     * land on level cubes. Example: 35 level cubes give at most 35*17*24 = 14280 trials. L1 is
     * cleared first and returned itself, so a caller's reference changes on the next call.
     */
    public ArrayList<dat>exact_var(){

        Log.d(TAG,"exact var startet , level_n : "+level_n);

        String s="";HashSet htemp=new HashSet();

        long start_time= System.currentTimeMillis();

        L1.clear();
        candidateVariants.clear();

        for(int i=0;i<=level_n;i++) {

            for (int j = 12; j <= 28; j++) {

                for (int k = 0; k <= 23; k++) {

                    if(shapeTable[j][k]==1){

                        stones[j].ks = k;
                        stones[j].origin();

                        stones[j].turn_var("",k);

                        int p0= levelCubes[i].x;
                        int q0=levelCubes[i].y;
                        int s0=levelCubes[i].z;

                        stones[j].move(p0,q0,s0);

                        // get_VP allocates a new array on each call, so each dat added below holds
                        // its own five indices rather than sharing one array.
                        VP=get_VP(j);

                        s="";

                        boolean stop = false;

                        // A -1 means that cube fell outside the level; stop then rejects the whole
                        // placement.
                        for(int ii=0;ii<5;ii++) {

                            if(VP[ii]>-1) {

                                s = s + VP[ii] + ",";

                            }else{stop=true;}

                        }

                        if(!stop) {

                            L1.add(new dat(j, k,
                                    stones[j].O.x,
                                    stones[j].O.y,
                                    stones[j].O.z, VP));

                            s="";

                            for(int ii=0;ii<5;ii++) {

                                if (VP[ii] > -1) {

                                    s = s + VP[ii] + ",";

                                }

                                if(VP[ii]==79){}

                            }

                            for(int ii=0;ii<5;ii++) {

                                if(VP[ii]==level_n){}

                            }

                        }
                    }
                }
            }

        }

        Log.d(TAG,"EXACT VAR , Variants : "+L1.size());

        // Returns all 29 stones to their parked position below the board, so the trial placements
        // do not stay on the stones.
        back();

        long stop_time= System.currentTimeMillis();

        Log.d(TAG,"exact var time :  "+(stop_time-start_time));

        return L1;

    }

    /**
     * 245 slots; set_np only sets entries for level cube indices.
     */
    boolean[]neighborFlags=new boolean[245];

    /**
     * Sends the new view size to every cube of stones 12..28 and rebuilds their polygons; stones
     * 0..11 keep the previous display origin.
     */
    public void change_display_origin(int ww,int hh){

        width=ww;height=hh;

        for(int j=12;j<=28;j++){
            for(int k = 0; k < 5; k++) {

                stones[j].C[k].change_display_origin(ww, hh);
                stones[j].C[k].set_polygons();

            }
        }

    }

    /**
     * Fixed edit setup of 35 cubes (cubeCount 34) and seven stones, the same numbers getCubes
     * derives from result 34.
     */
    public void set_edit_modus(){

        snr=1;

        part=1;

        edit=true;

        nst=7;

        cubeCount=34;

    }

    public void set_create_Status(boolean stat){

        edit=stat;

        snr=0;

    }

    public void set_extreme_Status(boolean stat){

        extreme=stat;

    }

    /**
     * Coordinate equality between a Cube and a point; the identical and test_identical overloads
     * below apply the same x, y, z test.
     */
    public boolean C_P_identical(Cube q,P3Dint p){boolean b=false;

        if(q.x==p.x && q.y==p.y && q.z==p.z){

            b=true;

        }

        return b;

    }

    public boolean identical(Cube q,Cube p){boolean b=false;

        if(q.x==p.x && q.y==p.y && q.z==p.z){

            b=true;

        }

        return b;

    }

    public boolean identical(P3Dint q,P3Dint p){boolean b=false;

        if(q.x==p.x && q.y==p.y && q.z==p.z){

            b=true;

        }

        return b;

    }

    public boolean test_identical(Cube q,Cube p){boolean b=false;

        if(q.x==p.x && q.y==p.y && q.z==p.z){

            b=true;

        }

        return b;

    }

    /**
     * Linear scan of level cubes 0..cubeCount-1 for a cube at the same cell.
     */
    public boolean inside(Cube q){

        boolean b=false;

            for(int i=0;i<cubeCount;i++){

                if(identical(q,levelCubes[i])){

                    b=true;

                }

            }

        return b;

    }

    /**
     * Box test independent of the level: the stone counts as placed when every cube has x in
     * -1..5, y in -5..1 and z in 0..2, a region of 7*7*3 = 147 cells. All inside flags are reset
     * first, so cubes outside the box end up false.
     */
    public boolean placed(int i0){boolean b=true;

        stones[i0].inside=false;

        for(int j=0;j<=4;j++){

            stones[i0].C[j].inside=false;

        }

        for(int j=0;j<=4;j++){

            if(stones[i0].C[j].x<6 &&
               stones[i0].C[j].x>-2 &&
               stones[i0].C[j].y<2 &&
               stones[i0].C[j].y>-6 &&
               stones[i0].C[j].z>=0 &&
               stones[i0].C[j].z<=2 ) {


                   stones[i0].C[j].inside = true;

               }
        }

        for(int j=0;j<=4;j++){

            if(!stones[i0].C[j].inside){

                b=false;

            }

        }

        if(b){stones[i0].inside=true;}

        return b;

    }

    public boolean triple_inside(int i0){

        return true;

    }

    /**
     * Without blocks, each cube must equal one of level cubes 0..level_n; matching cubes get
     * inside true and mark false, and the stone's flag is set only if all five match. With blocks
     * and a partner index in B, both stones' cubes are compared by x and y only against marked
     * grid cubes, and success needs exactly ten matches. With blocks and B at -1 or below, nothing
     * is touched and true is returned.
     */
    public boolean inside(int i0){

        boolean b=true;

        if(!blocks) {

            stones[i0].inside = false;

            for (int j = 0; j <= 4; j++) {

                stones[i0].C[j].inside = false;

            }

            for (int j = 0; j <= 4; j++) {

                for (int k = 0; k <= level_n; k++) {

                    if (identical(stones[i0].C[j], levelCubes[k])) {

                        stones[i0].C[j].mark = false;

                        stones[i0].C[j].inside = true;

                    }

                }

            }

            for (int j = 0; j <= 4; j++) {

                if (!stones[i0].C[j].inside) {

                    b = false;

                }

            }

            if (b) {
                stones[i0].inside = true;
            }

        }

        if(blocks && stones[i0].B>-1){

            int i1=stones[i0].B;

            int nc=0;

            for(int j=0;j<=4;j++){

                stones[i0].C[j].inside=false;

                stones[i1].C[j].inside=false;

            }

            for(int j=0;j<=4;j++){

                for(int k=0;k<gridCubes.length;k++){

                    if(stones[i0].C[j].x==gridCubes[k].x &&
                       stones[i0].C[j].y==gridCubes[k].y && gridCubes[k].mark){

                        stones[i0].C[j].inside=true;nc++;

                    }

                    if(stones[i1].C[j].x==gridCubes[k].x &&
                       stones[i1].C[j].y==gridCubes[k].y && gridCubes[k].mark){

                        stones[i1].C[j].inside=true;nc++;

                    }

                }

            }

            b=nc==10;

        }

        return b;

    }

    /**
     * Linear key for a cell: x shifted by 20, y flipped and scaled by 41, z scaled by 41*41 =
     * 1681, plus 1. Example: (0,0,0) gives 20+20*41+1 = 841, (1,-1,0) gives 883, (0,0,1) gives
     * 2522. Keys stay distinct while x and y lie in -20..20; a larger key means higher z, then
     * lower y, then higher x.
     */
    public int get_nr(int p,int q,int s){

        int nr=p+20+(20-q)*41+s*1681+1;

        return nr;

    }

    /**
     * Same key for cube j0 of stone i0; sort and tf use it as depth order.
     */
    public int get_nr(int i0,int j0){

        int nr=stones[i0].C[j0].x+20+(20-stones[i0].C[j0].y)*41+stones[i0].C[j0].z*1681+1;

        return nr;

    }

    /**
     * Returns the first level index below level_n whose cell equals P, or 0 when none matches,
     * which reads the same as a hit at index 0.
     */
    public int get_level_cube_nr(P3Dint P){int nr=0;

        for(int i=0;i<level_n;i++){

            if(C_P_identical(levelCubes[i],P)){

                nr=i;

                break;

            }

        }

        return nr;

    }

    /**
     * Same lookup, taking the cell from a cube's coordinates.
     */
    public int get_level_cube_nr(Cube C){int nr=0;P3Dint P=new P3Dint();
        P.x=C.x;P.y=C.y;P.z=C.z;

        for(int i=0;i<level_n;i++){

            if(C_P_identical(levelCubes[i],P)){

                nr=i;

                break;

            }

        }

        return nr;

    }

    /**
     * Mode 1 keeps, for each of the three p entries, the stone cube whose entry contains the point
     * with the largest get_nr key, then picks the entry whose winner has the strictly largest key;
     * a tie picks nothing and clears cursorCube.stone. Mode 2 scans field cells x -25..26 and y
     * 29..-24 at z -1, 52*54 = 2808 cells, and copies the last hit's x and y.
     */
    public Cube tf(int mode,int xxx,int yyy){

        cursorCube.stone=false;

        int i0=-1;
        int nx=0;int ny=0;int nz=0;
        int ix=0;int iy=0;int iz=0;
        int jx=0;int jy=0;int jz=0;
        int j0=0;

        int rotate=-1;

        if(mode==1){

            for(int i=0;i<29;i++) {

                for (int j = 0; j < 5; j++) {

                    int tmax;

                    if(stones[i].C[j].p[0].contains(xxx,yyy,i,j)){
                        tmax = get_nr(i,j);
                        if (tmax > nx) {
                            nx = tmax;
                            ix = i;
                            jx = j;
                        }
                    }

                    if(stones[i].C[j].p[1].contains(xxx,yyy,i,j)){
                        tmax = get_nr(i,j);
                        if (tmax > ny) {
                            ny = tmax;
                            iy = i;
                            jy = j;
                        }
                    }

                    if(stones[i].C[j].p[2].contains(xxx,yyy,i,j)){
                        tmax = get_nr(i,j);
                        if (tmax > nz) {
                            nz = tmax;
                            iz = i;
                            jz = j;
                        }
                    }

                }

            }

            // rotate records which p entry won (1, 2 or 3), and cursorCube.rot passes it on.
            if(nx>ny && nx>nz){i0=ix;rotate=1;j0=jx;}
            if(ny>nx && ny>nz){i0=iy;rotate=2;j0=jy;}
            if(nz>nx && nz>ny){i0=iz;rotate=3;j0=jz;}

            if(i0>-1){cursorCube.x=stones[i0].C[j0].x;
                      cursorCube.y=stones[i0].C[j0].y;
                      cursorCube.z=stones[i0].C[j0].z;
                      cursorCube.istone=i0;
                      cursorCube.jcube=j0;
                      cursorCube.rot=rotate;
                      cursorCube.stone=true;}
            else{cursorCube.stone=false;}

        }

        if(mode==2) {

            int sx = -25;
            int sy = 29;

            int imax1 = 51;
            int imax2 = -53;

            for (int i = 0; i <= imax1; i++) {

                for (int j = 0; j >= imax2; j--) {

                    // fieldCube is reset and moved for each cell, so its p[2] describes that cell
                    // when tested.
                    fieldCube.origin();

                    fieldCube.move(sx + i, sy + j, -1);

                    if (fieldCube.p[2].contains(xxx, yyy,0,0)) {
                        cursorCube.x = fieldCube.x;
                        cursorCube.y = fieldCube.y;

                    }

                }

            }

        }

        return cursorCube;

    }

    /**
     * part is only logged. Inactive stones are deselected and moved by (0,0,-20); when istone is a
     * valid index every other stone is deselected too.
     */
    public void location(int part){

        Log.d(TAG,"ST.location startet , part : "+part+" snr : "+snr);

        for(int i=0;i<29;i++){

            if(!stones[i].active){

                stones[i].gew=false;
                stones[i].origin();stones[i].move(0,0,-20);

            }

        }

        if(valid(istone))
            for (int j = 0; j < 29; j++) {

                if (j != istone) {

                    stones[j].gew = false;

                }

            }

        for(int i=0;i<29;i++){

            if(!stones[i].active){stones[i].move(0,0,-20);}

        }

    }

    /**
     * Parks each active stone that is not inside at the next of fourteen preset spots, in index
     * order, with js counting parked stones. A fifteenth or later stone matches no case and reuses
     * the previous spot (4,0,1). Afterwards all stones but istone are deselected, and stones
     * neither active nor inside are moved by (0,0,-20).
     */
    public void extreme_location(){

        int js=0;int p0,q0,s0;p0=0;q0=0;s0=0;

        if(valid(istone))
            Log.d(TAG,"ST.extreme_location startet, istone : "+istone+
                " gew : "+stones[istone].gew+" inside : "+
                stones[istone].inside+" active : "+stones[istone].active);

        for(int i=0;i<29;i++) {

            if(stones[i].active && !stones[i].inside) {
                switch (js) {

                    case 0:
                        p0 = 11;q0 = -11;s0 = 0;
                        break;
                    case 1:
                        p0 = 13;q0 = -8;s0 = 0;
                        break;
                    case 2:
                        p0 = 7;q0 = -13;s0 = 0;
                        break;
                    case 3:
                        p0 = 14;q0 = -5;s0 = 0;
                        break;
                    case 4:
                        p0 = 3;q0 = -14;s0 = 0;
                        break;
                    case 5:
                        p0 = 11;q0 = -1;s0 = 0;
                        break;
                    case 6:
                        p0 = 0;q0 = -10;s0 = 0;
                        break;
                    case 7:
                        p0 = 9;q0 = 2;s0 = 0;
                        break;
                    case 8:
                        p0 = -5;q0 = -5;s0 = 0;
                        break;
                    case 9:
                        p0 = 5;q0 = 6;s0 = 0;
                        break;
                    case 10:
                        p0 = 3;q0 = -9;s0 = 0;
                        break;
                    case 11:
                        p0 = 0;q0 = 0;s0 = 1;
                        break;
                    case 12:
                        p0 = 0;q0 = -3;s0 = 1;
                        break;
                    case 13:
                        p0 = 4;q0 = 0;s0 = 1;
                        break;

                }
                stones[i].origin();
                stones[i].move(p0, q0, s0);
                js++;

            }

        }

        if(valid(istone))
        for(int j=0;j<29;j++){

            if(j!=istone){

                stones[j].gew = false;

            }

        }

        for(int i=0;i<29;i++){

            if(!stones[i].active && !stones[i].inside){stones[i].move(0,0,-20);}

        }

    }

    /**
     * Sorts sortKeys ascending and moves index entries in step, so index[m] names the cube with
     * the m-th smallest key. Gaps of 145 or more do no work on 145 entries, so only 112, 48, 21,
     * 7, 3 and 1 run; the last gap of 1 is a plain insertion pass that fixes the final order.
     */
    public void shellsort(){

        //*** sortiert sortkeys und bringt gleichzeitig index in die gleiche
        //****Reihenfolge

        int[] col = new int[] {1391376, 463792, 198768, 86961, 33936,
                13776, 4592, 1968,861, 336,
                112, 48, 21, 7, 3, 1 };

        for(int k=0;k<16;k++) {int gap=col[k];

            for(int i = gap; i<145; i++){

                int j = i;

                int t = sortKeys[j];
                int t1 = index[j];

                // Shifting sortKeys and index together keeps each key paired with its cube number.
                while((j >= gap) && (sortKeys[j - gap] > t)){
                    sortKeys[j] = sortKeys[j - gap];
                    index[j] = index[j - gap];
                    j -= gap; }

                sortKeys[j] = t; index[j] = t1; }

        }

    }

    int drawing_type=0;

    /**
     * Builds one key per stone cube in slot m = i*5+j, 29*5 = 145 slots, resets index to identity
     * and sorts, so draw can visit cubes from lowest to highest key.
     */
    public void sort(){

        for(int m=0;m<145;m++){index[m]=m;}

        for(int i=0;i<29;i++){

            for(int j=0;j<5;j++){
                int m=i*5+j;

                sortKeys[m]=get_nr(i,j);

            }

        }

        shellsort();

    }

    public void set_drawing_type(int type){

        drawing_type=type;

    }

    /**
     * Per frame: clears mark and sets play on every cube, refreshes inside flags, marks cubes of
     * selected or touched stones, sets action on placed stones, then sorts by key. With
     * drawing_type 0 cubes are drawn low key first, so cubes with larger keys paint over those
     * with smaller ones.
     */
    public void draw(Canvas canvas){

        for(int i=0;i<29;i++){

            for(int j=0;j<=4;j++){

                stones[i].C[j].mark=false;
                stones[i].C[j].play=true;

            }

        }

        for(int i=0;i<29;i++){

            // Called only for its side effects on the inside flags.
            inside(i);

        }

        for(int i=0;i<29;i++){

            if(stones[i].gew || stones[i].touched){

               for(int j=0;j<=4;j++){ stones[i].C[j].mark=true; }

            }

        }

        for(int i=0;i<29;i++){

            if(stones[i].placed){

                for(int j=0;j<=4;j++){ stones[i].C[j].action=true; }

            }

        }

        sort();

        if(drawing_type==0){

            for(int m=0;m<145;m++){int i=index[m];

                // Undoes m = i*5+j: entry 37, for example, is stone 7, cube 2. Integer division
                // already floors these non-negative values, so Math.floor changes nothing.
                int js=(int)Math.floor(i/5);

                int jc=i%5;

                // Cubes with negative z are skipped, which hides stones moved to z -20.
                if(stones[js].C[jc].z>=0){
                stones[js].C[jc].draw(canvas); }

            }

        }

    }

    /**
     * True only when all five cubes have |x| and |y| below 2, i.e. lie in the 3*3 columns around x
     * 0, y 0. A true result also sets outside; a false one leaves outside as it was.
     */
    public boolean check_if_outside(int is){

        int n=0;boolean oo=false;

        for(int i=0;i<5;i++){

            if(Math.abs(stones[is].C[i].x)<2 &&
               Math.abs(stones[is].C[i].y)<2){

               n++;

            }

        }

        if(n==5){oo=true;}

        if(oo){outside=true;}

        Log.d(TAG," check_if_outside , count : "+n+" result "+oo);

        return oo;

    }

    /**
     * Looks for a cube of i2 beside a cube of i1 in the x-y plane and returns a direction index
     * 0..3 (-x, +x, -y, +y), or -1 when the stones do not touch sideways.
     */
    public int check_block_connection_type(int i1,int i2){

        int nei=-1;

        for(int k=0;k<5;k++){

            for(int n=0;n<4;n++){

                tmpCube.x=stones[i1].C[k].x;
                tmpCube.y=stones[i1].C[k].y;
                tmpCube.z=stones[i1].C[k].z;

                if(n==0){tmpCube.x=stones[i1].C[k].x-1;}
                if(n==1){tmpCube.x=stones[i1].C[k].x+1;}
                if(n==2){tmpCube.y=stones[i1].C[k].y-1;}
                if(n==3){tmpCube.y=stones[i1].C[k].y+1;}

                for(int m=0;m<5;m++) {

                    if (identical(stones[i2].C[m], tmpCube)) {

                        nei=n;

                    }

                    if(nei>-1){break;}

                }

            }

        }

        return nei;

    }

    /**
     * Compares O's x and y with xmin..xmax and ymin..ymax from getCubes. With blocks the partner
     * stone B is tested too, so B must then be a valid index.
     */
    public boolean check_if_border(int is){

        boolean bor=false;

        if(stones[is].O.x>xmax || stones[is].O.y>ymax ||
           stones[is].O.x<xmin || stones[is].O.y<ymin) {

           bor=true;

        }

        if(blocks){

            int ix=stones[is].B;

            if(stones[ix].O.x>xmax || stones[ix].O.y>ymax ||
               stones[ix].O.x<xmin || stones[ix].O.y<ymin) {

               bor=true;

            }

        }

        return bor;

    }

    /**
     * True if any cube of i0 shares a cell with a cube of another stone whose O.z is at least 0;
     * stones whose O lies below the board are ignored. The result is also stored in the no_space
     * field.
     */
    public boolean no_space(int i0){

        boolean n=false;

        no_space=false;

        for(int j=0;j<=4;j++){

            for(int k=0;k<=28;k++){

                if(k != i0){

                        if(stones[k].O.z>=0) {

                            for (int m = 0; m <= 4; m++) {

                                if (test_identical(stones[i0].C[j], stones[k].C[m])) {
                                    n = true;
                                }
                            }

                        }

            }

        }

        }

        if(n) {no_space=true;}

        return n;

    }

    /**
     * True when the stone hangs free: every cube is above z 0, none of its columns at z 0 is in
     * support, and no other stone has a cube directly under any of its cubes. In blocks mode the
     * answer is always false; mode is not read.
     */
    public boolean in_air(boolean mode,int i0){

        // liefert true , wenn der Stein ohne Unterlage in der Luft hängt

        boolean b=true;

        // A cube at z 0 or below rests on the floor, so the stone does not hang.
        for(int j=0;j<=4;j++){if(stones[i0].C[j].z<=0){b=false;} }

        if(b){for(int j=0;j<=4;j++){
              scratchStone.C[j].x=stones[i0].C[j].x;
              scratchStone.C[j].y=stones[i0].C[j].y;
              scratchStone.C[j].z=0;
              // The scratch cube is set to z 0 under the stone's cube, and its key from
              // utils.new_get_nr is looked up in support.
              int pos = utils.new_get_nr(0,scratchStone.C[j]);
                  if (support.contains(pos)) {

                      b = false;

                  }

              } }

        if(b) {

            for (int j = 0; j <= 4; j++) {

                scratchStone.C[j].x = stones[i0].C[j].x;
                scratchStone.C[j].y = stones[i0].C[j].y;
                            // scratchStone now holds the cell one level below each cube, compared
                            // next with the cubes of every other stone.
                            scratchStone.C[j].z = stones[i0].C[j].z - 1;

            }

                for (int j = 0; j <= 4; j++) {

                    for (int k = 0; k <= 28; k++) {

                        if (k != i0) {

                            for (int m = 0; m <= 4; m++) {

                                if (test_identical(scratchStone.C[j], stones[k].C[m])) {

                                    b = false;

                                }

                            }

                        }

                    }

                }

            }

        if(blocks){b=false;}

        return b;

    }

    /**
     * Counts stones 12..28 that pass inside(i) and clears the cube inside flags of those that
     * fail; the count goes to both n_in and placedCount, and part and s do not affect it.
     */
    public int count_placed_stones(int part){

        String s="";

        n_in=0;

        for(int i=12;i<=28;i++){

            if(inside(i)){n_in++;s=s+","+i;}

            else{for(int j=0;j<5;j++) {

                stones[i].C[j].inside=false;

                 }}

        }

        placedCount=n_in;

        return n_in;

    }

    /**
     * Counts every cube inside flag across the 29 stones and divides by 5, so a stone only partly
     * inside adds a fraction that integer division may drop. Example: 12 flagged cubes give 2.
     */
    public int count_inside_stones(){int n=0;

        for(int i=0;i<29;i++){

            for(int j=0;j<5;j++) {
                if(stones[i].C[j].inside){n++;}
            }}

            n_in=n/5;

        return n_in;

    }

    /**
     * Sends one stone below the board and recounts; count_placed_stones sets placedCount to the
     * new count, and the decrement that follows leaves it one below n_in.
     */
    public void back(int k){

        stones[k].origin();
        stones[k].move(0, 0, -20);

        n_in=count_placed_stones(part);

        placedCount--;

            Log.d(TAG, "  "+"STONES , back , istone : "+k);


    }

    /**
     * Parks every stone below the board, deselects it and clears all stone and cube inside and
     * mark flags.
     */
    public void back(){

        for(int i=0;i<29;i++){

            stones[i].origin();
            stones[i].move(0,0,-20);

            stones[i].gew=false;
            stones[i].inside=false;

            for(int j=0;j<5;j++){

                stones[i].C[j].inside=false;
                stones[i].C[j].mark=false;

            }

        }

    }

    /**
     * Looks one level above level cubes 0..4 through get_np direction 6 and returns false if any
     * such cube is flagged stone; cubes with no upper neighbour are ignored.
     */
    public boolean move_up_possible(){

        boolean b=true;

        int nr;

        for(int i=0;i<5;i++){

            nr=get_np(6,i);

            if(nr>-1) {

                if (levelCubes[nr].stone) {

                    b = false;

                }

            }

        }

        return b;

    }

    /**
     * Moves in x and y only, dz is not read; on overlap the move is undone and the stone is lifted
     * one level when move_up_possible allows. Returns whether that lift happened.
     */
    public boolean new_checked_move(int is,int dx,int dy,int dz){

        boolean up=false;

        stones[is].move(dx, dy, 0);

        if(no_space(is)) {

            stones[is].move(-dx, -dy,0);

            if(move_up_possible()){

                stones[is].move(0,0,1);

                up=true;

            }

        }

        return up;

    }

    /**
     * Moves a linked pair together and undoes the move for both if the first stone is past the
     * border or either overlaps another stone.
     */
    public void block_move(int is,int dx,int dy,int dz){

        int is1=stones[is].B;

        stones[is].move(dx,dy,0);
        stones[is1].move(dx,dy,0);

        border=check_if_border(is);

        if(border || no_space(is) ||no_space(is1) ){

            stones[is].move(-dx,-dy,0);
            stones[is1].move(-dx,-dy,0);

        }

    }

    /**
     * Horizontal drag step; dz is not read and a negative istone does nothing. Past the border the
     * move is undone and error is set. On overlap a stone that is inside goes back to its old x
     * and y; in both overlap cases it is then lifted one level and true is returned.
     */
    public boolean checked_move(int istone,int dx,int dy,int dz){

        boolean up=false;

        if(istone<0){}else {

            stones[istone].move(dx, dy, 0);

            border = check_if_border(istone);

            if (border){

                stones[istone].move(-dx, -dy, 0);

                error=true;

            }

            else {

                // Refreshes stones[istone].inside, which the overlap branch below depends on.
                inside(istone);

                if (no_space(istone)) {

                    if (stones[istone].inside) {

                        stones[istone].move(-dx, -dy, 0);

                        inside(istone);

                    }

                    stones[istone].move(0, 0, 1);

                    up = true;

                }

            }

        }

        return up;

    }

    /**
     * Turns the stone; on overlap it is shifted in z by the value turn returned and turned back
     * with sturn(-rot), and the result is false. rot 0 drops the stone so its lowest cube sits at
     * z 0: a lowest z of 2 moves it by -2. turned mirrors the result.
     */
    public boolean checked_turn(int istone,int rot){

        boolean frei = true;

        int minz = stones[istone].turn(rot);

        Log.d(TAG, " stones checked turn rotate : " + rot);

        if (no_space(istone)) {

            stones[istone].move(0, 0, minz);

            stones[istone].sturn(-rot);

            Log.d(TAG, " checked turn , no space !!!");

            frei = false;

        }

        else {

            Log.d(TAG, " checked turn finished " + istone + " rotate " + rot + " free : " + frei);

        }

            if(rot==0){

                minz=15;

                for(int k=0;k<=4;k++){

                    if(stones[istone].C[k].z<minz){
                        minz=stones[istone].C[k].z;
                    }

                }

                stones[istone].move(0,0,-minz);

            }

            if(frei){turned=true;}else{turned=false;}

        return frei;

    }

    /**
     * Acts only while fewer than nst stones are placed: a placement that fails verb is sent back,
     * otherwise placedCount rises by one.
     */
    public void check_verb(int is){

        if(n_in<nst) {

            if (!verb(is)) {

                back(is);

            }

            else{placedCount++;}

        }

    }

    /**
     * Tries each candidate: place_variant puts the stone there and it is sent back right after. A
     * result of 100 or more is read as a rejection carrying the stone index plus 100; any other
     * result counts and the variant goes into acceptedVariants. acceptedVariants is not cleared
     * here, so entries add up across calls.
     */
    public int check_variants(){

        // Alle Möglichkeiten , den aktuellen Stein zu platzieren , aufrufen

        int cc=0;

        for(int i=0;i<candidateVariants.size();i++){

            Log.d(TAG,"check_variants : "+i+" of "+candidateVariants.size());

            istone=place_variant(candidateVariants.get(i));

            if(istone>=100){back(istone-100);}

            else{

                cc++;
                back(istone);
                acceptedVariants.add(candidateVariants.get(i));

            }

        }

        Log.d(TAG,"check_variants result cc : "+cc+" von "+candidateVariants.size());

        // Afterwards every stone is deselected and inside flags are refreshed, since the trial
        // placements changed them.
        for(int i=0;i<29;i++){

            stones[i].gew=false;

        }

        for(int i=0;i<29;i++){

            inside(i);

        }

        return cc;

    }

    /**
     * For each inside stone, puts the ids of its cubes in set_0 and of their level neighbours in
     * np_set, then removes set_0, leaving ids of cells next to but not under inside stones.
     * Neither set is cleared here, so earlier contents remain.
     */
    public void set_NP(){

        int id,nr;

        for(int i=0;i<29;i++){

            if(stones[i].inside){

                for(int j=0;j<5;j++){

                    stones[i].C[j].stone=true;

                    id=stones[i].C[j].set_id();

                    set_0.add(id);

                    for(int k=1;k<7;k++){

                        nr=get_stone_np(i,j,k);

                        // When a neighbour is missing, id keeps its previous value, and adding it
                        // again leaves the set unchanged.
                        if(nr>-1){id=levelCubes[nr].set_id();}

                        np_set.add(id);

                    }

                }

            }

        }

        np_set.removeAll(set_0);

    }

    /**
     * Returns the index of the level cube next to level cube get_cube in direction kk: 1 -x, 2 +x,
     * 3 -y, 4 +y, 5 -z, 6 +z; any other kk tests the cube's own cell. Only indices below level_n
     * are searched, -1 means no neighbour, and if two level cubes share a cell the last one wins.
     */
    public int get_np(int kk,int get_cube){

        // liefert npcube nr. wenn vorhanden

        int nr=-1;

        tmpCube.x=levelCubes[get_cube].x;
        tmpCube.y=levelCubes[get_cube].y;
        tmpCube.z=levelCubes[get_cube].z;

        String ss=""+tmpCube.x+"   "+tmpCube.y+"   "+tmpCube.z;

        if(kk==1){tmpCube.x=levelCubes[get_cube].x-1;}
        if(kk==2){tmpCube.x=levelCubes[get_cube].x+1;}
        if(kk==3){tmpCube.y=levelCubes[get_cube].y-1;}
        if(kk==4){tmpCube.y=levelCubes[get_cube].y+1;}
        if(kk==5){tmpCube.z=levelCubes[get_cube].z-1;}
        if(kk==6){tmpCube.z=levelCubes[get_cube].z+1;}
        for(int i=0;i<level_n;i++){

            if(identical(tmpCube,levelCubes[i])){

                nr=i;

            }

        }

        return nr;

    }

    /**
     * Same neighbour lookup, starting from cube js of stone is instead of from a level cube.
     */
    public int get_stone_np(int is,int js,int kk){

        int nr=-1;

        tmpCube.x=stones[is].C[js].x;
        tmpCube.y=stones[is].C[js].y;
        tmpCube.z=stones[is].C[js].z;

        if(kk==1){tmpCube.x=tmpCube.x-1;}
        if(kk==2){tmpCube.x=tmpCube.x+1;}
        if(kk==3){tmpCube.y=tmpCube.y-1;}
        if(kk==4){tmpCube.y=tmpCube.y+1;}
        if(kk==5){tmpCube.z=tmpCube.z-1;}
        if(kk==6){tmpCube.z=tmpCube.z+1;}

        for(int i=0;i<level_n;i++){

            if(identical(tmpCube,levelCubes[i])){

                nr=i;

            }

        }

        return nr;

    }

    /**
     * Writes into the stone's VP the first level index each cube matches; a cube with no match
     * keeps its previous VP entry.
     */
    public void set_stone_location (int istone){

        for(int j=0;j<=4;j++){

            for(int k=0;k<levelCubes.length;k++){

                if(stones[istone].C[j].x==levelCubes[k].x &&
                   stones[istone].C[j].y==levelCubes[k].y &&
                   stones[istone].C[j].z==levelCubes[k].z)
                {stones[istone].VP[j]=k;break;}

            }

        }

    }

    int[][] pair;

    /**
     * Links i0 and i1 through B and gives both the number part*4+phase; part 2 with phase 1 gives
     * 9.
     */
    public void set_blocks(int part,int phase,int i0,int i1){

        stones[i0].B=i1;

        stones[i1].B=i0;

        stones[i0].BL = part * 4 + phase;

        stones[i1].BL = part * 4 + phase;

        Log.d(TAG,"STONES set blocks part "+part+" j "+phase+" is : "+i0+" i0 : "+i1+" BL "+stones[i0].BL);

    }

    /**
     * Pairs v[0]-v[1], v[2]-v[3] and v[4]-v[5] according to set size 2, 4 or 6; any other size
     * links nothing and returns jj unchanged. Example: size 4 with jj 3 returns 5. v needs at
     * least as many entries as the set; str is not read.
     */
    public int set_blocks(String str,HashSet set,int[]v,int jj){

        // verbindet die Steine aus v paarweise und liefert jj um die Anzahl der Paare erhöht

        int ns=set.size();

        String s=" r : ";

        for(int j=0;j<ns;j++){

            s=s+v[j]+" , ";

        }

        if(ns==2 || ns==4 || ns==6) {

            stones[v[0]].B = v[1];

            stones[v[1]].B = v[0];

            jj++;

        }

        if(ns==4 || ns==6) {

            stones[v[2]].B = v[3];

            stones[v[3]].B = v[2];

            jj++;

        }

        if(ns==6) {

            stones[v[4]].B = v[5];

            stones[v[5]].B = v[4];

            jj++;

        }

        return jj;

    }

    Cube tmpCube;
    int xmax=0;
    int ymax=0;
    int xmin=0;
    int ymin=0;

    boolean edit = false;
    boolean touched=false, turned=false;
    int jcube=-1, part=0;
    boolean marked=false;
    int rot=0;

    /**
     * One get_nr key per stone cube, filled by sort; index carries the cube numbers through
     * shellsort.
     */
    int[] sortKeys = new int[145];
    int[]index=new int[145];

    // prüft, ob die freie zusammenhängende Region eine durch 5 teilbare Würfelzahl hat
    public boolean verb(int is) {

        // Flags level cubes covered by inside stones, then fills from the first level cube not
        // flagged, following get_np in all six directions, counts the reached cubes, subtracts 2
        // and tests divisibility by 5. Example: 17 reached cubes give 15, so true. Neighbours join
        // the fill whether or not they are flagged. Also recounts placedCount and empties set_0
        // and set_1; is is not read.
        boolean b;

        int gg,zz;

        gg=0;

        boolean xselected[] = new boolean[162];
        boolean neu[] = new boolean[162];

        for(int i=0;i< levelCubes.length;i++){

            levelCubes[i].stone =false;

        }

            String s="";

            set_0.clear();

            placedCount=0;

            for(int i=0;i<29;i++){

                if(inside(i)){s=s+"  "+i;placedCount++;}

            }

            for(int js=0;js<29;js++) {

                if (inside(js)) {

                    for (int j = 0; j < 162; j++) {

                        for (int k = 0; k <= 4; k++) {

                            if (identical(stones[js].C[k], levelCubes[j])) {

                                levelCubes[j].stone = true;

                                gg++;

                            }

                        }

                    }

                }

            }

        for(int j=0;j<162;j++){

            xselected[j]=false; neu[j]=false;

        }

        int j = -1;

        // Startzelle: erster freier Würfel

        do {

            // Advances to the first level cube whose stone flag is false; that cube seeds the
            // fill.
            if (j < 161) {
                j++;
            }

        } while ((levelCubes[j].stone) || (j == 161));

        neu[j] = true;

        // Each pass moves every frontier flag into xselected and flags unvisited neighbours; the
        // loop ends when a pass leaves no frontier, so each reachable cube is counted once.
        do {

            for (int lj = 0; lj < 162; lj++) {

                // *****Schleife durch alle Flags neu

                if (neu[lj]) {

                    xselected[lj] = true;

                    neu[lj] = false;

                    for (int jk = 1; jk <= 6; jk++) {

                        // **Abfrage der Nachbarzellen

                            int np = get_np(jk, lj);

                            if (np > -1) {

                                if(!xselected[np]) {

                                    neu[np] = true;

                                }

                            }

                    }

                }

            }

            b=false;

            for(int i=0;i<162;i++) {

                if (neu[i]) {

                    b=true;

                }

            }

        } while ((b));

        zz=0;

        for (int i=0;i< 162;i++){

            if(xselected[i]){zz++;}

        }

        zz-=2;

        if(zz%5!=0){b=false;}

        else{b=true;}

                set_0.clear();set_1.clear();

                return b;

    }

    /**
     * Same fill over 145 cubes without the subtraction: 15 reached cubes give true, 16 give false.
     * placedCount and the sets are left alone.
     */
    public boolean new_verb(int is) {

        boolean b;

        int gg,zz;

        gg=0;

        boolean xselected[] = new boolean[145];
        boolean neu[] = new boolean[145];

        for(int i=0;i< levelCubes.length;i++){

            levelCubes[i].stone =false;

        }

        String s="";

        for(int i=0;i<29;i++){

            if(inside(i)){s=s+"  "+i;}

        }

        for(int js=0;js<29;js++) {

            if (inside(js)) {

                for (int j = 0; j < 145; j++) {

                    for (int k = 0; k <= 4; k++) {

                        if (identical(stones[js].C[k], levelCubes[j])) {

                            levelCubes[j].stone = true;

                            gg++;

                        }

                    }

                }

            }

        }

        for(int j=0;j<145;j++){

            xselected[j]=false; neu[j]=false;

        }

        int j = -1;

        // Startzelle: erster freier Würfel

        do {

            if (j < 144) {
                j++;
            }

        } while ((levelCubes[j].stone) || (j == 144));

        neu[j] = true;

        do {

            for (int lj = 0; lj < 145; lj++) {

                // *****Schleife durch alle Flags neu

                if (neu[lj]) {

                    xselected[lj] = true;

                        neu[lj] = false;

                        for (int jk = 1; jk <= 6; jk++) {

                            // **Abfrage der Nachbarzellen

                                int np = get_np(jk, lj);

                                if (np > -1) {

                                    if(!xselected[np]) {

                                        neu[np] = true;

                                    }

                                }

                        }

                }

            }

            b=false;

            for(int i=0;i<145;i++) {

                if (neu[i]) {

                    b=true;

                }

            }

        } while ((b));

        zz=0;

        for (int i=0;i< 145;i++){

            if(xselected[i]){zz++;}

        }


        if(zz%5!=0){b=false;}

        else{b=true;}

        return b;

    }

    /**
     * Clears the stone flag of level cubes 0..cubeCount inclusive.
     */
    public void reset_level_cubes(){

        for(int js =0;js<=cubeCount;js++){

            levelCubes[js].stone = false;

        }

    }

    /**
     * Flags every level cube that neighbours, in any of six directions, a level cube covered by an
     * inside stone; covered cubes next to other covered cubes are flagged too. All flags are reset
     * first.
     */
    public void set_np(){

        // setzt die neighbor_pieces

        for(int i=0;i<145;i++){

            neighborFlags[i]=false;

        }

        for(int i=0;i<145;i++){

            levelCubes[i].stone=false;

        }

        for(int js=0;js<29;js++) {

            if (inside(js)) {

                for(int j=0;j<=cubeCount;j++) {

                    for (int k = 0; k <= 4; k++) {

                        if(identical(stones[js].C[k],levelCubes[j])){levelCubes[j].stone = true;}

                    }

                }

            }

        }

        for(int i=0;i<=cubeCount;i++){

            if(levelCubes[i].stone){

                for(int j=1;j<7;j++) {

                    int in = get_np(j, i);if(in>-1) {neighborFlags[in] = true;}

                }

            }

        }

    }

    /**
     * Deselects all stones and clears their marks; cube inside flags are cleared for stones that
     * fail inside().
     */
    public void unmark(){

        for(int i=0;i<29;i++){

            stones[i].gew=false;

            for(int j = 0; j<=4; j++){stones[i].C[j].mark=false;}

            if(!inside(i)){

                for(int j = 0; j<=4; j++) {stones[i].C[j].inside=false;}

            }

        }

        marked=false;

    }

    P3Dint Origin;

    int n_in=0,old_in=0;

    /**
     * After back() every inside flag is false, so the loop finds no stone to clear; the second
     * back() and final loop leave stones parked and level cubes 0..144 unflagged.
     */
    public void finished(){

        back();

        for(int i=0;i<29;i++){

            if(stones[i].inside){stones[i].gew=false;

                for(int j = 0; j<=4; j++) {stones[i].C[j].mark=false;}}

        }

        marked=false;

        back();

        for(int js=0;js<145;js++){

            levelCubes[js].stone=false;

        }

    }

    /**
     * Returns the highest index of a selected stone, or -1 if none is selected.
     */
    public int marked(){int n=-1;

        for(int i=0;i<29;i++){

            if(stones[i].gew){n=i;}

        }

        return n;

    }

    /**
     * Resets touch state, remembers the inside count and finds the stone cube under the point with
     * the largest get_nr key over all three p entries. The start value -33620 is below the key of
     * any cube with x at least -20, y at most 20 and z at least -20, since (-20,20,-20) gives
     * -33619. The hit cube is marked touched, its stone selected, and rot comes from the stone's
     * handler.
     */
    public P3Dint handleActionDown(int mx,int my){

        P3Dint P0 =new P3Dint();
        int imax=-33620;
        int jmax=-1;
        touched=false;
        outside=false;jcube=-1;
        border=false;turned=false;

        old_in=count_inside_stones();

        for(int s=0;s<29;s++){

            stones[s].touched=false;

        }

        for(int s=0;s<29;s++) {

            for (int j=0;j<=4;j++) {

                if(stones[s].C[j].p[0].contains(mx, my,0,0) ||
                        stones[s].C[j].p[1].contains(mx, my,0,0) ||
                        stones[s].C[j].p[2].contains(mx, my,0,0)) {

                    // Same formula as get_nr(s,j).
                    int loc=stones[s].C[j].x+20+(20-stones[s].C[j].y)*41+stones[s].C[j].z*1681+1;

                    if(imax<loc){imax=loc;jmax=j;istone=s;}

                }

            }

        }

        if(jmax>-1){jcube=jmax;

        stones[istone].C[jcube].setTouched(true);}

        if(jcube>-1){P0 = stones[istone].C[jcube].handleActionDown(mx, my);touched = true;
                     stones[istone].gew=true;}

        // When nothing was hit, istone keeps its previous value, and that stone's handler still
        // runs if the index is valid.
        if(valid(istone)){P0 =stones[istone].handleActionDown(mx,my);rot=P0.z;}

        Log.d(TAG," ST.handleActionDown "+" touched "+touched);

        return P0;

    }

    /**
     * Forwards the drag to stone s and applies any nonzero x or y step through checked_move;
     * returns whether a step was applied.
     */
    public boolean handleActionMove(int s,int mx,int my) {

        boolean b=false;P3Dint P =new P3Dint();

        P=stones[s].handleActionMove(mx,my);

     if(P.x!=0 || P.y!=0){b=true;

         checked_move(s,P.x,P.y,P.z);

        }

        return b;

    }

    /**
     * Drops the stone one level at a time while in_air holds, then recounts. Returns 1 when fewer
     * stones are inside than before, else 2 below nst or 3 at nst, else typ as passed. A tap on a
     * selected, touched stone that is not dragged, not inside and not test returns 7, or 11 when
     * checked_turn fails outside blocks mode; in blocks mode no turn is tried.
     */
    public int handleActionUp(int typ){

        if(blocks){int partner=stones[istone].B;}

        if(in_air(false,istone)){

            do{

                stones[istone].move(0,0,-1);

            }while(in_air(false,istone));

        }

        old_in=n_in;

        n_in=count_placed_stones(part);

        // old_in holds the count from just before this drop, so a smaller n_in means a stone left
        // the level.
        if(old_in>n_in){

            typ=1;

            if(valid(istone)){stones[istone].active=true;}

            Log.d(TAG," ST.handleActionUP typ : "+typ+" is "+istone+" active : "+stones[istone].active);

            marked=false;

            stones[istone].gew=false;

            outside=check_if_outside(istone);

        }

        else{

            if(n_in<nst){typ=2;outside=check_if_outside(istone);}

            if(n_in==nst){typ=3;}

        }

        if(valid(istone) && typ>-1 && stones[istone].touched && stones[istone].gew && typ>-1 &&
           !stones[istone].dragged && !stones[istone].inside && !stones[istone].test){

            if(!blocks && !checked_turn(istone,rot)){typ=11;}

            else{typ=7;}

        }

        return typ;

    }

    boolean outside=false;

    /**
     * Gathers the level indices under stone n in set_1 and returns true when all five cubes are
     * level cubes and h contains each of them; s is not read.
     */
    public boolean check_if_free_space(int s,int n,HashSet h){

        boolean b=false;set_1.clear();

        for(int m=0;m<=4;m++){

            for(int k=0;k<levelCubes.length;k++){

                if(stones[n].C[m].x==levelCubes[k].x &&
                   stones[n].C[m].y==levelCubes[k].y &&
                   stones[n].C[m].z==levelCubes[k].z ){

                   set_1.add(k);

                }

            }

        }

        if(h.containsAll(set_1) && set_1.size()==5){b=true;}

        return b;

    }

    /**
     * Skipped in extreme mode. For each inside stone its level cubes are flagged, and every
     * variant whose five VP indices are all flagged is recorded, the last match winning; variants
     * are not filtered by stone index. Sets ks, v and var for the stone, and var stays -1 when
     * nothing matched.
     */
    public void get_placed_variants(){

        int rst=0;

        if(!extreme) {

        dat rvar=new dat();

        //---nullstellen der keys --------------------------

        for (int k = 0; k <= 28; k++) {

            var[k]=-1;

        }

        //***Abfrage über alle eingesetzten Steine *********************

        for (int k = 0; k <= 28; k++) {

            if (inside(k)) {

                // zurückstellen der cubes-level-marks

                for (int i = 0; i <= cubeCount; i++) {

                    levelCubes[i].mark = false;

                }

                // markieren der von den stone-cubes-belegten level_cubes

                for (int s = 0; s < 5; s++) {

                    for (int i = 0; i <= cubeCount; i++) {

                        if (identical(stones[k].C[s], levelCubes[i])) {

                            levelCubes[i].mark = true;

                        }

                    }

                }

                // Abfrage über alle Varianten ****************************

                for (int v = 0; v <= (L1.size() - 1); v++) {

                    boolean b = true;

                    for (int j = 0; j <= 4; j++) {

                        if (!levelCubes[L1.get(v).VP[j]].mark) {

                            b = false;
                        }

                    }

                    if (b) {

                        // variant gefunden

                        stones[k].ks = L1.get(v).kstone;

                        stones[k].v = v;

                        var[k]=v;

                        rvar=L1.get(v);

                        String s="";

                        for (int m = 0; m < 5; m++) {

                            s = s + rvar.VP[m] + ",";
                        }

                    }

                }

            }

        }

        for(int i=0;i<=cubeCount;i++){

            if(levelCubes[i].mark){rst++;}

        }

        }

    }

    /**
     * Puts the stone of variant vvv onto its five level cubes, flags them as stone, copies the
     * indices into VP, adds five to count, moves O onto cube c, selects the stone and records vvv.
     * c is the last cube j whose utils.d entries are all zero, or 0 if none is. Returns the stone
     * index.
     */
    public int place_variant(int vvv) {

        dat vv = new dat();

        String s="";

        int c=0;

        vv=L1.get(vvv);

        int is=vv.istone;

        stones[is].origin();

        for(int j=0;j<5;j++){

            if(utils.d[is][j][0]==0 &&
                    utils.d[is][j][1]==0 &&
                    utils.d[is][j][2]==0)
            {c=j;}

        }

        for(int j=0;j<5;j++){

            int nr=vv.VP[j];

            stones[is].VP[j]= nr;

            levelCubes[nr].stone=true;

            count++;

            stones[is].C[j].origin();
            stones[is].C[j].move(levelCubes[nr].x,levelCubes[nr].y,levelCubes[nr].z);
            stones[is].C[j].mark=false;
            stones[is].C[j].drag=false;

            s=s+" , "+stones[is].VP[j];

        }

        stones[is].O.move(stones[is].C[c].x,stones[is].C[c].y,stones[is].C[c].z);

        stones[is].gew=true;

        stones[is].v=vvv;

        return is;

    }

    /**
     * Like place_variant but marks the cubes, leaves VP, count and level flags unchanged, and logs
     * the level index of each placed cube.
     */
    public int place_variant_1(int vvv) {

        dat vv=new dat();

        String s="";

        int is,nr,c=0;

        vv=L1.get(vvv);

        is=vv.istone;

        stones[is].origin();

        for(int j=0;j<5;j++){

            if(utils.d[is][j][0]==0 &&
                    utils.d[is][j][1]==0 &&
                    utils.d[is][j][2]==0)
            {c=j;}

        }

        for(int j=0;j<5;j++){

            nr=vv.VP[j];

            stones[is].C[j].origin();
            stones[is].C[j].move(levelCubes[nr].x,levelCubes[nr].y,levelCubes[nr].z);
            stones[is].C[j].mark=true;
            stones[is].C[j].drag=false;

            nr=get_level_cube_nr(stones[is].C[j]);
            s=s+nr+",";

        }

        Log.d(TAG,"place variant "+vvv+" : "+s);

        stones[is].O.move(stones[is].C[c].x,stones[is].C[c].y,stones[is].C[c].z);

        stones[is].gew=true;

        stones[is].v=vvv;

        return is;

    }

    /**
     * True only for 0..28.
     */
    public boolean valid(int js){

        boolean b=false;

        if(js<29){if(js>-1){b=true;}}

        return b;

    }

    /**
     * Selects exactly the stones that pass inside(), so move_inside_stones shifts the whole placed
     * set.
     */
    public void prepare_turn_inside_stones(){

        for(int i=0;i<=28;i++){

            stones[i].gew=false;

        }

        for(int i=0;i<=28;i++){

            if(inside(i)){

                stones[i].gew=true;

            }

        }

    }

    /**
     * Shifts each selected stone by P in x and y, then refreshes inside flags.
     */
    public void move_inside_stones(P2D P){

        for(int i=0;i<=28;i++){

            if(stones[i].gew){

                stones[i].move(P.x,P.y,0);

            }

        }

        for(int i=0;i<=28;i++){

            inside(i);

        }

    }

    /**
     * Turns every cube of each inside stone about Origin with argument 3.
     */
    public void turn_inside_stones(){

        for(int i=0;i<=28;i++){

            if(stones[i].inside){

                for(int j=0;j<=4;j++) {

                    stones[i].C[j].turn(Origin, 3);

                }

            }

        }

    }

    /**
     * Each step places the stones of the previous steps again and adds one; from step 7 some
     * stones move into turned positions with their cubes flagged inside. i equal to 9 or above 13
     * matches no branch and moves nothing.
     */
    public void intro(int i){

        int p0,q0;p0=0;q0=0;

        if(i==0){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);

        }

        if(i==1){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);
                 stones[4].origin();p0=10;q0=-2;stones[4].move(p0,q0,0);

                }

        if(i==2){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);
            stones[4].origin();p0=10;q0=-2;stones[4].move(p0,q0,0);
            stones[14].origin();p0=10;q0=-6;stones[14].move(p0,q0,0); }

        if(i==3){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);
            stones[4].origin();p0=10;q0=-2;stones[4].move(p0,q0,0);
            stones[14].origin();p0=10;q0=-6;stones[14].move(p0,q0,0);
            stones[13].origin();p0=6;q0=-11;stones[13].move(p0,q0,0); }

        if(i==4){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);
            stones[4].origin();p0=10;q0=-2;stones[4].move(p0,q0,0);
            stones[14].origin();p0=10;q0=-6;stones[14].move(p0,q0,0);
            stones[13].origin();p0=6;q0=-11;stones[13].move(p0,q0,0);
            stones[12].origin();p0=2;q0=-11;stones[12].move(p0,q0,0);}

        if(i==5){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);
            stones[4].origin();p0=10;q0=-2;stones[4].move(p0,q0,0);
            stones[14].origin();p0=10;q0=-6;stones[14].move(p0,q0,0);
            stones[13].origin();p0=6;q0=-11;stones[13].move(p0,q0,0);
            stones[12].origin();p0=2;q0=-11;stones[12].move(p0,q0,0);
            stones[5].origin();p0=-2;q0=-8;stones[5].move(p0,q0,0);}

        if(i==6){stones[1].origin();p0=5;q0=5;stones[1].move(p0,q0,0);
            stones[4].origin();p0=10;q0=-2;stones[4].move(p0,q0,0);
            stones[14].origin();p0=10;q0=-6;stones[14].move(p0,q0,0);
            stones[13].origin();p0=6;q0=-11;stones[13].move(p0,q0,0);
            stones[12].origin();p0=2;q0=-11;stones[12].move(p0,q0,0);
            stones[5].origin();p0=-2;q0=-8;stones[5].move(p0,q0,0);
            stones[26].origin();p0=-4;q0=-4;stones[26].move(p0,q0,0); }

        if(i==7){stones[14].origin();p0=10;q0=-6;stones[14].move(p0,q0,0);
            stones[13].origin();p0=6;q0=-11;stones[13].move(p0,q0,0);
            stones[12].origin();p0=2;q0=-11;stones[12].move(p0,q0,0);
            stones[5].origin();p0=-2;q0=-8;stones[5].move(p0,q0,0);
            stones[26].origin();p0=-4;q0=-4;stones[26].move(p0,q0,0);
            stones[1].origin();stones[1].turn(1);stones[1].turn(-3);stones[1].move(-1,-3,0);
            for(int j=0;j<5;j++){stones[1].C[j].inside=true;}
            stones[4].origin();stones[4].move(1,-5,0);
            for(int j=0;j<5;j++){stones[4].C[j].inside=true;} }

        if(i==8){stones[13].origin();p0=6;q0=-11;stones[13].move(p0,q0,0);
            stones[12].origin();p0=2;q0=-11;stones[12].move(p0,q0,0);
            stones[5].origin();p0=-2;q0=-8;stones[5].move(p0,q0,0);
            stones[26].origin();p0=-4;q0=-4;stones[26].move(p0,q0,0);
            stones[1].origin();stones[1].turn(1);stones[1].turn(-3);stones[1].move(-1,-3,0);
            for(int j=0;j<5;j++){stones[1].C[j].inside=true;}
            stones[4].origin();stones[4].move(1,-5,0);
            for(int j=0;j<5;j++){stones[4].C[j].inside=true;}
            stones[14].origin();stones[14].turn(-1);stones[14].turn(-3);stones[14].move(0,-3,0);
            for(int j=0;j<5;j++){stones[14].C[j].inside=true;}}

        if(i==10){stones[12].origin();p0=2;q0=-11;stones[12].move(p0,q0,0);
            stones[5].origin();p0=-2;q0=-8;stones[5].move(p0,q0,0);
            stones[26].origin();p0=-4;q0=-4;stones[26].move(p0,q0,0);
            stones[1].origin();stones[1].turn(1);stones[1].turn(-3);
            stones[1].move(-1,-3,0);
            for(int j=0;j<5;j++){stones[1].C[j].inside=true;}
            stones[4].origin();stones[4].move(1,-5,0);
            for(int j=0;j<5;j++){stones[4].C[j].inside=true;}
            stones[14].origin();stones[14].turn(-1);stones[14].turn(-3);
            stones[14].move(0,-3,0);
            for(int j=0;j<5;j++){stones[14].C[j].inside=true;}
            stones[13].origin();stones[13].turn(-3);stones[13].move(1,-3,0);
            for(int j=0;j<5;j++){stones[13].C[j].inside=true;}
        }

        if(i==11){stones[5].origin();p0=-2;q0=-8;stones[5].move(p0,q0,0);
            stones[26].origin();p0=-4;q0=-4;stones[26].move(p0,q0,0);
            stones[1].origin();stones[1].turn(1);stones[1].turn(-3);stones[1].move(-1,-3,0);
            for(int j=0;j<5;j++){stones[1].C[j].inside=true;}
            stones[4].origin();stones[4].move(1,-5,0);
            for(int j=0;j<5;j++){stones[4].C[j].inside=true;}
            stones[14].origin();stones[14].turn(-1);stones[14].turn(-3);stones[14].move(0,-3,0);
            for(int j=0;j<5;j++){stones[14].C[j].inside=true;}
            stones[13].origin();stones[13].turn(-3);stones[13].move(1,-3,0);
            for(int j=0;j<5;j++){stones[13].C[j].inside=true;}
            stones[12].origin();stones[12].turn(-3);stones[12].move(3,-3,0);
            for(int j=0;j<5;j++){stones[12].C[j].inside=true;}
        }

        if(i==12){stones[26].origin();p0=-4;q0=-4;stones[26].move(p0,q0,0);
            stones[1].origin();stones[1].turn(1);stones[1].turn(-3);stones[1].move(-1,-3,0);
            for(int j=0;j<5;j++){stones[1].C[j].inside=true;}
            stones[4].origin();stones[4].move(1,-5,0);
            for(int j=0;j<5;j++){stones[4].C[j].inside=true;}
            stones[14].origin();stones[14].turn(-1);stones[14].turn(-3);stones[14].move(0,-3,0);
            for(int j=0;j<5;j++){stones[14].C[j].inside=true;}
            stones[13].origin();stones[13].turn(-3);stones[13].move(1,-3,0);
            for(int j=0;j<5;j++){stones[13].C[j].inside=true;}
            stones[12].origin();stones[12].turn(-3);stones[12].move(3,-3,0);
            for(int j=0;j<5;j++){stones[12].C[j].inside=true;}
            stones[5].origin();stones[5].turn(2);stones[5].turn(2);stones[5].move(4,-5,0);
            for(int j=0;j<5;j++){stones[5].C[j].inside=true;}
        }

        if(i==13){stones[1].origin();stones[1].turn(1);stones[1].turn(-3);stones[1].move(-1,-3,0);
            for(int j=0;j<5;j++){stones[1].C[j].inside=true;}
            stones[4].origin();stones[4].move(1,-5,0);
            for(int j=0;j<5;j++){stones[4].C[j].inside=true;}
            stones[14].origin();stones[14].turn(-1);stones[14].turn(-3);stones[14].move(0,-3,0);
            for(int j=0;j<5;j++){stones[14].C[j].inside=true;}
            stones[13].origin();stones[13].turn(-3);stones[13].move(1,-3,0);
            for(int j=0;j<5;j++){stones[13].C[j].inside=true;}
            stones[12].origin();stones[12].turn(-3);stones[12].move(3,-3,0);
            for(int j=0;j<5;j++){stones[12].C[j].inside=true;}
            stones[5].origin();stones[5].turn(2);stones[5].turn(2);stones[5].move(4,-5,0);
            for(int j=0;j<5;j++){stones[5].C[j].inside=true;}
            stones[26].origin();stones[26].turn(-2);stones[26].turn(-1);stones[26].move(5,-2,0);
            for(int j=0;j<5;j++){stones[26].C[j].inside=true;}
        }

    }

    /**
     * Maps each cube of stone i to the first level index 0..level_n at its cell, -1 where none; a
     * new array is returned on each call.
     */
    public int[] get_VP(int i){

        int[] P=new int[5];

        int n1=0;

        for(int j=0;j<=4;j++){

            P[j]=-1;

            for(int k=0;k<=level_n;k++){

                if(stones[i].C[j].x==levelCubes[k].x &&
                   stones[i].C[j].y==levelCubes[k].y &&
                   stones[i].C[j].z==levelCubes[k].z)
                {P[j]=k;break;}

            }

            if(P[j]==level_n){n1++;}

        }

        return P;

    }

    /**
     * Looks up each cube's level index into a local array only.
     */
    public void log_data(int is){

        int[] VPi=new int[5];

        for(int j=0;j<=4;j++) {

            for (int k = 0; k < levelCubes.length; k++) {

                if (stones[is].C[j].x == levelCubes[k].x &&
                   stones[is].C[j].y == levelCubes[k].y &&
                   stones[is].C[j].z == levelCubes[k].z)
                {VPi[j]=k;break;}

            }

        }

    }

    /**
     * True only at the four corners (±4,±4).
     */
    public boolean edge(int px,int py){boolean ee=false;

        if( Math.abs(px)==4 && Math.abs(py)==4){

            ee=true;

        }

        return ee;

    }

    /**
     * blocks switches inside, check_if_border, in_air and handleActionUp to partner-stone rules;
     * extreme disables get_placed_variants.
     */
    boolean blocks=false,error=false,extreme=false;

    int v=0;
    // the solver presets the variants of the stones inside while its stone loop is at t
    int t=0;
    /**
     * Variant number per stone from get_placed_variants, -1 when none matched.
     */
    int[] var=new int[29];

    /**
     * set_0 and set_1 are scratch sets for set_NP, verb and check_if_free_space.
     */
    HashSet set_0=new HashSet<>(),
            set_1=new HashSet<>(),
            set_2=new HashSet<>(),
            set_3=new HashSet<>(),
            set_4=new HashSet<>();

    HashSet stone_set=new HashSet<>();
    HashSet np_set=new HashSet<>();

    /**
     * Scratch list shared by the neighbour searches and cleared at the start of each.
     */
    ArrayList<Integer> liste;
    /**
     * Keys tested by in_air; a stone with any column in support at z 0 does not count as hanging.
     */
    HashSet support;

    /**
     * Last result of no_space.
     */
    boolean no_space=false;
    boolean border=false;
    boolean clicking=false;
    boolean help=false;
    boolean pentris=false;

    int[]VP=new int[5];

}
