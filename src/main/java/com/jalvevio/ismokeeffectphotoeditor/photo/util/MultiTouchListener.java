/*
 * Every event maps up to two pointers through the view's matrix into parent coordinates. The
 * fingers state then decides what a move does. With one finger, the pointer's movement since
 * lastX, lastY is added to the translation. With two, scale and rotation are set relative to the
 * values captured when the second finger went down, so they do not drift over many move events.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view (translation); two fingers scale and rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Start values captured when the second finger goes down; each pinch move is measured against
     * them.
     */
    private float lastX, lastY, startDist, startAngle, startScale, startRotation;
    private int fingers;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Pointers in the parent's coordinates, so the view's own transform does not feed back.
        float[] p = new float[Math.min(e.getPointerCount(), 2) * 2];
        for (int i = 0; i < p.length / 2; i++) {
            p[2 * i] = e.getX(i);
            p[2 * i + 1] = e.getY(i);
        }
        v.getMatrix().mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingers = 1;
                lastX = p[0];
                lastY = p[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // With three or more pointers p still holds only the first two, so another finger
                // going down recaptures the start from those two.
                if (p.length == 4) {
                    fingers = 2;
                    startDist = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
                    startAngle = angle(p);
                    startScale = v.getScaleX();
                    startRotation = v.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (fingers == 2 && p.length == 4) {
                    // Scaling is skipped when the fingers began under 10 px apart, where a small
                    // movement would make a large jump; rotation still applies.
                    if (startDist > 10) {
                        float s = startScale * (float) Math.hypot(p[2] - p[0], p[3] - p[1]) / startDist;
                        v.setScaleX(s);
                        v.setScaleY(s);
                    }
                    // Example: a finger line that started at 0 degrees and is now at 30 adds 30 to
                    // the rotation the view had at the start.
                    v.setRotation(startRotation + angle(p) - startAngle);
                } else if (fingers == 1) {
                    v.setTranslationX(v.getTranslationX() + p[0] - lastX);
                    v.setTranslationY(v.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting a finger ends the gesture; the next touch starts afresh.
                fingers = 0;
                break;
        }
        return true;
    }

    private static float angle(float[] p) {
        // Angle of the line from the first to the second pointer, in degrees within -180 to 180.
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
