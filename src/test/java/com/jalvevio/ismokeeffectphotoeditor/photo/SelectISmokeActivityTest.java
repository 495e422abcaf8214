/*
 * Robolectric tests for the smoke picker: a tap on a thumbnail opens the editor with that smoke's
 * drawable, and back closes the screen at once.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectISmokeActivityTest {

    private SelectISmokeActivity pick;

    @Before
    public void setUp() {
        pick = Robolectric.buildActivity(SelectISmokeActivity.class).setup().get();
    }

    @Test
    public void tapOnAThumbStartsEditWithItsSmoke() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pick.findViewById(R.id.backgroundRecyclerView);
        // Twelve thumbnails must be children once the looper has run.
        assertEquals(12, list.getChildCount());
        View item = list.getChildAt(2);
        float x = item.getLeft() + item.getWidth() / 2f;
        // A child's top is in content space, so the list's scroll is subtracted to get the touch
        // point inside the list.
        float y = item.getTop() - list.getScrollY() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 10 ms after the down, at the same point, makes a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent edit = shadowOf(pick).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Item 2 passes R.drawable.s3 as the bg extra.
        assertEquals(R.drawable.s3, edit.getIntExtra("bg", 0));
    }

    @Test
    public void backFinishesAtOnce() {
        pick.onBackPressed();
        assertTrue(pick.isFinishing());
    }
}
