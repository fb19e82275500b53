/*
 * Holds four P3D points, each allocated on construction, never null.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class Seit implements Serializable {

	public P3D[] e;
	
	public Seit()
	{
		e = new P3D[4];
		for (int j = 0; j < e.length; j++)
			e[j] = new P3D();
	}
	   
}
