/*
 * Shows text with up to four drawables placed around it and sized from layout attributes or from
 * the setters, with the whole group kept centred in the view. The constructor reads each side's
 * drawable, width and height into three parallel arrays indexed by LEFT, TOP, RIGHT and BOTTOM.
 * onDraw first shifts the canvas so that text plus drawables are centred together. It then lets
 * the base class draw the text, and sets each drawable's bounds from the view's centre, the
 * measured text size and the compound drawable padding. The setters replace slots or whole arrays
 * and post a redraw.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cytavel.bundlelibrary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableTextView extends AppCompatTextView {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * With SOURCE retention this only lets lint check that callers pass one of the four constants;
     * at run time any other value fails on the array index.
     */
    @IntDef({LEFT,TOP,RIGHT,BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawGravity{}

    /**
     * Slot i of drawables, widths and heights describes the same side; a size attribute that is
     * not set leaves 0, so that drawable gets empty bounds.
     */
    private Drawable[] drawables = new Drawable[4];
    private int[] widths = new int[4];
    private int[] heights = new int[4];

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gravity is forced to centre because translateText and onDraw measure everything from the
        // view's centre, which only matches where the base class draws centred text.
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        drawables[0] = getDrawable(typedArray, R.styleable.DrawableTextView_leftDrawable);
        drawables[1] = getDrawable(typedArray, R.styleable.DrawableTextView_topDrawable);
        drawables[2] = getDrawable(typedArray, R.styleable.DrawableTextView_rightDrawable);
        drawables[3] = getDrawable(typedArray, R.styleable.DrawableTextView_bottomDrawable);

        widths[0] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableWidth, 0);
        widths[1] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableWidth, 0);
        widths[2] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableWidth, 0);
        widths[3] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableWidth, 0);

        heights[0] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableHeight, 0);
        heights[1] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableHeight, 0);
        heights[2] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableHeight, 0);
        heights[3] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableHeight, 0);

        typedArray.recycle();
    }

    private Drawable getDrawable(TypedArray typedArray, int index) {
        return typedArray.getDrawable(index);
    }

    /**
     * Shifts by half the extra width or height the drawables add, so text and drawables are
     * centred as one group; e.g. a left drawable 40 wide with padding 10 gives x = (40 + 10) / 2 =
     * 25, and left 40 with right 20 gives x = (40 - 20) / 2 = 10.
     */
    private void translateText(Canvas canvas, int drawablePadding) {

        int x = 0, y = 0;
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            x = (widths[LEFT] - widths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            x = (widths[LEFT] + drawablePadding) / 2;
        } else if (drawables[RIGHT] != null) {
            x = -(widths[RIGHT] + drawablePadding) / 2;
        }

        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            y = (heights[TOP] - heights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            y = (heights[TOP] + drawablePadding) / 2;
        } else if (drawables[BOTTOM] != null) {
            y = -(heights[BOTTOM] + drawablePadding) / 2;
        }

        canvas.translate(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawablePadding = getCompoundDrawablePadding();

        // The translate is applied before super.onDraw and never restored, so the text and the
        // drawables drawn afterwards share the same offset.
        translateText(canvas, drawablePadding);

        super.onDraw(canvas);

        // baseX and baseY are the centre of the area inside the padding, where centred text sits
        // before the translation.
        float baseX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float baseY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        CharSequence textStr = getText() == null ? "" : getText();
        CharSequence hintStr = getHint() == null ? "" : getHint();

        // When the text is empty the hint is measured instead, so the drawables hug the hint that
        // is actually shown.
        String textContent = textStr.toString().isEmpty() ? hintStr.toString() : getText().toString();
        float textWidth = getPaint().measureText(textContent) / 2;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = (fontMetrics.descent - fontMetrics.ascent) / 2;
        int left = 0, top = 0, right = 0, bottom = 0;

        // The left drawable ends padding plus half the text width left of centre; e.g. width 200,
        // text 60 wide, padding 10 and icon 40 give 100 - 10 - 30 - 40 = 20 to 60, then shifted by
        // +25 to 45..85, leaving a 10 px gap before text spanning 95..155.
        if (drawables[LEFT] != null) {
            left = (int) (baseX - drawablePadding - textWidth - widths[LEFT]);
            top = (int) (baseY - heights[LEFT] / 2);
            right = left + widths[LEFT];
            bottom = top + heights[LEFT];
            drawables[LEFT].setBounds(left, top, right, bottom);
            // save and restore keep any canvas change made while drawing the drawable from
            // reaching the next one.
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }
        if (drawables[RIGHT] != null) {
            left = (int) (baseX + textWidth + drawablePadding);
            top = (int) (baseY - heights[RIGHT] / 2);
            right = left + widths[RIGHT];
            bottom = top + heights[RIGHT];
            drawables[RIGHT].setBounds(left, top, right, bottom);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }
        if (drawables[TOP] != null) {
            left = (int) (baseX - widths[TOP] / 2);
            // The bottom edge of the top drawable sits padding above half the font height (descent
            // minus ascent), measured from the centre line.
            bottom = (int) (baseY - textHeight - drawablePadding);
            top = bottom - heights[TOP];
            right = left + widths[TOP];
            drawables[TOP].setBounds(left, top, right, bottom);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }
        if (drawables[BOTTOM] != null) {
            left = (int) (baseX - widths[BOTTOM] / 2);
            top = (int) (baseY + textHeight + drawablePadding);
            right = left + widths[BOTTOM];
            bottom = top + heights[BOTTOM];
            drawables[BOTTOM].setBounds(left, top, right, bottom);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Only the drawable changes; the width and height stored for that side stay as they were, so a
     * side never given a size draws with empty bounds.
     */
    public void setDrawable(@DrawGravity int gravity, Drawable drawable) {
        this.drawables[gravity] = drawable;
        postInvalidate();
    }

    public void setDrawable(@DrawGravity int gravity, Drawable drawable, int width, int height) {
        this.drawables[gravity] = drawable;
        this.widths[gravity] = width;
        this.heights[gravity] = height;
        postInvalidate();
    }

    /**
     * Arrays that are null or shorter than four are ignored, leaving the old state; accepted
     * arrays are stored by reference, so later changes by the caller show up on the next draw.
     */
    public void setDrawables(Drawable[] drawables, int[] widths, int[] heights) {
        if(drawables == null || drawables.length < 4 || widths == null || widths.length < 4 ||
                heights == null || heights.length < 4){
            return;
        }

        this.drawables = drawables;
        this.widths = widths;
        this.heights = heights;
        postInvalidate();
    }
}
