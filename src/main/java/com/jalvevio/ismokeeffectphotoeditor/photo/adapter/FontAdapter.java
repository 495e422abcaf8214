/*
 * Supplies the font gallery with one sample tile per entry of the FontFamily string array, each
 * showing ABC in that asset font. getCount and getView both read the static fontface array that
 * the constructor loads. The text dialog loads fonts from the same array by the same positions.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

public class FontAdapter extends BaseAdapter
{
    /**
     * Because it is static, each construction reloads it and all instances share it.
     */
    public static String[] fontface;
    Context context;
    public Typeface typeface;
    public TextView text_View;
    public FontAdapter (Context c)
    {
        super();
        context =c;
        fontface = context.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public int getCount ()
    {
        return fontface.length;
    }

    @Override
    public Object getItem (int position)
    {
       return null;
    }

    @Override
    public long getItemId (int position)
    {
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so every call builds a new view and loads its font from assets
        // again. The typeface and text_View fields keep only the last one built.
        text_View = new TextView(context);
        typeface = Typeface.createFromAsset(context.getAssets(),fontface[position]);
        text_View.setTypeface(typeface);
        text_View.setText("ABC");
        text_View.setPadding(4,4,4,4);
        text_View.setTextColor(Color.WHITE);
        text_View.setBackgroundColor(Color.BLACK);
        text_View.setGravity(Gravity.CENTER);
        text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        // setWidth and setHeight take pixels, so each tile is 200 by 120 pixels whatever the
        // density, while the text size is in scaled pixels.
        text_View.setWidth(200);
        text_View.setHeight(120);
        return text_View;
    }
}
