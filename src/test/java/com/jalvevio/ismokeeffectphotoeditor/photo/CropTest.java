/*
 * setUp builds a 320x160 blue photo with a red square at (20,10)-(30,20), stores it as startBmp
 * and as a PNG in selectedFile, and launches CropActivity. Each test opens a crop screen through
 * one of its buttons with open(), drives the crop view with synthetic touches, and checks the
 * crop. It then hands the result back to CropActivity with cropGivesResult. The touch coordinates
 * treat the photo as drawn at scale 1, centred vertically, so y is the photo's top in the view.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevio.ismokeeffectphotoeditor.photo.image.rb.crop.CropImage;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * The launching screen, built fresh for every test.
     */
    CropActivity crop;
    /**
     * The last intent CropActivity started, kept so cropGivesResult can answer it.
     */
    Intent req;

    @Before
    public void setUp() throws Exception {
        Bitmap b = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Paint p = new Paint();
        p.setColor(Color.RED);
        new Canvas(b).drawRect(20, 10, 30, 20, p);
        AppConstant.startBmp = b;
        AppConstant.selectedFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.png");
        FileOutputStream os = new FileOutputStream(AppConstant.selectedFile);
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    <T extends Activity> T open(int button, Class<T> c) {
        // Clicks a CropActivity button, checks it started class c, then runs that class with the
        // same intent.
        crop.findViewById(button).performClick();
        req = shadowOf(crop).getNextStartedActivity();
        assertEquals(c.getName(), req.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, req).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Runs tasks queued on the main looper, such as posted layout or dialog work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are 0; dispatchTouchEvent goes through the view's
        // normal touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static View cropView(Activity a) {
        // The crop screens add their drawing view as the first child of lay_crop.
        return ((ViewGroup) a.findViewById(R.id.lay_crop)).getChildAt(0);
    }

    void cropGivesResult(Intent data) {
        // Replies to the started intent as the crop screen would, then checks that CropActivity
        // itself finishes with RESULT_OK.
        shadowOf(crop).receiveResult(req, RESULT_OK, data);
        assertTrue(crop.isFinishing());
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void freeHand() {
        FreehandCropActivity a = open(R.id.bt_freecrop, FreehandCropActivity.class);
        // Done before any outline must keep the screen open and show a toast.
        a.findViewById(R.id.bt_free_done).performClick();
        assertFalse(a.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        View v = cropView(a);
        int y = (v.getHeight() - 160) / 2;
        // A triangle (20,10), (180,10), (20,110) in photo pixels, offset by y into view
        // coordinates; its bounds give the 160x100 crop.
        touch(v, MotionEvent.ACTION_DOWN, 20, y + 10);
        touch(v, MotionEvent.ACTION_MOVE, 180, y + 10);
        touch(v, MotionEvent.ACTION_MOVE, 20, y + 110);
        touch(v, MotionEvent.ACTION_UP, 20, y + 110);
        a.findViewById(R.id.bt_free_done).performClick();
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        Bitmap f = AppConstant.freeCrop;
        assertEquals(160, f.getWidth());
        assertEquals(100, f.getHeight());
        // (5,5) is photo (25,15) in the red square; (40,40) is photo (60,50), inside the triangle;
        // (150,90) is photo (170,100), past the slanted side.
        assertEquals(Color.RED, f.getPixel(5, 5));
        assertEquals(Color.BLUE, f.getPixel(40, 40));
        assertEquals(0, Color.alpha(f.getPixel(150, 90)));
        // freeCrop is already set, so CropActivity is sent no data.
        cropGivesResult(null);
    }

    @Test
    public void ratio() {
        CropImage a = open(R.id.bt_ratiocrop, CropImage.class);
        View v = cropView(a);
        int y = (v.getHeight() - 160) / 2;
        // The box starts at (32,16)-(288,144): shrink it from its corner, then move it by (-12,-6).
        touch(v, MotionEvent.ACTION_DOWN, 288, y + 144);
        touch(v, MotionEvent.ACTION_MOVE, 248, y + 124);
        touch(v, MotionEvent.ACTION_UP, 248, y + 124);
        // (100,60) is inside the box and away from its edges, so the drag moves the box to
        // (20,10)-(236,118).
        touch(v, MotionEvent.ACTION_DOWN, 100, y + 60);
        touch(v, MotionEvent.ACTION_MOVE, 88, y + 54);
        touch(v, MotionEvent.ACTION_UP, 88, y + 54);
        a.findViewById(R.id.bt_save).performClick();
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        Bitmap f = BitmapFactory.decodeFile(data.getStringExtra("image-path"));
        assertEquals(216, f.getWidth());
        assertEquals(108, f.getHeight());
        // (0,0) is photo (20,10), the red square's corner; (15,15) is photo (35,25), which is
        // blue.
        assertEquals(Color.RED, f.getPixel(0, 0));
        assertEquals(Color.BLUE, f.getPixel(15, 15));
        cropGivesResult(data);
        // After CropActivity handles the result, the saved ratio crop is also in freeCrop.
        assertEquals(216, AppConstant.freeCrop.getWidth());
    }

    @Test
    public void shape() throws Exception {
        ShapeCropActivity a = open(R.id.bt_shapecrop, ShapeCropActivity.class);
        // Opens the shape dialog; idle lets it show.
        a.findViewById(R.id.bt_shape).performClick();
        idle();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.icon_recycler_view);
        // The list's second item, picked with a down and an up inside it.
        View diamond = list.getChildAt(1);
        touch(list, MotionEvent.ACTION_DOWN, diamond.getLeft() + 20, diamond.getTop() + 20);
        touch(list, MotionEvent.ACTION_UP, diamond.getLeft() + 20, diamond.getTop() + 20);
        a.findViewById(R.id.bt_done).performClick();
        // Done finishes later, so the test polls for up to about 2 seconds, running the main
        // looper each time.
        for (int n = 0; n < 200 && !a.isFinishing(); n++) {
            Thread.sleep(10);
            idle();
        }
        // The 280x140 photo under a centred 140x140 diamond: a corner inside a circle is cut away.
        Bitmap f = AppConstant.freeCrop;
        // The width may differ from 140 by up to 2 pixels.
        assertEquals(140, f.getWidth(), 2);
        assertEquals(Color.BLUE, f.getPixel(70, 70));
        assertEquals(0, Color.alpha(f.getPixel(28, 28)));
        cropGivesResult(new Intent());
        // A photo narrower than the 280x470 box is fitted by its height.
        AppConstant.startBmp = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        ViewGroup.LayoutParams lp = Robolectric.buildActivity(ShapeCropActivity.class).setup().get()
                .findViewById(R.id.img_photo).getLayoutParams();
        // 100x400 scaled to a height of 470 gives a width of 117.5, and 117 is expected.
        assertEquals(117, lp.width);
        assertEquals(470, lp.height);
    }

    @Test
    public void backGivesNoResult() {
        // Back without a crop must finish CropActivity without RESULT_OK.
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        assertNotEquals(RESULT_OK, shadowOf(crop).getResultCode());
    }
}
