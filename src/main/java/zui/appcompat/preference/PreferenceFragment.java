/*
 * Gives a preference list an elastic overscroll and opens this package's dialog fragments for edit
 * text, list and multi-select list preferences. A RecyclerView item-touch listener reads raw
 * vertical drag deltas. At the list's top or bottom, canPull turns them into a clamped, signed
 * pull distance, and scaleHeight shifts the whole list by a third of it. On release or cancel, an
 * ObjectAnimator drives that distance back to zero through the HEADER_HEIGHT property, which calls
 * scaleHeight without recomputing the pull. The touch and animation paths share the distance, the
 * pulling mode and the animator, and onViewCreated must run first to load the limits and attach
 * the listener.
 */
package zui.appcompat.preference;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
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
public class PreferenceFragment extends androidx.preference.PreferenceFragment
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
	 * Signed pull in pixels: positive while pulling down from the top, negative while pulling up
	 * from the bottom, and zero at rest. canPull keeps it within plus or minus
	 * ITEM_PULL_MAX_DISTANCE.
	 */
	private int mPullDistance;
	/**
	 * Defaults to 150 until onViewCreated replaces it with the item_pull_max_distance dimension in
	 * pixels.
	 */
	private int ITEM_PULL_MAX_DISTANCE = 150;
	/**
	 * Spring-back length in milliseconds; defaults to 300 until onViewCreated loads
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
	 * While true, scaleHeight moves the list only in whole-list mode 2.
	 */
	private boolean mEnableStretch = false;

	/**
	 * Animatable view of the pull distance used by the spring-back. mLastPosition holds the value
	 * applied last, so each frame's absolute value can become a delta.
	 */
	private static Property<PreferenceFragment, Integer> HEADER_HEIGHT = new IntProperty<PreferenceFragment>("HeaderHeight") {
		@Override
		public Integer get(PreferenceFragment object) {
			return object.mLastPosition;
		}

		// Each frame overwrites mPullDistance and calls scaleHeight with isDrag false, so canPull
		// is skipped and the pulling mode stays as the drag left it. Example: frames 90 then 60
		// give a delta of -30 and a translation of 20.
		@Override
		public void setValue(PreferenceFragment object, int value) {
			int delta = value - object.mLastPosition;
			object.mLastPosition = value;
			object.mPullDistance = value;
			object.scaleHeight(delta, false);
		}
	};

	/**
	 * Last value written through HEADER_HEIGHT. createHeaderAnim seeds it with the current pull,
	 * so the first frame's delta is zero.
	 */
	private int mLastPosition;

	/**
	 * Lets the callback fragment or the activity handle the dialog first, then
	 * shows this package's dialog fragment for the preference type.
	 */
	@Override
	public void onDisplayPreferenceDialog(androidx.preference.Preference preference) {
		// The callback fragment is asked first, then the activity; a true result from either
		// returns before any dialog is built.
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

		// Only three preference types have a dialog here. Any other type throws, so it must be
		// handled by a callback above or by an override.
		final DialogFragment f;
		if (preference instanceof androidx.preference.EditTextPreference) {
			f = EditTextPreferenceDialogFragment.newInstance(preference.getKey());
		} else if (preference instanceof androidx.preference.ListPreference) {
			f = ListPreferenceDialogFragment.newInstance(preference.getKey());
		} else if (preference instanceof androidx.preference.MultiSelectListPreference) {
			f = MultiSelectListPreferenceDialogFragment.newInstance(preference.getKey());
		} else {
			throw new IllegalArgumentException("Tried to display dialog for unknown " +
					"preference type. Did you forget to override onDisplayPreferenceDialog()?");
		}

		// Registered as target so the dialog can reach this fragment through getTargetFragment.
		f.setTargetFragment(this, 0);

		// Shown under the tag the check above looks for, so a second request while this dialog is
		// open returns early.
		f.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
	}

	/**
	 * Initialize the preference hierarchy.
	 */
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}

	/**
	 * Applies one move delta y to mPullDistance and returns whether the list should be
	 * repositioned. Mode -1 means no pull has begun, so setPullingMode checks the edges first. A
	 * zero delta, or a delta pushing further past the cap, is refused.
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

		// Meant to slow a long pull: 150 / 40 / 50 + 1 = 1. The factor reaches 2 only at an
		// absolute distance of 2000, so under the default cap deltas apply unchanged. With factor
		// 2, integer division turns a delta of 1 into 0.
		int incrementFactor = Math.abs(mPullDistance) / MAX_ITEM_HEIGHT_RATIO / INFINITE_PULL_DISTANCE_DECREMENT + 1;

		// Top mode stays in 0..cap. A downward move adds the scaled delta, an upward move the raw
		// one, and overshooting either end clamps. Example with cap 150: 140 plus a move of 25
		// becomes 150.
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

		// Bottom and whole-list modes mirror this in -cap..0. An upward move grows the pull and a
		// downward move shrinks it; passing 0 clamps there instead of turning into a top pull.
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
		// Example for the check below: adapter position 7 for the first child plus 5 attached
		// children equals 12 items, so the last item is laid out.
		View lastChildView = this.mRecyclerView.getChildAt(this.mRecyclerView.getChildCount() - 1);
		// False with no children. Needs an adapter. The index sum must equal the item count, and the
		// last child must end inside the bottom padding.
		return lastChildView != null &&
				this.mRecyclerView.getChildAdapterPosition(firstChildView) + this.mRecyclerView.getChildCount() == this.mRecyclerView.getAdapter().getItemCount()
				&& lastChildView.getBottom() <= this.mRecyclerView.getHeight() - this.mRecyclerView.getPaddingBottom();
	}

	private boolean isTop() {
		View firstChildView = this.mRecyclerView.getChildAt(0);
		// False with no children. The index of the first child must be 0, and its top must be at or below
		// the top padding.
		return firstChildView != null &&
				this.mRecyclerView.getChildAdapterPosition(firstChildView) == 0
				&& firstChildView.getTop() >= this.mRecyclerView.getPaddingTop();
	}

	/**
	 * Moves the list by a third of the pull, so 150 gives 50 px. Drag calls pass through canPull
	 * first, while animation frames use the distance already set. Reaching 0 ends the pull, so the
	 * next drag can pick a new mode.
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
	 * Picks a mode only while the pull is 0 and never clears it, so the mode holds until
	 * resetPullingMode. A downward move at the top gives 0. An upward move at the bottom gives 1,
	 * or 2 when the whole list is visible and top and bottom are both true.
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
	 * No spring-back is needed when the list already sits at rest.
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
	 * Returns false for every event, so the RecyclerView still scrolls and clicks while this
	 * listener only observes. Raw screen coordinates are not shifted by the list's own
	 * translation.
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
					// The delta from the previous move event feeds the pull; the touch-down point
					// only decides the direction test below.
					final int delta = (moveY - mLastY);
					mLastY = moveY;
					if (isPullAnimationAllowed()) {
						int deltaY = (moveY - mPullStartY);
						int deltaX = (moveX - mPullStartX);
						// The total displacement since touch-down must be more vertical than
						// horizontal before any pull happens.
						if (Math.abs(deltaY) > Math.abs(deltaX)) {
							scaleHeight(delta, true);
						}
					}

					break;
				}

				// Release springs the list back, then clears the drag coordinates.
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

				// Cancel springs back as well but keeps the coordinates, which the next
				// ACTION_DOWN overwrites.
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
	 * Gates both the move handling and the spring-back on release or cancel.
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
			// The mode resets once the spring-back finishes, or is cancelled by a new one or a touch.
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
	 * -1 means no pull is in progress; until setPullingMode picks a mode again, canPull refuses
	 * every delta.
	 */
	private void resetPullingMode() {
		mPullingMode = -1;
	}

	/**
	 * Loads the pixel cap and the duration before attaching the listener. If getListView returns
	 * null, no listener is added and none of the pull code runs.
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
	 * Switches the pull effect and its spring-back on or off for later touch events.
	 */
	public void setPullAnimEnabled(boolean enable) {
		mPullAnimEnabled = enable;
	}

}
