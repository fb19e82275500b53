/*
 * Starting MainActivity must build the ground, a level whose last cube index is 79, a stone cube
 * count equal to it, 16 paired stones and the ready toast.
 */
package com.example.pentris_stones;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTest {

    @Test
    public void startBuildsTheScene() {
        MainActivity activity = start();
        Box_View view = activity.view;
        assertNotNull(view.G);
        assertEquals(79, view.L.n);
        assertEquals(view.L.n, view.ST.cubeCount);
        assertEquals(16, view.ST.nst);
        assertEquals(" Game ready ", ShadowToast.getTextOfLatestToast());
    }
}
