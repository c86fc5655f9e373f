/*
 * Draws a ring of angles shapes around the view's centre, each a triangle or, in kite mode, a
 * four-point kite pointing outward. Each draw paints shape i with an opacity stepped by i plus
 * phase, moves phase back by one and schedules the next draw 50 ms later, so the brightest shape
 * seems to travel round the ring. The setters store a value and invalidate, so the next frame uses
 * it.
 */
package com.alrotix.mylibs.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress view: a ring of triangles or kites whose opacity fades around the ring in turn.
 */
public class GeometricProgressView extends View {
    public enum TYPE {TRIANGLE, KITE}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private TYPE type = TYPE.TRIANGLE;
    private int angles = 6;
    private int color = 0xFF000000;
    /**
     * Offset from 0 to angles - 1 that shifts which shape gets which opacity level.
     */
    private int phase;

    public GeometricProgressView(Context context) {
        this(context, null);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setNumberOfAngles(int angles) {
        this.angles = angles;
        invalidate();
    }

    public void setType(TYPE type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float side = type == TYPE.KITE ? r * 0.7f : r;
        // Half-width of each shape in radians, 0.8 of half a slice so neighbours keep a gap; with
        // 6 angles, w = π/6 × 0.8 ≈ 0.42.
        double w = Math.PI / angles * 0.8;
        paint.setColor(color);
        for (int i = 0; i < angles; i++) {
            double a = 2 * Math.PI * i / angles;
            path.reset();
            // Inner tip at 35% of the radius; the two side corners sit at side, and a kite adds
            // its far point at full radius.
            point(true, a, r * 0.35f);
            point(false, a - w, side);
            if (type == TYPE.KITE) {
                point(false, a, r);
            }
            point(false, a + w, side);
            path.close();
            // Levels run from 255/angles up to 255; with 6 shapes and phase 0, shape 0 gets 42 and
            // shape 5 gets 255.
            paint.setAlpha(255 * ((i + phase) % angles + 1) / angles);
            canvas.drawPath(path, paint);
        }
        // Adding angles - 1 modulo angles steps phase down by one without going negative: with 6
        // angles, 0 becomes 5.
        phase = (phase + angles - 1) % angles;
        // onDraw only runs while attached and visible, so the loop stops on its own.
        postInvalidateDelayed(50);
    }

    /**
     * Adds a polar point around the view centre to path; the first point starts a new outline, and
     * each later one draws an edge to it.
     */
    private void point(boolean first, double angle, float distance) {
        float x = (float) (getWidth() / 2f + distance * Math.cos(angle));
        float y = (float) (getHeight() / 2f + distance * Math.sin(angle));
        if (first) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }
}
