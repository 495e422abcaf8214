/*
 * Robolectric tests that drive EditActivity only through its views and activity results: sticker
 * taps and drags, the text dialog, photo import through gallery or camera and crop, and saving.
 * setUp builds a resumed editor and clears the static EditActivity.mCurrentView, so a selection
 * made in an earlier test cannot leak in. It then clicks img_sticker so that the sticker strip is
 * showing. Touches are plain MotionEvents dispatched to a view, and the main looper is idled
 * afterwards so that queued work has run before anything is checked. Started activities are popped
 * from the shadow one at a time, and their results are fed back with receiveResult.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvevio.ismokeeffectphotoeditor.photo.util.AppConstant;
import com.jalvevio.ismokeeffectphotoeditor.photo.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    public static class Pics extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before the editor queries it.
         */
        static String path;

        public boolean onCreate() { return true; }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor's columns are whatever projection the caller asked for, and addRow needs
            // exactly one value per column, so a query must request a single column.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{path});
            return c;
        }

        public Bundle call(String m, String a, Bundle e) {
            Bundle out = new Bundle();
            // Reads the string argument as a file path and answers with its file Uri under
            // Intent.EXTRA_STREAM; the method name m is ignored.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
            return out;
        }

        public String getType(Uri u) { return null; }

        public Uri insert(Uri u, ContentValues v) { return null; }

        public int delete(Uri u, String s, String[] a) { return 0; }

        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<EditActivity> controller;
    private EditActivity edit;
    private RelativeLayout main;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditActivity.mCurrentView = null;
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and measured before any touch.
        controller = Robolectric.buildActivity(EditActivity.class).setup();
        edit = controller.get();
        main = edit.findViewById(R.id.main_layout);
        // The first test asserts that the strip tapSticker uses, recycler_view_2, is visible after
        // this click.
        edit.findViewById(R.id.img_sticker).performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so that posted work is done before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Coordinates are in v's own space, as dispatchTouchEvent expects.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * With equal start and end points this is a tap: a down, a move that goes nowhere, then an up.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    private StickerView tapSticker(int n) {
        RecyclerView strip = edit.findViewById(R.id.recycler_view_2);
        View item = strip.getChildAt(n);
        // Taps the centre of the nth strip child; for example, a child at left 0 and 160 wide
        // gives x = 80. Left and top are relative to the strip, which matches the event
        // coordinates only while the strip is unscrolled.
        drag(strip, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f,
                item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        idle();
        // Assumes that the new sticker is appended as the last, topmost child of main_layout.
        return (StickerView) main.getChildAt(main.getChildCount() - 1);
    }

    private static SeekBar firstBar(View v) {
        // Depth-first search that returns the first SeekBar in child order, or null when the tree
        // holds none.
        if (v instanceof SeekBar) return (SeekBar) v;
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar s = firstBar(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    private static void writeJpeg(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The image is 800 pixels wide, so the later width checks show how far each import
            // path scales it down: 400 is half, and 100 is an eighth.
            Bitmap.createBitmap(800, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Intent nextStarted(Class<?> c) {
        // Pops the next started intent, so each call consumes one; if nothing was started, i is
        // null and getComponent throws.
        Intent i = shadowOf(edit).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void stripTapAddsCurrentStickerAndSeekBarSetsItsAlpha() {
        assertEquals(View.VISIBLE, edit.findViewById(R.id.recycler_view_2).getVisibility());
        StickerView s = tapSticker(1);
        // The sticker that was just added becomes the current selection.
        assertSame(s, EditActivity.mCurrentView);
        // main_layout holds one child before the tap, so the added sticker makes two.
        assertEquals(2, main.getChildCount());
        // Renders the sticker and requires its pixel at (160, 160) to equal this exact opaque
        // colour.
        assertEquals(0xFFFDD835, EditActivity.loadBitmapFromView(s).getPixel(160, 160));
        SeekBar bar = edit.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(4);
        // The bar acts on the current sticker: progress 4 must give alpha 0.4.
        assertEquals(0.4f, s.getAlpha(), 1e-6);
    }

    @Test
    public void stickersMoveSelectScaleAndDelete() {
        // Adds two stickers, first from strip item 0 and second from item 2; being the latest,
        // second is selected.
        StickerView first = tapSticker(0), second = tapSticker(2);
        assertSame(second, EditActivity.mCurrentView);
        // Moves the selected second sticker by (+100, -100); the tap at (130, 160) that follows
        // must then select first.
        drag(main, 160, 160, 260, 60);
        drag(main, 130, 160, 130, 160);
        assertSame(first, EditActivity.mCurrentView);
        // The remaining steps act on first: a drag from (220, 220) to (280, 280), then a single
        // down at (40, 40) that must remove it.
        drag(main, 220, 220, 280, 280);
        touch(main, MotionEvent.ACTION_DOWN, 40, 40);
        assertEquals(-1, main.indexOfChild(first));
        // One base child plus two stickers, minus the deleted one, leaves 2.
        assertEquals(2, main.getChildCount());
    }

    @Test
    public void textDialogChecksSizesColoursFontsAndAddsTheText() {
        edit.findViewById(R.id.img_text).performClick();
        // The editor opens the text dialog as an activity; building it from the same intent lets
        // its result be fed back later.
        Intent request = nextStarted(TextDialogActivity.class);
        TextDialogActivity text = Robolectric.buildActivity(TextDialogActivity.class, request).setup().get();
        idle();
        EditText field = text.findViewById(R.id.tvw);
        TextView size = text.findViewById(R.id.tvwFontSize);
        // Applying with an empty field sets an error on the field and keeps the dialog open.
        text.findViewById(R.id.btnApply).performClick();
        assertNotNull(field.getError());
        assertFalse(text.isFinishing());
        text.findViewById(R.id.btnAdd).performClick();
        // One press of btnAdd reads 31, so the size starts at 30.
        assertEquals("fontSize: 31", size.getText().toString());
        for (int i = 0; i < 22; i++) text.findViewById(R.id.btnSub).performClick();
        assertEquals("fontSize: 9", size.getText().toString());
        // 31 minus 22 presses reads 9; the next press reads 10, and the field's text size is also
        // 10.
        text.findViewById(R.id.btnSub).performClick();
        assertEquals("fontSize: 10", size.getText().toString());
        assertEquals(10f, field.getTextSize(), 0.01);
        text.findViewById(R.id.btnColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour picker is the latest dialog; the first SeekBar in its view tree is set to 255
        // before OK is pressed.
        firstBar(picker.getWindow().getDecorView()).setProgress(255);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFFFF00FF, field.getCurrentTextColor());
        Typeface font = field.getTypeface();
        ((Gallery) text.findViewById(R.id.fontGalley)).setSelection(2);
        // Idling lets the gallery selection reach the field before its typeface is compared.
        idle();
        assertNotSame(font, field.getTypeface());
        // btnB makes the typeface bold, and btnN returns it to normal.
        text.findViewById(R.id.btnB).performClick();
        assertTrue(field.getTypeface().isBold());
        text.findViewById(R.id.btnN).performClick();
        assertFalse(field.getTypeface().isBold());
        field.setText("Smoke");
        text.findViewById(R.id.btnApply).performClick();
        assertTrue(text.isFinishing());
        // Once the field has text, apply finishes the dialog with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The result reaches the editor with null data, so the editor cannot take the text from
        // the result intent.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(2, main.getChildCount());
        // The added text view sits at index 1 and is selected.
        assertSame(main.getChildAt(1), EditActivity.mCurrentView);
    }

    @Test
    public void galleryPickAndCameraShotGoThroughCropToASticker() throws Exception {
        File jpg = new File(edit.getCacheDir(), "pick.jpg");
        writeJpeg(jpg);
        Pics.path = jpg.getPath();
        Robolectric.setupContentProvider(Pics.class, "media");
        edit.findViewById(R.id.img_addphoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        nextStarted(CropActivity.class);
        // The 800-wide file arrives as a 400-wide start bitmap for the crop screen.
        assertEquals(400, AppConstant.startBmp.getWidth());
        assertTrue(AppConstant.selectedFile.exists());

        edit.findViewById(R.id.img_addphoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
        Intent shot = shadowOf(edit).getNextStartedActivity();
        // Writes the photo to the path of the camera intent's EXTRA_OUTPUT URI, as the camera app
        // would.
        writeJpeg(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The editor may be recreated while the camera app is in front.
        edit = controller.recreate().get();
        main = edit.findViewById(R.id.main_layout);
        // The result goes to the recreated editor, which never received the original request, so
        // the output location has to outlive the old instance.
        shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = nextStarted(CropActivity.class);
        // On this path the same 800-wide size comes out 100 wide.
        assertEquals(100, AppConstant.startBmp.getWidth());

        // Sets the crop output that the editor reads when the crop screen returns; this 50x40
        // bitmap must add a child to main_layout.
        AppConstant.freeCrop = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(2, main.getChildCount());
        assertSame(main.getChildAt(1), EditActivity.mCurrentView);
    }

    @Test
    public void saveWritesTheLayoutAsJpegAndOpensFinalScreen() {
        tapSticker(3);
        edit.findViewById(R.id.img_done).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // btnoo dismisses the question and starts nothing.
        ask.findViewById(R.id.btnoo).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(edit).getNextStartedActivity());
        edit.findViewById(R.id.img_done).performClick();
        // btyess saves the image and opens FinalActivity with the file's path in savePath.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        File saved = new File(nextStarted(FinalActivity.class).getStringExtra("savePath"));
        // The file lands in a folder named after the app on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name)), saved.getParentFile());
        // The name must be digits only, followed by .jpg.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, b.getWidth());
        int p = b.getPixel(160, 160);
        // JPEG is lossy, so the centre pixel is checked by channel ranges rather than by an exact
        // value.
        assertTrue(Color.red(p) > 120 && Color.green(p) < 60 && Color.blue(p) > 150);
        // Saving also finishes the editor.
        assertTrue(edit.isFinishing());
    }
}
