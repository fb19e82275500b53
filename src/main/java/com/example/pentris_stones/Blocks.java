/*
 * Manages eight blocks that share one variant list and one level-cube array. Each block fills its
 * stone slots in order, and per-block counters track the next free slot. get_data must run first
 * so every block and this class use the same list and cubes.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class Blocks {
	
	private static final String TAG = "MyActivity";
	
	int[] count = new int [8];

	dat d = new dat();

	ArrayList<dat> L1 = new ArrayList<>();
	 
	Cube[] CL = new Cube[145];
	
	myUtils utils;

	Block [] B = new Block[8];
	

	public Blocks(Context c, Bitmap b[], int width, int height, float density) {
				
		utils = new myUtils();
		
		for (int i=0;i<8;i++) {
			B[i] = new Block(c,i,b,width,height, density);
		}

		//create level cubes
		for (int i=0;i<145;i++){
			CL[i] = new Cube(c,0,0,b, width,height, density); 
		}
	}

	
	public void get_data(ArrayList v, Cube[] c) {
		
		L1=v;
		CL=c;
		
		for(int i=0; i<8; i++) {
			B[i].set_variants(L1);
		}
		for(int i=0; i<8; i++) {
			B[i].set_level_cubes(c);
		}
		
	}
	
	public void add_stone_data(int b, int s,int v) {
		
		d=L1.get(v);
				
		// count[b] starts at 0. The first call fills slot 0 and stores 1, the next fills slot 1.
		// Each block has two stone slots.
		count[b] = place_stone_in_origin(b,count[b], v);
		
	}
	
	public int place_stone_in_origin(int b,int c,int v) {
		
		int a=0;
		int k=0;
		int stone;
		String s="";

		dat sState = new dat();
		
		// Find stone ID
		sState = L1.get(v);	
		stone = sState.istone;
		// trace
		for (int i=0; i<4;i++){
			s= s + sState.VP[i]+",";
		}
		s= s  + sState.VP[4];
		//reset all values
		B[b].S[c].origin();
		
		// find centre cube of this stone
		for (int i=0; i< 5;i++) {
			// If several rows have all-zero offsets, the last match sets k. If none does, k stays
			// 0.
			if (utils.d[stone][i][0] == 0 
				&& utils.d[stone][i][1]==0 
				&& utils.d[stone][i][2] ==0) {
				k=i;
			}
		}

		for (int i=0; i<5;i++) {
			a = sState.VP[i]; 
			CL[a].stone=true;
			// The stone records the variant's stone ID, so a slot can hold any stone type.
			B[b].S[c].i= sState.istone;
			B[b].S[c].C[i].origin();
			B[b].S[c].C[i].move(CL[a].x, CL[a].y, CL[a].z);
			B[b].S[c].C[i].mark=false;
			B[b].S[c].C[i].drag=false;
		}
		
		B[b].S[c].O.move(B[b].S[c].C[k].x, B[b].S[c].C[k].y, B[b].S[c].C[k].z);
		B[b].S[c].gew=true;
		B[b].S[c].v =v;
		// Returns the next free slot index for the caller to store back into count.
		c++;
		
		return c;
	}
	
}
