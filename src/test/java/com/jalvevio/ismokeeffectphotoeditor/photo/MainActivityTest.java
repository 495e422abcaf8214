/*
 * Robolectric tests for the home screen and the privacy policy screen. click() presses a home
 * button, asserts that the button was given an animation, and pops the activity it started, so the
 * buttons are checked one after another on the same MainActivity.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int id) {
        View button = home.findViewById(id);
        button.performClick();
        assertNotNull(button.getAnimation());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsStartTheirScreens() {
        assertEquals(SelectISmokeActivity.class.getName(), click(R.id.img_start).getComponent().getClassName());
        assertEquals(FolderActivity.class.getName(), click(R.id.img_folder).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(R.id.img_privacy).getComponent().getClassName());
        // Rate opens, through ACTION_VIEW, the store listing for this app's package.
        Intent rate = click(R.id.img_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(rate.getDataString().endsWith("?id=com.jalvevio.ismokeeffectphotoeditor.photo"));
    }

    @Test
    public void privacyPolicyShowsItsText() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The policy text is the first child of the content root's first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text.contains("saved only on this device"));
        assertTrue(text.contains("ad service"));
    }
}
