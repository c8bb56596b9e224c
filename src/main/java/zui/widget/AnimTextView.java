/*
 * Animates a TextView by snapshotting its drawing cache into a bitmap and drawing that bitmap
 * through a grid of mesh points that are moved on every animator frame. startMeshAnimation builds
 * the snapshot and a flat grid in mOrig and mVerts when none is being drawn, derives sizes in
 * initializeAnimation, then runs a 0 to 1 ValueAnimator. The animator's listener rewrites mVerts
 * from mOrig and invalidates, and onDraw draws the mesh while drawCache is set. Nothing here
 * clears the snapshot when a run ends, so the bitmap stays on screen until cancelMeshAnimation
 * drops it and normal text drawing returns.
 */
package zui.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import anim.CurveInterpolator;

public class AnimTextView extends android.widget.TextView {

	private static final String TAG = "AnimTextView";

    private static final boolean DEBUG = false;

    /**
     * These count cells, not points: each side has one more point than cells, so MESH_COUNT is 21
     * × 31 = 651 points and each vertex array holds 1302 floats.
     */
    private static final int MESH_WIDTH = 20;
    private static final int MESH_HEIGHT = 30;
    private static final int MESH_COUNT = (MESH_WIDTH + 1) * (MESH_HEIGHT + 1);

    private static final float HALF_PI = (float) Math.PI / 2f;

    private static final Interpolator IN = new CurveInterpolator((byte) 0);

    public enum AnimationType {
    	TWEAK,
    	ROTATE
    };

    private boolean drawCache = false;

    private Bitmap cache;

    private float mCacheWidth;
    private float mCacheHeight;
    private float mHalfWidth;
    private float mHalfHeight;

    // two floats (x, y) per mesh point
    private final float[] mVerts = new float[MESH_COUNT * 2];
    /**
     * The update methods read mOrig but never write it, so every frame is computed from rest
     * positions rather than from the previous frame.
     */
    private final float[] mOrig  = new float[MESH_COUNT * 2];

    private ValueAnimator mAnim;

    /**
     * A fraction of the snapshot width; mRotateAreaWidth and mMaxDistance are the pixel values
     * initializeAnimation derives from it.
     */
    private float mRotateAreaWidthValue = 0.3f;
    private float mRotateAreaWidth;
    private float mMaxDistance;

    // animation properity
    private long  mDuration = 700;
    private long  mStartDelay = 0;
    private TimeInterpolator mInterpolator = new LinearInterpolator();


    public AnimTextView(Context context) {
        super(context, null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private static final void echo(String s) {
    	Log.d(TAG, s);
    }

    /**
     * Cancels any run, lays a half-turned view flat and drops the snapshot, so normal text drawing
     * resumes.
     */
    public void cancelMeshAnimation() {
        // Resetting the rotation keeps a ROTATE run stopped partway from leaving the view turned.
        if (mAnim != null && mAnim.isStarted()) {
            mAnim.cancel();
            setRotationY(0f);
        }

        mAnim = null;
    	destroyCache();
    }

    public boolean isDrawCache() {
        return drawCache;
    }

    /**
     * If the first cache comes back null, the view is measured with unspecified specs, laid out at
     * its current left and top, and the cache is built again. drawCache becomes true only for a
     * non-null, non-recycled bitmap, and invalidate switches onDraw to the matching path.
     */
    private boolean buildCache() {
    	cache = null;
        buildDrawingCache(); // build view
        cache = getDrawingCache();
    	if (cache == null) { // re-build this view
    		measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    		layout(getLeft(), getTop(),
    				getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
    		buildDrawingCache();
            cache = getDrawingCache();
    	}
        if (cache != null && !cache.isRecycled()) {
            drawCache = true;
    	} else {
    	    drawCache = false;
    	}
    	invalidate();

    	return drawCache;
    }

    private void destroyCache() {
    	// The flag is cleared before the bitmap is dropped, so onDraw does not take the mesh path
    	// with a null cache.
    	drawCache = false;
    	destroyDrawingCache();
    	cache = null;
    	invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	if (drawCache) {
    		// drawBitmapMesh takes cell counts and reads (20 + 1) × (30 + 1) vertex pairs, exactly
    		// the count mVerts holds.
    		canvas.drawBitmapMesh(cache, MESH_WIDTH, MESH_HEIGHT,
    				mVerts, 0, null/* colors */, 0/* colorOffset */, null /* paint */);
    	} else {
    		super.onDraw(canvas);
    	}
    }

    private void initMesh() {
        final float bitmapWidth = cache.getWidth();
        final float bitmapHeight = cache.getHeight();
        int index = 0;
        // Rows run outer and columns inner, so point (x, y) lands at index y × 21 + x. For a
        // 200-pixel-wide bitmap the columns fall at 0, 10, …, 200.
        for (int y = 0; y <= MESH_HEIGHT; y++) {
            float fy = bitmapHeight * y / MESH_HEIGHT;
            for (int x = 0; x <= MESH_WIDTH; x++) {
                float fx = bitmapWidth * x / MESH_WIDTH;
                setXY(mVerts, index, fx, fy);
                setXY(mOrig, index, fx, fy);
                index += 1;
            }
        }
        initializeAnimation(bitmapWidth, bitmapHeight);
    }

    private static void setXY(float[] array, int index, float x, float y) {
        array[index * 2 + 0] = x;
        array[index * 2 + 1] = y;
    }

    public void setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        }
        mDuration = duration;
    }

    public void setInterpolator(TimeInterpolator value) {
        if (value != null) {
            mInterpolator = value;
        } else {
            mInterpolator = new LinearInterpolator();
        }

    }

    /**
     * A negative value falls back to 0.3. The value is only read by initializeAnimation, which
     * runs when a snapshot is rebuilt, so a change made while a snapshot is kept applies after
     * cancelMeshAnimation.
     */
    public void setRotateAreaWidth(float rotateAreaWidth) {
        if (rotateAreaWidth < 0) {
            mRotateAreaWidthValue = 0.3f;
        } else {
            mRotateAreaWidthValue = rotateAreaWidth;
        }
    }

    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    private void updateMeshTweak(final float progress) {
        final float[] orig = mOrig;
        final float[] verts = mVerts;
        // The band's front edge sweeps from 0 to width + band. With width 200 and fraction 0.3 the
        // band is 60 and the span is 260, so at progress 0.5 the front sits at 130.
        final float max = mMaxDistance * progress;
        for (int i = 0; i < MESH_COUNT * 2; i += 2) {
            final float ox = orig[i + 0];
            final float oy = orig[i + 1];
            // Points ahead of the band lie flat on the centre row, and points behind it keep their
            // rest position. Inside the band, t grows from 0 at the front to π/2 at the back,
            // lifting a point from the centre line to its rest height while its x shift shrinks
            // from 0.35·d to 0. At progress 0 every point is on the centre line; at progress 1 the
            // back edge reaches the width, so every point is at rest.
            if (ox > max) {
                verts[i + 0] = ox;
                verts[i + 1] = mHalfHeight;
            } else if (ox < max - mRotateAreaWidth) {
                verts[i + 0] = ox;
                verts[i + 1] = oy;
            } else {
                final float t =
                        (max - ox) / mRotateAreaWidth * HALF_PI;
                final float d = (oy - mHalfHeight);
                verts[i + 0] = ox - (float)Math.cos(t) * d * 0.35f;
                verts[i + 1] = mHalfHeight + ((float)Math.sin(t) * d);
            }
        }
    }

    private ValueAnimator.AnimatorUpdateListener mTweakUpdateListener
    = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float progress = (Float) animation.getAnimatedValue();
            updateMeshTweak(progress);
            invalidate();
        }
    };

    private void updateMeshRotate(final float progress) {
        final float[] orig = mOrig;
        final float[] verts = mVerts;
        final float factor;
        // The factor stays zero for progress up to 1, so the mesh only bends when the interpolator
        // overshoots past 1. For example, progress 1.1 gives a factor of −5.
        if (progress < 1) {
            factor = 0f;
        } else {
            factor = (progress - 1) * -50;
        }
        for (int i = 0; i < MESH_COUNT * 2; i += 2) {
            final float ox = orig[i + 0];
            final float oy = orig[i + 1];
            final float oyy = mHalfHeight - oy;
            // r is 1 at the left edge and 0 at the right edge, where the pivot is. p weights each
            // row by its interpolated distance from the centre row, so the x offset r² · factor ·
            // p is largest at the far edge.
            final float r  = (mCacheWidth - ox) / mCacheWidth;
            float p = 1.0f - IN.getInterpolation(Math.abs(oyy) / mHalfHeight);
            verts[i + 0] = ox + r * factor * r * p;
        }
    }

    private ValueAnimator.AnimatorUpdateListener mRotateUpdateListener
    = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float progress = (Float) animation.getAnimatedValue();
            // Turns the view from 70° at progress 0 to 0° at progress 1.
            setRotationY((1.0f - progress) * 70.0f);
            updateMeshRotate(progress);
            invalidate();
        }
    };

    public void initializeAnimation(float width, float height) {
        mCacheWidth = width;
        mCacheHeight = height;
        // With width 200 and fraction 0.3, the band is 60, the sweep distance is 260, and the half
        // sizes are 100 and half the height.
        mRotateAreaWidth = mCacheWidth * mRotateAreaWidthValue;
        mMaxDistance = mCacheWidth + mRotateAreaWidth;
        mHalfWidth = mCacheWidth * 0.5f;
        mHalfHeight = mCacheHeight * 0.5f;
    }

    public void startMeshAnimation(AnimationType type) {
        if (mAnim != null && mAnim.isStarted()) {
            mAnim.cancel();
            setRotationY(0f);
        }

        // When a snapshot is already being drawn, it and the mesh are reused, and mVerts keeps its
        // last positions until the first update.
        if (!isDrawCache()) {
        	if (!buildCache()) {
        		return;
        	}
        	initMesh();
        }

        mAnim = ValueAnimator.ofFloat(0, 1);
        mAnim.setDuration(mDuration);
        mAnim.setInterpolator(mInterpolator);
        if (mStartDelay > 0) {
            mAnim.setStartDelay(mStartDelay);
        }

        // Switching on a null type throws NullPointerException. TWEAK pivots at the centre, while
        // ROTATE pivots at the right edge so setRotationY turns the view about that edge.
        switch (type) {
        case TWEAK:
            setPivotX(mHalfWidth);
            setPivotY(mHalfHeight);
            mAnim.addUpdateListener(mTweakUpdateListener);
            break;

        case ROTATE:
            setPivotX(mCacheWidth);
            setPivotY(mHalfHeight);
            mAnim.addUpdateListener(mRotateUpdateListener);
            break;
        }

        mAnim.start();
    }

}
