/*
 * The activity adds one DrawView to the lay_crop frame. The view fits the shared photo on screen
 * with a matrix, records one finger stroke as a Path in view coordinates, and counts its points.
 * On Done, crop() maps that path back through the inverse matrix into photo pixels, so the cut is
 * made at the photo's own resolution. A null from crop() keeps the screen open with a toast.
 * Otherwise the bitmap goes into AppConstant.freeCrop before RESULT_OK, so the caller reads that
 * field once the result arrives.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvevio.ismokeeffectphotoeditor.photo.util.AppConstant;

/**
 * Shows AppConstant.startBmp fitted to the screen; the finger draws an outline over it, and Done
 * keeps only the photo inside that outline, trimmed to its bounds, in AppConstant.freeCrop. Back
 * finishes with the default RESULT_CANCELED.
 */
public class FreehandCropActivity extends Activity {

    /**
     * Created in onCreate before the Done listener is set, since that listener reads it.
     */
    DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freehand_crop);
        drawView = new DrawView(this);
        ((FrameLayout) findViewById(R.id.lay_crop)).addView(drawView);
        findViewById(R.id.bt_free_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap crop = drawView.crop();
                // Null means fewer than three points, or an outline whose clipped bounds miss the
                // photo or are under one pixel in width or height.
                if (crop == null) {
                    Toast.makeText(FreehandCropActivity.this, "Draw an outline around the part to keep", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before setResult so the shared field is ready when the caller handles
                // RESULT_OK.
                AppConstant.freeCrop = crop;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    class DrawView extends View {
        /**
         * Read once when the view is built, so startBmp must be set before this activity starts;
         * onSizeChanged calls its getWidth.
         */
        Bitmap bmp = AppConstant.startBmp;
        Path path = new Path();
        Matrix matrix = new Matrix();
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Points in the current stroke: ACTION_DOWN sets it to 1 and each ACTION_MOVE adds one.
         */
        int points;

        DrawView(Context context) {
            super(context);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(3);
            line.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fits the photo inside the view, centred, on whole pixels.
            float s = Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
            // Example: a 320x160 photo in a 1080x1920 view gives s = min(3.375, 12) = 3.375, so
            // the photo is drawn 1080x540 and shifted down (1920 - 540) / 2 = 690.
            matrix.setScale(s, s);
            // Integer division puts any odd leftover pixel on the right or bottom.
            matrix.postTranslate((w - Math.round(bmp.getWidth() * s)) / 2, (h - Math.round(bmp.getHeight() * s)) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bmp, matrix, null);
            canvas.drawPath(path, line);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch discards the previous outline, so only one exists at a time.
                path.reset();
                path.moveTo(e.getX(), e.getY());
                points = 1;
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(e.getX(), e.getY());
                points++;
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                // Closing on lift draws the segment back to the start, so the user sees the shape
                // that will be cut.
                path.close();
            }
            invalidate();
            // Returning true keeps the view receiving the MOVE and UP events of the stroke.
            return true;
        }

        /** The photo inside the outline, trimmed to its bounds, or null without an outline. */
        Bitmap crop() {
            // A tap alone gives 1 point and a single move 2; neither encloses an area.
            if (points < 3) {
                return null;
            }
            Matrix inverse = new Matrix();
            // The inverse maps view coordinates back to photo pixels.
            matrix.invert(inverse);
            // A copy, so closing and transforming leave the on-screen path alone; close() also
            // covers Done pressed before the finger lifts.
            Path p = new Path(path);
            p.close();
            p.transform(inverse);
            RectF b = new RectF();
            p.computeBounds(b, true);
            // intersect clips the bounds to the photo and returns false when they do not overlap
            // at all.
            if (!b.intersect(0, 0, bmp.getWidth(), bmp.getHeight()) || b.width() < 1 || b.height() < 1) {
                return null;
            }
            // Left and top truncate while right and bottom round. Example: bounds
            // (20,10)-(180,110) give a 160x100 bitmap whose origin is photo pixel (20,10).
            int left = (int) b.left, top = (int) b.top;
            Bitmap out = Bitmap.createBitmap(Math.round(b.right) - left, Math.round(b.bottom) - top, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            // Shifts drawing so photo pixel (left, top) lands on the bitmap's origin.
            c.translate(-left, -top);
            Paint paint = new Paint();
            // The default paint fills the path opaque, which makes the mask.
            c.drawPath(p, paint);
            // SRC_IN keeps photo pixels only where the mask is opaque, so everything outside the
            // outline stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bmp, 0, 0, paint);
            return out;
        }
    }
}
