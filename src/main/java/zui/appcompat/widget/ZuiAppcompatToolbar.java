/*
 * A Toolbar subclass that reworks its own child views after each layout. It finds the overflow and
 * navigation buttons by content description, and the title and subtitle views by their text, using
 * a breadth-first search from the root view. It then sends overflow clicks to a FloatDialog popup
 * that lists the menu items not currently shown as actions, and clears the navigation button's
 * background. In horizon mode it resizes the title and, in landscape, places the subtitle beside
 * the title. Three static values set in each constructor are shared by every instance, and
 * per-instance flags keep the one-time changes from repeating.
 */
package zui.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.DimenRes;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;

import zui.app.FloatDialog;

public class ZuiAppcompatToolbar extends Toolbar{

    private static final String TAG = ZuiAppcompatToolbar.class.getSimpleName();
    /**
     * Created on the constructing thread, so posted relayouts run on that thread's looper after
     * the current layout call returns.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    private CharSequence mNavBtnDescription;
    private OverFlowButtonClickListener mOverFlowBtnListener;
    private WindowManager mWindowManager;
    private MenuPresenter mMenuPresenter;
    /**
     * Set once the navigation button has been restyled. It is cleared whenever the navigation
     * description is set again, so the next layout restyles the button again.
     */
    private boolean mIsModified;
    /**
     * Static, like the offset and padding below, so each constructor call overwrites the value for
     * all instances.
     */
    private static String OVERFLOW_BUTTON_DESCRIPTION;
    private static int TITLE_SUBTITLE_PADDING;
    private AppCompatTextView mTitleView;
    private AppCompatTextView mSubtitleView;
    private AppCompatImageView mOverFlowBtn;
    private Toolbar.OnMenuItemClickListener mMenuItemClickListener;
    /**
     * Horizontal offset passed to the popup when it opens. Its dimension comes from horizon mode
     * or normal mode, depending on the most recently constructed toolbar.
     */
    private static int POPUP_MENU_HORIZONTAL_OFFSET;
    private boolean mIsHorizon;
    /**
     * Ensures the overflow listener and the menu capture happen only on the first layout that
     * finds the button.
     */
    private boolean mIsOverflowModifed;

    /**
     * Records the description used to find the navigation button in onLayout. A null description
     * clears it, so the button is no longer restyled, and leaves padding and insets as they are.
     */
    private void adjustLayoutForNavigationButton(CharSequence description){
        mNavBtnDescription = null;
        mIsModified = false;
        if(description != null){
            // Only the left padding is zeroed; top, right and bottom keep their current values.
            setPadding(0, getPaddingTop(), getPaddingRight(),
                    getPaddingBottom());
            setContentInsetStartWithNavigation(0);
            mNavBtnDescription = description;
        }
    }
    /**
     * Returns the unwrapped text width plus horizontal padding, or -1 for a null view or empty
     * text; for example, text measuring 120.4 px with 8 px padding each side gives 120 + 8 + 8 =
     * 136.
     */
    private int calculateTextViewSize(AppCompatTextView tv){
        int ret = -1;
        if(tv != null){
            CharSequence text = tv.getText();
            if(!TextUtils.isEmpty(text)){
                ret = (int) tv.getPaint().measureText(text, 0, text.length()) + tv.getPaddingLeft() +tv.getPaddingRight();
            }
        }
        return ret;
    }
    /**
     * Needs mNavBtnDescription to be non-null, because the search calls equals on it; onLayout
     * checks this before calling.
     */
    private void customizeNatigationButton(){
        AppCompatImageButton btn = findNavigationButton();
        if(btn != null){
            btn.setBackgroundDrawable(new ColorDrawable(mContext
                    .getResources().getColor(android.R.color.transparent)));
        }
    }

    /**
     * Runs from the constructor, so an app style applied afterwards can override these
     * appearances.
     */
    private void customizeToZuiStyle() {
        setTitleMarginStart(0);
        setTitleTextAppearance(mContext, StyleRes.toolbarTitleTextAppearance);
        setSubtitleTextAppearance(mContext, StyleRes.toolbarSubtitleTextAppearance);
    }

    // Breadth-first search of the view tree; the search goes on after a match, so a later match wins.
    private View findViewByDescription(CharSequence description, Class<?> type){
        View rootView = getRootView();
        if (rootView == null) {
            return null;
        }
        View ret = null;
        if(rootView instanceof ViewGroup){
            LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
            queue.add((ViewGroup) rootView);
            while(!queue.isEmpty()){
                ViewGroup p = queue.removeFirst();
                for(int i = 0; i < p.getChildCount(); i ++){
                    View v = p.getChildAt(i);
                    // Both the class and the content description must match; a matching view is
                    // not searched further.
                    if(type.isInstance(v) && description.equals(v.getContentDescription())){
                        ret = v;
                        break;
                    }else if(v instanceof ViewGroup){
                        queue.addLast((ViewGroup) v);
                    }
                }
            }
        }
        return ret;
    }
    /**
     * Returns null at once for empty text, so a toolbar with no title or subtitle never matches a
     * view here.
     */
    private View findViewByText(CharSequence text, Class<?> type){
        View rootView = getRootView();
        if(rootView == null){
            return null;
        }
        View ret = null;
        if(TextUtils.isEmpty(text)){
            return ret;
        }
        if(rootView instanceof ViewGroup){
            LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
            queue.add((ViewGroup) rootView);
            while(!queue.isEmpty()){
                ViewGroup p = queue.removeFirst();
                for(int i = 0; i < p.getChildCount(); i ++){
                    View child = p.getChildAt(i);
                    // The view must be an AppCompatTextView whatever type is passed, and its
                    // current text must equal the given text exactly.
                    if(type.isInstance(child) && child instanceof AppCompatTextView && text.equals(((AppCompatTextView) child).getText())){
                        ret = child;
                        break;
                    }else if(child instanceof ViewGroup){
                        queue.addLast((ViewGroup) child);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Replaces the button's own click handling and captures the menu that the popup will read
     * later.
     */
    private void overrideOverflowFlowMenu(AppCompatImageView btn) {
        btn.setOnClickListener(mOverFlowBtnListener);
        mMenuPresenter.initMenu(getMenu());
    }
    /**
     * Moves the title and subtitle after the parent class has laid them out. It does nothing
     * unless both views were found and the display is rotated 90 or 270 degrees.
     */
    private void relayoutTitleView(){
        if(mTitleView == null || mSubtitleView == null){
            return;
        }
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){//in landscape
            int lineSpacing = 0;
            int titleMargin = TITLE_SUBTITLE_PADDING;
            boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int titleViewHeight = getHeight() - paddingTop - paddingBottom;
            // Centres the title vertically in the content area; for example, height 56 with
            // padding 4 and 4 gives 48, and a title measuring 24 gets top 4 + (48 - 24) / 2 = 16.
            int titlePaddingTop = paddingTop + (titleViewHeight - mTitleView.getMeasuredHeight())/2;
            mTitleView.layout(mTitleView.getLeft(), titlePaddingTop, mTitleView.getRight(), titlePaddingTop + mTitleView.getMeasuredHeight());
            int subtitleMargin = lineSpacing;
            int subtitleHeight = mSubtitleView.getMeasuredHeight();
            int subtitleWidth = mSubtitleView.getMeasuredWidth();
            // A subtitle measured shorter than its text size is treated as collapsed, so a fixed
            // height and the raw text width are used instead.
            if(subtitleHeight < mSubtitleView.getTextSize()){
                subtitleHeight = mContext.getResources().getDimensionPixelSize(DimenRes.subtitleDefaultHeight);
                subtitleWidth = calculateTextViewSize(mSubtitleView);
            }
            // Centred the same way as the title; lineSpacing is 0, so this adds no offset.
            int subtitleTop = paddingTop + subtitleMargin + (titleViewHeight - subtitleHeight)/2;
            int subtitleLeft, subTitleRight;
            // In RTL the subtitle ends TITLE_SUBTITLE_PADDING before the title's left edge; in LTR
            // it starts that far past the title's right edge, keeping its own width.
            if(isRTL) {
                subTitleRight = mTitleView.getLeft() - titleMargin;
                subtitleLeft = subTitleRight - subtitleWidth;
            }
            else {
                subtitleLeft = mTitleView.getRight() + titleMargin ;
                subTitleRight = subtitleLeft + subtitleWidth;
            }
            mSubtitleView.layout(subtitleLeft, subtitleTop, subTitleRight, subtitleTop + subtitleHeight);
        }
    }

    public ZuiAppcompatToolbar(Context context){
        this(context, null);
    }
    public ZuiAppcompatToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.toolbarStyle);
    }
    /**
     * Reads the horizon flag from the styled attributes and recycles the array right away. It then
     * fills the static dimensions and description and creates the listener and presenter that
     * onLayout later attaches.
     */
    public ZuiAppcompatToolbar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray styled = context.obtainStyledAttributes(attrs, StyleableIds.toolbarAttrs, defStyleAttr, 0);
        mIsHorizon = styled.getBoolean(StyleableIds.toolbarAttrsHorizon, false);
        styled.recycle();
        if(mIsHorizon) {
            POPUP_MENU_HORIZONTAL_OFFSET = context.getResources().getDimensionPixelSize(DimenRes.popupMenuHorizonOffset);
        }
        else {
            POPUP_MENU_HORIZONTAL_OFFSET = context.getResources().getDimensionPixelSize(DimenRes.popupMenuOffset);
        }
        customizeToZuiStyle();
        mOverFlowBtnListener = new OverFlowButtonClickListener();
        mMenuPresenter = new MenuPresenter();
        OVERFLOW_BUTTON_DESCRIPTION = context.getResources().getString(StringRes.overflowButtonDescription);
        TITLE_SUBTITLE_PADDING = context.getResources().getDimensionPixelSize(DimenRes.titleSubtitlePadding);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Each step runs after the parent class has created and positioned its children, because the
     * searches need those children to be in the view tree.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The overflow button may not exist until a menu is inflated, so the search is repeated on
        // each layout until it succeeds.
        if(mOverFlowBtn == null){
            mOverFlowBtn = findOverflowMenuButton();
        }
        if(mOverFlowBtn != null && !mIsOverflowModifed){
            overrideOverflowFlowMenu(mOverFlowBtn);
            mIsOverflowModifed = true;
        }
        if(mNavBtnDescription != null && !mIsModified){
            customizeNatigationButton();
            mIsModified = true;
        }
        if (mIsHorizon) {
			// Found views are cached and not searched for again, even if the title or subtitle
			// text changes later.
			if (mTitleView == null) {
				mTitleView = findTitleView();
			}
			if (mSubtitleView == null) {
				mSubtitleView = findSubTitleView();
			}

            if(mTitleView != null) {
                // Reapplied on every layout in horizon mode, in pixels from the dimension
                // resource.
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(DimenRes.horizonTitleTextSize));
            }

			if (!TextUtils.isEmpty(getSubtitle())
					&& !TextUtils.isEmpty(getTitle())) {
				// Posted so that it runs after this layout finishes and overwrites the positions
				// the parent class just set.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						relayoutTitleView();
					}
				});
			}
		}
    }
    @Override
    public void setNavigationContentDescription(int resId) {
        super.setNavigationContentDescription(resId);
        // A zero resource id stands for no description and clears the stored one.
        adjustLayoutForNavigationButton((resId != 0)? mContext.getResources().getString(resId) : null);
    }
    @Override
    public void setNavigationContentDescription(CharSequence description) {
        super.setNavigationContentDescription(description);
        adjustLayoutForNavigationButton(description);
    }
    private AppCompatImageButton findNavigationButton() {
        return (AppCompatImageButton) findViewByDescription(mNavBtnDescription, AppCompatImageButton.class);
    }
    private AppCompatImageView findOverflowMenuButton(){
        return (AppCompatImageView) findViewByDescription(OVERFLOW_BUTTON_DESCRIPTION, AppCompatImageView.class);
    }
    private AppCompatTextView findSubTitleView() {
        return (AppCompatTextView) findViewByText(getSubtitle(), AppCompatTextView.class);
    }
    private AppCompatTextView findTitleView() {
        return (AppCompatTextView) findViewByText(getTitle(), AppCompatTextView.class);
    }

    /**
     * Keeps a copy of the listener so popup selections can be forwarded to it; the popup does not
     * go through the parent class.
     */
    @Override
    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(listener);
        mMenuItemClickListener = listener;
    }

    /**
     * Opens the popup instead of the overflow menu of the parent class.
     */
    private class OverFlowButtonClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            mMenuPresenter.showPopupWindow();
        }

    }

    /**
     * Supplies the popup's menu from the toolbar menu and sends the popup's selections back to the
     * toolbar listener.
     */
    private class MenuPresenter implements FloatDialog.MenuAdapter {
        private Menu mMenu;
        private FloatDialog mMenuPopup;
        private ArrayList<MenuItem> mActionList;

        /**
         * Copies the id, group, order, title and state flags into the target menu; the copies keep
         * the source item's id, so listeners can tell them apart by id.
         */
        private void addMenuContent(Menu menu, MenuItem item){
            MenuItem newItem = menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
            if(newItem != null) {
                newItem.setVisible(item.isVisible());
                newItem.setCheckable(item.isCheckable());
                newItem.setChecked(item.isChecked());
                newItem.setEnabled(item.isEnabled());
                newItem.setIcon(item.getIcon());
            }
        }

        /**
         * Uses the float menu dialog theme and registers this presenter as the adapter that fills
         * and handles the menu.
         */
        private FloatDialog createMenuPopupWindow() {
            FloatDialog.Builder builder = new FloatDialog.Builder(mContext, StyleRes.floatMenuDialogTheme);
            builder.setMenuAdapter(this);
            builder.setShowAsMenuPopup(true);
            return builder.create();
        }
        // Reads the menu builder's action items by reflection, since the method is not public.
        private ArrayList<MenuItem> getActionMenuList(Menu menu) {
            // Copies the action items into a new list, so later changes to the builder's own list
            // do not affect it. It returns an empty list for a menu that is not a MenuBuilder or
            // if any reflective step fails.
            ArrayList<MenuItem> ret = new ArrayList<MenuItem>();
            if (menu instanceof MenuBuilder) {
                MenuBuilder builder = (MenuBuilder) menu;
                try {
                    Class<?> builderType = Class.forName("androidx.appcompat.view.menu.MenuBuilder");
                    Method m = builderType.getDeclaredMethod("getActionItems");
                    if (m != null) {
                        m.setAccessible(true);
                        Object o = m.invoke(builder);
                        if (o != null && o instanceof ArrayList) {
                            ArrayList<MenuItem> actionList = (ArrayList<MenuItem>) o;
                            for(int i = 0; i < actionList.size(); i ++) {
                                ret.add(actionList.get(i));
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "get menubuilder class failed!");
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "find getActionItems failed!");
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "not allow to access getActionItems!");
                } catch (InvocationTargetException e){
                    Log.e(TAG, "not allow to invoke getActionItems!");
                }
            }
            return ret;
        }
        private void initMenu(Menu menu){
             mMenu = menu;
             // The action items are captured here, on the first layout that finds the overflow
             // button, and again each time the popup is filled.
             mActionList = getActionMenuList(mMenu);
        }

        @Override
        public void onCreateFloatDialog(Menu menu, View v) {
            // Needs initMenu to have run first. Only items not shown as actions now are copied,
            // keeping the popup to what the overflow would hold.
            mActionList = getActionMenuList(mMenu);
            for(int i = 0; i < mMenu.size(); i ++){
                MenuItem item = mMenu.getItem(i);
                // contains compares by equals, so each item found in the action list is left out
                // of the popup.
                if(!mActionList.contains(item)) {
                    if (item.hasSubMenu()) {
                        SubMenu subMenuSrc = item.getSubMenu();
                        SubMenu subMenuDes = menu.addSubMenu(item.getGroupId(), item.getItemId()
                                , item.getOrder(), item.getTitle());
                        // Only one level of submenu items is copied; each copied item gets its
                        // state but not its own submenu.
                        for (int j = 0; j < subMenuSrc.size(); j++) {
                            MenuItem subMenuItemSrc = subMenuSrc.getItem(j);
                            addMenuContent(subMenuDes, subMenuItemSrc);
                        }
                    } else {
                        addMenuContent(menu, item);
                    }
                }
            }
        }
        /**
         * The dialog is built on the first show and reused after that; it is anchored to the
         * overflow button found in onLayout.
         */
        public void showPopupWindow() {
            if(mMenuPopup == null) {
                mMenuPopup = createMenuPopupWindow();
            }
            mMenuPopup.showAtLocation(mOverFlowBtn, POPUP_MENU_HORIZONTAL_OFFSET, 0, true);
        }
        public void hidePopupWindow() {
            mMenuPopup.hide();
        }

        /**
         * The item comes from the dialog's menu; when no listener has been set, the selection is
         * ignored.
         */
        @Override
        public void onFloatDialogItemSelected(MenuItem menuItem) {
            if (mMenuItemClickListener != null) {
                mMenuItemClickListener.onMenuItemClick(menuItem);
            }
        }
    }
}
