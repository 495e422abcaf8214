/*
 * onCreate decodes the image, reads the scale and ratio extras, and sets the starting crop box.
 * The box stays in image pixels throughout, so save() can cut it straight from the bitmap.
 * CropView converts between image and view coordinates with a scale s and offsets dx, dy set in
 * onSizeChanged. It turns each drag into either a move of the whole box or a resize of the grabbed
 * edges, clamped to the image and, when a ratio is set, corrected to keep it. The bitmap and box
 * are activity fields shared by the view and save().
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.image.rb.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Ratio crop: shows the image at extra "image-path" with a crop box that moves and resizes inside
 * it (extras aspectX:aspectY fix its ratio; 0 and 0 leave it free). Save writes the boxed part, in
 * the image's own pixels, to a new PNG and returns its path as "image-path"; Cancel and back
 * return RESULT_CANCELED.
 */
public class CropImage extends Activity {

    /**
     * Bit flags for the edges a touch grabbed; a corner sets two, for example RIGHT | BOTTOM = 12.
     */
    static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;
    Bitmap bmp;
    int aspectX, aspectY;
    /**
     * When false, the image is never drawn larger than its own pixel size.
     */
    boolean scale;
    /**
     * Crop box in image pixels, not view pixels.
     */
    RectF box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent in = getIntent();
        bmp = BitmapFactory.decodeFile(in.getStringExtra("image-path"));
        scale = in.getBooleanExtra("scale", true);
        aspectX = in.getIntExtra("aspectX", 0);
        aspectY = in.getIntExtra("aspectY", 0);
        // The box starts at 80% of the image (fitted to the ratio when one is set), centred.
        float w = bmp.getWidth() * 0.8f, h = bmp.getHeight() * 0.8f;
        // Example: a 320x160 image with no ratio gets a 256x128 box at (32,16). With 1:1, k =
        // min(256, 128) = 128, giving a 128x128 box at (96,16).
        if (aspectX > 0 && aspectY > 0) {
            float k = Math.min(w / aspectX, h / aspectY);
            w = k * aspectX;
            h = k * aspectY;
        }
        box = new RectF((bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, (bmp.getWidth() + w) / 2, (bmp.getHeight() + h) / 2);
        ((FrameLayout) findViewById(R.id.lay_crop)).addView(new CropView(this));
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        int x = Math.round(box.left), y = Math.round(box.top);
        // createBitmap copies the region at the image's resolution, whatever its on-screen scale.
        Bitmap out = Bitmap.createBitmap(bmp, x, y, Math.round(box.right) - x, Math.round(box.bottom) - y);
        // Each save writes a new PNG in the app cache, named by the current time in milliseconds.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream os = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (Exception e) {
            // Any failure to open, compress or close ends with RESULT_CANCELED, so the caller gets
            // no path.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The new file's path returns under the same image-path key the caller passed in.
        setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        finish();
    }

    class CropView extends View {
        /**
         * s is view pixels per image pixel; dx, dy place the image's top-left in the view; lastX,
         * lastY hold the previous touch.
         */
        float s, dx, dy, lastX, lastY;
        /**
         * Edges grabbed at ACTION_DOWN; 0 together with moving false means the current touch
         * changes nothing.
         */
        int edges;
        boolean moving;
        Paint dim = new Paint(), frame = new Paint();

        CropView(Context context) {
            super(context);
            dim.setColor(0x99000000);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(3);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            s = Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
            if (!scale) {
                // Capping s at 1 keeps a small image at its own size, centred.
                s = Math.min(s, 1);
            }
            // Integer arithmetic on the rounded size centres the image on whole pixels.
            dx = (w - Math.round(bmp.getWidth() * s)) / 2;
            dy = (h - Math.round(bmp.getHeight() * s)) / 2;
        }

        RectF onView() {
            // Image position times s plus the offsets, rebuilt on each call because the box
            // changes while dragged.
            return new RectF(dx + box.left * s, dy + box.top * s, dx + box.right * s, dy + box.bottom * s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(s, s);
            canvas.drawBitmap(bmp, 0, 0, null);
            canvas.restore();
            RectF v = onView();
            Path shade = new Path();
            // An even-odd fill of the image rectangle with the box inside it dims only the part
            // outside the box.
            shade.setFillType(Path.FillType.EVEN_ODD);
            shade.addRect(dx, dy, dx + bmp.getWidth() * s, dy + bmp.getHeight() * s, Path.Direction.CW);
            shade.addRect(v, Path.Direction.CW);
            canvas.drawPath(shade, dim);
            canvas.drawRect(v, frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = e.getX(), y = e.getY();
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch within the grab margin of an edge resizes; one further inside moves.
                RectF v = onView();
                // A 24 dp grab margin, converted to pixels so it has the same physical size on any
                // screen.
                float m = 24 * getResources().getDisplayMetrics().density;
                // inX and inY limit edge grabs to the box's span plus the margin, so a touch far
                // along an edge's line does not grab it.
                boolean inX = x > v.left - m && x < v.right + m, inY = y > v.top - m && y < v.bottom + m;
                edges = 0;
                // Because of the else, a touch near both sides of a box narrower than twice the
                // margin grabs the left one; top likewise wins over bottom.
                if (inY && Math.abs(x - v.left) < m) edges |= LEFT;
                else if (inY && Math.abs(x - v.right) < m) edges |= RIGHT;
                if (inX && Math.abs(y - v.top) < m) edges |= TOP;
                else if (inX && Math.abs(y - v.bottom) < m) edges |= BOTTOM;
                // A touch outside the box and away from all edges leaves edges 0 and moving false,
                // so later drags do nothing.
                moving = edges == 0 && v.contains(x, y);
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                // Dividing by s turns view-pixel deltas into image-pixel deltas.
                drag((x - lastX) / s, (y - lastY) / s);
                invalidate();
            }
            // Updated on every event, so the first MOVE measures from the DOWN point.
            lastX = x;
            lastY = y;
            return true;
        }

        void drag(float mx, float my) {
            // The smallest box side: 20 image pixels, or the image's shorter side if that is
            // smaller.
            float bw = bmp.getWidth(), bh = bmp.getHeight(), min = Math.min(Math.min(bw, bh), 20);
            if (moving) {
                // Each offset is clamped so the box stops at the image borders without changing
                // size. Example: with left at 5, a move of -12 shifts it by max(-5, -12) = -5.
                box.offset(Math.max(-box.left, Math.min(mx, bw - box.right)), Math.max(-box.top, Math.min(my, bh - box.bottom)));
                return;
            }
            RectF r = new RectF(box);
            // Each grabbed edge is clamped to the image and kept at least min away from the
            // opposite edge.
            if ((edges & LEFT) != 0) r.left = Math.max(0, Math.min(r.left + mx, r.right - min));
            if ((edges & RIGHT) != 0) r.right = Math.min(bw, Math.max(r.right + mx, r.left + min));
            if ((edges & TOP) != 0) r.top = Math.max(0, Math.min(r.top + my, r.bottom - min));
            if ((edges & BOTTOM) != 0) r.bottom = Math.min(bh, Math.max(r.bottom + my, r.top + min));
            if (aspectX > 0 && aspectY > 0 && edges != 0) {
                // Keeps the ratio: the width leads unless only the top or bottom moved; the
                // opposite corner stays put and the box shrinks to stay inside the image.
                float w = r.width(), h = r.height();
                // Example: at 2:1, dragging the right edge to a width of 200 gives a height of
                // 100. If only 80 fits below the top, k = 0.8 and the box becomes 160x80.
                if ((edges & (LEFT | RIGHT)) != 0) h = w * aspectY / aspectX; else w = h * aspectX / aspectY;
                // Room is measured from the edge that stays fixed: leftward from the right edge
                // when the left moved, otherwise rightward from the left edge, and the same for
                // top and bottom.
                float k = Math.min(1, Math.min(((edges & LEFT) != 0 ? r.right : bw - r.left) / w,
                        ((edges & TOP) != 0 ? r.bottom : bh - r.top) / h));
                w *= k;
                h *= k;
                if ((edges & LEFT) != 0) r.left = r.right - w; else r.right = r.left + w;
                if ((edges & TOP) != 0) r.top = r.bottom - h; else r.bottom = r.top + h;
            }
            box.set(r);
        }
    }
}
