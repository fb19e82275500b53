/*
 * Models one five-cube piece as an array of Cube objects plus a grid origin O that every move and
 * turn shares, so the cubes and O shift together and turns pivot around O. On a press, touch
 * handling picks the touched cube with the highest grid index. While gew is set, later screen
 * drags become whole grid steps along two skewed screen axes. Orientations are replayed through
 * t_index and turn_var on top of the current cube positions, so origin() has to run first for a
 * clean result. Drawing walks grid cells in a fixed order, so later cubes paint over earlier ones.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.HashSet;

public class Stone {
    private static final String TAG ="MyActivity";
    Bitmap bitmap;
    Bitmap c_on,c_off,c_play,c_level,c_inside,c_info,c_field,c_action,t_cube;
    Bitmap cu_x,cu_y,cu_z;
    int index  = 0 , ks = 0, BL = -1 ,last = -1 ,B= -1;
    public boolean touched = false;
	public boolean gew;
    public boolean dragged = false , double_flat =false;
    boolean on_ground = false , active = false;
    public boolean placed = false;
    int m1x,m1y,x,y,rot,istone,jcube,i ;
	float dx,dy;
    public Cube[] C = new Cube[5];
    Cube[] spareCubes = new Cube[5];
    /**
     * Pivot for every turn; move shifts it together with the cubes and origin zeroes it.
     */
    public P3Dint O = new P3Dint();
	P3D pos = new P3D();
	P2D screenPos = new P2D();
    P2D dragStart = new P2D() , dragEnd = new P2D() ;

    int[][] circles = new int[9][2];
    /**
     * Maps a display slot 0..23 to an orientation code for turn_var; any index outside 0..23
     * throws.
     */
    float dens = 0; int [] t_index = {0,1,2,3,4,5,6,7,12,21,9,16,11,18,14,23,8,17,13,20,15,22,10,19};
    Bitmap bitmaps[] = new Bitmap[6];
    public boolean test = false ,inside=false;
    public int v = -1;

    public Context context;

    int w,h; myUtils u;     // w,h are the dimensions of display
									
	public int [] VP;

	Paint border; Rect R;
	int x1,y1,x2,y2,z1,z2 ;    // only for the drag gesture

    /**
     * nr is kept in i and handed to each Cube; later origin() calls use i to rebuild the cube
     * positions.
     */
    public Stone(Context context, int nr, Bitmap bitmaps[], int w,int h, float dens){

        this.i = nr;
        this.context = context;
        this.bitmaps = bitmaps;
        this.w = w; this.h = h; this.dens = dens;
        c_play = bitmaps[0];   c_level = bitmaps[1];   c_inside = bitmaps[2];  c_info = bitmaps[3];  c_field = bitmaps[4]; c_action = bitmaps[5];
        u = new myUtils();
		VP = new int[5];

        O.x = 0;
		O.y = 0;
		O.z = 0;
        for (int k =0 ; k <=4; k++) {
            C[k] = new Cube(context, nr, k, bitmaps, w, h, dens);
            C[k].play = true;
			VP[k] = -999;
        }

        border = new Paint(); border.setColor(Color.DKGRAY);
		border.setStrokeWidth(3); border.setStyle(Paint.Style.STROKE);
        R = new Rect();

    	N = new HashSet();
        N1 = new HashSet();
    }


	/**
	 * Stores the new display size and pushes it to each cube, which then rebuilds its polygons, so
	 * this has to run after a size change and before drawing.
	 */
	public void change_display_origin(int w,int h) {
        this.w = w;
        this.h = h;
        for (int k = 0; k <= 4; k++) {
            C[k].change_display_origin(w, h);
            C[k].set_polygons();
        }
    }

    /**
     * O is zeroed by origin() on the old cubes before they are replaced; unlike in the
     * constructor, the new cubes get mark set rather than play.
     */
    public void update(int stoneIndex) {
        this.i = stoneIndex;
        origin();
        for (int k = 0; k <= 4; k++) {
            C[k] = new Cube(context, stoneIndex , k, bitmaps, w, h, dens);
			C[k].mark = true ;
        }
	}

    HashSet N , N1;
    /**
     * Removes the four given values from N in one removeAll; values not present are ignored and N1
     * is left as it is.
     */
    public void update_neighbors(int n1,int n2,int n3, int nr) {
        HashSet to_delete = new HashSet();
        to_delete.add(n1);to_delete.add(n2);to_delete.add(n3);to_delete.add(nr);
        N.removeAll(to_delete);
    }

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

    public void set_double_flat() {
        double_flat = true;
        origin();
    }

    /**
     * Rebuilds each cube from stone index i and its slot k and zeroes O, so later turns pivot
     * around the start layout.
     */
    public void origin() {
        for (int k = 0; k <=4; k++) {
            C[k].origin(i, k);
			O.x = 0;
			O.y = 0;
			O.z = 0;
        }
	}
    /**
     * Places the piece at its start position, offset by -8 on x and -4 on y from the origin
     * layout.
     */
    public void start() {
        origin();
		move(-8, -4, 0);
	}
   	public void unmark(){
		gew = false ;
   		for(int k =0; k <= 4; k++){
   			C[k].inside = false ;C[k].mark =false ;
   		}
   	}

	/**
	 * Shifting O by the same offset keeps the turn pivot attached to the cubes; each cube's drag
	 * flag is set as it moves.
	 */
	public void move(int x1, int y1, int z1) {

		for (int k = 0; k <= 4; k++) {
		    C[k].drag = true;
			C[k].move(x1, y1, z1);
		}
        O.move(x1,y1,z1);
	}

	public void move_2D(int x, int y) {
        for (int k = 0; k <= 4; k++) {
            C[k].move_2D(x, y);
        }
    }
			
	/**
	 * Acts only when the lowest cube rests at z 0. For vindex -3..3 it turns every cube around O,
	 * then shifts the piece by the new lowest z so it sits on the ground again; for example, a
	 * lowest z of -2 after turning gives move(0, 0, 2). Codes 4 and -4 turn without that shift.
	 * Returns the lowest z found last, before any shift, so a piece off the ground returns its
	 * height and is not turned.
	 */
	public int turn(int vindex) {
        // positioning condition: always z >= 0, touching the ground

        int zmin = 15;

		for (int k = 0; k <=4; k++) {
			if (C[k].z < zmin) zmin = C[k].z;
		}

		// turns only direct when at ground !!!
		if (zmin == 0) {

			if ((vindex < 4) && (vindex > -4)) {

                for (int k = 0; k <=4; k++) {C[k].turn(O,vindex); }

				zmin = 15;
				for (int k = 0; k <= 4; k++) {
					if (C[k].z < zmin) zmin = C[k].z;
				}
				move(0, 0, -zmin);
			}

			if (vindex == 4) {
                for (int k = 0; k <=4; k++) {C[k].turn(O,vindex); }
			}
			if (vindex == -4) {
                for (int k = 0; k <=4; k++) {C[k].turn(O,vindex); }
				return zmin;
			}
		}

		return zmin;
	}
	
	/**
	 * Turns around O without the ground check or the shift that turn does, so turn_var can chain
	 * several turns.
	 */
	public void sturn(int vindex) {        // stone interior turn
		for (int k = 0; k <=4; k++) {
			C[k].turn(O,vindex);
		}
	}

    /**
     * Resets the piece and its inside flags, then moves it to (20, 20, -20), below the z 0 ground
     * that turn requires.
     */
    public void back() {		// to drawing box
        origin();
        for (int i = 0; i < C.length; i++) {
            C[i].inside = false;
        }
        inside = false;
        move(20, 20, -20);
    }

    //-- basic methods

    public int get_nr(Cube w) {
        // Packs a grid position into one number with 41 steps per axis: x and y in -20..20 map to
        // distinct values within a 41 by 41 layer, and each z step adds 1681. Cube (0,0,0) gives
        // 20 + 20*41 + 1 = 841, (1,0,0) gives 842 and (0,1,0) gives 800.
        int ix = w.x + 20 + (20 - w.y) * 41 + w.z * 1681 + 1;
        return ix;
    }


    // ---------------------------------------- touch actions

	public P3Dint handleActionDown(int X, int Y) {
		P3Dint d = new P3Dint();
		int [] dist = new int[5];
		int max = 0 , km = -1;

		touched = false; dragged = false;

		m1x = X;   m1y = Y ;jcube = -1 ;
		for (int k = 0; k <=4; k++) {
			d = C[k].handleActionDown(X,Y);                 // collecting , looking at every of the 5 cubes !
			if (C[k].isTouched()) {
				dist[k] = get_nr(C[k]);
				if (max < dist[k]) {
					max = dist[k];
					km = k;
				}
			}
			if (km >-1) {
				jcube = km;
				get_nr(C[jcube]);
			}
		}


		if (jcube > -1) {
			d = C[jcube].handleActionDown(X,Y);             // and handling with the MAX ...


			touched = true;
			rot = d.z ;
			x1 = C[jcube].x; y1 = C[jcube].y; z1 = C[jcube].z;
		}


        return d;
	}

	// Move !
	public P3Dint handleActionMove(int X, int Y) {

        P3Dint box = new P3Dint();
        dragStart.x = m1x; dragStart.y = m1y;
		dragEnd.x = X ; dragEnd.y = Y;

        // calculate the main direction from start to end

		dx = X-m1x; dy = Y-m1y;
		// Drag steps are computed only while gew is set; otherwise box stays at zero.
		if (gew) {

            // dreieck transf 2 dimensional

            int xx = (int) (29*dens),xy = (int) (11*dens) ;
    		int yx = (int) (24*dens), yy = (int) (-13*dens) ;
    		int zx = (int) (-33*dens);

            // Solves dx = x_*xx + y_*yx and dy = x_*xy + y_*yy for the step counts along the x and
            // y screen axes. With dens 1 the denominator is 24*11 + 29*13 = 641, and a drag of
            // (58, 22) gives x_ = (22*24 + 58*13)/641 = 2 and y_ = 0.
            float x_ = (dy*yx - dx*yy) / (yx*xy-xx*yy);
            float y_ = -(xy*x_ - dy) / yy;

            // Movement within one step on both axes is ignored. Once past it, the drag start moves
            // to the current point, so each returned box is relative to the previous step rather
            // than to the press.
            if (Math.abs(x_) > 1 || Math.abs(y_) > 1) {

                x2  = Math.round(x_);
                y2  = Math.round(y_);

                dragged = true ;

                box.x = x2;
                box.y = y2;
                box.z = 0;

                x1 = x2 ; y1 = y2;
                m1x = X; m1y = Y;
            }
       }


        return box;
	}


	//-- basic drawing


    public void draw(Canvas canvas) {
        // Cells are scanned by z ascending, then x ascending, then y descending, so cubes later in
        // that order paint over earlier ones; cubes outside -15..14 on any axis are not drawn.
        for (int K = -15; K < 15; K++) {
            for (int k=-15; k<15; k++) {
                for (int j = 15; j > -15; j--) {
                    for (int z = 0; z < 5; z++) {
                        if ((C[z].x == k) && (C[z].y == j) && (C[z].z == K)) {
                            C[z].draw(canvas);
                        }
                    }
                }
            }
        }
    }

	/**
	 * Projects the cubes within -3..2 on each axis at half scale around pos and finds those with
	 * the smallest and largest screen x; on ties the first one found is kept. adj_typ 1 returns
	 * the leftmost cube index, 2 the rightmost, 3 the distance of pos.x from the middle of that
	 * span, and any other value -1. For example, ixmin 100, ixmax 160 and pos.x 150 give 50 - 30 =
	 * 20. With no cube in range both indices stay -1. t_cube must be assigned, since its height is
	 * read.
	 */
	public int adjust_image(P2D pos, int adj_typ) {  // returns according cube !

        P2D point = new P2D();

        int x = (int) ( 29*dens / 2);int xy = (int) (11*dens / 2) ;
        int yx = (int) (24*dens / 2), yy = (int) (-13*dens / 2) ;
        int zx = 0, zy = (int) (-33*dens / 2);

        int r = (int) (t_cube.getHeight() /2 + 5*dens);
        int q = t_cube.getHeight() / 2;

        int ixmin = 5000, imin = -1 ;
        int ixmax = 0, imax = -1 ;
        for (int K = -3; K < 3; K++) {
            for (int k=-3; k<3; k++) {
                for (int j = 3; j > -3; j--) {
                    point.x = pos.x + k*x + j*yx + K*zx;   point.y= pos.y + k*xy + j*yy + K*zy ;
                    for (int z = 0; z < 5; z++) {
                        if ((C[z].x == k) && (C[z].y == j) && (C[z].z == K)) {
                            if ( point.x < ixmin) {ixmin = point.x ;imin = z;}
                            if ( point.x > ixmax) {ixmax = point.x ;imax = z;}
                        }
                    }
                }
            }
        }

        int l = pos.x - ixmin;
        int l2= (ixmax - ixmin)/2;
        int ll = l - l2;


        int retvalue = -1;
        if (adj_typ==1) retvalue = imin;
        if (adj_typ==2) retvalue = imax;
        if (adj_typ==3) retvalue = ll;

		return retvalue ;
    }


    /**
     * Only typ 2 is handled: the width is cut into nine columns and columns 1 to 8 are tested with
     * strict bounds, the last ending at w. The result is the column minus one, so with w 900 a
     * touch at x 250 falls in column 2 and returns 1; a touch in column 0, on a boundary pixel, or
     * any other typ returns -2.
     */
    public int detect_button(int w, int h, int nr, P2D pe, int typ) {

        int x1,x2;int k = -1 ;
        boolean getroffen = false;
        if ((typ==2) ) {

            for (int i = 1; i<=8; i++ ) {
                x1 = i*w/9;
                if (i < 8) x2 = (i+1)*w/9; else x2 = w;
                if ( (pe.x> x1) && (pe.x< x2) ) {k = i ; getroffen = true;}
            }
            if (getroffen) Log.d(TAG, "detect button TYP 2 , BUTTON "+k+" detected , turning : "+(k-1));
        }
        return k-1 ;
    }


    // draw turned Stone

    public void draw_turning(Canvas canvas, int x, int y, int w, P2D pe, int anz) {
        String sk = "";
        origin();
        int k = t_index[x];
		turn_var(sk,k);
        new_draw(canvas,y,w,pe,anz);
     }


    /**
     * Draws t_cube at each cube's half-scale projection from pe, scanning -5..4 on each axis in
     * the same order as draw, so later cubes overlap earlier ones.
     */
    public void new_draw(Canvas canvas, int k, int w,P2D pe,int anz) {
        // draw mit aktuellen cubes !!!
        P2D point = new P2D();

        int x = (int) ( 29*dens / 2);int xy = (int) (11*dens / 2) ;
        int yx = (int) (24*dens / 2), yy = (int) (-13*dens / 2) ;
        int zx = 0, zy = (int) (-33*dens / 2);

        for (int K = -5; K < 5; K++) {
            for (int k1=-5; k1<5; k1++) {
                for (int j = 5; j > -5; j--) {
                    point.x = pe.x + k1*x + j*yx + K*zx;   point.y= pe.y + k1*xy + j*yy + K*zy ;
                    for (int z = 0; z < 5; z++) {
                        if ((C[z].x == k1) && (C[z].y == j) && (C[z].z == K)) {
                            canvas.drawBitmap(t_cube, point.x, point.y, null);
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies orientation t_index[x] on top of the current positions, without resetting to the
     * origin first.
     */
    public void new_turn_var(int x) {
        String sk = ""; int k = t_index[x];
		turn_var(sk,k);
    }

    /**
     * Codes 4 to 7 of either sign first get two turns of vz, the double flat, and the switch then
     * adds the turns for positive codes. So k 5 runs sturn(1), sturn(1), sturn(3), while k 4 gets
     * only the double flat and k 0 gets no turn. Each sturn starts from the previous result, so
     * the order of the turns matters.
     */
    public void turn_var(String sk, int k) {
        int vz = 1 ;
		if (k < 0) vz = -1;                 // changing rotation direction
        if ( (Math.abs(k) > 3) && (Math.abs(k) < 8) ) { sturn(vz*1);sturn(vz*1); }       //double flat
        switch(k) {
		case 1 : sturn(vz*3); break;
		case 2 : sturn(vz*3);sturn(vz*3); break;
		case 3 : sturn(vz*-3); break;
		case 5 : sturn(vz*3); break;
		case 6 : sturn(vz*3);sturn(vz*3); break;
		case 7 : sturn(vz*-3); break;
		case 8 : sturn(vz*1); break;
		case 9 : sturn(vz*1);sturn(vz*2); break;
		case 10 : sturn(vz*1);sturn(vz*2);sturn(vz*2); break;
		case 11 : sturn(vz*1);sturn(vz*-2); break;
		case 12 : sturn(vz*-1);sturn(vz*2); break;
		case 13 : sturn(vz*-1);sturn(vz*2);sturn(vz*2); break;
		case 14 : sturn(vz*-1);sturn(vz*-2); break;
		case 15 : sturn(vz*-1); break;
		case 16 : sturn(vz*2); break;
		case 17 : sturn(vz*2);sturn(vz*1); break;
		case 18 : sturn(vz*2);sturn(vz*1);sturn(vz*1); break;
		case 19 : sturn(vz*2);sturn(vz*-1); break;
		case 20 : sturn(vz*-2);sturn(vz*1); break;
		case 21 : sturn(vz*-2);sturn(vz*1);sturn(vz*1); break;
		case 22 : sturn(vz*-2);sturn(vz*-1); break;
		case 23 : sturn(vz*-2); break;
		}
	}

    //  helping methods

    public P2D tf(Cube cube) {
             // Projects the cube onto the screen, using the display centre as grid origin and the
             // same half-scale axes as new_draw; z moves the point only vertically. The same
             // screenPos object is returned and overwritten by every call.
             double h1 = 29*dens/2; double h2 = 24*dens/2;
             double v1 = 11*dens/2; double v2 = -13*dens/2; double v3 = -33*dens/2;

             screenPos.x = (int) (w/2 + cube.x*h1 + cube.y*h2 + cube.z*0.0) ;
             screenPos.y = (int) (h/2 + cube.x*v1 + cube.y*v2 + cube.z*v3) ;
        return screenPos;
    }

    /**
     * Uses the same packing as get_nr(Cube) for raw coordinates, so both give equal numbers for
     * equal positions.
     */
    public int get_nr(int xx, int yy, int zz) {
        int ix = xx + 20 + (20 - yy) * 41 + zz * 1681 + 1;
        return ix;
    }

}
