/*
 * A View that stores its context and, only when the device is in landscape orientation, logs its
 * construction and the orientation value. It overrides no drawing or input methods of View.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

public class New_Box_View extends View {

    private static final String TAG = "MyActivity";

    private static final String DNAME = "penta";

    static final int READ_BLOCK_SIZE = 100;

    public Context context;


    public New_Box_View(Context context){

        super(context);

        this.context = context;

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "  VERSION 4 : CONSTRUCTOR startet ");


            Log.d(TAG, "Orientation : " + this.getResources().getConfiguration().orientation);

        }
    }

}
