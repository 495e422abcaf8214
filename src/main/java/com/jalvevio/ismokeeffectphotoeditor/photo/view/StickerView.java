/*
 * The bitmap's placement is one Matrix. place() sets it once, when both a bitmap and a view size
 * exist; moving adds translations to it; the turn handle rebuilds it from startMatrix with a scale
 * and rotation about the bitmap's centre. mapPoints() projects corners and centre through that
 * matrix into pts, which onDraw uses for the frame and icons and onTouchEvent for hit tests, so it
 * runs before each use. The listener only hears of delete taps and grabs; removing the view or
 * changing edit mode is up to it.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

/**
 * A bitmap laid over its parent through a matrix. In edit mode it shows a frame, a delete icon on the
 * top-left corner and a scale/rotate handle on the bottom-right one. Touches outside the bitmap (and
 * its icons) are not taken, so they reach the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Gesture kind chosen at ACTION_DOWN and kept until the finger lifts or the touch is
     * cancelled.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2;

    private Bitmap mBitmap;
    /**
     * Icons decoded once per view.
     */
    private final Bitmap deleteBitmap, turnBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * A copy of matrix taken when a turn starts, so every move applies its scale and rotation to
     * the same starting placement.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Corners (top-left, top-right, bottom-right, bottom-left) and centre, in view coordinates.
    private final float[] pts = new float[10];
    /**
     * placed stops place() from re-centring on later size changes, which would undo the user's
     * moves.
     */
    private boolean isInEdit, placed;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * centreX, centreY, startDist and startAngle fix the pivot and the handle's starting distance
     * and angle for a turn.
     */
    private float lastX, lastY, centreX, centreY, startDist, startAngle;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        turnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_turn);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing placed lets the new bitmap be centred; if the view has no size yet,
        // onSizeChanged does it later.
        placed = false;
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    // Centres the bitmap once the view has a size, shrunk if needed so it and its icons fit.
    private void place(int w, int h) {
        if (placed || mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // The delete icon's width is kept free, so icons drawn centred on the corners stay inside
        // the view.
        float room = deleteBitmap.getWidth();
        // Example: a 1000x500 bitmap in a 600x400 view with a 60 px icon gives scale = min(1,
        // 0.54, 0.68) = 0.54, so it is drawn 540x270 at (30, 65). Small bitmaps are never
        // enlarged.
        float scale = Math.min(1f, Math.min((w - room) / bw, (h - room) / bh));
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        placed = true;
    }

    private void mapPoints() {
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // pts[0..1] is where the delete icon sits, pts[4..5] the turn handle and pts[8..9] the
        // pivot for turning.
        matrix.mapPoints(pts, new float[]{0, 0, bw, 0, bw, bh, 0, bh, bw / 2f, bh / 2f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            mapPoints();
            for (int i = 0; i < 8; i += 2) {
                // % 8 wraps the last side back from bottom-left to top-left.
                canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], framePaint);
            }
            canvas.drawBitmap(deleteBitmap, pts[0] - deleteBitmap.getWidth() / 2f, pts[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(turnBitmap, pts[4] - turnBitmap.getWidth() / 2f, pts[5] - turnBitmap.getHeight() / 2f, null);
        }
    }

    private static boolean onIcon(Bitmap icon, float cx, float cy, float x, float y) {
        // The hit area is the icon's upright box around its centre, however the sticker is
        // rotated.
        return Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, leaves nothing to hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Testing in bitmap coordinates gives an exact hit test on the rotated and scaled shape.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            // Returning false with no bitmap lets the touch reach views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapPoints();
                // Icons are checked before the bitmap and only in edit mode, so a tap on an icon
                // overlapping the bitmap deletes or turns rather than moves.
                if (isInEdit && onIcon(deleteBitmap, pts[0], pts[1], x, y)) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (isInEdit && onIcon(turnBitmap, pts[4], pts[5], x, y)) {
                    mode = TURN;
                    startMatrix.set(matrix);
                    centreX = pts[8];
                    centreY = pts[9];
                    // Distance and angle from the centre to the finger at the start; later moves
                    // compare against these.
                    startDist = (float) Math.hypot(x - centreX, y - centreY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                    if (operationListener != null) {
                        // onTop is called on every grab, but onEdit only when the sticker was not
                        // already in edit mode.
                        operationListener.onTop(this);
                        if (!isInEdit) {
                            operationListener.onEdit(this);
                        }
                    }
                } else {
                    // Returning false on ACTION_DOWN means this view gets none of the gesture's
                    // later events.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == TURN && startDist > 0) {
                    // Example: moving the handle from 100 px to 150 px from the centre and 30
                    // degrees further round scales by 1.5 and rotates by 30.
                    float scale = (float) Math.hypot(x - centreX, y - centreY) / startDist;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                    // Restoring startMatrix first makes the result depend only on the current
                    // finger position, not on earlier moves.
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centreX, centreY);
                    matrix.postRotate(angle - startAngle, centreX, centreY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL also ends the gesture, so later moves without a new DOWN change
                // nothing.
                mode = NONE;
                return true;
        }
        return true;
    }
}
