/*
 * Robolectric tests for the saved-pictures folder screen, the single-image screen it opens, and
 * the final screen shown after saving. setUp marks external storage as mounted and creates the
 * app-named folder under it that these screens read. jpg() fills that folder with solid red 40x30
 * JPEGs, named as each test needs, mostly in epoch milliseconds. assertShows checks that an
 * ImageView displays such a file, by its width and by a mostly red centre pixel, allowing for
 * lossy JPEG. folder() builds FolderActivity and idles the main looper, so the grid is filled
 * before it is read.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderFinalTest {
    private File dir;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // Creating the folder lets jpg() write into it and lets the empty-folder test see a
        // directory that exists but holds no files.
        dir.mkdirs();
    }

    private File jpg(String name) throws Exception {
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    private static void assertShows(View v) {
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        // (20, 15) is the centre of the 40x30 image.
        int p = b.getPixel(20, 15);
        assertEquals(40, b.getWidth());
        assertTrue(Color.red(p) > 200 && Color.green(p) < 50);
    }

    private FolderActivity folder() {
        FolderActivity a = Robolectric.buildActivity(FolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void folderShowsDatedCellsAndOpensOne() throws Exception {
        jpg("1500000000000.jpg");
        jpg("1600000000000.jpg");
        // The grid is expected in the same order in which listFiles returns the files.
        File[] files = dir.listFiles();
        FolderActivity a = folder();
        GridView grid = a.findViewById(R.id.gridView);
        assertEquals(View.GONE, a.findViewById(R.id.textWarn).getVisibility());
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            // A file name minus .jpg is read as epoch milliseconds, and the label is that time
            // formatted as MMM dd hh:mm aaa in the default locale and time zone.
            Date d = new Date(Long.parseLong(files[i].getName().replace(".jpg", "")));
            View cell = grid.getChildAt(i);
            assertEquals(new SimpleDateFormat("MMM dd hh:mm aaa").format(d),
                    ((TextView) cell.findViewById(R.id.gridText)).getText().toString());
            assertShows(cell.findViewById(R.id.gridImage));
        }
        // Clicks the second cell, at position 1 with id 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageDisplayScreen.class.getName(), next.getComponent().getClassName());
        // ImageDisplayScreen gets the file's absolute path as imgPath and must show that file.
        assertEquals(files[1].getAbsolutePath(), next.getStringExtra("imgPath"));
        assertShows(Robolectric.buildActivity(ImageDisplayScreen.class, next).setup().get()
                .findViewById(R.id.imgDisplay));
    }

    @Test
    public void badNameIsSkipped() throws Exception {
        for (String n : new String[] {"1500000000000.jpg", "1600000000000.jpg", "1700000000000.jpg", "pic.jpg"}) {
            jpg(n);
        }
        GridView grid = folder().findViewById(R.id.gridView);
        // pic.jpg has no number for a name, so only the three dated files get cells.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void emptyFolderWarnsAndBackFinishes() {
        FolderActivity a = folder();
        // With no files, the warning replaces the grid.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gridView).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void finalScreenSharesGoesHomeOrToFolder() throws Exception {
        File f = jpg("1500000000000.jpg");
        Intent in = new Intent().putExtra("savePath", f.getAbsolutePath());
        FinalActivity a = Robolectric.buildActivity(FinalActivity.class, in).setup().get();
        assertShows(a.findViewById(R.id.squreImageView));
        a.findViewById(R.id.bt_share).performClick();
        Intent c = shadowOf(a).getNextStartedActivity();
        // Share wraps, in a chooser, an ACTION_SEND intent that carries the file's Uri.
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.bt_folder).performClick();
        assertEquals(FolderActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the folder also finishes the final screen.
        assertTrue(a.isFinishing());
        // A second instance is needed because the first is already finishing.
        FinalActivity b = Robolectric.buildActivity(FinalActivity.class, in).setup().get();
        b.findViewById(R.id.bt_home).performClick();
        assertTrue(b.isFinishing());
        // Home only finishes the screen and starts no activity.
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
