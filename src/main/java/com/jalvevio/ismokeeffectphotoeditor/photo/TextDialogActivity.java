/*
 * Shows a text editor where the user types a caption, picks a font from a gallery of samples, and
 * sets its style, size and color before turning it into a bitmap. onCreate wires every button and
 * both gallery callbacks to this activity, and onClick dispatches on the view id. Apply captures
 * the EditText as an image through textIntoBitmap, stores it in the static selectedText field,
 * sets the result and finishes. Clear finishes without setting a result. The color picker writes
 * the chosen color to the text and to the color button.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvevio.ismokeeffectphotoeditor.photo.adapter.FontAdapter;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextDialogActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener
{
    /**
     * Holds the captured caption image after Apply. The returned Intent carries no extras, so the
     * bitmap is passed only through this static field.
     */
    static Bitmap selectedText;
    static int RESULT_OK=1;
    Context context;
    Activity activity;
    EditText tvw;
    ImageButton btnColor,btnSub,btnAdd;
    TextView tvwFontSize;
    String text;
    /**
     * Passed to setTextSize, which treats it as scaled pixels. It starts at 30 and changes by one
     * per plus or minus press.
     */
    int text_Size=30;
    int mColor;
    String[] fontface;
    Typeface typeface;
    int fontposition;
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_text_dialog);
            // The button background shows this as the current color.
            mColor = Color.BLUE;
            tvw = findViewById(R.id.tvw);
            tvwFontSize = findViewById(R.id.tvwFontSize);
            btnColor = findViewById(R.id.btnColor);
            Gallery mGallery = findViewById(R.id.fontGalley);
            mGallery.setAdapter(new FontAdapter(this));
            mGallery.setOnItemClickListener(this);
            mGallery.setOnItemSelectedListener(this);
            btnColor.setOnClickListener(this);
            findViewById(R.id.btnB).setOnClickListener(this);
            findViewById(R.id.btnI).setOnClickListener(this);
            findViewById(R.id.btnBI).setOnClickListener(this);
            findViewById(R.id.btnN).setOnClickListener(this);
            findViewById(R.id.btnSub).setOnClickListener(this);
            findViewById(R.id.btnAdd).setOnClickListener(this);
            findViewById(R.id.btnApply).setOnClickListener(this);
            findViewById(R.id.btnClear).setOnClickListener(this);
            text = tvw.getText().toString();
            tvw.setTextSize(text_Size);
            btnColor.setBackgroundColor(mColor);
            fontface = getResources().getStringArray(R.array.FontFamily);
            // The first FontFamily entry is loaded as the starting font. The gallery's FontAdapter
            // reads the same array, so gallery positions index it directly.
            typeface = Typeface.createFromAsset(getAssets(),fontface[0]);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
    public void LaunchColorPicker ()
    {
        try
        {
            // The picker always opens at blue rather than at the current mColor. Cancelling leaves
            // the text and the button unchanged.
            AmbilWarnaDialog dialog =
                    new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener()
                    {
                        public void onCancel(AmbilWarnaDialog dialog)
                        {
                        }
                        public void onOk(AmbilWarnaDialog dialog, int color)
                        {
                            mColor = color;
                            tvw.setTextColor(mColor);
                            btnColor.setBackgroundColor(mColor);

                        }
                    });
            dialog.show();
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
    @Override
    public void onClick (View v)
    {
        int id = v.getId();
        if (id == R.id.btnB)
        {
            // Passing the current typeface together with a style keeps the chosen font. The
            // platform synthesizes bold or slant if that face lacks it.
            tvw.setTypeface(tvw.getTypeface(),Typeface.BOLD);
        }
        if (id == R.id.btnI)
        {
            tvw.setTypeface(tvw.getTypeface(),Typeface.ITALIC);
        }
        else if (id == R.id.btnBI)
        {
            tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD_ITALIC);
        }
        else if (id == R.id.btnN)
        {
            // Style NORMAL keeps the passed typeface as it is, so its plain face is made first.
            tvw.setTypeface(Typeface.create(tvw.getTypeface(), Typeface.NORMAL));
        }
        else if (id == R.id.btnColor)
        {
            LaunchColorPicker();
        }
        else if (id == R.id.btnAdd)
        {
            text_Size++;
            tvw.setTextSize(text_Size);
            tvwFontSize.setText("fontSize: " + text_Size);
        }
        else if (id == R.id.btnSub)
        {
            // Trace: from 11 a press gives 10, and from 10 it gives 9. From 9 the else branch sets
            // 10, so the size never goes below 9.
            if(text_Size >=10)
            {
                text_Size--;
                tvw.setTextSize(text_Size);
                tvwFontSize.setText("fontSize: " + text_Size);
            }
            else
            {
                text_Size=10;
                tvw.setTextSize(text_Size);
                tvwFontSize.setText("fontSize: " + text_Size);
            }
        }
        else if (id == R.id.btnApply)
        {
            text = tvw.getText().toString();
            // Empty text is refused with an error shown on the field, and the activity stays open.
            if (text.length() != 0)
            {
                Intent data = new Intent();
                setResult(Activity.RESULT_OK, data);
                selectedText = textIntoBitmap();
                finish();
            }
            else
                tvw.setError("enter text here !");
        }
        else if (id == R.id.btnClear)
        {
            finish();
        }
    }
    public Bitmap textIntoBitmap ()
    {
        // Drops focus, background and cursor so the snapshot holds only the glyphs on a
        // transparent ground.
        tvw.setFocusable(false);
        tvw.setBackgroundColor(Color.TRANSPARENT);
        tvw.setCursorVisible(false);
        tvw.setDrawingCacheEnabled(true);
        tvw.buildDrawingCache();
        // The cache bitmap is copied because turning the cache off on the next line releases it;
        // the copy survives that.
        Bitmap bmp = Bitmap.createBitmap(tvw.getDrawingCache());
        tvw.setDrawingCacheEnabled(false);
        return bmp;
    }
    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
    {
        fontposition= position;
        // The position indexes the same FontFamily array that the gallery adapter shows, so the
        // applied font matches the tapped sample. Any bold or italic style set earlier is
        // replaced.
        typeface = Typeface.createFromAsset(getAssets(),fontface[position]);
        tvw.setTypeface(typeface);
    }
    @Override
    public void onNothingSelected (AdapterView<?> parent)
    {
    }
    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        // Does the same as selection, so a tap and a fling that settles on an item apply the font
        // alike.
        fontposition= position;
        typeface = Typeface.createFromAsset(getAssets(),fontface[position]);
        tvw.setTypeface(typeface);
    }
}
