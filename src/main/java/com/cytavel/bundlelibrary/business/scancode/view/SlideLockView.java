package com.cytavel.bundlelibrary.business.scancode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide to open the lock: the thumb follows the finger; let go near the right end and the lock
 * listener is told, let go before and the thumb goes back to the start.
 */
public class SlideLockView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** How far (in percent of the track) the thumb must be slid to count. */
    private static final int OPEN_PERCENT = 90;

    public interface OnLockListener {
        void onOpenLockSuccess();
    }

    private OnLockListener lockListener;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    /** Thumb back to the start. */
    public void reset() {
        setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getProgress() * 100 >= OPEN_PERCENT * getMax()) {
            setProgress(getMax());
            if (lockListener != null) {
                lockListener.onOpenLockSuccess();
            }
        } else {
            reset();
        }
    }
}
