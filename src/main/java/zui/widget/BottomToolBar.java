/*
 * Lays out a bottom bar of BottomBarItem children in equal-width slots and moves any overflow into
 * a dialog list. When the visible child count reaches mItemMaxCount, updateMoreItemList inserts a
 * "more" item at that slot and copies the label, index and id of every later visible child into
 * mMoreItemList. The list adapter shares that list and reads it when the lazily built ActionDialog
 * opens. Item selections go through SelectedStateTracker: the more item opens the dialog, and any
 * other item goes to mOnSelectionChangeListener. Run updateMoreItemList again (through resetBar or
 * removeItemById) after children change, because onLayout sizes slots from mShowMore.
 */
package zui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.res.AttrRes;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.IntegerRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zui.app.ActionDialog;

public class BottomToolBar extends BottomTabBar {

    private static final String TAG = "BottomToolBar";
    /**
     * Map keys for each overflow entry: the item's label, its child index in the bar after the
     * more item was inserted, and its view id widened to long so getItemId can return it.
     */
    private static final String TEXT = "text";
    private static final String INDEX = "itemIndex";
    private static final String ITEM_ID = "itemId";
    /**
     * A single instance, shared by the superclass's children and by each newly inflated more item,
     * so every selection goes through the same routing.
     */
    private BottomBarItem.OnSelectedListener mChildOnSelectedChangeListener;

    /**
     * Acts only when an item becomes selected. It clears that item's focus flag, then either opens
     * the overflow dialog or reports the item's id to the bar's selection listener. Items are
     * matched to the more item by view id.
     */
    private class SelectedStateTracker implements BottomBarItem.OnSelectedListener {
        @Override
        public void onSelected(BottomBarItem view, boolean selected) {
            if (selected) {
                view.setFocused(false);
                if (mMoreView != null && view.getId() == mMoreView.getId()) {
                    showMoreMenu();
                } else if (mOnSelectionChangeListener != null) {
                    mOnSelectionChangeListener.onSelectionChanged(BottomToolBar.this,
                            view.getId());
                }
            }
        }
    }

    private class ViewHolder{
        android.widget.TextView mTitle;
    }

    /**
     * Serves the entries of mMoreItemList to the dialog's ListView. It holds the bar's own list
     * rather than a copy, so refilling that list in place changes what it shows.
     */
    private class MoreItemAdapter extends BaseAdapter {

        private final ArrayList<Map<String, Object>> mDataList;

        public MoreItemAdapter(ArrayList<Map<String, Object>> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the stored child view id; onItemClick narrows it back to int and looks up
            // that child with findViewById.
            return (Long)mDataList.get(position).get(ITEM_ID);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view, and caches its text view in the
            // tag so recycled rows skip findViewById.
            if (convertView == null){
                v = View.inflate(getContext(), LayoutRes.moreMenuListItem,null);
                viewHolder = new ViewHolder();
                viewHolder.mTitle = v.findViewById(android.R.id.text1);
                v.setTag(viewHolder);
            }else {
                v = convertView;
                viewHolder =(ViewHolder) v.getTag();
            }

            viewHolder.mTitle.setText((String)mDataList.get(position).get(TEXT));
            // Each row mirrors whether its bar item is enabled, so a disabled item appears
            // disabled in the list.
            viewHolder.mTitle.setEnabled(getItemEnableState(position));
            return v;
        }

        /**
         * get view enable state
         * @param position list view position
         * @return real view enable state
         */
        private boolean getItemEnableState(int position) {
            // Defaults to enabled when the stored index no longer matches a child of the bar.
            boolean enabled = true;
            View view = getChildAt(getChildIndex(position));
            if (view != null){
                enabled = view.isEnabled();
            }
            return enabled;
        }

    }

    /**
     * Shared WRAP_CONTENT params, used only when the more item is added.
     */
    private final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Number of slots the bar shows when it overflows, including the more item.
     */
    private int mItemMaxCount;
    private int mMenuLayoutId;
    /**
     * Display width in pixels. onLayout uses it as the slot width for overflow children, which
     * pushes them beyond the bar's right edge.
     */
    private int mScreenWidth;

    private boolean mIsHorizontal;

    private ActionDialog mPopDialog;
    private ColorStateList mItemTextColor;
    private int mItemTextDisabledColor;
    private int mBarHPadding = 0;
    /**
     * Recounted by getMoreItemPosition each time it runs; onLayout uses it as the slot count when
     * the bar has no more item.
     */
    private int mVisibleItemCount;
    private boolean mShowMore = Boolean.FALSE;
    /**
     * Final and refilled in place, because a live MoreItemAdapter holds this same list.
     */
    private final ArrayList<Map<String, Object>> mMoreItemList =
            new ArrayList<>();
    private ListView mMoreItemListView = null;
    /**
     * The currently inserted more item, or null when the bar does not overflow.
     */
    private View mMoreView = null;

    public BottomToolBar(Context context) {
        this(context, null);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.bottomToolBarStyle);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Styled values come from the XML attributes, then the default style attribute, then the
        // default style resource; each has a resource fallback.
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.styleableBottomToolBar,
                defStyleAttr,
                defStyleRes);

        setBackgroundColor(a.getColor(StyleableIds.styleableBackgroundColor,
                getResources().getColor((ColorRes.defaultBarBackground))));
        // The float attribute is truncated and one slot is added for the more item, so a value of
        // 4.0 gives 5.
        mItemMaxCount = (int) a.getFloat(StyleableIds.styleableMaxItemCount,
                getResources().getInteger(IntegerRes.maxItemCount)) + 1;
        Log.d(TAG, "mItemMaxCount=" + mItemMaxCount);
        mItemTextColor = a.getColorStateList(StyleableIds.styleableItemTextColor);
        if (mItemTextColor == null) {
            mItemTextColor = getResources().getColorStateList(ColorRes.itemTextColor);
        }
        mMenuLayoutId = a.getResourceId(StyleableIds.styleableMenuLayout, LayoutRes.moreMenu);
        mBarHPadding = a.getDimensionPixelSize(StyleableIds.styleableBarHPadding, 0);

        a.recycle();

        // A separate styleable read that decides which padding dimension initBarHPadding picks.
        TypedArray orientationArray = context.obtainStyledAttributes(attrs,
                StyleableIds.styleableOrientation, defStyleAttr, 0);
        mIsHorizontal = orientationArray.getBoolean(StyleableIds.styleableIsHorizontal, false);
        orientationArray.recycle();

        mItemTextDisabledColor = getResources().getColor(ColorRes.itemTextDisabled);

        init();
    }

    /**
     * The dialog's inflated root view must be a ListView, because it is cast directly here.
     */
    private void addList(View view) {
        mMoreItemListView = (ListView) view;
        mMoreItemListView.setFocusable(true);
        mMoreItemListView.setFocusableInTouchMode(true);
        mMoreItemListView.setAdapter(new MoreItemAdapter(mMoreItemList));
        mMoreItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int contentId = (int)id;
                Log.v(TAG, "onItemClick:id is " + contentId);
                // A tap on a disabled item is ignored and the dialog stays open. If no child has
                // that id, the dialog closes and no callback is made.
                View childAt = findViewById(contentId);
                if (childAt != null && !childAt.isEnabled()) {
                    return;
                }
                closePopMenu();
                if (mOnSelectionChangeListener != null && childAt != null) {
                    mOnSelectionChangeListener.onSelectionChanged(BottomToolBar.this,
                            childAt
                            .getId());
                }
            }
        });
    }

    private void createMoreDialog() {
        // Inflated with the bar as parent so layout params resolve, but the view is not attached
        // to the bar.
        View view = LayoutInflater.from(getContext()).inflate(mMenuLayoutId, this, false);
        ActionDialog.Builder builder = new ActionDialog.Builder(getContext());
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                closePopMenu();
            }
        });
        mPopDialog = builder.setView(view).create();
        addList(view);
    }

    /**
     * Maps a list row back to the bar child it stands for.
     */
    private int getChildIndex(int position) {
        return (Integer) mMoreItemList.get(position).get(INDEX);
    }

    private String getChildText(View child) {
        String itemText = null;
        if (child instanceof BottomBarItem) {
            BottomBarItem item = (BottomBarItem) child;
            CharSequence text = item.getText();
            if (text != null) {
                itemText = text.toString();
            }
        }
        return itemText;
    }

    /**
     * Counts non-GONE children and returns the child index at which the count reaches
     * mItemMaxCount. For example, with mItemMaxCount 5 and six visible children, it returns 4 and
     * leaves mVisibleItemCount at 6. It returns -1 when there are fewer visible children than
     * that.
     */
    private int getMoreItemPosition() {
        // visible item number
        mVisibleItemCount = 0;
        int moreItemPosition = -1;
        for (int index = 0; index < getChildCount(); index ++){
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                mVisibleItemCount ++;
                if (mVisibleItemCount == mItemMaxCount) {
                    moreItemPosition = index;
                }
            }
        }
        return moreItemPosition;
    }

    private void init() {
        Log.d(TAG, "enter init()");
        mChildOnSelectedChangeListener = new SelectedStateTracker();
        setChildOnSelectedChangeListener(mChildOnSelectedChangeListener);
        initBarHPadding();
    }

    /**
     * Sets mBarHPadding from the orientation dimension and caches the display width used for
     * overflow placement.
     */
    private void initBarHPadding() {
        if (mIsHorizontal) {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.barHPaddingHorizontal);
        } else {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.barHPaddingVertical);
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
    }

    /**
     * Remove more icon in toolbar
     */
    private void removeMoreView() {
        // Removes the previous more item first, so getMoreItemPosition counts only real items.
        if (mMoreView != null){
            for (int i = 0; i < getChildCount(); i ++){
                final View child = getChildAt(i);
                if (child != null && child.getId() == mMoreView.getId()){
                    removeViewAt(i);
                    mMoreView = null;
                    break;
                }
            }
        }
    }

    private void showMoreMenu() {
        // The dialog is built lazily and rebuilt after each close, because closePopMenu drops it.
        if (mPopDialog == null) {
            this.createMoreDialog();
        }
        mPopDialog.show();
    }

    /**
     * Set text color for toolbar items
     */
    private void updateItemsTextColor() {
        for (int index = 0; index < getChildCount(); index ++){
            final View child = getChildAt(index);
            if (child instanceof BottomBarItem){
                BottomBarItem item = (BottomBarItem)child;
                item.setTextColor(mItemTextColor);
                item.setTextDisabledColor(mItemTextDisabledColor);
            }
        }
    }

    /**
     * Update toolbar items
     */
    private void updateMoreItemList() {
        // Continuing the six-item example: the more item goes in at index 4, which shifts the
        // fifth real item to index 5. The list then holds the two items at indices 5 and 6, so the
        // bar shows four items plus the more item.
        removeMoreView();
        final int moreItemPosition = getMoreItemPosition();
        if (moreItemPosition > -1) {
            mShowMore = Boolean.TRUE;
            final View view = LayoutInflater.from(getContext()).inflate(LayoutRes.moreItem,
                    this, false);
            mMoreView = view;
            BottomBarItem item = (BottomBarItem) view;
            item.setOnSelectedListener(mChildOnSelectedChangeListener);
            // Adds the child without requesting a new layout, which lets this run from
            // onFinishInflate.
            addViewInLayout(view, moreItemPosition, mLayoutParams);

            // Collects only the children after the more item; GONE children are skipped and get no
            // row.
            mMoreItemList.clear();
            Map<String, Object> map;
            for (int index = moreItemPosition + 1; index < getChildCount(); index ++){
                final View child = getChildAt(index);
                if (child != null && child.getVisibility() != GONE) {
                    map = new HashMap<String, Object>();
                    map.put(TEXT, getChildText(child));
                    map.put(INDEX, index);
                    map.put(ITEM_ID, (long)child.getId());
                    mMoreItemList.add(map);
                }
            }
            // The adapter reads the rebuilt list on its next refresh.
            if (mMoreItemListView != null) {
                MoreItemAdapter adapter = (MoreItemAdapter) mMoreItemListView.getAdapter();
                adapter.notifyDataSetInvalidated();
            }
        } else {
            mShowMore = Boolean.FALSE;
            mMoreItemList.clear();
            // Without overflow there is nothing to list, so any open dialog is dismissed and
            // dropped.
            if (mPopDialog != null && mPopDialog.isShowing()) {
                mPopDialog.dismiss();
            }
            mPopDialog = null;
        }
    }

    public void closePopMenu() {
        // The dialog reference is cleared only when the dialog was showing.
        if (mPopDialog != null && mPopDialog.isShowing()) {
            mPopDialog.dismiss();
            mPopDialog = null;
        }
    }

    /**
     * During a move, returns false only while the pointer stays inside the visible rect and at
     * least mBarHPadding away from both side edges. A cancel always counts as leaving; any other
     * action does not.
     */
    @Override
    protected boolean isMovingOutTouchArea(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            getLocalVisibleRect(mBorderRect);
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (mBorderRect.contains(x, y)
                    && x >= mBorderRect.left + mBarHPadding
                    && x <= mBorderRect.right - mBarHPadding) {
                return false;
            } else {
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        return false;
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than newConfig, then picks the
        // matching side padding.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.barHPaddingHorizontal);
        } else {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.barHPaddingVertical);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the dialog before detaching, so it does not outlive the bar's window.
        closePopMenu();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The overflow list is built before the text colors are applied, so the inserted more item
        // gets the colors as well.
        updateMoreItemList();
        updateItemsTextColor();
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right,
                            int bottom) {
        // Places each visible child centered in an equal slot inside the band left after padding,
        // the superclass's side widths and mBarHPadding. GONE children get an empty touch rect.
        final int childCount = getChildCount();

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        int childLeft;
        int childRight;

        final int layoutRight = right - left;
        final int layoutLeft = paddingLeft;
        final int layoutRightEdge = layoutRight - paddingRight;

        int leftOffset;

        childLeft = layoutLeft + mLeftWidth;
        childRight = layoutRightEdge - mRightWidth;

        childLeft += mBarHPadding;
        childRight -= mBarHPadding;

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        final int layoutBottom = bottom - top;
        // The top edge starts below the superclass's divider height.
        final int childTop = paddingTop + mDividerHeight;
        final int childBottom = layoutBottom - paddingBottom;

        Rect childRect = this.mTmpContainerRect;

        // Called only to refresh mVisibleItemCount.
        getMoreItemPosition();
        leftOffset = childLeft;
        int itemCount = mShowMore ? mItemMaxCount : mVisibleItemCount;

        // Integer division drops any remainder. For example, a width of 1080 with padding and side
        // widths of 0, mBarHPadding 40 and 5 slots gives (1040-40)/5 = 200, so slot 2 spans 440 to
        // 640. The touch width is (1080-80)/5 = 200 as well.
        int defaultChildWidth = itemCount > 0 ? (childRight - leftOffset) / itemCount: 0;
        int rectChildWidth = itemCount > 0 ? (layoutRight - mBarHPadding * 2) / itemCount : 0;
        int curItemIndex = 0;
        for (int index = 0; index < childCount; ++index) {
            final View child = getChildAt(index);

            // Relies on the superclass keeping one touch rect per child index.
            final Rect touchRect = this.mChildrenRectList.get(index);
            touchRect.set(0, 0, 0, 0);

            if (child.getVisibility() != GONE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();

                final int childWidthSize = child.getMeasuredWidth();
                final int childHeightSize = child.getMeasuredHeight();

                // Children past the last slot are laid out at multiples of the screen width, which
                // places them outside the visible bar.
                if (curItemIndex >= itemCount) {
                    defaultChildWidth = mScreenWidth;
                }
                childRect.left = leftOffset + defaultChildWidth * curItemIndex + lp.leftMargin;
                childRect.right =
                        leftOffset + defaultChildWidth * (curItemIndex + 1) - lp.rightMargin;
                childRect.top = childTop + lp.topMargin;
                childRect.bottom = childBottom - lp.bottomMargin;

                // In the bar's own coordinates, as touch events are, and spanning the full height.
                touchRect.set(mBarHPadding + rectChildWidth * curItemIndex, 0,
                        mBarHPadding + rectChildWidth * (curItemIndex + 1),
                        layoutBottom);

                // Centers the child's measured size in its slot, minus its margins.
                Gravity.apply(Gravity.CENTER, childWidthSize, childHeightSize, childRect,
                        mTmpChildRect);
                child.layout(mTmpChildRect.left, mTmpChildRect.top, mTmpChildRect.right,
                        mTmpChildRect.bottom);
                ++curItemIndex;
            }
        }
    }

    @Override
    public void removeItemById(int id){
        // The overflow split depends on the child list, so it is rebuilt after each removal.
        super.removeItemById(id);
        updateMoreItemList();
    }

    /**
     * re-arrange tool bar items
     */
    public void resetBar() {
        // Call after adding, hiding or showing items so the overflow list, more item and colors
        // match the children.
        updateMoreItemList();
        updateItemsTextColor();
        invalidate();
    }

    /**
     * Set more item icon
     * @param more more item drawable
     */
    public void setMoreImageResource(Drawable more) {
        // Has no effect while the bar does not overflow, because there is no more item.
        if (more != null && mMoreView != null){
            ((BottomBarItem) mMoreView).setImageResource(more);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Closes the dialog on every visibility change, whether to hide or to show the bar.
        closePopMenu();
        super.setVisibility(visibility);
    }

    /**
     * Returns false after any close, because closing sets the dialog reference to null.
     */
    public boolean isPopMenuShowing() {
        return mPopDialog != null && mPopDialog.isShowing();
    }
}
