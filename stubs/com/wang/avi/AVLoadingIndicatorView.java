// Plain local stand-in for com.wang.avi's AVLoadingIndicatorView: draws a rotating arc while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores XML attributes and always draws one white spinning arc, unlike the library, which offers
 * configurable indicator styles and colours.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), stroke = size / 10f;
        float left = (getWidth() - size + stroke) / 2f, top = (getHeight() - size + stroke) / 2f;
        paint.setStrokeWidth(stroke);
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
        if (isShown()) postInvalidateOnAnimation();
    }
}
