/*
 * Feeds a RecyclerView of icons from an array of drawable resource ids. Rows are item_icon_row
 * layouts wrapped in IconListHolder, and the shared Universal Image Loader draws each id. The
 * constructor initializes that loader before any bind uses it.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class IconListAdapter extends RecyclerView.Adapter<IconListHolder>
{
    private int[] array_ic;
    private Context context;
    ImageLoader imageLoader;
    Typeface mTypeface;

    public IconListAdapter(Context context, int[] array_ic)
    {
        this.array_ic = array_ic;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        // Init is called on the single loader instance each time one of these adapters is built.
        imageLoader.init(config);
    }

    @Override
    public IconListHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_row, null);
        return new IconListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final IconListHolder holder, final int position)
    {

        try
        {
            // Holders are reused, so each bind replaces the image a row showed before with the one
            // for this position. An out-of-range position is caught and dropped.
            imageLoader.displayImage("drawable://" +array_ic[position], holder.imgIcon);
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    @Override
    public int getItemCount()
    {
        return array_ic.length;
    }
}
