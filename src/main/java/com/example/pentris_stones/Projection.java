/*
 * Holds a myUtils reference and a context; the constructor stores neither, so both stay null.
 */
package com.example.pentris_stones;

import android.content.Context;

public class Projection {

    myUtils utils;
    public Context context;

    public Projection( Context c ){

    }

}
