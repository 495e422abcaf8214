// Plain local stand-in for yuku's AmbilWarnaDialog: a small colour picker with a preview swatch and
// red, green and blue SeekBars in an AlertDialog.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user set red, green and blue on three SeekBars with a live swatch, unlike the library,
 * whose dialog picks colour from a hue bar and a saturation-value square.
 */
public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final SeekBar[] bars = new SeekBar[3];

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        final View swatch = new View(context);
        box.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, pad * 3);
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                swatch.setBackgroundColor(color());
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(color >> (16 - 8 * i) & 0xFF);
            bars[i].setOnSeekBarChangeListener(update);
            box.addView(bars[i]);
        }
        swatch.setBackgroundColor(color());
        dialog = new AlertDialog.Builder(context).setView(box)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onOk(this, color()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    private int color() {
        return 0xFF000000 | bars[0].getProgress() << 16 | bars[1].getProgress() << 8 | bars[2].getProgress();
    }

    public void show() {
        dialog.show();
    }
}
