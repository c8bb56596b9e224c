/*
 * Adds a stretch-and-spring-back effect to an androidx compat preference list and opens this
 * package's compat dialog fragments for three preference types. Raw touch moves seen by a
 * RecyclerView item-touch listener go through canPull, which keeps a signed pull distance within a
 * resource-defined cap. scaleHeight then translates the list by a third of that distance. On
 * release, an ObjectAnimator runs the distance back to 0 through HEADER_HEIGHT, reusing
 * scaleHeight but skipping canPull. onViewCreated must run before any touch handling, because it
 * loads the limits and registers the listener; the drag and animation paths share the distance,
 * the mode and the animator.
 */
package zui.appcompat.preference;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.IntProperty;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DimenRes;
import app.res.IntegerRes;

/**
 * Preference fragment whose list stretches when pulled past its top or bottom
 * edge and springs back on release. Dialogs for edit text, list and
 * multi-select list preferences use this package's dialog fragments.
 */
public class PreferenceFragmentCompat extends androidx.preference.PreferenceFragmentCompat
{
	private static final String TAG = "PreferenceFragment";
	private static final boolean DEBUG_TOUCH = true;
	private int mPointerId = -1;
	private int mLastY;
	private boolean mPullAnimEnabled = true;
	private ObjectAnimator mHeaderAnim;
	private int mPullStartX;
	private int mPullStartY;
	private RecyclerView mRecyclerView;
	/**
	 * Pull in pixels: greater than 0 for a top pull, less than 0 for a bottom pull, 0 when no pull
	 * is shown. Bounded by plus or minus ITEM_PULL_MAX_DISTANCE.
	 */
	private int mPullDistance;
	/**
	 * Starts at 150 and is overwritten in onViewCreated with the item_pull_max_distance dimension
	 * in pixels.
	 */
	private int ITEM_PULL_MAX_DISTANCE = 150;
	/**
	 * Milliseconds for the spring-back; starts at 300 and is overwritten in onViewCreated from
	 * header_back_anim_duration.
	 */
	private int HEADER_BACK_ANIM_DURATION = 300;
	private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";
	private final int MAX_ITEM_HEIGHT_RATIO = 40;
	private final int ITEM_PULL_DISTANCE_EACH_MOVE = 12;
	private final int INFINITE_PULL_DISTANCE_DECREMENT = 50;
	private final int MIN_FLING_VELOCITY = 5000;
	//0:top,1:bottom,2:top and bottom
	private int mPullingMode = -1;
	/**
	 * When true, scaleHeight translates the list only in whole-list mode 2.
	 */
	private boolean mEnableStretch = false;

	/**
	 * Property the spring-back animates. Its getter and setter use mLastPosition so each frame can
	 * be turned into a delta from the previous one.
	 */
	private static Property<PreferenceFragmentCompat, Integer> HEADER_HEIGHT = new IntProperty<PreferenceFragmentCompat>("HeaderHeight") {
		@Override
		public Integer get(PreferenceFragmentCompat object) {
			return object.mLastPosition;
		}

		// Writes the frame's value into mPullDistance, then calls scaleHeight with isDrag false,
		// so the mode is not re-chosen mid-animation. Example: going from 120 to 75 gives a delta
		// of -45 and a translation of 25.
		@Override
		public void setValue(PreferenceFragmentCompat object, int value) {
			int delta = value - object.mLastPosition;
			object.mLastPosition = value;
			object.mPullDistance = value;
			object.scaleHeight(delta, false);
		}
	};

	/**
	 * Value last applied by HEADER_HEIGHT. createHeaderAnim sets it to the pull before animating,
	 * so the first frame moves nothing.
	 */
	private int mLastPosition;

	/**
	 * Lets the callback fragment or the activity handle the dialog first, then
	 * shows this package's dialog fragment for the preference type.
	 */
	@Override
	public void onDisplayPreferenceDialog(androidx.preference.Preference preference) {
		// A true result from the callback fragment, or failing that from the activity, returns
		// before any dialog is created.
		boolean handled = false;
		if (getCallbackFragment() instanceof OnPreferenceDisplayDialogCallback) {
			final OnPreferenceDisplayDialogCallback callback = (OnPreferenceDisplayDialogCallback) getCallbackFragment();
			handled = callback.onPreferenceDisplayDialog(this, preference);
		}
		if (!handled && getActivity() instanceof OnPreferenceDisplayDialogCallback) {
			final OnPreferenceDisplayDialogCallback callback = (OnPreferenceDisplayDialogCallback) getActivity();
			handled = callback.onPreferenceDisplayDialog(this, preference);
		}
		if (handled) {
			return;
		}

		// check if dialog is already showing
		if (getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
			return;
		}

		// Any preference outside these three types throws, so such types have to be handled by a
		// callback above or by an override.
		final PreferenceDialogFragmentCompat f;
		if (preference instanceof androidx.preference.EditTextPreference) {
			f = EditTextPreferenceDialogFragmentCompat.newInstance(preference.getKey());
		} else if (preference instanceof androidx.preference.ListPreference) {
			f = ListPreferenceDialogFragmentCompat.newInstance(preference.getKey());
		} else if (preference instanceof androidx.preference.MultiSelectListPreference) {
			f = MultiSelectListPreferenceDialogFragmentCompat.newInstance(preference.getKey());
		} else {
			throw new IllegalArgumentException("Tried to display dialog for unknown " +
					"preference type. Did you forget to override onDisplayPreferenceDialog()?");
		}

		// Registered as target so the dialog can reach this fragment through getTargetFragment.
		f.setTargetFragment(this, 0);

		// Uses the tag the check above searches for, so repeat requests while this dialog is open
		// return early.
		f.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
	}

	/**
	 * Initialize the preference hierarchy.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}

	/**
	 * Turns a move delta y into a new mPullDistance and reports whether to reposition the list.
	 * setPullingMode runs first because mode -1 means no pull yet. A zero delta, or one that would
	 * go further beyond the cap, is refused.
	 */
	private boolean canPull(int y) {
		setPullingMode(y);
		boolean topPull = mPullingMode == 0;
		boolean bottomPull = mPullingMode == 1;
		boolean wholeListPull = mPullingMode == 2;
		if (mPullingMode == -1) {
			return false;
		}

		if (y == 0) {
			return false;
		}

		if (topPull && (mPullDistance >= ITEM_PULL_MAX_DISTANCE) && y > 0) {
			return false;
		}

		if (bottomPull && (mPullDistance <= -ITEM_PULL_MAX_DISTANCE) && y < 0) {
			return false;
		}

		// 150 / 40 / 50 + 1 = 1, and the factor only becomes 2 when the absolute pull reaches
		// 2000, so with the default cap each delta is used as is. At factor 2, integer division
		// rounds a delta of 1 down to 0.
		int incrementFactor = Math.abs(mPullDistance) / MAX_ITEM_HEIGHT_RATIO / INFINITE_PULL_DISTANCE_DECREMENT + 1;

		// A top pull stays between 0 and the cap. A downward move adds the scaled delta, an upward
		// one subtracts the raw delta, and overshoot clamps. Example with cap 150: 20 minus a move
		// of 30 clamps to 0.
		if (topPull) {
			if (mPullDistance >= 0) {
				if (y > 0) {
					mPullDistance += y / incrementFactor;//0 ~ ITEM_PULL_MAX_DISTANCE
				} else {
					mPullDistance += y;//0 ~ ITEM_PULL_MAX_DISTANCE
				}
				if (mPullDistance > ITEM_PULL_MAX_DISTANCE) {
					mPullDistance = ITEM_PULL_MAX_DISTANCE;
				} else if (mPullDistance < 0) {
					mPullDistance = 0;
				}
			}
		}

		// Bottom and whole-list modes mirror this between -cap and 0. Upward moves deepen the pull
		// and downward moves undo it, clamping at 0 rather than crossing into a top pull.
		if (bottomPull || wholeListPull) {
			if (y < 0) {
				mPullDistance += y / incrementFactor;
			} else {
				mPullDistance += y;
			}
			if (mPullDistance < -ITEM_PULL_MAX_DISTANCE) {
				mPullDistance = -ITEM_PULL_MAX_DISTANCE;// -ITEM_PULL_MAX_DISTANCE ~ 0
			} else if (mPullDistance > 0) {
				mPullDistance = 0;
			}
		}
		return true;
	}

	/**
	 * Builds a decelerating animation of HEADER_HEIGHT from the current pull to 0 but does not
	 * start it; startHeaderAnim does.
	 */
	private void createHeaderAnim() {
		// A spring-back still running stops here, so only the new one writes the pull distance.
		if (mHeaderAnim != null) {
			mHeaderAnim.cancel();
		}
		mLastPosition = mPullDistance;
		int end = 0;

		final ObjectAnimator anim =
				ObjectAnimator.ofInt(this, HEADER_HEIGHT, mPullDistance, end);

		anim.setDuration(HEADER_BACK_ANIM_DURATION);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.addListener(mListener);

		mHeaderAnim = anim;
	}


	private boolean isBottom() {
		View firstChildView = this.mRecyclerView.getChildAt(0);
		// For the check below: a first child at adapter position 10 plus 4 attached children
		// equals 14 items, meaning the last item is laid out.
		View lastChildView = this.mRecyclerView.getChildAt(this.mRecyclerView.getChildCount() - 1);
		// False with no children, and an adapter is required. The index sum must match the item
		// count, and the last child must end inside the bottom padding.
		return lastChildView != null &&
				this.mRecyclerView.getChildAdapterPosition(firstChildView) + this.mRecyclerView.getChildCount() == this.mRecyclerView.getAdapter().getItemCount()
				&& lastChildView.getBottom() <= this.mRecyclerView.getHeight() - this.mRecyclerView.getPaddingBottom();
	}

	private boolean isTop() {
		View firstChildView = this.mRecyclerView.getChildAt(0);
		// False with no children. The index of the first child must be 0, and its top must not be above
		// the top padding.
		return firstChildView != null &&
				this.mRecyclerView.getChildAdapterPosition(firstChildView) == 0
				&& firstChildView.getTop() >= this.mRecyclerView.getPaddingTop();
	}

	/**
	 * Translates the list by a third of the pull, so -90 moves it up 30 px. Drags pass through
	 * canPull first, while animation frames use the distance already set. A pull back at 0 clears
	 * the mode for the next drag.
	 */
	private void scaleHeight(int byY, boolean isDrag) {
		if (isDrag && !canPull(byY)) {
			return;
		}
		if (mEnableStretch && mPullingMode != 2) {
			return;
		}
		int translationY = mPullDistance / 3;
		this.mRecyclerView.setTranslationY(translationY);
		if (mPullDistance == 0) {
			resetPullingMode();
		}
	}

	/**
	 * Sets a mode only when the pull is 0 and never resets it itself. Down at the top gives 0. Up
	 * at the bottom gives 1, or 2 if the list also sits at its top, meaning every item is visible.
	 */
	private void setPullingMode(int distance) {
		if (distance > 0 && isTop() && this.mPullDistance == 0) {
			mPullingMode = 0;
		}
		if (distance < 0 && isBottom() && this.mPullDistance == 0 && !isTop()) {
			mPullingMode = 1;
		}

		if (distance < 0 && this.mPullDistance == 0 && isBottom() && isTop()) {
			mPullingMode = 2;
		}

	}

	/**
	 * Nothing to animate when the pull is already 0.
	 */
	private void startFinishAnimate() {
		if (mPullDistance != 0) {
			createHeaderAnim();
			startHeaderAnim();
		}
	}

	private void startHeaderAnim() {
		if (mHeaderAnim != null) {
			mHeaderAnim.start();
		}
	}


	/**
	 * Every event returns false, so the RecyclerView still receives scrolling and clicks while
	 * this listener only observes. Raw coordinates are not shifted by the list's translation.
	 */
	private RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			final int x = (int) e.getRawX();
			final int y = (int) e.getRawY();
			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A touch stops a spring-back still running, so only the new drag writes the
					// pull distance.
					if (mHeaderAnim != null) {
						mHeaderAnim.cancel();
					}
					mPullStartX = x;
					mPullStartY = y;
					mLastY = y;
					break;
				case MotionEvent.ACTION_MOVE: {
					int moveX = (int) e.getRawX();
					final int moveY = (int) e.getRawY();
					// The pull advances by the change since the previous move event, not since
					// touch-down.
					final int delta = (moveY - mLastY);
					mLastY = moveY;
					if (isPullAnimationAllowed()) {
						int deltaY = (moveY - mPullStartY);
						int deltaX = (moveX - mPullStartX);
						// A pull happens only when the total displacement since touch-down is more
						// vertical than horizontal.
						if (Math.abs(deltaY) > Math.abs(deltaX)) {
							scaleHeight(delta, true);
						}
					}

					break;
				}

				// On release the list springs back, then the stored drag coordinates are cleared.
				case MotionEvent.ACTION_UP: {
					if (isPullAnimationAllowed()) {
						startFinishAnimate();
					}

					mLastY = 0;
					mPullStartX = 0;
					mPullStartY = 0;
					mPointerId = -1;
					break;
				}

				// Cancel springs back as well but keeps the coordinates; the next ACTION_DOWN
				// replaces them.
				case MotionEvent.ACTION_CANCEL: {
					if (isPullAnimationAllowed()) {
						startFinishAnimate();
					}
					mPointerId = -1;
					break;
				}
			}
			return false;
		}
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	};

	/**
	 * Checked by both the move handler and the release or cancel spring-back.
	 */
	private boolean isPullAnimationAllowed() {
		return mPullAnimEnabled;
	}

	private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Clears the mode when the spring-back completes, or when a new one or a touch cancels it.
			resetPullingMode();
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};

	/**
	 * -1 means no active pull; canPull refuses every delta until a new mode is chosen.
	 */
	private void resetPullingMode() {
		mPullingMode = -1;
	}

	/**
	 * Reads the pixel cap and the duration, then registers the listener. A null getListView result
	 * leaves the listener unregistered, so no pull code runs.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Resources res = getActivity().getResources();
		ITEM_PULL_MAX_DISTANCE = res.getDimensionPixelSize(DimenRes.item_pull_max_distance);
		HEADER_BACK_ANIM_DURATION = res.getInteger(IntegerRes.header_back_anim_duration);
		mRecyclerView = getListView();
		if (mRecyclerView != null) {
			mRecyclerView.addOnItemTouchListener(mOnItemTouchListener);
		}
	}

	/**
	 * Enables or disables the pull and its spring-back for touch events that arrive afterwards.
	 */
	public void setPullAnimEnabled(boolean enable) {
		mPullAnimEnabled = enable;
	}

}
