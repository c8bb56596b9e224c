/*
 * Wraps the framework seek bar to add haptic pulses on touch down and when progress reaches the
 * minimum, the maximum or a custom point while the bar is pressed. It registers itself as the
 * framework listener and keeps the caller's listener separately, forwarding each callback after
 * its own handling. On a game phone it also uses a white thumb.
 */
package zui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.res.DrawableRes;
import zui.util.HapticVibrator;
import zui.util.SystemUtils;

public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener{

  private int[] mVibProgressPoint;
  private OnSeekBarChangeListener mListener;
  private HapticVibrator mVibHelper;

  public SeekBar(Context context) {
    super(context);
    init(context);
  }

  public SeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public SeekBar(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(Context context) {
    if (SystemUtils.isGamePhone()){
      //game phone seek bar thumb
      setThumb(context.getDrawable(DrawableRes.zui_progress_thumb_white));
   }
    mVibHelper = new HapticVibrator(context);
    // Goes to super because the override below only stores the caller's listener; this keeps the
    // internal listener registered whatever callers set.
    super.setOnSeekBarChangeListener(this);
  }

  private void vibrate() {
    if (mVibHelper != null) {
      mVibHelper.vibrateWithFourPulses(2,
              31, 31,
              11, 11,
              70, 70,
              -1,true);

    }
  }

  private void vibrateCommon() {
    // Pulses from progress changes happen only during a press, so a value set from code at a
    // boundary or custom point stays silent.
    if (isPressed()) {
      vibrate();
    }
  }

  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
    mListener = l;
  }

  @Override
  public void onProgressChanged(android.widget.SeekBar seekBar, int progress,
      boolean fromUser) {

    // With min 0, max 100 and points {50}, pressed progress 0, 50 or 100 pulses once and 49 does
    // not; a null or empty array leaves only the ends.
    if ((progress == getMin()) || (progress == getMax())) {
      vibrateCommon();
    } else if ((mVibProgressPoint != null) && (mVibProgressPoint.length > 0)) {
      for (int i = 0; i < mVibProgressPoint.length; i++) {
        if (mVibProgressPoint[i] == progress) {
          vibrateCommon();
          break;
        }
      }
    }

    if (null != mListener) {
      mListener.onProgressChanged(seekBar, progress, fromUser);
    }
  }

  @Override
  public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    if (null != mListener) {
      mListener.onStartTrackingTouch(seekBar);
    }
  }

  @Override
  public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    if (null != mListener) {
      mListener.onStopTrackingTouch(seekBar);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A down event on an enabled bar pulses before any progress change, regardless of position.
    if (isEnabled()) {
      if (MotionEvent.ACTION_DOWN == event.getAction()) {
        vibrate();
      }
    }
    return super.onTouchEvent(event);
  }

  public void setCustomizedVibPoint(int[] point) {
    // The array is kept as given, so later changes to its contents change which points pulse.
    mVibProgressPoint = point;
  }

}
