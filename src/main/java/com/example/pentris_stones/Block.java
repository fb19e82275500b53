/*
 * Places pentomino-style stones for one block by copying the level-cube positions stored in a
 * variant entry into one of its two stones. The constructor builds the stones and 145 placeholder
 * cubes from the shared bitmaps. Callers then hand in the shared variant list and level cubes
 * through set_variants and set_level_cubes. place_variant reads one entry, resets the matching
 * stone, moves its five cubes onto the listed level cubes and flags those cubes.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

public class Block {

	private static final String TAG = "MyActivity";

	Context context;
	
	int nr = -1;	
	int w=0;
	int h=0;
	float dens=0;
	myUtils utils;

	// Bitmaps

		Bitmap[] bitmaps =new Bitmap[5] ;
		Bitmap c_off;
		Bitmap c_on;
		Bitmap cu_x;
		Bitmap cu_y;
		Bitmap cu_z;
		Bitmap t_cube;
		Bitmap c_play;
		Bitmap c_level;
		Bitmap c_inside;
		Bitmap c_info;
		Bitmap c_field;
		Bitmap c_action = null;

	// Data to find variants

	ArrayList<dat> L1 = new ArrayList<>();
		
	dat d = new dat();

	Stone[] S = new Stone[2]; 
	

	// Cube lists

	Cube[] CL = new Cube[145];

	public Block() {
	}
	
	/**
	 * bmp needs at least five entries, because indices 0 to 4 are read directly.
	 */
	public Block(Context c, int n, Bitmap[] bmp, int w0, int h0, float de ) {
		
		context=c;
		nr = n;

		utils = new myUtils();
	
		bitmaps=bmp;
		
		c_play= bmp[0];
		c_level=bmp[1];
		c_inside=bmp[2];
		c_info=bmp[3];
		c_field=bmp[4];
		w=w0;
		h=h0;
		dens=de; 
		
		// create stones
		for(int i=0;i< 2;i++) {
			S[i] = new Stone(c,i,bitmaps,w,h, dens);
		}
		//create level cubes
		for (int i=0;i<145;i++){
			CL[i] = new Cube(c,0,0,bitmaps, w,h, dens); 
		}
		
	}

	
	/**
	 * Keeps the caller's list reference, so a list shared by several blocks is read by each of
	 * them. Until this runs, L1 is empty and any lookup by index throws.
	 */
	public void set_variants(ArrayList input)	{
		L1=input;
	}
	
	public void set_level_cubes(Cube []input)	{
		CL=input;
	}

	
	public void add_stone_data(int v) {
		
		d=L1.get(v);
		
		Log.d(TAG, " Block : " + nr + " data , is : " + d.istone + " v " + v);
		
	}
	
	public int place_variant(int v) {
		int a=0;
		int c=0;
		int stone;
		
		dat sState = new dat();
		
		// Find stone ID
		sState = L1.get(v);	
		stone = sState.istone;
		
		//reset all values
		S[stone].origin();
		
		// find centre cube of this stone
		
		for (int i=0; i< 5;i++) {
			// The centre is the row whose three offsets are all zero. If no row matches, c stays
			// 0. If several match, the last one wins.
			if (utils.d[stone][i][0] == 0 
					&& utils.d[stone][i][1]==0 
					&& utils.d[stone][i][2] ==0) {
			c=i;
			}
		}

			for (int i=0; i<5;i++) {
			// Each VP value must be a valid index into CL, in 0..144.
			a = sState.VP[i]; 
			CL[a].stone=true;
			S[stone].C[i].origin();
			S[stone].C[i].move(CL[a].x, CL[a].y, CL[a].z);
			S[stone].C[i].mark=false;
			S[stone].C[i].drag=false;
			}
							
		// This runs after the loop, so O takes the centre cube's placed coordinates rather than
		// its reset ones.
		S[stone].O.move(S[stone].C[c].x, S[stone].C[c].y, S[stone].C[c].z);
			
		S[stone].gew=true;
		S[stone].v =v;
		
		// istone selects S directly, so only 0 or 1 fit.
		return stone;
	}

			
}
