/*
 * Restyles a seek bar with its own background, thumb and progress drawables, and adds haptic
 * pulses at the start of a drag and when progress reaches min or max. It registers itself as the
 * framework listener and keeps the caller's listener separately, forwarding each event to it after
 * its own handling.
 */
package zui.appcompat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.res.AttrRes;
import app.res.DrawableRes;

import zui.util.HapticVibrator;

public class ZuiAppCompatSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnSeekBarChangeListener mListener=null;
    private HapticVibrator mVibHelper;

    public ZuiAppCompatSeekBar(Context context) {
        this(context, null);
    }

    public ZuiAppCompatSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.seekBarStyle);
    }

    public ZuiAppCompatSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res=context.getResources();
        // These are set after super, so they replace any drawables the style supplied.
        setBackground(res.getDrawable(DrawableRes.seekbar_background));
        setThumb(res.getDrawable(DrawableRes.seekbar_thumb));
        setProgressDrawable(res.getDrawable(DrawableRes.seekbar_progress));
        setSplitTrack(false);
        mVibHelper=new HapticVibrator(context);
        super.setOnSeekBarChangeListener(this);
    }

    private void vibrateCommon() {
        if (mVibHelper!=null) {
            mVibHelper.vibrateWithFourPulses(2, 31, 31, 11, 11, 70, 70, -1, true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires for changes made in code. With a range of 0 to 100, reaching 100 by
        // dragging or by setProgress(100) both vibrate.
        if (progress==getMin() || progress==getMax()) {
            vibrateCommon();
        }
        if (mListener!=null) {
            mListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        vibrateCommon();

        if (mListener!=null) {
            mListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener!=null) {
            mListener.onStopTrackingTouch(seekBar);
        }
    }

    // 接口设置真实观察者
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Only the caller's listener is replaced. The bar stays the framework listener, so
        // vibration goes on even after null is passed.
        this.mListener=listener;
    }
}
