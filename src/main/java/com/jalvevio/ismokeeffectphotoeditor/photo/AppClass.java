/*
 * Holds app-wide static values, a font asset file name and a store link prefix. RateApp appends
 * the running app's package name to that prefix and opens the link with ACTION_VIEW.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public class AppClass extends Application {

    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String rate_url = "https://play.google.com/store/apps/details?id=";

    public static void RateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rate_url + activity.getPackageName())));
    }

}
