/*
 * Lays out a single toolbar row made of a navigation button, a title and subtitle stacked in a
 * column, a horizontal strip of menu item views, an overflow button and any child views that
 * callers add. The constructor reads styled attributes that set the height, gravity, margins,
 * icons and text appearances. setTitle, setSubtitle, setNavigationIcon and setupMenu create their
 * views lazily and attach them as SYSTEM children. updateMenu copies items into an internal
 * MenuBuilder, and setupMenu then splits them by their show-as-action flag into views on the bar
 * and an overflow list shown through a FloatDialog. onMeasure adds up child widths and, when a max
 * width is set, can move if-room items onto the bar. onLayout places the navigation button at the
 * start, the overflow button and menu strip at the end, and the title column after the navigation
 * button.
 */
package zui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import app.res.AttrRes;
import app.res.DimenRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import com.syteza.internal.menu.MenuBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zui.app.FloatDialog;

/**
 * Extends ViewGroup directly but reuses Toolbar.LayoutParams and Toolbar.OnMenuItemClickListener.
 * The toolbar is itself the click listener for every menu item view placed on the bar.
 */
public class SimpleToolbar extends ViewGroup implements View.OnClickListener {

    /**
     * Sets the vertical placement of the title column in onLayout. It is also the fallback
     * vertical gravity for children whose own gravity has no TOP, CENTER_VERTICAL or BOTTOM bits.
     */
    private int mGravity = Gravity.START|Gravity.CENTER_VERTICAL;
    /**
     * A value of -1 means unset. onMeasure uses it only through Math.max, so -1 never raises the
     * height, and onLayout folds it into the alignment height.
     */
    private int mToolbarHeight = -1;
    /**
     * Holds the copies made by updateMenu, or whatever callers add through getMenu(). setupMenu
     * reads from it to build the bar and the overflow list.
     */
    private MenuBuilder mMenu;
    /**
     * Created by ensureMenuView. It holds one view per menu item shown on the bar, in the order
     * they were added.
     */
    private LinearLayout mMenuView;
    private ImageButton mCollapseButtonView;
    private Toolbar.OnMenuItemClickListener mMenuItemClickListener;
    private int mContentInsetStart;
    private int mContentInsetEnd;
    /**
     * A value of 0 or less turns off promotion of if-room items in relayoutVisibleMenu.
     */
    private int mMaxWidth = 0;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        // Falls back to the toolbarStyle theme attribute as the default style attribute.
        this(context, attrs, AttrRes.toolbarStyle);
    }

    public SimpleToolbar(Context context, AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleRes.defaultStyle);
    }
    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        // The four-argument ViewGroup constructor is used so that defStyleRes is honoured. The
        // same pair of defaults is passed again to obtainStyledAttributes below.
        super(context, attrs, defStyleAttr, defStyleRes);
        // get custom attributes
        final TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.styleableToolbar, defStyleAttr, defStyleRes);

        // When the attribute is absent, the field keeps its -1 default.
        mToolbarHeight = a.getDimensionPixelSize(StyleableIds.styleableHeight, mToolbarHeight);
        mGravity = a.getInteger(StyleableIds.styleableGravity, mGravity);

        /************  attributes for child button ***********/
        mButtonGravity = a.getInteger(StyleableIds.styleableButtonGravity, Gravity.TOP);
        // This resource id is passed as defStyleRes to both the navigation and the overflow
        // ImageButton. A value of 0 means no extra style.
        mNavButtonStyle = a.getResourceId(StyleableIds.styleableNavigationButtonStyle, 0);

        // Two defaults are kept, one per direction. onLayout swaps between them on each pass while
        // mUseDefaultNavIcon is true.
        mDefaultNavigationIcon = a.getDrawable(StyleableIds.styleableNavigationIcon);
        mDefaultNavigationIconRtl = a.getDrawable(StyleableIds.styleableNavigationIconRtl);

        // A value of -1 means no cap, because measureChildConstrained ignores a negative alignment
        // height.
        mMaxButtonHeight = a.getDimensionPixelSize(StyleableIds.styleableMaxButtonHeight, -1);

        /************  attributes for title view  ***********/
        mTitleTextAppearance = a.getResourceId(StyleableIds.styleableTitleTextAppearance, 0);
        mSubtitleTextAppearance = a.getResourceId(StyleableIds.styleableSubtitleTextAppearance, 0);

        // The general titleMargin seeds all four sides. Each side-specific attribute below
        // overrides it only when it is positive, so titleMargin 8 with titleMarginStart 0 leaves
        // the start margin at 8.
        mTitleMarginStart
                = mTitleMarginEnd
                = mTitleMarginTop
                = mTitleMarginBottom = a.getDimensionPixelSize(StyleableIds.styleableTitleMargin, 0);

        int marginStart = a.getDimensionPixelSize(StyleableIds.styleableTitleMarginStart, -1);
        if (marginStart > 0) {
            mTitleMarginStart = marginStart;
        }

        int marginEnd = a.getDimensionPixelSize(StyleableIds.styleableTitleMarginEnd, -1);
        if (marginEnd > 0) {
            mTitleMarginEnd = marginEnd;
        }

        int marginTop = a.getDimensionPixelSize(StyleableIds.styleableTitleMarginTop, -1);
        if (marginTop > 0) {
            mTitleMarginTop = marginTop;
        }

        int marginBottom = a.getDimensionPixelSize(StyleableIds.styleableTitleMarginBottom, -1);
        if (marginBottom > 0) {
            mTitleMarginBottom = marginBottom;
        }

        // An empty or missing title creates no view here. setTitle is called directly, so the view
        // is added as a child while the constructor is still running.
        CharSequence title = a.getText(StyleableIds.styleableTitle);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        CharSequence subtitle = a.getText(StyleableIds.styleableSubtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            setSubtitle(subtitle);
        }

        // Stored for later use. ensureCollapseButtonView applies it when the overflow button is
        // created, and setCollapseIcon(null) restores it.
        mCollapseIcon = a.getDrawable(StyleableIds.styleableCollapseIcon);

        /************  attributes for menu view  ***********/
        mMenuTextAppearance = a.getResourceId(StyleableIds.styleableMenuTextAppearance, 0);

        // The start and end insets are not used as toolbar padding. They become the left and right
        // margins around each menu item view and the overflow button; see addToVisibleMenuView and
        // adjustMenuMargins.
        mContentInsetStart = a.getDimensionPixelSize(
                StyleableIds.styleableContentInsetStart, 0);

        mContentInsetEnd = a.getDimensionPixelSize(
                StyleableIds.styleableContentInsetEnd, 0);
        // Every attribute has been read by this point, and the TypedArray must not be touched
        // after recycle.
        a.recycle();
        // These are created last. setTitle and setSubtitle above do not use them, but every menu
        // method expects them to be non-null.
        mMenu = new MenuBuilder(context);
        mVisibleMenus = new ArrayList<VisibleMenuItem>();
        mExtendsMenu = new ArrayList<MenuItem>();
    }

    public void setSubtitle(int resId) {
        setSubtitle(getContext().getText(resId));
    }

    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // The two-int constructor also sets gravity to START | CENTER_VERTICAL. ensure* methods
        // overwrite that gravity for their own buttons.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Copying from our own type keeps mViewType. The other branches produce CUSTOM params; the
        // margin branch keeps the margins, and the last one keeps only width and height.
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }


    /**
     * The view type is CUSTOM by default, SYSTEM for views the toolbar adds itself, and EXPANDED as
     * set on the collapse button.
     */
    public static class LayoutParams extends Toolbar.LayoutParams {
        static final int SYSTEM = 1;
        static final int CUSTOM = 0;
        static final int EXPANDED = 2;

        /**
         * CUSTOM is the default, so views that callers add go through the generic loop in
         * onMeasure. addSystemView switches its own views to SYSTEM.
         */
        int mViewType = CUSTOM;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // Only this size constructor sets a default gravity. The (width, height, gravity) form
            // below takes gravity from the caller.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            mViewType = source.mViewType;
        }

        public LayoutParams(int gravity) {
            // This form matches the parent's height and wraps the width.
            this(WRAP_CONTENT, MATCH_PARENT, gravity);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(Toolbar.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams p) {
            super(p);
        }
    }


    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Rejecting any other params type makes addView convert them through generateLayoutParams.
        // That matters because onMeasure and onLayout cast every child's params to this
        // LayoutParams.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    /**
     * These hold what getTitle and getSubtitle return. The value is stored even when empty, and
     * even when no view exists.
     */
    private CharSequence mTitleText;
    private CharSequence mSubtitleText;

    //Title and subtitle views
    private TextView mTitleView;
    private TextView mSubtitleView;
    private int mSubtitleTextAppearance;
    private int mTitleMarginStart;
    private int mTitleMarginEnd;
    private int mTitleMarginTop;
    private int mTitleMarginBottom;
    private int mTitleTextAppearance;
    private int mTitleTextColor;
    private int mSubtitleTextColor;

    /**
     * Creates the subtitle view on first non-empty text and attaches it once. Empty text removes
     * the view but keeps the instance, so a later non-empty call reattaches the same view.
     */
    public void setSubtitle(CharSequence subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            if (mSubtitleView == null) {
                final Context context = getContext();
                mSubtitleView = new TextView(context);
                // Single line with an end ellipsis, so a long subtitle is cut to the width that
                // onMeasure gives it.
                mSubtitleView.setSingleLine();
                mSubtitleView.setEllipsize(TruncateAt.END);
                if (mSubtitleTextAppearance != 0) {
                    mSubtitleView.setTextAppearance(mSubtitleTextAppearance);
                }
                if (mSubtitleTextColor != 0) {
                    mSubtitleView.setTextColor(mSubtitleTextColor);
                }
            }
            // This check prevents adding the same view twice. A view that is attached but GONE
            // still counts as attached.
            if (!isChildOrHidden(mSubtitleView)) {
                addSystemView(mSubtitleView);
            }
        } else {
            if (mSubtitleView != null && isChildOrHidden(mSubtitleView)) {
                removeView(mSubtitleView);
            }
        }
        // The text is set even after removal, so a detached view holds the last value, for example
        // an empty string after setSubtitle("").
        if (mSubtitleView != null) {
            mSubtitleView.setText(subtitle);
        }
        mSubtitleText = subtitle;
    }

    /**
     * Works the same way as setSubtitle: lazy creation, attach on non-empty text, detach on empty
     * text, and the stored text is always updated.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (mTitleView == null) {
                final Context context = getContext();
                mTitleView = new TextView(context);
                mTitleView.setSingleLine();
                mTitleView.setEllipsize(TruncateAt.END);
                if (mTitleTextAppearance != 0) {
                    mTitleView.setTextAppearance(mTitleTextAppearance);
                }
                if (mTitleTextColor != 0) {
                    mTitleView.setTextColor(mTitleTextColor);
                }
            }
            if (!isChildOrHidden(mTitleView)) {
                addSystemView(mTitleView);
            }
        } else {
            if (mTitleView != null && isChildOrHidden(mTitleView)) {
                removeView(mTitleView);
            }
        }
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
        mTitleText = title;
    }

    public CharSequence getTitle() {
        return mTitleText;
    }

    public CharSequence getSubtitle() {
        return mSubtitleText;
    }


    /*****************************************
     *
     *                MENU SECTION
     *
     *****************************************/
    //Max height for menu buttons
    private int mMaxButtonHeight;
    //the style for navigation and collapse buttons
    private int mNavButtonStyle;
    /**
     * Applied to text-only menu item views in generateMenuView.
     */
    private int mMenuTextAppearance;

    /**
     * Pairs a menu item with the view that shows it on the bar. onClick finds the item again by
     * view identity.
     */
    private class VisibleMenuItem {
        MenuItem mMenuItem;
        int mShowAsAction;
        View mView;

        VisibleMenuItem(MenuItem item, int showAsAction, View view) {
            mMenuItem = item;
            mShowAsAction = showAsAction;
            mView = view;
        }
    }

    /**
     * mVisibleMenus holds items on the bar, and mExtendsMenu holds items for the overflow popup.
     * setupMenu clears both, and relayoutVisibleMenu moves items from the second list to the
     * first.
     */
    private List<VisibleMenuItem> mVisibleMenus;
    private List<MenuItem> mExtendsMenu;

    /**
     * Items are de-duplicated by id. If an entry with the same id already exists, the new view is
     * never attached and no listener is set on it.
     */
    private void addToVisibleMenuView(MenuItem menu, int showAsAction, View child) {
        //check if the menu has been added into
        for (VisibleMenuItem m : mVisibleMenus){
            if(m.mMenuItem.getItemId() == menu.getItemId()){
                return;
            }
        }
        child.setClickable(true);
        child.setOnClickListener(this);
        // The start and end insets become left and right margins here. adjustMenuMargins later
        // rewrites them for the current layout direction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin  = mContentInsetStart;
        params.rightMargin = mContentInsetEnd;
        // mMenuView must already exist. The callers guarantee this: setupMenu calls ensureMenuView
        // first, and relayoutVisibleMenu runs only while the menu view is laid out.
        mMenuView.addView(child, params);

        //add the menu item into the array
        mVisibleMenus.add(new VisibleMenuItem(menu, showAsAction, child));
    }

    /**
     * Views on the bar are matched by identity against mVisibleMenus, and the item is forwarded to
     * the single listener. Clicks on other views are ignored, and so are all clicks while no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        if(mVisibleMenus != null){
            for(VisibleMenuItem m : mVisibleMenus){
                if(m.mView == v){
                    if(mMenuItemClickListener != null){
                        mMenuItemClickListener.onMenuItemClick(m.mMenuItem);
                    }
                }
            }
        }
    }

    /**
     * Returns the internal builder itself. Changes made through it appear on screen only after
     * setupMenu runs.
     */
    public Menu getMenu(){
        return mMenu;
    }

    /**
     * Copies the items of the given {@link Menu} into {@link SimpleToolbar#getMenu()}.
     * @param menu the menu to copy from
     */
    public void updateMenu(Menu menu) {
        // Clearing first makes repeated calls replace the contents instead of appending. A null or
        // empty source leaves the internal menu empty.
        mMenu.clear();
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                addMenuContent(mMenu, menu.getItem(i));
            }
        }
    }

    /**
     * Builds the menu views from {@link SimpleToolbar#getMenu()}.
     */
    public void setupMenu() {
        // With an empty menu nothing happens: views and the overflow button from an earlier call
        // keep their current state.
        if(mMenu != null && mMenu.size() > 0) {
            ensureMenuView();
            // Rebuilding from scratch makes setupMenu safe to call again after the menu changes.
            mMenuView.removeAllViews();
            mVisibleMenus.clear();
            mExtendsMenu.clear();
            //show menu item on UI
            for (int i = 0; i < mMenu.size(); i++) {
                MenuItem item = mMenu.getItem(i);
                // The flag is compared exactly. A value with extra bits, such as
                // SHOW_AS_ACTION_WITH_TEXT (4) added, matches neither branch, and the item goes to
                // neither list. If-room items start in the overflow and may be promoted during
                // measure.
                int showAsAction = getShowAsActionFlag(item);
                if (item.isVisible()) {
                    if (showAsAction == MenuItem.SHOW_AS_ACTION_ALWAYS) {
                        View child = generateMenuView(item);
                        // A null view means the item has neither an icon nor a title, so nothing
                        // is shown for it on the bar.
                        if (child != null) {
                            addToVisibleMenuView(item, showAsAction, child);
                        }
                    } else if (showAsAction == MenuItem.SHOW_AS_ACTION_NEVER || showAsAction == MenuItem.SHOW_AS_ACTION_IF_ROOM) {
                        mExtendsMenu.add(item);
                    }
                }
            }

            // The strip is attached only when it holds at least one view. Otherwise it is detached
            // so that shouldLayout skips it.
            if (mMenuView.getChildCount() > 0) {
                if (!isChildOrHidden(mMenuView))
                    addSystemView(mMenuView);
            } else {
                if (mMenuView != null && isChildOrHidden(mMenuView)) {
                    removeView(mMenuView);
                }
            }

            // The overflow button exists and is attached only while overflow items exist.
            if (mExtendsMenu.size() > 0) {
                ensureCollapseButtonView();
                if (!isChildOrHidden(mCollapseButtonView))
                    addSystemView(mCollapseButtonView);
            } else {
                if (mCollapseButtonView != null && isChildOrHidden(mCollapseButtonView)) {
                    removeView(mCollapseButtonView);
                }
            }

        }

    }

    /**
     * Copies group, id, order and title, then the visible, checkable, checked, enabled and icon
     * state. Only these properties are carried over to the copy.
     */
    private void addMenuContent(Menu menu, MenuItem src){
        MenuItem item = menu.add(src.getGroupId(), src.getItemId(), src.getOrder(), src.getTitle());
        if(item != null){
            item.setVisible(src.isVisible());
            item.setCheckable(src.isCheckable());
            item.setChecked(src.isChecked());
            item.setEnabled(src.isEnabled());
            item.setIcon(src.getIcon());
        }
    }

    /**
     * The icon wins over the title: an item with both shows only an ImageView. With neither, the
     * method returns null.
     */
    private View generateMenuView(MenuItem item) {
        View child = null;
        if (item.getIcon() != null) {
            ImageView m = new ImageView(getContext());
            m.setScaleType(ImageView.ScaleType.CENTER);
            m.setImageDrawable(item.getIcon());
            child = m;
        } else if (!TextUtils.isEmpty(item.getTitle())) {
            TextView m = new TextView(getContext());
            m.setSingleLine();
            m.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            m.setEllipsize(TruncateAt.END);
            m.setTextAppearance(mMenuTextAppearance);
            m.setText(item.getTitle());
            child = m;
        }
        return child;
    }
    /*****************************************
     *
     *                DRAWABLES
     *
     *****************************************/
    //the icon for the collapse button
    private Drawable mCollapseIcon;

    /**
     * Returns null until the overflow button has been created, even if a collapse icon was styled.
     */
    public Drawable getCollapseIcon() {
        return mCollapseButtonView != null ? mCollapseButtonView.getDrawable() : null;
    }

    /**
     * A non-null icon creates the overflow button if needed but does not attach it; only setupMenu
     * attaches it. A null icon restores the styled mCollapseIcon on an existing button.
     */
    public void setCollapseIcon(Drawable icon) {
        if (icon != null) {
            ensureCollapseButtonView();
            mCollapseButtonView.setImageDrawable(icon);
        } else {
            if (mCollapseButtonView != null) {
                mCollapseButtonView.setImageDrawable(mCollapseIcon);
            }
        }
    }

    public void setCollapseIcon(int resId) {
        setCollapseIcon(getContext().getDrawable(resId));
    }

    //the views for Navigation icon
    private int mButtonGravity;
    private ImageButton mNavButtonView;
    private Drawable mDefaultNavigationIcon;
    private Drawable mDefaultNavigationIconRtl;
    private Drawable mNavigationIcon;
    /**
     * While this is true, onLayout replaces the navigation icon with the styled default for the
     * current direction on every layout pass.
     */
    private boolean mUseDefaultNavIcon = true;

    public View getNavigationView() {
        return this.mNavButtonView;
    }

    /**
     * With false, this only sets the flag, and the icon changes at the next layout if the button
     * is attached. With true, it creates and attaches the button and sets the LTR default at once.
     */
    public void useDefaultNavigationIcon(boolean showIfNeeded) {
        mUseDefaultNavIcon = true;
        if(showIfNeeded){
            ensureNavButtonView();
            if(!isChildOrHidden(mNavButtonView)){
                addSystemView(mNavButtonView);
            }
            mNavButtonView.setImageDrawable(mDefaultNavigationIcon);
        }
    }

    public void setNavigationIcon(int resId) {
        setNavigationIcon(getContext().getDrawable(resId));
    }

    /**
     * A non-null icon attaches the button and stops the default swap. Null detaches the button and
     * turns the default swap back on.
     */
    public void setNavigationIcon(Drawable icon) {
        if (icon != null) {
            ensureNavButtonView();
            if (!isChildOrHidden(mNavButtonView)) {
                addSystemView(mNavButtonView);
            }
            mUseDefaultNavIcon = false;
        } else {
            mUseDefaultNavIcon = true;
            if (mNavButtonView != null && isChildOrHidden(mNavButtonView)) {
                removeView(mNavButtonView);
            }
        }
        if (mNavButtonView != null) {
            mNavButtonView.setImageDrawable(icon);
        }
        // Stored even when null.
        mNavigationIcon = icon;
    }

    /**
     * Creates the button but does not attach it. It shows only after a non-null icon is set or
     * after useDefaultNavigationIcon(true).
     */
    public void setNavigationOnClickListener(View.OnClickListener listener){
        ensureNavButtonView();
        mNavButtonView.setOnClickListener(listener);
    }

    /**
     * Compared in relayoutVisibleMenu against the measured width, which includes padding, in
     * pixels.
     */
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listen){
        mMenuItemClickListener = listen;
    }

    /**
     * The button starts at the START side. Only the vertical bits come from the styled button
     * gravity; for example, TOP keeps the button top-aligned within the alignment height.
     */
    private void ensureNavButtonView() {
        if (mNavButtonView == null) {
            mNavButtonView = new ImageButton(getContext(), null, 0, mNavButtonStyle);
            final SimpleToolbar.LayoutParams lp = generateDefaultLayoutParams();
            lp.gravity = Gravity.START | (mButtonGravity & Gravity.VERTICAL_GRAVITY_MASK);
            mNavButtonView.setLayoutParams(lp);
        }
    }

    private void ensureCollapseButtonView() {
        if (mCollapseButtonView == null) {
            // Shares the navigation button style. The EXPANDED type set below is replaced by
            // SYSTEM once addSystemView attaches the button.
            mCollapseButtonView = new ImageButton(getContext(), null, 0, mNavButtonStyle);
            mCollapseButtonView.setImageDrawable(mCollapseIcon);
            final SimpleToolbar.LayoutParams lp = generateDefaultLayoutParams();
            lp.gravity = Gravity.START | (mButtonGravity & Gravity.VERTICAL_GRAVITY_MASK);
            lp.mViewType = LayoutParams.EXPANDED;
            mCollapseButtonView.setLayoutParams(lp);
            // The presenter is created on the first click and then kept, so the same instance
            // toggles the popup open and closed.
            mCollapseButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mMenuPresenter == null) {
                        mMenuPresenter = new MenuPresenter();
                    }
                    mMenuPresenter.handleClick();
                }
            });
        }
    }

    private MenuPresenter mMenuPresenter;
    /**
     * Acts as the FloatDialog's menu adapter. The dialog calls onCreateFloatDialog to fill its
     * menu and onFloatDialogItemSelected when an entry is picked.
     */
    private class MenuPresenter implements FloatDialog.MenuAdapter{
        private FloatDialog mMenuPopup;

        /**
         * Built with the menu popup style and this adapter. A new dialog is built after each
         * dismissal made through handleClick.
         */
        private FloatDialog createMenuPopupWindow(){
            FloatDialog.Builder builder = new FloatDialog.Builder(getContext(), StyleRes.menuPopupStyle);
            builder.setMenuAdapter(this);
            builder.setShowAsMenuPopup(true);
            return builder.create();
        }

        /**
         * Reuses an existing dialog that was closed by other means; only a dismissal through
         * handleClick drops it.
         */
        private void showPopupWindow() {
            if(mMenuPopup == null) {
                mMenuPopup = createMenuPopupWindow();
            }
            int[] windowLoc = new int[2];
            int[] screenLoc = new int[2];
            mCollapseButtonView.getLocationInWindow(windowLoc);
            mCollapseButtonView.getLocationOnScreen(screenLoc);
            int offsetX = 0;
            if(getLayoutDirection() == LAYOUT_DIRECTION_RTL){
                offsetX = -getContext().getResources()
                        .getDimensionPixelSize(DimenRes.menuPopupOffsetX);
            }else{
                offsetX = getContext().getResources()
                        .getDimensionPixelSize(DimenRes.menuPopupOffsetX);
            }
            // screenLoc minus windowLoc is the window's origin on screen. Example: button at (980,10) in the
            // window and (980,82) on screen, with offsets 16 and 8, gives x = 0+16 and y = 72+8.
            // In RTL the X offset is negated.
            int x = screenLoc[0] - windowLoc[0] + offsetX;
            int y = screenLoc[1] - windowLoc[1] + getContext().getResources()
                    .getDimensionPixelSize(DimenRes.menuPopupOffsetY);
            mMenuPopup.showAtLocation(mCollapseButtonView, x, y, true);
        }

        /**
         * Toggles the popup. When it is open, it is dismissed and the reference is dropped, so the
         * next click builds a new dialog. When it is closed or missing, it is shown.
         */
        public void handleClick() {
            if(mMenuPopup != null && mMenuPopup.isShowing()){
                mMenuPopup.dismiss();
                mMenuPopup = null;
            }else{
                showPopupWindow();
            }
        }

        @Override
        public void onCreateFloatDialog(Menu menu, View anchor) {
            // Reads mExtendsMenu at call time, so items already promoted to the bar are left out.
            // Hidden items are skipped, but sub items are copied with their own visible state.
            for (int i = 0; i < mExtendsMenu.size(); i++) {
                MenuItem item = mExtendsMenu.get(i);
                if (item.isVisible()) {
                    if(item.hasSubMenu()){
                        SubMenu subMenu = item.getSubMenu();
                        // The submenu header reuses the parent's group, id, order and title. Its
                        // children are copied one level deep with addMenuContent, which adds plain
                        // items only.
                        SubMenu sub
                                = menu.addSubMenu(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
                        for(int j=0; j<subMenu.size(); j++){
                            addMenuContent(sub, subMenu.getItem(j));
                        }
                    }else{
                        addMenuContent(menu, item);
                    }
                }
            }
        }

        @Override
        public void onFloatDialogItemSelected(MenuItem item) {
            if(mMenuItemClickListener != null){
                mMenuItemClickListener.onMenuItemClick(item);
            }
        }
    }

    /**
     * Created once and then reused. setupMenu empties it and fills it again on each call.
     */
    private void ensureMenuView(){
        if(mMenuView == null){
            mMenuView = new LinearLayout(getContext());
            final LayoutParams lp = generateDefaultLayoutParams();
            lp.gravity = Gravity.START | (mButtonGravity & Gravity.VERTICAL_GRAVITY_MASK);
            mMenuView.setLayoutParams(lp);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * True only when this toolbar is the direct parent, whatever the view's visibility.
     */
    private boolean isChildOrHidden(View child) {
        return child.getParent() == this;
    }

    /**
     * Null-safe, so lazily created views can be checked before they exist. GONE children take up
     * no space and are not placed.
     */
    private boolean shouldLayout(View view) {
        return view != null && view.getParent() == this && view.getVisibility() != GONE;
    }
    /**
     * Add view into SimpleToolbar.
     */
    private void addSystemView(View view){
        // Existing params of our type are reused, so fields set earlier, such as gravity, survive.
        // Params of other types are converted, and a view without params gets the defaults.
        final android.view.ViewGroup.LayoutParams vlp = view.getLayoutParams();
        final LayoutParams lp;
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (LayoutParams) vlp;
        }
        // The type is forced to SYSTEM on the same params object, so an EXPANDED type set earlier
        // does not survive. onMeasure measures SYSTEM views on their own and skips them in the
        // generic child loop.
        lp.mViewType = LayoutParams.SYSTEM;
        addView(view, lp);
    }

    /**
     * Places the child vertically. For TOP and BOTTOM, the offset centres it inside the alignment
     * height: a 48 px child with alignment 56 gives offset (48-56)/2 = -4, so its top is
     * paddingTop + 4.
     */
    private int getChildTop(View child, int alignmentHeight) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int childHeight = child.getMeasuredHeight();

        int alignmentOffset = alignmentHeight > 0 ? (childHeight - alignmentHeight) / 2 : 0;
        switch (getChildVerticalGravity(lp.gravity)) {
            case Gravity.TOP:
                return getPaddingTop() - alignmentOffset;

            case Gravity.BOTTOM:
                return getHeight() - getPaddingBottom() - childHeight
                        - lp.bottomMargin - alignmentOffset;

            // For example, height 64, no padding and a 48 px child give spaceAbove 8. A topMargin
            // of 10 (more than 8) returns 10. Otherwise spaceBelow is 8, and a bottomMargin of 12
            // moves the top to max(0, 8 - 4) = 4.
            case Gravity.CENTER_VERTICAL:
            default:
                final int paddingTop = getPaddingTop();
                final int paddingBottom = getPaddingBottom();
                final int height = getHeight();
                final int spaceAbove = (height - paddingTop - paddingBottom - childHeight) / 2;
                if (spaceAbove < lp.topMargin) {
                    return paddingTop + lp.topMargin;
                }

                final int spaceBelow = height - paddingBottom - childHeight - spaceAbove - paddingTop;
                if (spaceBelow < lp.bottomMargin) {
                    return paddingTop + Math.max(0, spaceAbove - (lp.bottomMargin - spaceBelow));
                }
                return paddingTop + spaceAbove;
        }
    }

    /**
     * Any vertical value other than the three listed falls back to the toolbar's own vertical
     * gravity. That covers no vertical bits at all, and FILL_VERTICAL.
     */
    private int getChildVerticalGravity(int gravity){
        final int vgrav = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vgrav){
            case Gravity.TOP:
            case Gravity.CENTER_VERTICAL:
            case Gravity.BOTTOM:
                return vgrav;
        }
        return mGravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    /**
     * Returns the next free left edge. For example, left 16 with margins 8 and 4 and width 48
     * places the child at 24..72 and returns 76.
     */
    private int layoutChildLeft(View child, int left, int alignmentHeight) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        left += Math.max(0, lp.leftMargin);

        final int top = getChildTop(child, alignmentHeight);
        final int childWidth = child.getMeasuredWidth();
        child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
        left += childWidth + lp.rightMargin;
        return left;
    }
    /**
     * Mirror of layoutChildLeft: the child is placed against the right edge, and the return value
     * is the next free right edge after its left margin.
     */
    private int layoutChildRight(View child, int right, int alignmentHeight) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        right -= Math.max(0, lp.rightMargin);

        final int top = getChildTop(child, alignmentHeight);
        final int childWidth = child.getMeasuredWidth();
        child.layout(right - childWidth, top, right, top + child.getMeasuredHeight());
        right -= childWidth + lp.leftMargin;
        return right;
    }

    private int getHorizontalMargins(View child){
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Uses resolved start and end margins. These equal left plus right for the margins this
        // class sets.
        return lp.getMarginStart() + lp.getMarginEnd();
    }
    private int getVerticalMargins(View child){
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    /**
     * Overloads rather than overrides ViewGroup.measureChild. Toolbar padding is not subtracted
     * here, and the return value is the measured width plus the horizontal margins, ready to add
     * to a running total.
     */
    private int measureChild(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed){
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int marginWidth = lp.leftMargin + lp.rightMargin;
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                marginWidth + widthUsed, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        return marginWidth + child.getMeasuredWidth();
    }

    /**
     * Measure the child, limiting its height to {@code alignmentHeight}
     * when that value is not negative.
     *
     * @param child                    Child to measure
     * @param parentWidthMeasureSpec   Width MeasureSpec from the parent
     * @param widthUsed                Padding used for that dimension
     * @param parentHeightMeasureSpec  Height MeasureSpec from the parent
     * @param heightUsed               Padding used for that dimension
     * @param alignmentHeight          Maximum height of the child, ignored when negative
     */
    private void measureChildConstrained(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed, int alignmentHeight) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom()
                        + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        final int childHeightMode = MeasureSpec.getMode(childHeightMeasureSpec);

        // A non-exact height is forced to exactly the cap. For example, a cap of 48 under an
        // AT_MOST 200 spec gives EXACTLY 48; under UNSPECIFIED it also gives 48. An EXACTLY spec
        // or a negative cap is left unchanged.
        if (childHeightMode != MeasureSpec.EXACTLY && alignmentHeight >= 0) {
            final int childHeightSize = childHeightMode != MeasureSpec.UNSPECIFIED ?
                    Math.min(MeasureSpec.getSize(childHeightMeasureSpec), alignmentHeight)
                    : alignmentHeight;
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    childHeightSize, MeasureSpec.EXACTLY);
        }

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each step takes space from one side. In LTR the navigation button takes the left, then
        // the overflow button and the menu strip take the right, and the title column starts after
        // the navigation button; RTL mirrors this.
        final boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        final int width = getWidth();
        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        int left = paddingLeft;
        int right = width - paddingRight;

        // Height used to align the buttons.
        int alignmentHeight = Math.max(getMinimumHeight(), mToolbarHeight);
        // getMinimumHeight is never negative, so the value is always at least 0. For example, a
        // minimum of 0, a toolbar height of 56 and an actual height of 64 give 56.
        alignmentHeight = alignmentHeight >= 0 ? Math.min(alignmentHeight, b - t) : 0;

        if (shouldLayout(mNavButtonView)) {
            if (isRtl) {
                // The RTL default is applied only when the default icon is in use; an explicit
                // icon is kept.
                if(mUseDefaultNavIcon){
                    mNavButtonView.setImageDrawable(mDefaultNavigationIconRtl);
                }
                right = layoutChildRight(mNavButtonView, right, alignmentHeight);
            } else {
                if(mUseDefaultNavIcon){
                    mNavButtonView.setImageDrawable(mDefaultNavigationIcon);
                }
                left = layoutChildLeft(mNavButtonView, left, alignmentHeight);
            }
        }

        // The overflow button is placed before the strip, so it sits at the outer end and the menu
        // strip goes inside it.
        if (shouldLayout(mCollapseButtonView)) {
            if (isRtl) {
                left = layoutChildLeft(mCollapseButtonView, left, alignmentHeight);
            } else {
                right = layoutChildRight(mCollapseButtonView, right, alignmentHeight);
            }
        }

        if (shouldLayout(mMenuView)) {
            if (isRtl) {
                left = layoutChildLeft(mMenuView, left, alignmentHeight);
            } else {
                right = layoutChildRight(mMenuView, right, alignmentHeight);
            }
        }

        // titleHeight is the stacked height of the title and subtitle, including their layout
        // margins. The vertical gravity below uses it to place the column as one block.
        final boolean needsTitle = shouldLayout(mTitleView);
        final boolean needsSubtitle = shouldLayout(mSubtitleView);
        int titleHeight = 0;
        if (needsTitle) {
            LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
            titleHeight += lp.topMargin + mTitleView.getMeasuredHeight() + lp.bottomMargin;
        }
        if (needsSubtitle) {
            LayoutParams lp = (LayoutParams) mSubtitleView.getLayoutParams();
            titleHeight += lp.topMargin + mSubtitleView.getMeasuredHeight() + lp.bottomMargin;
            if(mSubtitleView.getMeasuredHeight() < mSubtitleView.getTextSize()){
                getResources().getDimensionPixelSize(DimenRes.subtitleMinHeight);
            }
        }
        if (needsTitle || needsSubtitle) {
            //manage title view
            final TextView textView = needsTitle ? mTitleView : mSubtitleView;
            final TextView otherView = needsSubtitle ? mSubtitleView : mTitleView;
            final LayoutParams textLp = (LayoutParams) textView.getLayoutParams();
            final LayoutParams otherLp = (LayoutParams) otherView.getLayoutParams();

            // The start margin is applied only when at least one of the two text views has a
            // positive measured width.
            final boolean layoutTitle = needsTitle && mTitleView.getMeasuredWidth() > 0
                    || needsSubtitle && mSubtitleView.getMeasuredWidth() > 0;
            final int vgrav = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            switch (vgrav) {
                case Gravity.TOP:
                    t = getPaddingTop() + textLp.topMargin + mTitleMarginTop;
                    break;
                default:
                case Gravity.CENTER_VERTICAL:
                    // For example, height 56, no padding and a column height of 40 give spaceAbove
                    // 8. A title top margin of 12 raises it to 12. Otherwise bottom is 8, and a
                    // title bottom margin of 10 lowers spaceAbove to max(0, 8 - 2) = 6.
                    final int space = height - paddingTop - paddingBottom;
                    int spaceAbove = (space - titleHeight) / 2;
                    if (spaceAbove < textLp.topMargin + mTitleMarginTop) {
                        spaceAbove = textLp.topMargin + mTitleMarginTop;
                    } else {
                        final int bottom = height - paddingBottom - titleHeight - spaceAbove - paddingTop;
                        if (bottom < textLp.bottomMargin + mTitleMarginBottom) {
                            spaceAbove = Math.max(0, spaceAbove - (otherLp.bottomMargin + mTitleMarginBottom - bottom));
                        }
                    }
                    t = paddingTop + spaceAbove;
                    break;
                case Gravity.BOTTOM:
                    t = height - paddingBottom - otherLp.bottomMargin - mTitleMarginBottom
                            - titleHeight;
                    break;
            }
            // In RTL the column is aligned to the right, ending at the right edge after the start
            // margin has been taken off.
            if (isRtl) {
                final int startMargin = layoutTitle ? mTitleMarginStart : 0;
                right -= Math.max(0, startMargin);
                int titleRightEdge = right;
                int subtitleRightEdge = right;

                if (needsTitle) {
                    LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
                    final int titleRight = titleRightEdge;
                    final int titleLeft = titleRight - mTitleView.getMeasuredWidth();
                    final int titleBottom = t + mTitleView.getMeasuredHeight();
                    mTitleView.layout(titleLeft, t, titleRight, titleBottom);
                    titleRightEdge = titleLeft - mTitleMarginEnd;
                    // t moves below the title and its bottom margin. The subtitle then adds its
                    // own top margin, which stacks it under the title.
                    t = titleBottom + lp.bottomMargin;
                }
                if (needsSubtitle) {
                    LayoutParams lp = (LayoutParams) mSubtitleView.getLayoutParams();
                    t += lp.topMargin;
                    final int subtitleRight = subtitleRightEdge;
                    final int subtitleLeft = subtitleRight - mSubtitleView.getMeasuredWidth();
                    final int subtitleBottom = t + mSubtitleView.getMeasuredHeight();
                    mSubtitleView.layout(subtitleLeft, t, subtitleRight, subtitleBottom);
                    subtitleRightEdge -= mTitleMarginEnd;
                }
                if (layoutTitle) {
                    right = Math.min(titleRightEdge, subtitleRightEdge);
                }
            } else {
                // In LTR, for example, a left edge of 72 after the navigation button plus a title
                // start margin of 16 puts the title at 88. A title 120 wide ends at 208, and the
                // end margin is added after that.
                final int startMargin = layoutTitle ? mTitleMarginStart : 0;
                left += Math.max(0, startMargin);
                int titleLeftEdge = left;
                int subtitleLeftEdge = left;

                if (needsTitle) {
                    LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
                    final int titleLeft = titleLeftEdge;
                    final int titleRight = titleLeft + mTitleView.getMeasuredWidth();
                    final int titleBottom = t + mTitleView.getMeasuredHeight();
                    mTitleView.layout(titleLeft, t, titleRight, titleBottom);
                    titleLeftEdge = titleRight + mTitleMarginEnd;
                    t = titleBottom + lp.bottomMargin;
                }
                if (needsSubtitle) {
                    LayoutParams lp = (LayoutParams) mSubtitleView.getLayoutParams();
                    t += lp.topMargin;
                    final int subtitleLeft = subtitleLeftEdge;
                    final int subtitleRight = subtitleLeft + mSubtitleView.getMeasuredWidth();
                    final int subtitleBottom = t + mSubtitleView.getMeasuredHeight();
                    mSubtitleView.layout(subtitleLeft, t, subtitleRight, subtitleBottom);
                    subtitleLeftEdge = subtitleRight + mTitleMarginEnd;
                }
                if (layoutTitle) {
                    left = Math.max(titleLeftEdge, subtitleLeftEdge);
                }
            }
        }
    }

    /**
     * Widths accumulate in the same order onLayout uses. Each child is measured with the width
     * already used, so later children get what remains and the title column gets the rest. The
     * height is the largest single child or the stacked title column.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int childState = 0;

        if (shouldLayout(mNavButtonView)) {
            measureChildConstrained(mNavButtonView, widthMeasureSpec, width, heightMeasureSpec, 0,
                    mMaxButtonHeight);
            width += mNavButtonView.getMeasuredWidth() + getHorizontalMargins(mNavButtonView);
            height = Math.max(height, mNavButtonView.getMeasuredHeight() + getVerticalMargins(mNavButtonView));
            childState = combineMeasuredStates(childState, mNavButtonView.getMeasuredState());
        }

        if (shouldLayout(mCollapseButtonView)) {
            measureChildConstrained(mCollapseButtonView, widthMeasureSpec, width, heightMeasureSpec, 0,
                    mMaxButtonHeight);
            // Adds the collapse button's width together with its start and end margins.
            width += mCollapseButtonView.getMeasuredWidth() + getHorizontalMargins(mCollapseButtonView);
            height = Math.max(height, mCollapseButtonView.getMeasuredHeight() + getVerticalMargins(mCollapseButtonView));
            childState = combineMeasuredStates(childState, mCollapseButtonView.getMeasuredState());
        }

        // The strip's width is kept apart before being added to the total. It is measured after
        // both buttons, with their width already counted.
        int menuWidth = 0;
        if (shouldLayout(mMenuView)) {
            final LayoutParams lp = (LayoutParams) mMenuView.getLayoutParams();
            measureChildConstrained(mMenuView, widthMeasureSpec, width, heightMeasureSpec, 0,
                    mMaxButtonHeight);
            menuWidth += mMenuView.getMeasuredWidth() + getHorizontalMargins(mMenuView);
            height = Math.max(height, mMenuView.getMeasuredHeight() + getVerticalMargins(mMenuView));
            childState = combineMeasuredStates(childState, mMenuView.getMeasuredState());
        }
        width += menuWidth;

        // Covers only views that callers added. Their params are always this LayoutParams, because
        // checkLayoutParams forces addView to convert any other type.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.mViewType != LayoutParams.CUSTOM) {
                // System views were measured above.
                continue;
            }

            if (shouldLayout(child)) {
                // measureChild already includes the horizontal margins, so the running width
                // covers them.
                width += measureChild(child, widthMeasureSpec, width, heightMeasureSpec, 0);
                height = Math.max(height, child.getMeasuredHeight() + getVerticalMargins(child));
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        int titleWidth = 0;
        int titleHeight = 0;
        final int titleVertMargins = mTitleMarginTop + mTitleMarginBottom;
        final int titleHorizMargins = mTitleMarginStart + mTitleMarginEnd;
        if (shouldLayout(mTitleView)) {
            // The title margins count as used space, so the title is measured against the width
            // left after all other children and its own margins.
            measureChild(mTitleView, widthMeasureSpec, width + titleHorizMargins,
                    heightMeasureSpec, titleVertMargins);
            titleWidth = mTitleView.getMeasuredWidth() + getHorizontalMargins(mTitleView);
            titleHeight = mTitleView.getMeasuredHeight() + getVerticalMargins(mTitleView);
            childState = combineMeasuredStates(childState, mTitleView.getMeasuredState());
        }
        if (shouldLayout(mSubtitleView)) {
            // The subtitle is measured below the title's height. The column is as wide as the
            // wider of the two.
            titleWidth = Math.max(titleWidth, measureChild(mSubtitleView, widthMeasureSpec,
                    width + titleHorizMargins, heightMeasureSpec, titleHeight + titleVertMargins));
            titleHeight += mSubtitleView.getMeasuredHeight() + getVerticalMargins(mSubtitleView);
            childState = combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }


        width += titleWidth;
        height = Math.max(height, titleHeight);
        height = Math.max(height, mToolbarHeight);
        // Padding is added after the children, so the width passed to relayoutVisibleMenu includes
        // it.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Runs on every measure pass while the strip is attached. Promoted items leave
        // mExtendsMenu, so a later pass does not add them again, and the margins are then
        // rewritten for the current direction.
        if (shouldLayout(mMenuView)) {
            relayoutVisibleMenu(widthMeasureSpec, heightMeasureSpec, width);
            adjustMenuMargins();
        }
        // The width state keeps only the MEASURED_STATE_MASK bits. The height state is shifted
        // down into the height position, as resolveSizeAndState expects.
        setMeasuredDimension(
                resolveSizeAndState(Math.max(width, getSuggestedMinimumWidth()),
                        widthMeasureSpec, childState & MEASURED_STATE_MASK),
                resolveSizeAndState(Math.max(height, getSuggestedMinimumHeight()),
                        heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * Moves if-room overflow items onto the bar while the total stays strictly under mMaxWidth.
     * For example, with max 400 and 300 used, a 60 px item is promoted (360), and a following 50
     * px item is not, because 410 is not under 400.
     */
    private void relayoutVisibleMenu(int widthMeasureSpec, int heightMeasureSpec, int used){
        if(mExtendsMenu == null || mMaxWidth <= 0 || used >= mMaxWidth){
            return;
        }
        int menuWidth = used;
        List<MenuItem> remove = new ArrayList<MenuItem>();
        for(MenuItem item : mExtendsMenu){
            int showAsAction = getShowAsActionFlag(item);
            if(showAsAction == MenuItem.SHOW_AS_ACTION_IF_ROOM){
                View child = generateMenuView(item);
                if(child != null){
                    // The view is attached for a moment so that it gets LinearLayout params.
                    // measureChild casts those params to MarginLayoutParams. The view is removed
                    // again so that addToVisibleMenuView can attach it with its own params.
                    mMenuView.addView(child);
                    measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    mMenuView.removeView(child);
                    if(menuWidth + child.getMeasuredWidth() < mMaxWidth){
                        menuWidth += child.getMeasuredWidth();
                        addToVisibleMenuView(item, showAsAction, child);
                        remove.add(item);
                    }

                }
            }
        }
        // Removal happens in a second loop because removing from mExtendsMenu while iterating over
        // it would throw ConcurrentModificationException.
        for(MenuItem item : remove){
            if(mExtendsMenu.contains(item)){
                mExtendsMenu.remove(item);
            }
        }

        // Once every overflow item is promoted, the overflow button is detached. Only a later
        // setupMenu attaches it again.
        if(mExtendsMenu.size() == 0){
            if(mCollapseButtonView != null && isChildOrHidden(mCollapseButtonView)){
                removeView(mCollapseButtonView);
            }
        }
    }

    /**
     * Reads an int field named mShowAsAction from the item by reflection, looked up on class
     * com.syteza.internal.menu.MenuItemImpl. If the class or the field cannot be found or read, it
     * returns SHOW_AS_ACTION_ALWAYS, so such items go to the bar rather than the overflow.
     */
    private int getShowAsActionFlag(Object item){
        try {
            // The class and the field are looked up on every call. An item that is not an instance
            // of that class makes getInt throw IllegalArgumentException, which none of these catch
            // blocks handles.
            Class<?> cl = Class.forName("com.syteza.internal.menu.MenuItemImpl");
            Field field = cl.getDeclaredField("mShowAsAction");
            field.setAccessible(true);
            return field.getInt(item);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //falls back to MenuItem.SHOW_AS_ACTION_ALWAYS when the flag can't be read
        return MenuItem.SHOW_AS_ACTION_ALWAYS;
    }
    /**
     * Rewrites the insets as margins for the current direction. In RTL the start inset goes on the
     * right side of each menu view, and the overflow button keeps the start inset on the side
     * facing the menu strip.
     */
    private void adjustMenuMargins(){
        final boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if(mMenuView != null && isChildOrHidden(mMenuView)){
            for(int i=0; i<mMenuView.getChildCount(); i++){
                View v = mMenuView.getChildAt(i);
                if(isRtl){
                    setViewMargin(v, mContentInsetEnd, mContentInsetStart);
                }else{
                    setViewMargin(v, mContentInsetStart, mContentInsetEnd);
                }
            }
        }

        if(mCollapseButtonView != null && isChildOrHidden(mCollapseButtonView)){
            if(isRtl){
                setViewMargin(mCollapseButtonView, 0, mContentInsetStart);
                if (mNavButtonView != null) {
                    // Whenever the overflow button is attached, the navigation icon's scale type
                    // follows the direction: FIT_END in RTL and FIT_START in LTR.
                    mNavButtonView.setScaleType(ImageView.ScaleType.FIT_END);
                }
            }else {
                setViewMargin(mCollapseButtonView, mContentInsetStart, 0);
                if (mNavButtonView != null) {
                    mNavButtonView.setScaleType(ImageView.ScaleType.FIT_START);
                }
            }
        }
    }

    /**
     * Menu item views carry LinearLayout params and the overflow button carries this class's
     * params; views with any other params type are left unchanged. The left and right margins are
     * written, and setLayoutParams asks for a new layout.
     */
    private void setViewMargin(View v, int start, int end){
        android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).leftMargin = start;
            ((LinearLayout.LayoutParams) lp).rightMargin = end;
            v.setLayoutParams(lp);
        }else if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).leftMargin = start;
            ((LayoutParams) lp).rightMargin = end;
            v.setLayoutParams(lp);
        }
    }
}
