/*
 * Draws a vertical alphabet strip at the right edge of the view and scrolls an attached ListView
 * to the letter that is touched or dragged over, showing that letter in a centered popup. setList
 * reads section names from the list's SectionIndexer adapter, and computeEmptySections marks which
 * strip labels have matching rows. onDraw lays out and paints the labels, with the selected one
 * highlighted. Touches go through a GestureDetector whose callbacks post down and scroll messages
 * to a Handler; handling a message maps the y coordinate to a label, updates the popup, vibrates
 * and scrolls the list. On release a delayed hide message dismisses the popup two seconds later,
 * and while the popup is up setCurrentSection holds back list-driven selection changes.
 */
package com.syteza.contacts.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.contacts.StyleableIds;
import com.syteza.contacts.R;

import haptic.HapticFeedback;

import java.util.Arrays;

/**
 * The view is its own GestureDetector listener, so the detector built in the constructor calls
 * back into onDown, onScroll and onFling on this same object.
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "ClickableViewAccessibility" })
public class SecondaryPositioningBarView extends View
        implements GestureDetector.OnGestureListener {
    // The handler's switch in the constructor dispatches on these codes.
    private final int MESSAGE_ON_DOWN = 1281;
    private final int MESSAGE_ON_SCROLL = 1282;
    private final int MESSAGE_ON_HIDE = 1284;
    // Entry 0 is the empty label and is drawn as the favorites drawable rather than as text. Every
    // other entry must match an indexer section name (see labelMatches) for that section to count
    // as non-empty.
    private static final String[] sectionLabels = { "", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    // Landscape variant with some letters merged into one entry. A merged entry such as "BC"
    // matches the indexer sections of each letter it contains.
    private static final String[] simpleSectionLabels = { "", "A", "BC", "D", "EF", "G","HI",
            "J", "KL", "M", "NO", "P", "QR", "S", "TU",
            "V", "WXY", "Z", "#" };
    // Cached in onDraw from getMeasuredWidth/Height and used there to place the strip at the right
    // edge.
    private int measuredWidth;
    private int measuredHeight;
    // Horizontal touch band set in onDraw; a touch that starts outside contentLeft..contentRight
    // is refused so it reaches views underneath.
    private int contentLeft;
    private int contentRight;
    // True from ACTION_DOWN until UP or CANCEL; scroll messages still queued after release are
    // dropped when it is false.
    private boolean isTouching;
    // True only in landscape when the simple-mode boolean resource is set; it selects
    // simpleSectionLabels and turns label matching into a containment test.
    private boolean simpleMode;
    private HapticFeedback mHapticFeedback;
    private float density;
    private GestureDetector gestureDetector;
    private Rect thumbBounds, dirtyRect, dotBounds;
    // Indexes into sectionNames; previousSection keeps the old selection so
    // invalidateSelectionArea can redraw the rows between the old and new selection.
    private int previousSection, currentSection;
    // Holds the section that list scrolling asked for while deferSectionChange was set, clamped to
    // a valid index.
    private int lastSection;
    private String[] sectionNames;
    // Section objects from the adapter's SectionIndexer, or a single empty string when the adapter
    // has no indexer.
    private Object[] sectionObjects = null;
    private Rect listBounds;
    private Drawable thumbDrawable;
    // Static, so all instances share one pair of favorites drawables, and each new instance loads
    // them again.
    private static Drawable favoriteDrawable;
    private static Drawable selectedFavoriteDrawable;
    private int sectionCount;
    // Starts at 7, which layoutSections treats as "not yet derived" and replaces once with a value
    // based on listBounds.
    private int minSectionSpacing;
    private int sectionFontSize;
    private int selectedFontSize;
    private int dotFontSize;
    private Paint sectionPaint;
    private Paint dotPaint;
    private Paint textPaint;
    private Paint selectedPaint;
    // Number of usable entries in sectionObjects; 0 makes every strip section empty.
    private int indexerSectionCount;
    // Filled by layoutSections on each draw; centers are used for hit testing and starts for
    // placing the thumb and text. Both hold -1 until the first layout.
    private int[] sectionCenters;
    private int[] sectionStarts;
    // Parallel to sectionNames; true when no indexer section matches that label.
    private boolean[] sectionEmpty;
    // Reset to true on every ACTION_DOWN, so a refused gesture never carries over to the next one.
    private boolean touchEnabled;
    // Set while a press is being handled and the popup is up, so that list scrolling caused by
    // scrollToSection does not move the selection away from the touched label.
    private boolean deferSectionChange;
    private int indicatorWidth;
    private int indicatorHeight;
    private int favoriteSize;
    private int barWidth;
    private int edgePadding;
    private int topMargin;
    private int popupSize;
    // A value of -1 means "use the view's height" and is resolved in layoutSections.
    private int availableHeight;
    private int sectionHeight;
    private int scrollOffset;
    // The last label for which haptic feedback ran, so that dragging within one label does not
    // vibrate again.
    private String lastLabel;
    private ListView listView;
    private SectionIndexer sectionIndexer;
    private RelativeLayout popupLayout;
    private PopupWindow popupWindow;
    private Handler handler;
    // Read by onHideTimeout: when set, the pending hide is postponed by one more delay instead of
    // dismissing the popup.
    private boolean hideRequested;
    // Number of list header rows, added to indexer positions because header rows come before
    // adapter rows in the ListView.
    private int headerViewCount;

    public SecondaryPositioningBarView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public SecondaryPositioningBarView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) 
    {
        // Dimensions, colors and drawables come from styled attributes, with resource defaults;
        // the paints derive from textPaint so all of them share its typeface, anti-aliasing and
        // centered alignment.
        super(paramContext, paramAttributeSet, defStyleAttr);

        density = this.getContext().getResources().getDisplayMetrics().density;

        thumbBounds = new Rect();
        dirtyRect = new Rect();
        dotBounds = new Rect();

        lastSection = -1;
        listBounds = new Rect();
        minSectionSpacing = 7;
        edgePadding = 30;
        sectionHeight = 0;
        touchEnabled = true;
        topMargin = 0;
        availableHeight = 0;
        scrollOffset = 0;
        lastLabel = null;

        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableIds.SecondaryPositioningBarView);
        Resources localResources = paramContext.getResources();
        sectionFontSize = localTypedArray.getDimensionPixelSize(18, localResources.getDimensionPixelSize(R.dimen.secondary_positioning_bar_section_font_size));
        selectedFontSize = localTypedArray.getDimensionPixelSize(21, localResources.getDimensionPixelSize(R.dimen.secondary_positioning_bar_section_selected_font_size));
        dotFontSize = localTypedArray.getDimensionPixelSize(6, localResources.getDimensionPixelSize(R.dimen.secondary_positioning_bar_section_dot_font_size));
        topMargin = localTypedArray.getDimensionPixelSize(3, 0);
        availableHeight = localTypedArray.getDimensionPixelSize(19, -1);
        int textColor = localTypedArray.getColor(8, paramContext.getResources().getColor(R.color.primary_text_color));
        int sectionColor = localTypedArray.getColor(5, paramContext.getResources().getColor(R.color.primary_text_color));
        int selectedColor = localTypedArray.getColor(20, paramContext.getResources().getColor(R.color.primary_text_color));
        thumbDrawable = localTypedArray.getDrawable(0);
        indicatorWidth = localTypedArray.getDimensionPixelSize(2, localResources.getDimensionPixelSize(R.dimen.secondary_positioning_bar_indicator_width));
        indicatorHeight = localTypedArray.getDimensionPixelSize(1, localResources.getDimensionPixelSize(R.dimen.secondary_positioning_bar_indicator_height));
        favoriteSize = localTypedArray.getDimensionPixelSize(9, localResources.getDimensionPixelSize(R.dimen.secondary_positioning_bar_favorite_section_size));
        // Strip width and popup size are fixed in dp; at density 2.0 these are 40 px and 136 px.
        barWidth = (int)(20.0F * density);
        popupSize = (int)(68.0F * density);
        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // read again.
        localTypedArray.recycle();
        favoriteDrawable = getResources().getDrawable(R.drawable.ic_secondary_positioning_bar_favorites);
        selectedFavoriteDrawable = getResources().getDrawable(R.drawable.ic_secondary_positioning_bar_favorites_selected);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sectionFontSize);
        // Copy constructors make sectionPaint, dotPaint and selectedPaint start from textPaint's
        // settings, and only the color or size is then changed.
        sectionPaint = new Paint(textPaint);
        sectionPaint.setColor(sectionColor);
        dotPaint = new Paint(textPaint);
        dotPaint.setTextSize(dotFontSize);
        selectedPaint = new Paint(textPaint);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setTextSize(selectedFontSize);

        LayoutInflater layoutInflater = (LayoutInflater) paramContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with a null parent and reused by each PopupWindow that ensurePopup
        // creates.
        this.popupLayout = (RelativeLayout) layoutInflater.inflate(
                R.layout.indicator_popup_window, null);
        this.popupLayout.setFocusable(false);
        this.mHapticFeedback = new HapticFeedback(paramContext);

        this.gestureDetector = new GestureDetector(paramContext, this);
        // Called after the paints exist. It sets availableHeight from a dimension resource, which
        // replaces the attribute value read above. With no list set yet, every section is marked
        // empty.
        updateSectionLabels();
        // The Handler is created on the constructing thread, so queued touch work runs there in
        // posting order.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message paramMessage) {
                switch (paramMessage.what) {
                case MESSAGE_ON_DOWN:
                    handleDownMessage(paramMessage);
                    break;
                case MESSAGE_ON_SCROLL:
                    handleScrollMessage(paramMessage);
                    break;
                case MESSAGE_ON_HIDE:
                    onHideTimeout();
                default:
                    return;
                }
            }
        };
    }

    // Runs two seconds after a release. If hideRequested is set, the flag is cleared and the hide
    // is rescheduled once; otherwise the popup is dismissed and deferred section changes are
    // allowed again.
    private void onHideTimeout() {
        if (this.popupWindow != null) {
            if (!this.hideRequested){
                this.popupWindow.dismiss();
                this.popupWindow = null;
                this.deferSectionChange = false;
            }else{
                this.hideRequested = false;
                scheduleHide();
            }
        }
    }

    // Handles a finger press, with x and y taken from arg1 and arg2 of the message.
    private void handleDownMessage(Message paramMessage) {
        if (paramMessage == null) {
            return;
        }
        int x = paramMessage.arg1;
        int y = paramMessage.arg2 - this.scrollOffset;
        // A new press cancels any pending hide so that the popup stays up.
        this.removeMessages(MESSAGE_ON_HIDE);
        if (this.sectionObjects != null && this.sectionObjects.length > 0) {
            // Empty flags are recomputed on each press so that changes in the adapter's sections
            // show on the strip.
            refreshSectionState();
        }
        // Set before the list scrolls, so the resulting setCurrentSection calls are stored in
        // lastSection rather than overriding this press.
        this.deferSectionChange = true;
        this.previousSection = currentSection;
        int section = getSectionAt(x, y);
        if (section == -1) {
            return;
        }

        // updateLabel may move currentSection again when the touched label is empty, so the scroll
        // and redraw below use the resolved section.
        this.currentSection = section;
        // Passing true makes every press vibrate, even on the same label.
        updateLabel(this.currentSection, true);
        hideKeyboardAndShow();
        scrollToSection(currentSection);
        // Only the band between the old and new selection is redrawn, since that is all a press
        // changes.
        invalidateSelectionArea();
    }

    // A popup still up when the view leaves its window would outlive the window's activity.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopup();
    }

    // Public so that callers can close the popup. It also clears the defer flag and the pending
    // hide, which leaves no stale state for the next press.
    public void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.hideRequested = false;
            this.popupWindow = null;
            this.deferSectionChange = false;
            cancelHideMessage();
        }
    }

    // Same steps as handleDownMessage, but without the press haptic and with a full redraw.
    private void handleScrollMessage(Message paramMessage) {
        if (paramMessage == null)
            return;
        if (!isTouching)
            return;

        int x = paramMessage.arg1;
        int y = paramMessage.arg2 - this.scrollOffset;
        this.previousSection = this.currentSection;
        int section = getSectionAt(x, y);
        if (section == -1) {
            return;
        }
        this.currentSection = section;
        updateLabel(this.currentSection, false);
        hideKeyboardAndShow();
        scrollToSection(this.currentSection);
        invalidate();
    }

    // Maps a y coordinate to a strip index using the band boundaries centers[i-1]+offsetY and
    // centers[i]+offsetY. Example: sectionHeight 20, topMargin 0, sectionFontSize 12 and 28
    // sections give centers 12, 32, 52, ... and offsetY 10, so y = 30 falls in [22, 42) and
    // returns 1, y below 22 returns 0, and y at or above 562 returns 27.
    private int getSectionAt(float x, float y) {
        long offsetY = this.sectionHeight / 2 + this.topMargin;
        int selected = -1;

        for (int i = 1; i < this.sectionCount; i++) {
            if (y < this.sectionCenters[i - 1] + offsetY
                    || y >= this.sectionCenters[i] + offsetY)
                continue;
            selected = i;
            return selected;
        }
        if (y >= this.sectionCenters[this.sectionCount - 1] + offsetY) {
            selected = this.sectionCount - 1;
            return selected;
        }
        if (y < this.sectionCenters[0] + offsetY) {
            selected = 0;
        }
        return selected;
    }

    // Unwraps a HeaderViewListAdapter, because headers hide the real adapter's SectionIndexer, and
    // then recomputes the empty flags from whatever sections were found.
    private void getSectionsFromIndexer() {
        ListAdapter adapter = this.listView.getAdapter();
        this.sectionIndexer = null;
        if ((adapter instanceof HeaderViewListAdapter))
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if ((adapter instanceof SectionIndexer)) {
            this.sectionIndexer = ((SectionIndexer) adapter);
            sectionObjects = sectionIndexer.getSections();
            if (this.sectionObjects != null)
                this.indexerSectionCount = this.sectionObjects.length;
            else
                this.indexerSectionCount = 0;
        } else {
            // With no indexer, indexerSectionCount is 0, so computeEmptySections marks every strip
            // label empty.
            this.sectionObjects = new String[] { "" };
            this.indexerSectionCount = 0;
        }
        computeEmptySections();
    }

    // Converts a strip index to an indexer section index. An empty strip section first moves
    // forward to the next non-empty one; for example, if "B" is empty and "C" has rows, the label
    // "C" is looked up. When nothing matches, the last indexer section is used.
    private int getIndexerSectionForSection(int section) {
        if (this.sectionEmpty[section]) {
            for (int j = section; j < this.sectionEmpty.length; j++) {
                if (!this.sectionEmpty[j]) {
                    section = j;
                    break;
                }
            }
        }
        for (int i = 0; i < this.indexerSectionCount; i++) {
            if ((this.sectionObjects[i] == null)
                    || (!labelMatches(this.sectionNames[section], this.sectionObjects[i])))
                continue;
            return i;
        }
        return this.indexerSectionCount - 1;

    }

    // A label matches an indexer section by equality; in simple mode a merged label such as "BC"
    // also matches each letter it contains.
    private boolean labelMatches(String label, Object section) {
        String name = String.valueOf(section);
        return label.equals(name) || (simpleMode && !name.isEmpty() && label.contains(name));
    }

    // A section is non-empty only if some indexer section object matches its label. When
    // indexerSectionCount is 0, every section ends up empty.
    private void computeEmptySections() {
        for (int i = 0; i < this.sectionCount; i++) {
            this.sectionEmpty[i] = true;
            for (int j = 0; j < this.indexerSectionCount; j++) {
                if (!labelMatches(this.sectionNames[i], this.sectionObjects[j]))
                    continue;
                this.sectionEmpty[i] = false;
                break;
            }
        }
    }

    // Scrolls so that the first row of the chosen section sits at the very top of the list (offset
    // 0).
    private void scrollToSection(int index) {
        // Without a SectionIndexer adapter there is no section to scroll to.
        if (this.sectionIndexer == null)
            return;
        index = getIndexerSectionForSection(index);
        int position = this.sectionIndexer.getPositionForSection(index);
        this.listView.setSelectionFromTop(position + headerViewCount, 0);
    }

    // Splits availableHeight evenly among the sections and spreads the integer remainder as a top
    // offset. Example: height 570 with 28 sections gives sectionHeight 20 and remainder 10. With
    // indicatorHeight 16 that makes startOffset (20 - 16 + 10) / 2 = 7, so starts are 7, 27, 47,
    // ..., and with font size 12 centers are 12 + 5 = 17, 37, ...
    private void layoutSections() {
        if (this.availableHeight == -1)
            this.availableHeight = getHeight();
        this.sectionHeight = (this.availableHeight / this.sectionCount);
        int startOffset = (sectionHeight - indicatorHeight + availableHeight
                % sectionCount) / 2;
        int centerOffset = sectionFontSize
                + availableHeight % sectionCount / 2;
        for (int k = 0; k < this.sectionCount; k++) {
            this.sectionStarts[k] = (startOffset + this.sectionHeight * k);
            this.sectionCenters[k] = (centerOffset + this.sectionHeight * k);
        }
        // Runs only while minSectionSpacing still holds its starting value 7; the derived spacing
        // is one eighth of the list height, with 7 as the minimum.
        if ((this.listBounds != null) && (this.minSectionSpacing == 7)){
            this.minSectionSpacing = ((this.listBounds.bottom - this.listBounds.top) / 8);
            if (this.minSectionSpacing < 7) {
                this.minSectionSpacing = 7;
            }
        }
    }

    // Builds the popup lazily and keeps it until dismissal sets it back to null. It is
    // non-focusable so that the list and keyboard keep focus, and outside-touchable so that a
    // touch elsewhere dismisses it.
    private void ensurePopup() {
        if (this.popupWindow == null) {

            Context localContext = getContext();
            final PopupWindow localPopupWindow = new PopupWindow(localContext);
            localPopupWindow.setContentView(this.popupLayout);
            localPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            localPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            localPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            localPopupWindow.setFocusable(false);
            localPopupWindow.setOutsideTouchable(true);
            localPopupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Any dismissal, including one from an outside touch, goes through
                            // dismissPopup so the defer flag and the pending hide are cleared.
                            dismissPopup();
                        }
                    });
            this.popupWindow = localPopupWindow;
        }
    }

    // Resolves an empty section to a label with rows: first the nearest non-empty section after
    // it, then the nearest before it down to index 1, and otherwise "#". As a side effect,
    // currentSection moves to the resolved index so that the thumb follows the label shown.
    private String getSectionLabel(int index) {
        if (this.sectionEmpty[index]) {
            int foundIndex = -1;
            for (int k = index + 1; k < this.sectionEmpty.length; k++) {
                if (this.sectionEmpty[k])
                    continue;
                foundIndex = k;
                break;
            }
            if (foundIndex != -1) {
                index = foundIndex;
            } else {
                foundIndex = -1;
                index--;
                while (index > 0) {
                    if (!this.sectionEmpty[index]) {
                        foundIndex = index;
                        break;
                    }
                    index--;
                }
                if (foundIndex != -1)
                    index = foundIndex;
                else{
                    return "#";
                }
            }
        }
        this.currentSection = index;
        return this.sectionNames[index];
    }

    // The empty label, which is entry 0, shows the favorites image in the popup; any other label
    // shows as text and also becomes the view's content description.
    private void updateLabel(int section, boolean pressed) {
        TextView localTextView = this.popupLayout.findViewById(R.id.lable);
        ImageView localImageView = this.popupLayout.findViewById(R.id.image);
        String label = getSectionLabel(section);
        if (label.isEmpty()) {
            localTextView.setVisibility(GONE);
            localImageView.setVisibility(VISIBLE);
        } else {
            localImageView.setVisibility(GONE);
            localTextView.setVisibility(VISIBLE);
            localTextView.setText(label);
            setContentDescription(label);
        }
        if ((pressed) || (!label.equals(this.lastLabel))) {
            this.mHapticFeedback.performHaptic(2, 29, 29, 10, 10, -1, true);
            this.lastLabel = label;
        }
    }

    // Centers the popup in the window's visible display frame. Example: a frame 1080 px wide with
    // a 136 px popup gives x = 472. getContext() must be an Activity, since its decor view
    // supplies that frame.
    private void showPopup() {
        if (null == popupLayout)
            return;
        Rect localRect = new Rect();
        ((Activity) getContext()).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        int frameSize = localRect.right - localRect.left;
        int x = (frameSize - popupSize) / 2;
        frameSize = localRect.bottom - localRect.top;
        int y = (frameSize - popupSize) / 2;

        // Passing -1 for width and height to update keeps the popup's current size and only moves
        // it.
        if (!this.popupWindow.isShowing())
            this.popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        else
            this.popupWindow.update(x, y, -1, -1);
    }

    // Dirty area covers the full width from the upper of the two section starts down to the lower
    // start plus indicatorHeight, so both the old and the new thumb are repainted.
    private void invalidateSelectionArea() {
        this.dirtyRect.setEmpty();
        if (this.sectionStarts[this.currentSection] != this.sectionStarts[this.previousSection]) {
            if (this.currentSection > this.previousSection)
                this.dirtyRect.set(0, this.sectionStarts[this.previousSection], getWidth(), this.sectionStarts[this.currentSection] + this.indicatorHeight);
            else
                this.dirtyRect.set(0, this.sectionStarts[this.currentSection], getWidth(), this.sectionStarts[this.previousSection] + this.indicatorHeight);
        }
        invalidate(this.dirtyRect);
    }

    // The soft keyboard is hidden before the popup shows. No popup is shown while the view's
    // window is not visible.
    private void hideKeyboardAndShow() {
        ((InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getWindowToken(), 0);
        if (getWindowVisibility() != View.VISIBLE) {
            return;
        }
        ensurePopup();
        showPopup();
    }

    // Hide delay is 2000 ms after the message is queued; onDown and each scroll cancel it.
    private void scheduleHide() {
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage(MESSAGE_ON_HIDE);
            if (msg != null) {
                this.handler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    private void removeMessages(int whichMessage) {
        if (this.handler != null) {
            this.handler.removeMessages(whichMessage);
        }
    }

    private void cancelHideMessage() {
        if (this.handler != null) {
            this.handler.removeMessages(MESSAGE_ON_HIDE);
        }
    }

    // Carries the touch coordinates truncated to int in arg1 and arg2. Without a list nothing is
    // posted, so touches have no effect until setList is called.
    private void postMotionMessage(MotionEvent paramMotionEvent, int what) {
        if ((this.listView == null) || (paramMotionEvent == null))
            return;
        if (this.handler != null) {
            Message msg = (this.handler.obtainMessage(what));
            if (msg != null) {
                msg.arg1 = ((int) paramMotionEvent.getX());
                msg.arg2 = ((int) paramMotionEvent.getY());
                this.handler.sendMessage(msg);
            }
        }
    }

    // The popup stays up until the scheduled hide fires. If no popup is showing, list-driven
    // selection is allowed again at once.
    private void onTouchRelease() {
        if (this.listView == null)
            return;
        scheduleHide();
        if ((this.popupWindow == null) || (!this.popupWindow.isShowing()))
            this.deferSectionChange = false;
    }

    // Clears every queued message first, so leftover scroll or hide work from a previous gesture
    // cannot run after this press. Returning true lets the detector report the scrolls and flings
    // that follow.
    public boolean onDown(MotionEvent paramMotionEvent) {
        removeMessages(MESSAGE_ON_DOWN);
        removeMessages(MESSAGE_ON_SCROLL);
        removeMessages(MESSAGE_ON_HIDE);
        postMotionMessage(paramMotionEvent, MESSAGE_ON_DOWN);
        return true;
    }

    // Layout is recomputed on every draw, so a change in height or section count takes effect on
    // the next frame.
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
        layoutSections();
        // Example: width 200 with a 40 px strip and padding 30 gives contentLeft 130, so touches
        // start only in the right 70 px.
        this.contentLeft = (this.measuredWidth - this.barWidth - edgePadding);
        this.contentRight = (this.measuredWidth + edgePadding * 2);
        int tBoundsLeft = measuredWidth - barWidth
                + ((barWidth - indicatorWidth) >> 1);

        // Subtracting the start offset returns to the top of the section's slot. The thumb is a
        // square indicatorWidth on each side, centered vertically in that slot.
        int thumbSlotTop = scrollOffset
                + this.sectionStarts[this.currentSection]
                - (sectionHeight - indicatorHeight) / 2;
        final int thumbTop = thumbSlotTop + (sectionHeight - indicatorWidth) / 2
                + this.topMargin;
        final int thumbBottom = thumbTop + indicatorWidth;

        // Thumb is drawn only when the selected section has rows.
        if (!this.sectionEmpty[this.currentSection]) {
            this.thumbBounds.set(tBoundsLeft, thumbTop, tBoundsLeft
                    + indicatorWidth, thumbBottom);
            this.thumbDrawable.setBounds(this.thumbBounds);
            this.thumbDrawable.draw(canvas);
        }

        // Labels are centered horizontally in the strip, because the paints use centered
        // alignment.
        int dotX = measuredWidth - barWidth + (barWidth >> 1);
        for (int i = 0; i < this.sectionCount; i++) {
            int listDrawTop = scrollOffset + this.sectionStarts[i];
            // Baseline sits at the slot middle plus a third of the font size, which lowers the
            // text so that its glyphs look vertically centered in the slot.
            int dotY = listDrawTop
                    - (sectionHeight - indicatorHeight)
                    / 2
                    + (sectionHeight / 2 + sectionFontSize / 3 + this.topMargin);

            // Entry with the empty name is drawn as the favorites drawable, in its selected
            // variant when that entry is selected. The drawText call later in the loop draws
            // nothing for an empty string.
            if (this.sectionNames[i].isEmpty()) {
                int left = dotX - (favoriteSize) / 2;
                int bottom = dotY;
                int top = dotY - favoriteSize + topMargin / 2;
                int right = dotX + (favoriteSize / 2);
                dotBounds.set(left, top, right, bottom + topMargin / 2);

                Drawable dotDrawable = favoriteDrawable;
                if (this.currentSection == i) {
                    dotDrawable = selectedFavoriteDrawable;
                }
                dotDrawable.setBounds(dotBounds);
                dotDrawable.draw(canvas);
            }
            String labelText = this.sectionNames[i];
            Paint paint = this.sectionPaint;
            // in simple mode an empty merged section is drawn as a dot
            if (sectionEmpty[i] && simpleMode && labelText.length() > 1) {
                paint = this.dotPaint;
                dotY = (dotY - 5);
                labelText = "●";
            }
            if (this.sectionEmpty[i]) {
                canvas.drawText(labelText, dotX, dotY, paint);
            } else {
                if (this.currentSection == i) {
                    int y = scrollOffset + sectionStarts[currentSection]
                            - (sectionHeight - indicatorHeight) / 2;
                    int textY = y
                            + (sectionHeight / 2 + sectionFontSize / 3 + this.topMargin);
                    canvas.drawText(this.sectionNames[this.currentSection],
                            dotX, textY, this.selectedPaint);
                } else {
                    canvas.drawText(this.sectionNames[i], dotX, dotY,
                            this.textPaint);
                }
            }
        }
    }

    // Handled like onScroll, but the vertical movement is taken from the distance between the two
    // events' y values. A missing event counts as y = 0.
    public boolean onFling(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float velocityX, float velocityY) {
        if (!this.isTouching) {
            return true;
        }
        float fy1 = paramMotionEvent1 != null ? paramMotionEvent1.getY() : 0;
        float fy2 = paramMotionEvent2 != null ? paramMotionEvent2.getY() : 0;
        float dy = fy1 - fy2;
        removeMessages(MESSAGE_ON_HIDE);
        if (0.0f == dy)
            return true;
        boolean sameSection = false;
        // Small moves that start and end inside the same center band post nothing, which avoids
        // redundant scrolls and repeated popup updates.
        if (Math.abs(dy) < this.indicatorHeight) {
            for (int i = 1; i < this.sectionCount; i++) {
                if ((fy1 < this.sectionCenters[(i - 1)])
                        || (fy1 >= this.sectionCenters[i])
                        || (fy2 < this.sectionCenters[(i - 1)])
                        || (fy2 >= this.sectionCenters[i]))
                    continue;
                sameSection = true;
                break;
            }
        }
        if (sameSection)
            return true;
        postMotionMessage(paramMotionEvent2, MESSAGE_ON_SCROLL);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    // Each scroll that changes the band posts a scroll message with the current pointer position.
    public boolean onScroll(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float distanceX, float distanceY) {
        if (!this.isTouching) {
            return true;
        }
        float fy1 = paramMotionEvent1 != null ? paramMotionEvent1.getY() : 0;
        float fy2 = paramMotionEvent2 != null ? paramMotionEvent2.getY() : 0;

        removeMessages(MESSAGE_ON_HIDE);
        if (0.0f == distanceY)
            return true;
        boolean sameSection = false;
        if (Math.abs(distanceY) < this.indicatorHeight) {
            for (int i = 1; i < this.sectionCount; i++) {
                if ((fy1 < this.sectionCenters[(i - 1)])
                        || (fy1 >= this.sectionCenters[i])
                        || (fy2 < this.sectionCenters[(i - 1)])
                        || (fy2 >= this.sectionCenters[i]))
                    continue;
                sameSection = true;

                break;
            }
        }
        if (sameSection)
            return true;
        postMotionMessage(paramMotionEvent2, MESSAGE_ON_SCROLL);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        return true;
    }

    // Decides whether the strip takes a gesture and forwards accepted events to the detector.
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int action = paramMotionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchEnabled = true;
        }
        // Horizontal bounds are checked only before a gesture starts; once touching, a finger that
        // drifts sideways keeps controlling the strip.
        if ((!isTouching)
                && (paramMotionEvent.getX() < this.contentLeft || paramMotionEvent
                        .getX() > this.contentRight)) {
            return false;
        }
        if (!touchEnabled) {
            return false;
        }
        switch (paramMotionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.isTouching = true;
            break;
        case MotionEvent.ACTION_CANCEL:
        // Release and cancel both schedule the hide, and the full redraw here repaints the strip
        // without touch state.
        case MotionEvent.ACTION_UP:
            onTouchRelease();
            this.isTouching = false;
            invalidate();
            break;
        }
        if (this.gestureDetector != null) {
            return this.gestureDetector.onTouchEvent(paramMotionEvent);
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    // Public so that it can be run again after a configuration change. It chooses the label set
    // for the current orientation, rebuilds the per-section arrays, and recomputes empty flags
    // against the sections already loaded.
    public void updateSectionLabels() {
        this.availableHeight = getResources().getDimensionPixelSize(R.dimen.secondary_positioning_bar_section_height);
        int orientation = getResources().getConfiguration().orientation;
        this.simpleMode = false;
        if((orientation == Configuration.ORIENTATION_LANDSCAPE)&&getResources().getBoolean(R.bool.secondary_positioning_bar_simple_mode)){
            this.simpleMode = true;
        }
        sectionNames = this.simpleMode ? simpleSectionLabels : sectionLabels;
        this.sectionCount = this.sectionNames.length;
        // Simple mode has fewer sections, so a later selection is clamped to the last one.
        if (this.currentSection > this.sectionCount - 1)
            this.currentSection = this.sectionCount - 1;
        // Arrays are replaced rather than resized, and the center and start arrays stay at -1
        // until the next onDraw lays them out.
        this.sectionEmpty = new boolean[this.sectionCount ];
        computeEmptySections();
        this.sectionCenters = new int[this.sectionCount ];
        this.sectionStarts = new int[this.sectionCount ];
        Arrays.fill(this.sectionCenters, -1);
        Arrays.fill(this.sectionStarts, -1);
    }

    // The argument is an index into the indexer's sections. It is mapped to a strip index; a value
    // that matches no label (-1) ends up as section 0.
    public void setCurrentSection(int position) {
        if (this.sectionObjects == null)
            return;
        int section = getSectionForPosition(position);
        if (this.currentSection == section) {
            this.lastSection = this.currentSection;
            return;
        }
        // While a press is active, the request is only remembered in lastSection.
        if (this.deferSectionChange) {
            this.lastSection = section;
            if (this.lastSection < 0) {
                this.lastSection = 0;
            } else if (this.lastSection > this.sectionCount - 1) {
                this.lastSection = (this.sectionCount - 1);
            }
        } else {
            this.previousSection = this.currentSection;
            // previousSection becomes the smaller of the old and new index, so that
            // invalidateSelectionArea always spans from the upper row to the lower one.
            if ((section >= 0) && (this.previousSection > section))
                this.previousSection = section;
            this.currentSection = section;

            if (this.currentSection < 0) {
                this.currentSection = 0;
            } else if (this.currentSection > this.sectionCount - 1) {
                this.currentSection = (this.sectionCount - 1);
            }
            invalidateSelectionArea();
        }
    }

    // Requires position < sectionObjects.length. In simple mode a section "K" maps to the merged
    // label "KL"; otherwise a match needs a String equal to the label.
    private int getSectionForPosition(int position) {
        if (position < 0)
            return -1;
        if ((this.sectionObjects == null) || (this.sectionObjects.length == 0))
            return -1;
        for (int i = 0; i < this.sectionCount ; i++)
            if (simpleMode) {
                if (this.sectionNames[i].contains(String
                        .valueOf(this.sectionObjects[position])))
                    return i;
            } else if (this.sectionNames[i]
                    .equals(this.sectionObjects[position])) {
                return i;
            }
        return -1;
    }

    // Turns off the list's own fast scroller and scrollbar so they do not compete with this strip,
    // then loads sections from the list's current adapter.
    public void setList(ListView paramListView) {
        if (paramListView == null)
            throw new IllegalArgumentException("Can not set a null list!");
        this.listView = paramListView;
        this.headerViewCount = this.listView.getHeaderViewsCount();
        this.listView.setFastScrollEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        getSectionsFromIndexer();
        invalidate();
    }

    // Replaces the header count read in setList; it is added to every position passed to
    // setSelectionFromTop.
    public void setOffset(int headerViewCount) {
        this.headerViewCount = headerViewCount;
    }

    // Call after the adapter's sections change, so that empty flags and the drawing match the new
    // data.
    public void refreshSectionState() {
        computeEmptySections();
        invalidate();
    }
}
