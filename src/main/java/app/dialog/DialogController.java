/*
 * Builds and sizes the body of an alert-style dialog, which is one of four kinds picked by
 * contentType. The message kind can hold a title, item rows, an icon and a check box. The list
 * kind is every item joined into one text view. The input kind has a summary and an error message
 * that clears itself after a delay. The section kind shows titled groups of rows plus a text with
 * tappable phrases. Params gathers the values and applyTo pushes them through the controller's
 * setters, which cache them and also update any views already built. The onSetupWindow and
 * onSetupContent overrides inflate views from the layouts read from the theme in the constructor,
 * and add layout listeners that cap heights at maxHeightNormal or maxHeightWide. releaseCallbacks
 * undoes the delayed message reset and the adapter observer that registerAdapterObserver adds.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.AttrRes;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import java.util.ArrayList;
import java.util.List;

import zui.app.MessageDialog;
import zui.widget.PairedItemListAdapter;

/**
 * Extends AlertController and uses its inherited state (window, context, mInflater, titleText,
 * titleBar, contentView, customContent, hasButtons, handler, negative button fields) alongside the
 * fields declared here.
 */
public class DialogController extends AlertController {

    /**
     * Delay in milliseconds before a shown input message is cleared: 2 * 1000 = 2000, so the error
     * text and error background last two seconds.
     */
    private static final int CHANGE_DELAY = 2 * 1000;

    /**
     * These four values of contentType choose the builder in onSetupContent and what
     * AdapterObserver rebuilds; any other value builds no view, so the content panel is hidden
     * unless customContent is set.
     */
    private static final int CONTENT_MESSAGE = 0;
    private static final int CONTENT_LIST = 1;
    private static final int CONTENT_INPUT = 2;
    private static final int CONTENT_SECTION = 3;

    /**
     * Posted on the EditText by updateMessage; running it goes through setMessage(null), which
     * hides the message view, puts normalBackground back on the field and refreshes the empty
     * view.
     */
    private final Runnable clearMessageTask = new Runnable() {
        @Override
        public void run() {
            setMessage(null);
        }
    };

    /**
     * Set through setContentType, normally from Params.applyTo, and read when content is built and
     * whenever the adapter reports a change.
     */
    private int contentType;
    /**
     * Both backgrounds come from the dialog style, with default drawables as fallback;
     * setEditBackground swaps between them on the EditText.
     */
    private Drawable normalBackground;
    private Drawable errorBackground;
    private int minPadding;
    /**
     * Picks maxHeightWide over maxHeightNormal in both height listeners, and wide over narrow
     * paddings and margins in section views; it is read at build and layout time, so it must be
     * set before those run.
     */
    private boolean useWideLayout;
    /**
     * Read in this class only by getMaxHeight; the sizing listeners use maxHeightNormal and
     * maxHeightWide instead.
     */
    private int maxHeight;
    /**
     * setCompact(true) overwrites this with compactMinHeight, so compact dialogs use their minimum
     * height as the normal cap too.
     */
    private int maxHeightNormal;
    private int maxHeightWide;
    private int compactMinHeight;
    private int compactMinWidth;
    private int buttonSpacing;
    private int buttonPanelSpacing;
    /**
     * Vertical margin that updateScrollMargins applies above and/or below the scroll view.
     */
    private final int marginPx;
    /**
     * Floor for the measured check-box height in the message-view height listener, so a check box
     * not yet measured still reserves space.
     */
    private final int minCheckBoxHeight;
    /**
     * Scratch heights rewritten on every layout pass; titleHeight and footerHeight are written by
     * both the window listener and the message-view listener.
     */
    private int titleHeight;
    private int checkBoxHeight;
    private int footerHeight;
    private int availableContentHeight;
    private int availableScrollHeight;
    private int bottomSpacing;
    private boolean fullScreen;

    /**
     * The views in this group are null until createInputView or createMessageView inflates them,
     * which is why every setter checks them before use.
     */
    private TextView summaryView;
    private TextView messageView;
    private EditText editText;
    /**
     * Cached value pushed into the EditText when it is built; getInputText refreshes it from the
     * field.
     */
    private CharSequence inputText;
    /**
     * Filled by Params.addSection and addSectionItem and handed over by reference through
     * setSections.
     */
    private List<Section> sections;
    private CheckBox checkBox;

    /**
     * Cached so values set before the views exist are applied once createInputView runs.
     */
    private CharSequence summary;
    private CharSequence message;
    private CharSequence hint;
    private TextWatcher textWatcher;
    private ScrollView scrollView;
    private CharSequence checkBoxText;
    private boolean checkBoxChecked;
    private CompoundButton.OnCheckedChangeListener checkBoxListener;

    // 列表数据
    private CharSequence[] items;
    /**
     * Paired with items by index: addItemRows and createItemListView read itemMessages[i] for each
     * index of items, so when both are given itemMessages must be at least as long.
     */
    private CharSequence[] itemMessages;
    private PairedItemListAdapter adapter;
    /**
     * Compared with MessageDialog.ITEM_HIGHLIGHT_TITLE and ITEM_HIGHLIGHT_MESSAGE in addItemRows
     * to pick a row layout; any other value adds no rows.
     */
    private int itemMode;
    /**
     * When true, getMinHeight and getMinWidth return the compact dimensions instead of the base
     * values.
     */
    private boolean compact;

    /**
     * icon and iconResId are kept mutually exclusive by the setters; createIconView prefers
     * iconResId when both are set.
     */
    private Drawable icon;
    private int iconResId;
    private CharSequence iconTitle;
    private CharSequence iconMessage;
    private TextView iconTitleView;
    private TextView iconMessageView;

    private ImageView iconView;
    /**
     * Non-null only while registered with the adapter; registerAdapterObserver and
     * releaseCallbacks use it as the registered flag.
     */
    private AdapterObserver adapterObserver;

    private View customView;
    /**
     * Empty view of the input layout, toggled by updateEmptyView; onSetupContent works on a
     * different view with the same id found in the window.
     */
    private View emptyView;

    /**
     * True by default; createMessageView clears it when only a check box is shown, and
     * setEmptyVisible sets it directly.
     */
    private boolean showEmptyView = true;
    /**
     * Layout ids from the style with default fallbacks; a value of 0 or less makes the matching
     * builder return null or add nothing.
     */
    private int itemLayoutRes;
    private int inputLayoutRes;
    private int messageLayoutRes;
    private int sectionLayoutRes;
    private int singleChoiceLayoutRes;
    private int multiChoiceLayoutRes;
    private int rowLayoutRes;
    private int iconLayoutRes;

    /**
     * Set only through setClickableText; createSectionView replaces its text with a spanned copy
     * when phrases are given.
     */
    public ClickableText clickableText;

    /**
     * Placed between an item title and its message in the joined list text, always followed by a
     * single space.
     */
    private final String labelSeparator;

    /**
     * Reads every layout, size, background and theme from the alertDialogStyle attributes, each
     * with a fallback, and recycles the TypedArray only after the last read, since a recycled
     * array can no longer be read.
     */
    public DialogController(Context context, DialogInterface dialog, Window window) {
        super(context, dialog, window);
        Resources resources = context.getResources();
        labelSeparator = resources.getString(StringRes.defaultLabelSeparator);
        // A null AttributeSet means values come only from the theme's default dialog style.
        TypedArray a = context.obtainStyledAttributes(null, StyleableIds.dialogAttrs, AttrRes.alertDialogStyle, 0);

        // dialogLayoutRes is inherited from AlertController and is set here from the style.
        dialogLayoutRes = a.getResourceId(StyleableIds.styleableDialogLayout, LayoutRes.defaultDialogLayout);
        itemLayoutRes = a.getResourceId(StyleableIds.styleableItemLayout, LayoutRes.defaultItemLayout);
        inputLayoutRes = a.getResourceId(StyleableIds.styleableInputLayout, LayoutRes.defaultInputLayout);
        messageLayoutRes = a.getResourceId(StyleableIds.styleableMessageLayout, LayoutRes.defaultMessageLayout);
        sectionLayoutRes = a.getResourceId(StyleableIds.styleableSectionLayout, LayoutRes.defaultSectionLayout);
        singleChoiceLayoutRes = a.getResourceId(StyleableIds.styleableSingleChoiceLayout, LayoutRes.defaultSingleChoiceLayout);
        multiChoiceLayoutRes = a.getResourceId(StyleableIds.styleableMultiChoiceLayout, LayoutRes.defaultMultiChoiceLayout);
        rowLayoutRes = a.getResourceId(StyleableIds.styleableRowLayout, LayoutRes.defaultRowLayout);
        iconLayoutRes = a.getResourceId(StyleableIds.styleableIconLayout, LayoutRes.defaultIconLayout);

        marginPx = a.getDimensionPixelSize(StyleableIds.styleableMargin, resources.getDimensionPixelSize(DimenRes.defaultMargin));
        // When the style gives no max height, 1080 pixels is used.
        maxHeight = a.getDimensionPixelSize(StyleableIds.styleableMaxHeight, 1080);
        minPadding = resources.getDimensionPixelSize(DimenRes.minPadding);
        maxHeightNormal = resources.getDimensionPixelSize(DimenRes.maxHeightNormal);
        maxHeightWide = resources.getDimensionPixelSize(DimenRes.maxHeightWide);
        compactMinHeight = resources.getDimensionPixelSize(DimenRes.compactMinHeight);
        compactMinWidth = resources.getDimensionPixelSize(DimenRes.compactMinWidth);
        buttonSpacing = resources.getDimensionPixelSize(DimenRes.buttonSpacing);
        buttonPanelSpacing = resources.getDimensionPixelSize(DimenRes.buttonPanelSpacing);
        bottomSpacing = resources.getDimensionPixelSize(DimenRes.bottomSpacing);
        minCheckBoxHeight = resources.getDimensionPixelSize(DimenRes.minCheckBoxHeight);

        // getDrawable returns null when the attribute is not set, which triggers the default
        // drawable below.
        normalBackground = a.getDrawable(StyleableIds.styleableNormalBackground);
        if (null == normalBackground)
            normalBackground = resources.getDrawable(DrawableRes.defaultNormalBackground);

        errorBackground = a.getDrawable(StyleableIds.styleableErrorBackground);
        if (null == errorBackground)
            errorBackground = resources.getDrawable(DrawableRes.defaultErrorBackground);

        // themeRes is inherited; set here from the style, with the default dialog theme as
        // fallback.
        themeRes = a.getResourceId(StyleableIds.styleableTheme, StyleRes.defaultDialogTheme);

        a.recycle();
    }

    /**
     * Does nothing until createInputView has bound editText.
     */
    private void setEditBackground(boolean error) {
        if (editText != null) {
            if (error)
                editText.setBackground(errorBackground);
            else
                editText.setBackground(normalBackground);
        }
    }

    /**
     * Needs both messageView and editText, which only createInputView assigns; setMessage calls
     * this only once messageView exists.
     */
    private void updateMessage() {
        messageView.setText(message);
        // An empty string counts as no message, so it hides the view and restores the normal
        // background.
        if ((message != null) && (message.length() > 0)) {
            messageView.setVisibility(View.VISIBLE);
            setEditBackground(true);
            // Clears the error message and restores the normal background after CHANGE_DELAY by
            // calling setMessage(null). A run still pending for an earlier message is dropped
            // first, as releaseCallbacks does.
            editText.removeCallbacks(clearMessageTask);
            editText.postDelayed(clearMessageTask, CHANGE_DELAY);
        } else {
            messageView.setVisibility(View.GONE);
            setEditBackground(false);
        }
    }

    /**
     * Forces left and right margins to 0 and sets top and bottom to marginPx or 0; for example
     * (true, false) leaves space above only, the case where a check box sits below. The scroll
     * view's parent must be a LinearLayout for this cast to hold.
     */
    private void updateScrollMargins(boolean top, boolean bottom) {
        if (scrollView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.setMargins(0, (top ? marginPx : 0), 0, (bottom ? marginPx : 0));
            scrollView.setLayoutParams(params);
        }
    }

    /**
     * Inflates the input layout, binds its field, summary, message and empty views, then applies
     * the cached text, hint, watcher, summary and message; returns null when inputLayoutRes is 0
     * or less.
     */
    private View createInputView(ViewGroup parent) {
        View view = null;
        if (inputLayoutRes > 0) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard, and
            // ADJUST_RESIZE shrinks the window for the keyboard instead of letting it cover the
            // field.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            view = mInflater.inflate(inputLayoutRes, parent, false);
            // The layout must supply views with these framework ids; editText and summaryView are
            // used below without null checks.
            editText = (EditText) view.findViewById(android.R.id.edit);
            summaryView = (TextView) view.findViewById(android.R.id.hint);
            messageView = (TextView) view.findViewById(android.R.id.message);
            emptyView = view.findViewById(android.R.id.empty);
            if (inputText != null)
                editText.setText(inputText);
            if (hint != null)
                editText.setHint(hint);
            // Only the watcher known at build time is attached here; setTextWatcher swaps it
            // later.
            if (textWatcher != null)
                editText.addTextChangedListener(textWatcher);

            if ((summary != null) && (summary.length() > 0)) {
                summaryView.setText(summary);
                summaryView.setVisibility(View.VISIBLE);
            } else
                summaryView.setVisibility(View.GONE);

            // Runs after messageView is bound, so a message set earlier shows at once and starts
            // its clear timer.
            updateMessage();
        }
        return view;
    }

    /**
     * Inflates the icon block and inserts it at index 0 of parent, so it sits above rows added
     * later.
     */
    private void createIconView(ViewGroup parent) {
        View view = mInflater.inflate(iconLayoutRes, parent, false);
        iconView = (ImageView) view.findViewById(IdRes.iconId);
        iconTitleView = (TextView) view.findViewById(IdRes.textId);
        iconMessageView = (TextView) view.findViewById(IdRes.iconMessageId);
        // With neither a resource id nor a drawable, the image is hidden and the title takes over
        // the image's padding to keep the same spacing.
        if (iconResId != 0)
            iconView.setImageResource(iconResId);
        else if (icon != null)
            iconView.setImageDrawable(icon);
        else {
            iconTitleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView.getPaddingRight(), iconView.getPaddingBottom());
            iconView.setVisibility(View.GONE);
        }

        if ((iconTitle != null) && (iconTitle.length() > 0)) {
            iconTitleView.setText(iconTitle);
            iconTitleView.setVisibility(View.VISIBLE);
        } else
            iconTitleView.setVisibility(View.GONE);

        if ((iconMessage != null) && (iconMessage.length() > 0)) {
            iconMessageView.setText(iconMessage);
            iconMessageView.setVisibility(View.VISIBLE);
        } else
            iconMessageView.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(view, 0, params);
    }

    /**
     * Joins all items into one text view, one line per item, with no trailing newline. The adapter
     * wins over arrays, and items win over itemMessages alone. For example, items {"A","B"} and
     * itemMessages {"1","2"} with separator ":" give "A: 1\nB: 2". Returns null with no data or no
     * item layout.
     */
    private View createItemListView(ViewGroup parent) {
        View view = null;
        final boolean hasItems = (this.items != null) && (this.items.length > 0);
        final boolean hasItemMessages = (this.itemMessages != null) && (this.itemMessages.length > 0);
        if ((hasItems) || (hasItemMessages) || (adapter != null)) {
            if (itemLayoutRes > 0) {
                view = mInflater.inflate(itemLayoutRes, parent, false);
                TextView textView = (TextView) view.findViewById(IdRes.textId);
                StringBuilder builder = new StringBuilder();
                // 从Adapter获取
                if (adapter != null) {
                    int count = adapter.getCount();
                    for (int i=0; i<count; i++) {
                        builder.append(adapter.getItemTitle(i));
                        // A null message leaves that line as the title alone, with no separator.
                        if (adapter.getItemMessage(i) != null) {
                            builder.append(labelSeparator).append(" ");
                            builder.append(adapter.getItemMessage(i));
                        }
                        if (i != (count - 1))
                            builder.append("\n");
                    }
                // 从数组获取
                } else {
                    if (hasItems) {
                        for (int i=0; i<items.length; i++) {
                            builder.append(items[i]);
                            if (hasItemMessages)
                                builder.append(labelSeparator).append(" ").append(itemMessages[i]);
                            if (i != (items.length - 1))
                                builder.append("\n");
                        }
                    } else {
                        for (int i=0; i<itemMessages.length; i++) {
                            builder.append(itemMessages[i]);
                            if (i != (itemMessages.length - 1))
                                builder.append("\n");
                        }
                    }
                }
                textView.setText(builder.toString());
                // 4097 equals 0x1001, the id AdapterObserver.onChanged looks up to remove this
                // view before building a new one.
                view.setId(4097);
            }
        }
        return view;
    }

    /**
     * After the base setup, builds content by type; a built view replaces every child of parent.
     * With no view, the panel is hidden unless customContent exists. The window-level empty view
     * shows only when isEmpty and showEmptyView are both true.
     */
    @Override
    protected void onSetupContent(ViewGroup parent) {
        super.onSetupContent(parent);
        boolean isEmpty = true;
        // The window must contain the sectionRowsId container, because the lookup is chained
        // without a null check.
        View emptyView = window.findViewById(IdRes.sectionRowsId).findViewById(android.R.id.empty);
        View view = null;
        switch (contentType) {
            case CONTENT_MESSAGE:
                view = createMessageView(parent);
                break;
            case CONTENT_INPUT:
                view = createInputView(parent);
                break;
            case CONTENT_LIST:
                view = createItemListView(parent);
                break;
            case CONTENT_SECTION:
                view = createSectionView(parent);
                break;
        }

        if (view != null) {
            parent.removeAllViews();
            parent.addView(view);
            parent.setVisibility(View.VISIBLE);
            isEmpty = false;
        } else if (customContent == null) {
            parent.setVisibility(View.GONE);
            // Here isEmpty is true exactly when title has text and false when it is empty.
            isEmpty = TextUtils.isEmpty(title) ? false : true;
        } else {
            isEmpty = false;
        }
        if (isEmpty && showEmptyView)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Inflates one item layout per Section, fills its title and rows, and hides the divider after
     * the last section. The text view below shows clickableText with tappable phrases, or is
     * hidden. Returns null when sectionLayoutRes is 0 or less.
     */
    private View createSectionView(ViewGroup parent) {
        View view = null;
        if (sectionLayoutRes > 0) {
            final boolean isWideLayout = useWideLayout;
            view = mInflater.inflate(sectionLayoutRes, parent, false);
            customView = view;
            LinearLayout rowsView = (LinearLayout) view.findViewById(IdRes.contentId);
            TextView textView = (TextView) view.findViewById(IdRes.textId);
            if (rowsView != null && sections != null && sections.size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < sections.size(); i++) {
                    Section section = sections.get(i);
                    // Only the final row of the final section is treated as last; with two
                    // sections of three rows, only section 1, row 2 gets zero bottom padding.
                    final boolean isLast = i == sections.size() -1;
                    LinearLayout sectionView = (LinearLayout) mInflater.inflate(LayoutRes.defaultSectionItemLayout, rowsView, false);
                    if (sectionView != null) {
                        if (!TextUtils.isEmpty(section.title)) {
                            TextView titleView = (TextView) sectionView.findViewById(IdRes.sectionTitleId);
                            if (titleView != null)
                                titleView.setText(section.title);
                        }
                        if (section.rows != null && section.rows.size() > 0) {
                            LinearLayout rowView = (LinearLayout) sectionView.findViewById(IdRes.sectionRowsId);
                            if (rowView != null) {
                                for (int j = 0; j < section.rows.size(); j++) {
                                    boolean isRowLast = isLast && (j == section.rows.size() - 1);
                                    addSectionRow(rowView, params, section.rows.get(j), isWideLayout, isRowLast);
                                }
                            }
                        }
                        View divider = sectionView.findViewById(IdRes.sectionDividerId);
                        if (divider != null) {
                            if (isLast) {
                                divider.setVisibility(View.GONE);
                            } else {
                                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                                // Gaps between sections use the same wide or narrow row margin as
                                // the rows themselves.
                                dividerParams.bottomMargin = isWideLayout
                                        ? context.getResources().getDimensionPixelSize(DimenRes.rowBottomMarginWide)
                                        : context.getResources().getDimensionPixelSize(DimenRes.rowBottomMarginNarrow);
                                divider.setLayoutParams(dividerParams);
                                divider.setVisibility(View.VISIBLE);
                            }
                        }
                        rowsView.addView(sectionView, params);
                    }
                }
            }
            if (textView != null) {
                int textPadding = isWideLayout
                        ? context.getResources().getDimensionPixelSize(DimenRes.messagePaddingWide)
                        : context.getResources().getDimensionPixelSize(DimenRes.messagePaddingNarrow);
                if (clickableText != null) {
                    if (clickableText.clickableTexts != null && clickableText.clickableTexts.length > 0) {
                        // The plain toString text is wrapped in a new SpannableString, so a
                        // rebuild starts with no spans and does not stack them.
                        String normalText = String.valueOf(clickableText.text);
                        SpannableString spannableString = new SpannableString(normalText);
                        int textColor = context.getColor(ColorRes.clickableTextColor);
                        for (CharSequence value : clickableText.clickableTexts) {
                            // indexOf marks only the first occurrence of each phrase. For example,
                            // text "Read terms" and phrase "terms" give start 5 and end 10.
                            int start = normalText.indexOf(String.valueOf(value));
                            int end = start + value.length();
                            // A phrase that is not found (start -1) or is empty (start equals end)
                            // gets no spans.
                            if (start > -1 && start < spannableString.length() && end <= spannableString.length() && start < end) {
                                spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ClickableSpan span = new ClickableTextSpan(clickableText.text, value, clickableText.listener);
                                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // The spanned copy replaces the shared text, so later readers of
                        // clickableText.text see the spans.
                        clickableText.text = spannableString;
                    }
                    textView.setText(clickableText.text);
                    // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent
                    // highlight hides the press color.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    textView.setPadding(textView.getPaddingLeft(), textPadding, textView.getPaddingRight(), textPadding);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    // With no text shown, its padding moves to the scroll view's bottom margin so
                    // the gap under the rows stays the same.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ScrollView) view.findViewById(IdRes.scrollViewId)).getLayoutParams();
                    params.bottomMargin = textPadding;
                }
            }
        }
        return view;
    }

    /**
     * Inflates the message layout and shows the title when titleText is set. Otherwise it removes
     * the title view and fills the content with rows or an icon. The check box shows when
     * checkBoxText has text. Returns null when there is no title, no rows, no icon and no
     * check-box text.
     */
    private View createMessageView(ViewGroup parent) {
        View view = null;
        if (messageLayoutRes > 0) {
            view = mInflater.inflate(messageLayoutRes, parent, false);
            scrollView = (ScrollView) view.findViewById(IdRes.scrollViewId);
            // titleView, titleText, titleStyle, setupText and setupTitle are inherited from
            // AlertController.
            titleView = (TextView) view.findViewById(IdRes.textId);
            boolean iconShown = false;
            boolean hasContent = true;
            if ((titleText != null) && (titleText.length() > 0)) {
                titleView.setText(titleText);
                setupText(titleView, titleText, titleStyle);
                titleView.setVisibility(View.VISIBLE);
                setupTitle(titleView);
            } else {
                titleView.setVisibility(View.GONE);

                ViewGroup contentView = (ViewGroup) view.findViewById(IdRes.contentId);
                // The title view is removed from the container, not just hidden, so rows and the
                // icon start at the top.
                contentView.removeView(titleView);

                // With no title, the first match decides the content: rows from the arrays (both
                // must be non-empty), then rows from the adapter, then an icon. If none match,
                // hasContent is false.
                if ((this.items != null) && (this.items.length > 0) && (this.itemMessages != null) && (this.itemMessages.length > 0)) {
                    addItemRows(contentView);
                    hasContent = true;
                } else if (adapter != null) {
                    addItemRows(contentView);
                    hasContent = true;
                } else if ((iconResId != 0) || (icon != null)) {
                    createIconView(contentView);
                    hasContent = true;
                    // The icon block brings its own spacing, so the scroll view gets no margins,
                    // and the later no-check-box branch skips adding them.
                    updateScrollMargins(false, false);
                    iconShown = true;
                } else {
                    hasContent = false;
                }
            }

            checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
            if ((checkBoxText != null) && (checkBoxText.length() > 0)) {
                checkBox.setText(checkBoxText);
                checkBox.setChecked(checkBoxChecked);
                if (checkBoxListener != null)
                    checkBox.setOnCheckedChangeListener(checkBoxListener);
                checkBox.setVisibility(View.VISIBLE);

                // With content, the scroll view gets a top margin only, leaving the check box
                // below. Without content, it gets no margins and the empty view is suppressed,
                // since the check box itself is the content.
                if (hasContent) {
                    updateScrollMargins(true, false);
                } else {
                    showEmptyView = false;
                    updateScrollMargins(false, false);
                }
            } else {
                checkBox.setVisibility(View.GONE);

                if (!iconShown) {
                    updateScrollMargins(true, true);
                }

                if (!hasContent) {
                    view = null;
                }
            }

            // Only when a check box is shown does a listener cap the scroll height, so long
            // content cannot push the check box off the window.
            if ((view != null) && (scrollView != null)) {
                if ((checkBoxText != null) && (checkBoxText.length() > 0)) {
                    // listContainer is looked up once here and may be null, in which case no
                    // footer height is reserved.
                    ViewGroup listContainer = (ViewGroup) window.findViewById(IdRes.listContainerId);
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (titleBar != null) {
                                titleHeight = titleBar.getMeasuredHeight();
                            } else {
                                titleHeight = 0;
                            }
                            if (listContainer != null) {
                                footerHeight = listContainer.getMeasuredHeight() + buttonPanelSpacing;
                            } else {
                                footerHeight = 0;
                            }
                            if (checkBox != null) {
                                checkBoxHeight = checkBox.getMeasuredHeight();
                                if (checkBoxHeight < minCheckBoxHeight) {
                                    checkBoxHeight = minCheckBoxHeight;
                                }

                                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) checkBox.getLayoutParams();
                                checkBoxHeight += (lp.topMargin + lp.bottomMargin);
                            }
                            // The scroll cap is the smaller of the window height and the expected
                            // cap, minus check box, title, footer and margins. For example, cap
                            // 800 with a window of 900, check box 56, title 64, footer 140 and
                            // margins 24 gives 516. Content 700 tall then gets height 516.
                            int windowHeight = window.getDecorView().getMeasuredHeight();
                            int margins = ((ViewGroup.MarginLayoutParams) params).topMargin + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                            int expectedHeight = useWideLayout ? maxHeightWide : maxHeightNormal;
                            if (windowHeight > expectedHeight) {
                                availableScrollHeight = expectedHeight - checkBoxHeight - titleHeight - footerHeight - margins;
                            } else {
                                availableScrollHeight = windowHeight - checkBoxHeight - titleHeight - footerHeight - margins;
                            }
                            // Once params.height equals the computed value, later layout passes
                            // change nothing, so the setLayoutParams call below does not keep
                            // starting new layouts.
                            if (availableScrollHeight != 0 && params.height != availableScrollHeight) {
                                // 最高高度 小于等于 内容区域高度时，重置高度
                                if (scrollView.getChildAt(0).getHeight() > availableScrollHeight) {
                                    params.height = availableScrollHeight;
                                    scrollView.setLayoutParams(params);
                                }
                            }
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * Shows the input empty view only when both summary and message are null or empty; it is
     * called from setSummary and setMessage.
     */
    private void updateEmptyView() {
        if (emptyView != null) {
            if ((summary == null || summary.length() == 0)
                    && (message == null || message.length() == 0)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one section row with title, message and optional icon. Its bottom padding is the
     * wide or narrow row margin, or 0 when it is the final row of the dialog.
     */
    private void addSectionRow(ViewGroup parent, LinearLayout.LayoutParams params, Section.Row row, boolean isWideLayout, boolean isLast) {
        View view = mInflater.inflate(rowLayoutRes, parent, false);
        TextView titleView = (TextView) view.findViewById(IdRes.titleId);
        titleView.setText(row.title);
        int rowBottomMargin = isWideLayout
                ? context.getResources().getDimensionPixelSize(DimenRes.rowBottomMarginWide)
                : context.getResources().getDimensionPixelSize(DimenRes.rowBottomMarginNarrow);
        // In the narrow layout the title gets its own bottom margin to separate it from the
        // message.
        if (!isWideLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(DimenRes.rowMessageMargin);
            titleView.setLayoutParams(layoutParams);
        }
        TextView messageView = (TextView) view.findViewById(IdRes.textId);
        messageView.setText(row.message);
        ImageView imageView = (ImageView) view.findViewById(IdRes.iconId);
        if (row.icon != null) {
            // The row icon is drawn into a new ARGB_8888 bitmap at its intrinsic size;
            // createBitmap requires that width and height both be positive.
            Bitmap bitmap = Bitmap.createBitmap(row.icon.getIntrinsicWidth(), row.icon.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            row.icon.setBounds(rect);
            row.icon.draw(canvas);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            // Detaches the bitmap from the canvas once drawing is done; the ImageView keeps using
            // it.
            canvas.setBitmap(null);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (isLast) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), rowBottomMargin);
        }
        parent.addView(view, params);
    }

    /**
     * Picks the row layout from itemMode, then adds one row per adapter entry, or per entry of
     * items when there is no adapter. The array path reads itemMessages at each items index.
     */
    private void addItemRows(ViewGroup parent) {
        int layoutRes = -1;
        // 1: single choice, 2: multi choice
        if (itemMode == MessageDialog.ITEM_HIGHLIGHT_TITLE) {
            layoutRes = singleChoiceLayoutRes;
        } else if (itemMode == MessageDialog.ITEM_HIGHLIGHT_MESSAGE) {
            layoutRes = multiChoiceLayoutRes;
        }

        if (layoutRes > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (adapter != null) {
                int count = adapter.getCount();
                for (int i=0; i<count; i++) {
                    addItemRow(parent, layoutRes, params, adapter.getItemTitle(i), adapter.getItemMessage(i), i, count);
                }
            } else {
                for (int i = 0, count = items.length; i < count; i++) {
                    addItemRow(parent, layoutRes, params, items[i], itemMessages[i], i, count);
                }
            }
        }
    }

    /**
     * Inserts at index i, so rows keep their order ahead of any views already in parent; only the
     * last row loses all its padding.
     */
    private void addItemRow(ViewGroup parent, int layoutRes, LinearLayout.LayoutParams params, CharSequence title, CharSequence message, int i, int count) {
        View view = mInflater.inflate(layoutRes, parent, false);
        TextView titleView = (TextView) view.findViewById(IdRes.titleId);
        titleView.setText(title);
        TextView messageView = (TextView) view.findViewById(IdRes.textId);
        messageView.setText(message);
        if (i == count - 1) {
            view.setPadding(0,0,0,0);
        }
        parent.addView(view, i, params);
    }

    /**
     * Rebuilds content when the adapter reports a change. For list content, it swaps the joined
     * text view. For message content, it clears the scroll container and adds the rows again.
     * onInvalidated does nothing.
     */
    private class AdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            if (adapter != null) {
                if (window != null) {
                    ViewGroup parent = (ViewGroup) window.findViewById(IdRes.contentId);
                    if (parent != null) {
                        if (contentType == CONTENT_LIST) {
                            View view = parent.findViewById(0x1001);
                            if (view != null) {
                                parent.removeView(view);
                            }
                            view = createItemListView(parent);
                            parent.addView(view);
                            parent.setVisibility(View.VISIBLE);
                        } else if (contentType == CONTENT_MESSAGE) {
                            // The row container is the contentId view nested inside the scroll
                            // view, which is itself inside the window's content area.
                            ViewGroup container = (ViewGroup) parent.findViewById(IdRes.scrollViewId).findViewById(IdRes.contentId);
                            if (container != null) {
                                container.removeAllViews();
                                addItemRows(container);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onInvalidated() {

        }
    }

    /**
     * Returns null until an input view exists; otherwise it refreshes the cached message from the
     * message view's current text.
     */
    public CharSequence getMessage() {
        if ((editText != null) && (messageView != null))
            return message = messageView.getText();
        return null;
    }

    /**
     * Returns null until the EditText exists; it also refreshes the cached hint.
     */
    public CharSequence getHint() {
        if (editText != null)
            return hint = editText.getHint();
        return null;
    }

    /**
     * Returns null until an input view exists, then refreshes and returns the summary from its
     * view.
     */
    public CharSequence getSummary() {
        if ((editText != null) && (summaryView != null))
            return summary = summaryView.getText();
        return null;
    }

    /**
     * Returns a String snapshot of the field and caches it, so a later setInputText with equal
     * text is skipped.
     */
    public CharSequence getInputText() {
        if (editText != null)
            return inputText = editText.getText().toString();
        return null;
    }

    /**
     * Cancels a pending message clear and unregisters the adapter observer; clearing
     * adapterObserver lets registerAdapterObserver register a new one afterwards.
     */
    public void releaseCallbacks() {
        if (editText != null)
            editText.removeCallbacks(clearMessageTask);

        if ((adapter != null)&& (adapterObserver != null)) {
            adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
    }

    /**
     * Registers at most one observer and does nothing without an adapter, so it must come after
     * setAdapter.
     */
    public void registerAdapterObserver() {
        if ((adapter != null) && (adapterObserver == null)) {
            adapterObserver = new AdapterObserver();
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    /**
     * Null until createMessageView has run.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Stores the text, but records the checked state only when the text is non-empty. Once the
     * check box exists, showing it leaves a top margin only, and hiding it restores margins on
     * both sides.
     */
    public void setCheckBox(CharSequence text, boolean checked) {
        this.checkBoxText = text;
        if ((checkBoxText != null) && (checkBoxText.length() > 0)) {
            if (checkBoxChecked != checked)
                checkBoxChecked = checked;
            if (checkBox != null) {
                checkBox.setText(checkBoxText);
                if (checkBox.isChecked() != checkBoxChecked)
                    checkBox.setChecked(checkBoxChecked);
                checkBox.setVisibility(View.VISIBLE);

                updateScrollMargins(true, false);
            }
        } else {
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);

                updateScrollMargins(true, true);
            }
        }
    }

    /**
     * Passing false later leaves maxHeightNormal at whatever value it already holds.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
        if (compact) {
            maxHeightNormal = compactMinHeight;
        }
    }

    /**
     * Acts only when the value really changes, compared with equals and null-aware; calling
     * setMessage("x") twice does nothing the second time, so the clear timer is not restarted.
     */
    public void setMessage(CharSequence message) {
        if (((message == null) && (this.message != null))
                || ((message != null) && (!message.equals(this.message)))) {
            this.message = message;
            if (messageView != null)
                updateMessage();

            updateEmptyView();
        }
    }

    /**
     * Same change check as setMessage; the hint is cached until the EditText exists.
     */
    public void setHint(CharSequence hint) {
        if (((hint == null) && (this.hint != null))
                || ((hint != null) && (!hint.equals(this.hint)))) {
            this.hint = hint;
            if (editText != null)
                editText.setHint(hint);
        }
    }

    /**
     * Changes summary text and visibility once the view exists, and always refreshes the empty
     * view when the value changes.
     */
    public void setSummary(CharSequence summary) {
        if (((summary == null) && (this.summary != null))
                || ((summary != null) && (!summary.equals(this.summary)))) {
            this.summary = summary;
            if (summaryView != null) {
                summaryView.setText(summary);
                if ((this.summary != null) && (this.summary.length() > 0)) {
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
            }
            updateEmptyView();
        }
    }

    /**
     * Same change check; the new text replaces the field's contents once the EditText exists.
     */
    public void setInputText(CharSequence inputText) {
        if (((inputText == null) && (this.inputText != null))
                || ((inputText != null) && (!inputText.equals(this.inputText)))) {
            this.inputText = inputText;
            if (editText != null)
                editText.setText(inputText);
        }
    }

    /**
     * Passing the current watcher again returns early, so it is never attached twice.
     */
    public void setTextWatcher(final TextWatcher watcher) {
        if (textWatcher == watcher)
            return;
        // The watcher set before is taken off the EditText.
        if (editText != null)
            editText.removeTextChangedListener(textWatcher);
        textWatcher = watcher;
        if (editText != null)
            editText.addTextChangedListener(watcher);
    }

    /**
     * When the base built contentView with no title and no custom content, and the device is
     * provisioned, adds a listener that limits the window height on each layout.
     */
    @Override
    protected void onSetupWindow(ViewGroup parent) {
        super.onSetupWindow(parent);

        if ((contentView != null) && (titleText == null) && (customContent == null)) {
            if (isProvisioned()) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Chained lookup: the window must contain the sectionRowsId container.
                View listContainer = window.findViewById(IdRes.sectionRowsId).findViewById(IdRes.listContainerId);
                contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (titleBar != null) {
                            titleHeight = titleBar.getMeasuredHeight();
                        }
                        if (listContainer != null) {
                            footerHeight = listContainer.getMeasuredHeight();
                        }
                        int expectedHeight;
                        if (useWideLayout)
                            expectedHeight = maxHeightWide;
                        else
                            expectedHeight = maxHeightNormal;
                        // The room for content is the cap minus bottomSpacing, the title bar, and
                        // the footer plus button spacing when there are buttons. For example, 800
                        // - 24 - 64 - (16 + 120) = 576.
                        availableContentHeight = expectedHeight - bottomSpacing
                                - (titleBar != null ? titleHeight : 0)
                                - (hasButtons != 0 ? buttonPanelSpacing + footerHeight : 0);

                        View decorView = window.getDecorView();
                        // A decor view taller than the cap fixes the window to the cap. Content
                        // shorter than the room left switches the window to WRAP_CONTENT.
                        // Otherwise the height is left as it is.
                        if (decorView.getHeight() > expectedHeight) {
                            params.height = expectedHeight;
                            window.setAttributes(params);
                        } else if (contentView.getMeasuredHeight() < availableContentHeight) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(params);
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears any drawable icon so createIconView and later setters use the resource; title and
     * message are untouched.
     */
    public void setIconResId(int iconId) {
        this.icon = null;
        this.iconResId = iconId;
        if (iconView != null) {
            if (this.iconResId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            } else
                iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears iconResId so the drawable wins in createIconView; iconMessage keeps its earlier value
     * and is shown or hidden again with the new title.
     */
    public void setIcon(Drawable icon, CharSequence text) {
        this.icon = icon;
        this.iconResId = 0;
        this.iconTitle = text;
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            if ((iconTitle != null) && (iconTitle.length() > 0)) {
                iconTitleView.setText(iconTitle);
                iconTitleView.setVisibility(View.VISIBLE);
            } else {
                iconTitleView.setVisibility(View.GONE);
            }

            if ((iconMessage != null) && (iconMessage.length() > 0)) {
                iconMessageView.setText(iconMessage);
                iconMessageView.setVisibility(View.VISIBLE);
            } else {
                iconMessageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as setIcon but replaces the icon message too; with views present, all three views are
     * refreshed.
     */
    public void setIconWithMessage(Drawable icon, CharSequence text, CharSequence message) {
        this.icon = icon;
        this.iconResId = 0;
        this.iconTitle = text;
        this.iconMessage = message;
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            if ((iconTitle != null) && (iconTitle.length() > 0)) {
                iconTitleView.setText(iconTitle);
                iconTitleView.setVisibility(View.VISIBLE);
            } else {
                iconTitleView.setVisibility(View.GONE);
            }

            if ((iconMessage != null) && (iconMessage.length() > 0)) {
                iconMessageView.setText(iconMessage);
                iconMessageView.setVisibility(View.VISIBLE);
            } else {
                iconMessageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Affects only builds and layout passes that happen after this call.
     */
    public void setUseWideLayout(boolean useWideLayout) {
        this.useWideLayout = useWideLayout;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Replaces the listener only when it is a different object, and passes it on once the check
     * box exists.
     */
    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener) {
        if (this.checkBoxListener != checkBoxListener) {
            this.checkBoxListener = checkBoxListener;
            if (checkBox != null)
                checkBox.setOnCheckedChangeListener(this.checkBoxListener);
        }
    }

    /**
     * Any earlier items stay stored, but addItemRows and the joined list both read the adapter
     * first.
     */
    public void setAdapter(PairedItemListAdapter adapter, int mode) {
        this.adapter = adapter;
        this.itemMode = mode;
    }

    public void setItems(CharSequence[] items, CharSequence[] itemMessages, int mode) {
        this.items = items;
        this.itemMessages = itemMessages;
        this.itemMode = mode;
    }

    /**
     * Returns true whenever the negative button has text, even if no message is sent because the
     * listener or handler is missing.
     */
    public boolean performNegativeClick() {
        if (!TextUtils.isEmpty(negativeButtonText)) {
            if ((negativeListener != null) && (handler != null)) {
                handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, negativeListener).sendToTarget();
            }
            return true;
        }
        return false;
    }

    /**
     * Compact dialogs report compactMinHeight instead of the base minimum.
     */
    @Override
    public int getMinHeight() {
        if (compact)
            return compactMinHeight;
        return super.getMinHeight();
    }

    /**
     * Compact dialogs report compactMinWidth instead of the base minimum.
     */
    @Override
    public int getMinWidth() {
        if (compact)
            return compactMinWidth;
        return super.getMinWidth();
    }

    /**
     * 设备是否已初始化完成
     */
    private boolean isProvisioned() {
        // An unset DEVICE_PROVISIONED setting reads as 0, so only a stored value of 1 counts.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    /**
     * Holds every dialog setting before the controller exists; applyTo copies them in one pass.
     */
    public static class Params extends AlertParams {

        public CharSequence summary;
        public CharSequence message;
        public CharSequence hint;
        public TextWatcher textWatcher;
        public CharSequence checkBoxText;
        public boolean checkBoxChecked;
        public CharSequence inputText;
        public CompoundButton.OnCheckedChangeListener checkBoxListener;
        public Drawable icon;
        public int iconResId;
        public CharSequence iconTitle;
        public CharSequence iconMessage;
        public boolean compact;

        public CharSequence[] pairedItems;
        public CharSequence[] itemMessages;

        public PairedItemListAdapter pairedAdapter;
        public int itemMode;
        public int contentType;
        public List<Section> sections;
        /**
         * Created up front so callers can fill its fields; applyTo passes it on only when its text
         * is non-empty.
         */
        public ClickableText clickableText = new ClickableText();
        /**
         * Creates the list on first use and ignores a repeated key; addSection("A", 1) then
         * addSection("B", 1) leaves one section titled "A".
         */
        public void addSection(CharSequence title, int sectionKey) {
            if (sections == null) {
                sections = new ArrayList<>();
            }
            boolean hasKey = false;
            for (Section section : sections) {
                if (section.sectionKey == sectionKey) {
                    hasKey = true;
                    break;
                }
            }
            if (!hasKey) {
                sections.add(new Section(title, sectionKey));
            }
        }

        /**
         * Adds the row to the section with the matching key; without a prior addSection for that
         * key, the row is dropped.
         */
        public void addSectionItem(int sectionKey, CharSequence title, CharSequence message, Drawable icon) {
            if (sections != null) {
                Section section = null;
                for (Section value : sections) {
                    if (value.sectionKey == sectionKey) {
                        section = value;
                        break;
                    }
                }
                if (section != null)
                    section.addRow(title, message, icon);
            }
        }

        public Params(Context context) {
            super(context);
        }

        /**
         * Runs the base apply first, then content type and data, then the texts. Adapter and
         * arrays are mutually exclusive here. A non-zero iconResId wins over a drawable, and a
         * drawable with a message goes through setIconWithMessage.
         */
        public void applyTo(DialogController view) {
            super.apply(view);
            view.setContentType(contentType);
            if (pairedAdapter != null) {
                view.setAdapter(pairedAdapter, itemMode);
            } else {
                view.setItems(pairedItems, itemMessages, itemMode);
            }
            view.setSections(sections);
            if (!TextUtils.isEmpty(clickableText.text))
                view.setClickableText(clickableText);
            view.setInputText(inputText);
            view.setHint(hint);
            view.setSummary(summary);
            view.setMessage(message);
            view.setTextWatcher(textWatcher);
            view.setCheckBox(checkBoxText, checkBoxChecked);
            view.setCheckBoxListener(checkBoxListener);
            view.setCompact(compact);
            if (iconResId != 0) {
                view.setIconResId(iconResId);
            } else if (icon != null) {
                if (iconMessage != null)
                    view.setIconWithMessage(icon, iconTitle, iconMessage);
                else
                    view.setIcon(icon, iconTitle);
            }
        }
    }

    /**
     * text is the whole description; each entry of clickableTexts is a phrase within it that
     * becomes tappable.
     */
    public static class ClickableText {
        public CharSequence text;
        public CharSequence[] clickableTexts;
        public MessageDialog.OnDescriptionClickableTextListener listener;
    }

    /**
     * On a tap, passes the full text and the tapped phrase to the listener; it does nothing when
     * no listener is set.
     */
    private class ClickableTextSpan extends ClickableSpan {

        private MessageDialog.OnDescriptionClickableTextListener listener;
        private CharSequence text;
        private CharSequence linkText;
        public ClickableTextSpan(CharSequence text, CharSequence linkText, MessageDialog.OnDescriptionClickableTextListener listener) {
            this.text = text;
            this.linkText = linkText;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClickableTextClicked(view, text, linkText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * One titled group identified by sectionKey; rows are created on the first addRow and kept in
     * insertion order.
     */
    private static class Section {
        public CharSequence title;
        public int sectionKey;
        public List<Row> rows;
        public Section(CharSequence title, int sectionKey) {
            this.title = title;
            this.sectionKey = sectionKey;
        }

        public void addRow(CharSequence title, CharSequence message, Drawable icon) {
            if (rows == null)
                rows = new ArrayList<>();
            rows.add(new Row(title, message, icon));
        }
        private class Row {
            public CharSequence title;
            public CharSequence message;
            public Drawable icon;
            public Row(CharSequence title, CharSequence message, Drawable icon) {
                this.title = title;
                this.message = message;
                this.icon = icon;
            }
        }
    }

    /**
     * Null unless input content has been built.
     */
    public EditText getEditText() {
        return editText;
    }

    public int getContentType() {
        return contentType;
    }

    public void setClickableText(ClickableText clickableText) {
        this.clickableText = clickableText;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up in the next build.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * Must be called before onSetupContent; createMessageView may still clear it afterwards.
     */
    public void setEmptyVisible(boolean emptyVisible) {
        showEmptyView = emptyVisible;
    }

    /**
     * Read at build time and by the adapter observer, so changing it after the views exist changes
     * only what later rebuilds do.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Style value, or 1080 pixels when the style does not set one.
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    public int getButtonSpacing() {
        return buttonSpacing;
    }
}
