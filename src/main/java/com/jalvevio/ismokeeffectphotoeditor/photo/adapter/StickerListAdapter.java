/*
 * Feeds a RecyclerView of stickers from an array of drawable resource ids. The constructor
 * initializes the shared Universal Image Loader. onCreateViewHolder inflates item_sticker into a
 * StickerListHolder, and onBindViewHolder has the loader draw that position's id into the holder's
 * image view.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListHolder>
{
    private int[] itemList;
    private Context context;
    ImageView prevCheckbox;
    ImageLoader imageLoader;

    public StickerListAdapter(Context context, int[] mSampleList)
    {
        this.itemList = mSampleList;
        this.context = context;
        // There is a single loader for all adapters, and init runs on each construction.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
    }

    @Override
    public StickerListHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A null parent means the layout_ attributes on item_sticker's root are not applied.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, null);
        return new StickerListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final StickerListHolder holder, final int position)
    {

        try
        {
            imageLoader.displayImage("drawable://" + itemList[position], holder.img_sticker);
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
    @Override
    public int getItemCount() {
        return this.itemList.length;
    }
}
