/*
 * Recomputes its layout from the view's current size on every draw: a centred square, two thirds
 * of the shorter side, is left clear, the area around it is covered by translucent bands, and each
 * corner gets an L-shaped mark. Only the Paint and Rect are kept between draws, so a size change
 * shows on the next onDraw, and drawViewfinder just asks for that redraw.
 */
package com.cytavel.bundlelibrary.business.scancode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Over the camera preview: darkens everything but a centred square frame (the place to put the
 * code) and marks the frame's corners.
 */
public final class ViewfinderView extends View {

    /**
     * Android colour int in ARGB form with alpha 0x60, so the preview stays visible through the
     * mask.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF00C3A5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example for 1080 x 1920: side = 1080 * 2 / 3 = 720, left = 180, top = 600, so the frame
        // is (180, 600, 900, 1320).
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        paint.setColor(MASK_COLOR);
        // The four bands do not overlap: the top and bottom bands span the full width, and the
        // side bands only span the frame's height. Each masked pixel is therefore darkened exactly
        // once.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(CORNER_COLOR);
        int length = side / 10;
        // With side 720, length = 72 and thick = max(4, 12) = 12; the floor of 4 px keeps the
        // marks visible on a small view.
        int thick = Math.max(4, side / 60);
        // Each corner is drawn as two rectangles inside the frame, a horizontal one of length x
        // thick and a vertical one of thick x length.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
