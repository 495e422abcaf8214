package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Application;

public class AppHelper extends Application {

    public static String roboto_font_path = "Roboto-Regular.ttf";
    /**
     * Holds only the store listing prefix, so a package name has to be appended before the link
     * opens.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";

}
