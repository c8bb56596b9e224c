package zui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.res.AttrRes;
import app.res.DimenRes;
import app.res.StyleRes;

import app.dialog.DialogController;

import zui.util.SystemUtils;
import zui.widget.PairedItemListAdapter;

public class MessageDialog extends BaseDialog {
	private int mDialogOffset;
	private boolean mIsDialogCenter;
	private final int MAX_MENU_ITEM_COUNT = 9;
	/**
	 * This is a reused buffer, refilled by getMetrics() before each read.
	 */
	private DisplayMetrics mDm = new DisplayMetrics();
	private int mMaxHeight;
	private boolean mIsPCMode = false;

	public static class Builder {
		private final DialogController.Params P;
		private int mTheme;

		/**
		 * Constructor using a context for this builder and the {@link MessageDialog} it creates.
		 */
		public Builder(Context context) {
			this(context, BaseDialog.resolveDialogTheme(context, 0, AttrRes.messageDialogStyle,
					StyleRes.Theme_MessageDialog));
		}

		/**
		 * Constructor using a context and a theme for this builder and the
		 * {@link MessageDialog} it creates.
		 * @param context the parent context.
		 * @param themeResId resource id of the style of the dialog.
		 */
		public Builder(Context context, int themeResId) {
			mTheme = BaseDialog.resolveDialogTheme(context, themeResId,
					AttrRes.messageDialogStyle, StyleRes.Theme_MessageDialog);
			// Params inflate and read resources through the themed wrapper. The raw context is
			// kept separately as the parent context, and its display metrics drive the centered
			// width and the PC-mode height cap.
			P = new DialogController.Params(new ContextThemeWrapper(
					context, mTheme));
			P.parentContext = context;
		}

		/**
		 * Add a group title with the number of its items to the dialog.
		 * Ignored if itemCount is negative.
		 */
		public Builder addGroup(int titleResourceId, int itemCount) {
			return addGroup(P.context.getText(titleResourceId), itemCount);
		}

		/**
		 * Add a group title with the number of its items to the dialog.
		 * Ignored if itemCount is negative.
		 */
		public Builder addGroup(CharSequence title, int itemCount) {
			// An item count of 0 is accepted and adds an empty group. Only negative counts are
			// dropped.
			if (itemCount > -1) {
				P.addSection(title, itemCount);
			}
			return this;
		}

		/**
		 * Add an item to a specific group to the dialog
		 * @param groupIndex index of group
		 * @param title the item's name
		 * @param summary the item's summary
		 * @param icon the item's icon
		 * @return this builder
		 */
		public Builder addPairedItem2Group(int groupIndex, CharSequence title,
				CharSequence summary, Drawable icon) {
			// A negative group index is ignored. Non-negative indexes are passed to the params
			// without a range check here.
			if (groupIndex > -1) {
				P.addSectionItem(groupIndex, title, summary, icon);
			}

			return this;
		}

		/**
		 * Creates a {@link MessageDialog} with the arguments supplied to this
		 * builder.
		 */
		public MessageDialog create() {
			MessageDialog dialog = new MessageDialog(P.context,
					mTheme, true);
			// Params are applied before the listeners and the centering flag are set, so
			// setDialogCenter works on a controller that already holds the content.
			P.applyTo((DialogController) dialog.mController);
			dialog.setCancelable(P.cancelable);
			// Touching outside is enabled only for cancelable dialogs. A non-cancelable dialog
			// leaves the outside-touch setting as it was.
			if (P.cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			dialog.setOnCancelListener(P.onCancelListener);
			dialog.setOnDismissListener(P.onDismissListener);
			// A null key listener is skipped, leaving any listener already on the dialog in place.
			if (P.onKeyListener != null) {
				dialog.setOnKeyListener(P.onKeyListener);
			}
			// Centering is applied here from P.compact. show() may still override it for
			// text-input dialogs or when centering is forced.
			dialog.setDialogCenter(P.compact);
			dialog.setParentContext(P.parentContext);
			return dialog;
		}

		/**
		 * Set a list of items with their summaries to be displayed in the
		 * dialog content area.
		 * 
		 * @param items The text array for the list item to added to the content area
		 * @param itemMessages The text array for the list item summary to added to
		 *            the content area
		 * @param itemHighlighted The option specify to highlight the list item
		 *            when clicked
		 */
		public Builder setPairedItems(CharSequence[] items,
				CharSequence[] itemMessages, int itemHighlighted) {
			P.pairedItems = items;
			P.itemMessages = itemMessages;
			P.itemMode = itemHighlighted;
			return this;
		}

		public Builder setPairedItems(int itemsId, int itemMessageId,
				int itemHighlighted) {
			// A resource id of 0 or less leaves the earlier paired items or messages unchanged.
			// The highlight mode is always replaced.
			if (itemsId > 0) {
				P.pairedItems = P.context.getResources()
						.getTextArray(itemsId);
			}
			if (itemMessageId > 0) {
				P.itemMessages = P.context.getResources()
						.getTextArray(itemMessageId);
			}

			P.itemMode = itemHighlighted;
			return this;
		}

		/**
		 * Sets the {@link PairedItemListAdapter} used to populate the list
		 * in the dialog content area.
		 */
		public Builder setPairedItems(PairedItemListAdapter adapter) {
			// Highlight mode 0 equals ITEM_HIGHLIGHT_NOTHING, which all the short overloads use.
			return setPairedItems(adapter, ITEM_HIGHLIGHT_NOTHING);
		}
		
		public Builder setPairedItems(int itemsId, int itemMessagesId) {
			return setPairedItems(itemsId, itemMessagesId, ITEM_HIGHLIGHT_NOTHING);
		}


		public Builder setPairedItems(CharSequence[] items, CharSequence[] itemMessages) {
			return setPairedItems(items, itemMessages, ITEM_HIGHLIGHT_NOTHING);
		}
		/**
		 * Sets the {@link PairedItemListAdapter} used to populate the list
		 * in the dialog content area.
		 * 
		 * @param adapter The {@link PairedItemListAdapter} to be used to populate the list
		 *            in the dialog content area.
		 * @param itemHighlighted The option specify to highlight the list item
		 *            when clicked
		 */
		public Builder setPairedItems(PairedItemListAdapter adapter,
				int itemHighlighted) {
			P.pairedAdapter = adapter;
			P.itemMode = itemHighlighted;
			return this;
		}

		/**
		 * Set the content type dialog show. Values outside
		 * {@link MessageDialog#TYPE_WARNING} to {@link MessageDialog#TYPE_PERMISSION}
		 * are ignored.
		 * 
		 * @param type the content type dialog show
		 */
		public Builder setMessageDialogType(int type) {
			// The accepted range is TYPE_WARNING to TYPE_PERMISSION, 0 to 3. New types must keep
			// the constants contiguous and update both range checks.
			if (type >= TYPE_WARNING && type <= TYPE_PERMISSION) {
				P.contentType = type;
			}
			return this;
		}


		/**
         * Set the description of notice to display in the dialog.
		 * @param description the content of notice to display
		 */
		public Builder setDescription(CharSequence description) {
			// The clickable parts and their listener are cleared so that none are left over from
			// an earlier three-argument call.
			P.clickableText.text = description;
			P.clickableText.clickableTexts = null;
			P.clickableText.listener = null;
			return this;
		}

		/**
		 * Set the description of notice to display in the content area, you can specify
		 * text which will respond to user interaction separately.
		 * @param description the content of notice to display 
		 * @param customText the clickable parts of the description
		 * @param listener the dialog response to the user's interaction act.
		 */
		public Builder setDescription(CharSequence description,
				CharSequence[] customText,
				final OnDescriptionClickableTextListener listener) {
			P.clickableText.text = description;
			P.clickableText.clickableTexts = customText;
			P.clickableText.listener = listener;
			return this;
		}

		/**
		 * Set a custom view to use as the title of the dialog.
		 * @param view the view to display in the dialog.
		 * @return this builder
		 */
		public Builder setCustomTitle(View view) {
			P.customTitleView = view;
			return this;
		}

		/**
		 * Set the text and the check state of the checkbox below description.
		 */
		public Builder setCheckMessage(CharSequence checkMessage,
				boolean isChecked) {

			P.checkBoxText = checkMessage;
			P.checkBoxChecked = isChecked;

			return this;
		}


		/**
		 * Set the text and the check state of the checkbox below description.
		 *
		 * @param resId resource id of the checkbox text
		 * @return this builder
		 */
		public Builder setCheckMessage(int resId, boolean isChecked) {
			P.checkBoxText = P.context.getText(resId);
			P.checkBoxChecked = isChecked;
			return this;
		}




		/**
		 * Set listener for the checkbox when it is checked or unchecked.
		 * 
		 * @param listener used to listen to the state change of the checkbox.
		 * @return this builder, to chain builder.
		 */
		public Builder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
			P.checkBoxListener = listener;
			return this;
		}


		/**
		 * Set a hint message for the editText
		 * 
		 * @param promptResId message Resource Id
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorHint(int promptResId) {
			P.hint = P.context.getResources().getText(promptResId);
			return this;
		}

		/**
		 * Set a hint message for the editText
		 * 
		 * @param prompt messageText.
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorHint(CharSequence prompt) {
			P.hint = prompt;

			return this;
		}


		/**
		 * Set a summary message for the editText
		 * 
		 * @param summaryResId messagePrompt Resource Id
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorPromptMessage(int summaryResId) {
			P.summary = P.context.getResources().getText(summaryResId);
			return this;
		}

		/**
		 * Set a summary message for the editText
		 * 
		 * @param summary messagePrompt.
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorPromptMessage(CharSequence summary) {
			P.summary = summary;

			return this;
		}

		/**
		 * Set an error message for the editText.
		 * 
		 * @param message the error message.
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorErrorMessage(CharSequence message) {
			P.message = message;
			return this;
		}

		public Builder setEditorErrorMessage(int messageResId) {
			P.message = P.context.getResources().getText(messageResId);
			return this;
		}

		/**
		 * Set a inputText message for the editText
		 * 
		 * @param inputTextResId messageInputText Resource Id
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorText(int inputTextResId) {
			P.inputText = P.context.getResources().getText(inputTextResId);
			return this;
		}

		/**
		 * Set a inputText message for the editText
		 * 
		 * @param inputText the text of the editText.
		 * @return this builder, to chain builder.
		 */
		public Builder setEditorText(CharSequence inputText) {
			P.inputText = inputText;
			return this;
		}

		public Builder setEditorTextWatcher(TextWatcher textWatcher) {
			P.textWatcher = textWatcher;
			return this;
		}
		/**
		 * Set a list of items to be displayed in the dialog content area and
		 * the {@link ListAdapter} used to populate it.
		 * 
		 * @param adapter The {@link ListAdapter} to be used to populate the list
		 *            in the dialog content area.
		 * @param listener The listener to forward the events when user click on
		 *            the item in the adapter
		 */
		public Builder setAdapter(ListAdapter adapter,DialogInterface.OnClickListener listener) {
			P.adapter = adapter;
			// The click listener field is shared with setItems, setCursor and
			// setSingleChoiceItems, so the last call made decides which listener is used.
			P.onClickListener = listener;
			return this;
		}

		public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener,
				String labelColumn) {
			P.cursor = cursor;
			P.onClickListener = listener;
			// labelColumn is shared with the multi-choice and single-choice cursor setters, so the
			// last call wins.
			P.labelColumn = labelColumn;
			return this;
		}

		/**
		 * Sets whether the dialog is shown in the center of the screen.
		 * 
		 * @param compact true to show the dialog in the center.
		 * @return this builder
		 */ 
		public Builder setDialogCenter(boolean compact) {
			P.compact = compact;
			return this;
		}

		/**
		 * Set the resource of {@link Drawable} used as the icon for this dialog.
		 * 
		 * @param resId - the resources of the {@link Drawable} use as the icon.
		 * @return this builder
		 */
		public Builder setIcon(int resId) {
			// A null icon title is passed, which clears any title set earlier. The icon message is
			// left unchanged.
			setIcon(P.context.getResources().getDrawable(resId), null);
			return this;
		}

		/**
		 * Set the {@link Drawable} used as the icon for this dialog.
		 * 
		 * @param drawable - The {@link Drawable} to use as the icon or null if
		 *            you don't want an icon.
		 * @return this builder
		 */
		public Builder setIcon(Drawable drawable) {
			// A null icon title is passed here too, so an earlier icon title is cleared.
			setIcon(drawable, null);
			return this;
		}

		
		/**
		 * Set the {@link Drawable} used as the icon and the icon title for this dialog.
		 */
		public Builder setIcon(Drawable drawable, CharSequence iconTitle) {
			P.icon = drawable;
			P.iconTitle = iconTitle;
			return this;		}
		

		/**
		 * Set the resource of {@link Drawable} and title used as the icon and
		 * the icon title for this dialog.
		 * 
		 * @param resId - the resources of the {@link Drawable} use as the icon.
		 * @return this builder
		 */

		public Builder setIcon(int resId, int iconTitle) {
			P.icon = P.context.getResources().getDrawable(resId);
			P.iconTitle = P.context.getText(iconTitle);
			return this;
		}

		/**
		 * Set the {@link Drawable} and icon title and message used as the icon for this dialog.
		 * 
		 * @param drawable - The {@link Drawable} to use as the icon or null if
		 *            you don't want an icon.
		 *            @param iconTitle title of icon
		 * @return this builder
		 */
		public Builder setIcon(Drawable drawable, CharSequence iconTitle, CharSequence iconMessage) {
			P.icon = drawable;
			P.iconTitle = iconTitle;
			P.iconMessage = iconMessage;
			return this;
		}

		/**
		 * Set the resource of {@link Drawable} and title and message used as the icon and
		 * the icon title for this dialog.
		 * 
		 * @param resId - the resources of the {@link Drawable} use as the icon.
		 * @return this builder
		 */

		public Builder setIcon(int resId, int iconTitle,int iconMessage) {
			P.icon = P.context.getResources().getDrawable(resId);
			P.iconTitle = P.context.getText(iconTitle);
			P.iconMessage = P.context.getText(iconMessage);
			return this;
		}

		/**
		 * Set the resource id of the icon shown with the title of this dialog.
		 * 
		 * @param iconId the resource id of the icon.
		 * @return this builder
		 */
		public Builder setTitleIcon(int iconId) {
			P.titleIconId = iconId;
			return this;
		}

		/**
		 * Set the {@link Drawable} shown with the title of this dialog.
		 * 
		 * @param icon the {@link Drawable} to use.
		 * @return this builder
		 */
		public Builder setTitleIcon(Drawable icon) {
			P.titleIcon = icon;
			return this;
		}

		/**
		 * Set the icon shown with the title of this dialog from a theme attribute.
		 * 
		 * @param attrId the attribute resolving to the icon resource.
		 * @return this builder
		 */
		public Builder setTitleIconAttribute(int attrId) {
			TypedValue value = new TypedValue();
			// Attribute references are resolved to their final resource. If the attribute is
			// missing, resourceId stays 0.
			P.context.getTheme().resolveAttribute(attrId, value, true);
			P.titleIconId = value.resourceId;
			return this;
		}

		/**
		 * Set the title for this dialog.
		 * 
		 * @param titleText The message string of a title to be set.
		 * @return this builder
		 */
		public Builder setTitle(CharSequence titleText) {
			P.title = titleText;
			return this;
		}

		/**
		 * Set the title for this dialog.
		 * 
		 * @param textId The resource id of a string to be set as a title.
		 * @return this builder
		 */
		public Builder setTitle(int textId) {
			P.title = P.context.getText(textId);
			return this;
		}

		/**
		 * Set the message of this dialog.
		 * 
		 * @param message The message to be set.
		 * @return this builder
		 */
		public Builder setMessage(CharSequence message) {
			P.dialogMessage = message;
			return this;
		}

		/**
		 * Set the message of this dialog.
		 * 
		 * @param messageId The resource id of the message to be set.
		 * @return this builder
		 */
		public Builder setMessage(int messageId) {
			P.dialogMessage = P.context.getText(messageId);
			return this;
		}


		/**
		 * Set a customized view to display in this dialog.
		 * @param resid ResourceId of the customized view.
		 * @return this builder
		 */
		public Builder setView(int resid) {
			// A layout id and a view are mutually exclusive, and each setter clears the other.
			P.view = null;
			P.viewLayoutResId = resid;
			return this;
		}

		/**
		 * Set a customized view to display in this dialog.
		 * @param view The customized view.
		 * @return this builder
		 */
		public Builder setView(View view) {
			P.view = view;
			P.viewLayoutResId = 0;
			return this;
		}

		/**
		 * Set a list of multi-choice items backed by a cursor.
		 * 
		 * @return this builder
		 */
		public Builder setMultiChoiceItems(Cursor cursor,
				String isCheckedColumn, String labelColumn,
				DialogInterface.OnMultiChoiceClickListener listener) {
			P.cursor = cursor;
			P.onCheckboxClickListener = listener;
			P.isCheckedColumn = isCheckedColumn;
			P.labelColumn = labelColumn;
			// The multi-choice flag is never cleared by the other list setters, so it stays set
			// once any multi-choice setter has been called.
			P.isMultiChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog.
		 * 
		 * @param items items listed in this dialog.
		 * @param listener listener used to response to item click.
		 * @return this builder
		 */
		public Builder setItems(CharSequence[] items,
				DialogInterface.OnClickListener listener) {
			P.items = items;
			P.onClickListener = listener;
			return this;
		}  

		public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			P.items = P.context.getResources().getTextArray(itemsId);
			P.onClickListener = listener;
			return this;
		}

		public Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			P.onItemSelectedListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the dialog is canceled.
		 */
		public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			P.onCancelListener = onCancelListener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the dialog is dismissed.
		 */
		public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
			P.onDismissListener = onDismissListener;
			return this;
		}

		/**
		 * Set a listener to be invoked when a hardware key is pressed.
		 */
		public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			P.onKeyListener = onKeyListener;
			return this;
		}

		/**
		 * Set whether the buttons of the dialog are aligned vertically.
		 * 
		 * @return this builder
		 */
		public Builder setButtonsVerticalAligned(boolean verticalAligned) {
			P.buttonsVerticalAligned = verticalAligned;
			return this;
		}

		/**
		 * Set whether the dialog is cancelable or not.
		 */
		public Builder setCancelable(boolean cancelable) {
			P.cancelable = cancelable;
			return this;
		}

		public Builder enableCustomizedLineFeed(boolean enable) {
			P.enableCustomizedLineFeed = enable;
			return this;
		}

		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
			P.positiveButtonText = P.context.getText(resId);
			P.positiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			P.positiveButtonText = text;
			P.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
			P.negativeButtonText = P.context.getText(resId);
			P.negativeButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			P.negativeButtonText = text;
			P.negativeButtonListener = listener;
			return this;
		}

		public Builder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
			P.neutralButtonText = P.context.getText(resId);
			P.neutralButtonListener = listener;
			return this;
		}

		public Builder setNeutralButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			P.neutralButtonText = text;
			P.neutralButtonListener = listener;
			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items,int checkedItem,final DialogInterface.OnClickListener listener) {
			P.items = items;
			P.onClickListener = listener;
			P.checkedItem = checkedItem;
			// The single-choice flag is never cleared by the other list setters, so it stays set
			// once any single-choice setter has been called.
			P.isSingleChoice = true;
			return this;
		}

		public Builder setSingleChoiceItems(int itemsId, int checkedItems,final DialogInterface.OnClickListener listener) {
			P.items = P.context.getResources().getTextArray(itemsId);
			P.onClickListener = listener;
			P.checkedItem = checkedItems;
			P.isSingleChoice = true;
			return this;
		}

		public Builder setSingleChoiceItems(ListAdapter adapter,int checkedItems, final DialogInterface.OnClickListener listener) {
			P.adapter = adapter;
			P.onClickListener = listener;
			P.checkedItem = checkedItems;
			P.isSingleChoice = true;
			return this;
		}

		public Builder setSingleChoiceItems(Cursor cursor, int checkedItems,String labelColumn, final DialogInterface.OnClickListener listener) {
			P.cursor = cursor;
			P.onClickListener = listener;
			P.checkedItem = checkedItems;
			P.labelColumn = labelColumn;
			P.isSingleChoice = true;
			return this;
		}


		public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
			P.items = items;
			P.onCheckboxClickListener = listener;
			P.checkedItems = checkedItems;
			P.isMultiChoice = true;
			return this;
		}

		public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,final DialogInterface.OnMultiChoiceClickListener listener) {
			P.items = P.context.getResources().getTextArray(itemsId);
			P.onCheckboxClickListener = listener;
			P.checkedItems = checkedItems;
			P.isMultiChoice = true;
			return this;
		}

		public Builder hideButtonPanelDivider(boolean hide) {
			P.hideButtonPanelDivider = hide;
			return this;
		}

		public Context getContext() {
			return P.context;
		}

		/**
		 * The dialog is built and shown in one step, so all configuration must be on the builder
		 * before this call.
		 */
		public MessageDialog show() {
			MessageDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	/**
	 * The range checks in both setMessageDialogType methods rely on these values being contiguous
	 * from TYPE_WARNING to TYPE_PERMISSION.
	 */
	public static final int TYPE_WARNING = 0;
	public static final int TYPE_INFORMATION = 1;
	public static final int TYPE_TEXTINPUT = 2;
	public static final int TYPE_PERMISSION = 3;

	/**
	 * These are the values accepted as itemHighlighted by the setPairedItems overloads.
	 */
	public static final int ITEM_HIGHLIGHT_NOTHING = 0;
	public static final int ITEM_HIGHLIGHT_TITLE = 1;
	public static final int ITEM_HIGHLIGHT_MESSAGE = 2;

	/**
	 * Callback of clickable text
	 * @see Builder#setDescription(CharSequence, CharSequence[], MessageDialog.OnDescriptionClickableTextListener)
	 */
	public interface OnDescriptionClickableTextListener {
		void onClickableTextClicked(View widget, CharSequence parentText, CharSequence targetText);
	}

	/**
	 * Construct a MessageDialog with the default theme.
	 * Use {@link #MessageDialog(Context, int)} to specify a theme.
	 */
	protected MessageDialog(Context context) {
		this(context, 0);
	}
	/**
	 * Construct a MessageDialog that is themed by the specified resource.
	 *
	 * @param context the parent context.
	 * @param theme the resource to theme this MessageDialog.
	 */
	protected MessageDialog(Context context, int theme) {
		this(context, theme, true);
	}

	MessageDialog(Context context, int themeResId, boolean createContextThemeWrapper) {
		super(context, themeResId, AttrRes.messageDialogStyle,
				StyleRes.Theme_MessageDialog, createContextThemeWrapper);
		// The controller is created from the themed context returned by getContext(), not from the
		// raw context passed in.
		mController = new DialogController(getContext(), this, getWindow());
		// This offset is the inset from the screen edges used by every width and gravity
		// calculation.
		mDialogOffset = context.getResources().getDimensionPixelSize(
				DimenRes.message_dialog_offset);
		// When no theme wrapper is made, the given context is itself the parent context. With a
		// wrapper, the caller must set the parent context, as Builder.create() does.
		if (!createContextThemeWrapper) {
			setParentContext(context);
		}
		mIsPCMode = SystemUtils.isPcMode();

	}

	/**
	 * The check box is the control widget on a {@link MessageDialog}, using
	 * this to get more information by setting click listener to this.
	 * @return the CheckBox of this dialog
	 */
	public CheckBox getCheckWidget() {
		return ((DialogController) mController).getCheckBox();
	}

	/**
	 * The EditText is the area to get user input by display in the content area. 
	 * @return the EditText of this dialog
	 */
	public EditText getEditor() {
		return ((DialogController) mController).getEditText();
	}

	public CharSequence getEditorErrorMessage() {
		return ((DialogController) mController).getMessage();
	}

	public CharSequence getEditorHintText() {
		return ((DialogController) mController).getHint();
	}

	public CharSequence getEditorPromptText() {
		return ((DialogController) mController).getSummary();
	}

	/**
	 * Get the EditText string that the user input.
	 * @return the User input text.
	 */
	public CharSequence getEditorText() {
		return ((DialogController) mController).getInputText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Set checkBox with text and it's check value.
	 */
	public void setCheckMessage(CharSequence checkMsg, boolean isChecked) {
		((DialogController) mController).setCheckBox(checkMsg,
				isChecked);
	}

	/**
	 * Set the EditText error message.
	 */
	public void setEditorErrorMessage(CharSequence message) {
		((DialogController) mController).setMessage(message);
	}

	/**
	 * Set the EditText hint.
	 */
	public void setEditorHint(CharSequence hint) {
		((DialogController) mController).setHint(hint);
	}

	/**
	 * Set EditText summary.
	 * @param message summary
	 */
	public void setEditorPromptMessage(CharSequence message) {
		((DialogController) mController).setSummary(message);
	}

	/**
	 * Set the EditText text.
	 */
	public void setEditorText(CharSequence message) {
		((DialogController) mController).setInputText(message);
	}

	public void setEditorTextWatcher(TextWatcher watcher) {
		((DialogController) mController).setTextWatcher(watcher);
	}

	/**
	 * Set the {@link Drawable} and icon title used as the icon for this dialog.
	 */
	public void setIcon(Drawable drawable, CharSequence iconTitle) {
		((DialogController) mController).setIcon(drawable, iconTitle);
	}

	@Override
	public void setCancelableOnOrientation(boolean cancelable) {
		super.setCancelableOnOrientation(cancelable);
	}


	/**
	 * Set the content type dialog show. Values outside
	 * {@link MessageDialog#TYPE_WARNING} to {@link MessageDialog#TYPE_PERMISSION}
	 * are ignored.
	 * @param type the content type dialog show
	 */
	public void setMessageDialogType(int type) {
		if (type >= TYPE_WARNING && type <= TYPE_PERMISSION) {
			((DialogController) mController).setContentType(type);
		}
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		((DialogController) mController).setCheckBoxListener(listener);
	}

	/**
	 * Set whether the dialog shows empty space in the content area.
	 */
	public void setShowEmptySpace(boolean isShow) {
		((DialogController) mController).setEmptyVisible(isShow);
	}
	
	/**
	 * Cancels the dialog only if the controller allows it.
	 */
	@Override
	public void onBackPressed() {
		// Back cancels the dialog only when the controller's negative-click handling returns true.
		// Otherwise the dialog stays open.
		if (((DialogController) mController).performNegativeClick()) {	
			cancel();
		}
	}

	/**
	 * Adjusts the dialog height when the window gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Height is adjusted only when focus is gained. Losing focus leaves the window attributes
		// untouched.
		if (hasFocus) {
			if (mIsPCMode) {
				adjustPCModeDialogHeight();
			} else {
				adjustDialogHeight();
			}
		}
	}

	/**
	 * Set whether the dialog is shown in the center of the screen.
	 */

	public void setDialogCenter(boolean isCenterDialog) {
		mIsDialogCenter = isCenterDialog;
		((DialogController) mController)
				.setCompact(mIsDialogCenter);
	}

	/**
	 * Steps run in a fixed order. The text-input centering choice is made before super.show() so
	 * the controller builds the right layout. A forced center from SystemUtils then overrides it
	 * after the window exists. Width, gravity and animation are applied last, because they depend
	 * on the final mIsDialogCenter.
	 */
	@Override
	public void show() {
		// The rotation is read once and reused both before and after super.show(), so both halves
		// of this method see the same orientation.
		int rotation = mWindowManager.getDefaultDisplay().getRotation();
		// On version 11.5 or later, a text-input dialog is centered in landscape and
		// bottom-anchored otherwise, and any earlier setDialogCenter value is overwritten. Other
		// content types keep their setting.
		if (SystemUtils.isVersionAtLeast("11.5")) {
			if (((DialogController) mController).getContentType() == TYPE_TEXTINPUT) {
				if (isInLandscape(rotation)) {
					setDialogCenter(true);
				} else {
					setDialogCenter(false);
				}
			}
		}
		super.show();
		if (SystemUtils.isDialogCenterForced()) {
			setDialogCenter(true);
			adjustCenterDialogWidth();

		}
		// The wide layout is used only when the dialog is bottom-anchored in landscape. A centered
		// dialog always has it turned off, even in landscape.
		if (isInLandscape(rotation) && !mIsDialogCenter) {
			((DialogController) mController).setUseWideLayout(true);
		} else {
			((DialogController) mController).setUseWideLayout(false);
		}

		// PC mode is read once in the constructor, so a mode change after construction is not
		// picked up here.
		if (mIsPCMode) {
			((DialogController) mController).setFullScreen(true);
		} 
		// A bottom-anchored dialog picks its animation from its item count. A centered dialog
		// always uses Animation_Center.
		if (!mIsDialogCenter) {
			adjustDialogWidthAndGravity();
			// Add window animation on dialog
			setWindowAnimation();

		} else {
			adjustCenterDialogWidth();
			getWindow().setWindowAnimations(StyleRes.Animation_Center);
		}
		((DialogController) mController)
				.registerAdapterObserver();
	}

	private void adjustPCModeDialogHeight() {
		// Without a parent context no cap can be computed, so the height is left unchanged.
		if (getParentContext() != null) {
			DisplayMetrics metrics = getParentContext().getResources()
					.getDisplayMetrics();
			final View decor = mWindow.getDecorView();
			// The cap is 450/516 of the parent screen height, with integer division. For example,
			// 1080 px gives 1080 * 450 / 516 = 941 px. The window only shrinks to this cap and is
			// never grown to it.
			mMaxHeight = metrics.heightPixels * 450 / 516;
			if (decor != null  && mMaxHeight > 0) {
				if (decor.getHeight() > mMaxHeight) {
					WindowManager.LayoutParams params = mWindow
							.getAttributes();
					params.height = mMaxHeight;
					mWindow.setAttributes(params);
				}
			}
		}
	}

	/**
	 * This runs when focus is gained, once the decor view has been laid out, so decor.getHeight()
	 * reflects the real content height.
	 */
	private void adjustDialogHeight() {
		mWindowManager.getDefaultDisplay().getMetrics(mDm);
		final View decor = mWindow.getDecorView();
		if (isInLandscape(mWindowManager.getDefaultDisplay()
				.getRotation())) {
			// In landscape the height limit comes from the controller's min width, and in portrait
			// from its min height. The window is shrunk only when the decor is taller than the
			// limit.
			mMaxHeight = mController.getMinWidth();
		} else {
			mMaxHeight = mController.getMinHeight();
		}
		if (decor != null) {
			if (decor.getHeight() > mMaxHeight) {
				WindowManager.LayoutParams params = mWindow
						.getAttributes();
				params.height = mMaxHeight;
				mWindow.setAttributes(params);
			}
		}
	}

	/**
	 * The window is pinned to the bottom and inset by mDialogOffset from the bottom edge and from
	 * each side. For example, a 1080 px wide screen with a 24 px offset gives 1080 - 24 * 2 = 1032
	 * px.
	 */
	private void adjustDialogWidthAndGravity() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		int rotation = mWindowManager.getDefaultDisplay().getRotation();
		mWindowManager.getDefaultDisplay().getMetrics(mDm);
		int preferredWidth = 0;

		int gravity = Gravity.BOTTOM;
		// Only on version 11.5 or later in landscape is the window also pinned right, with
		// params.x taking the same offset.
		if (SystemUtils.isVersionAtLeast("11.5")
				&& isInLandscape(rotation)) {
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.x = mDialogOffset;
		} else {
			gravity = Gravity.BOTTOM;
		}
		getWindow().setGravity(gravity);
		params.y = mDialogOffset;
		params.width = mDm.widthPixels - mDialogOffset * 2;

		final View decor = mWindow.getDecorView();
		if (decor != null) {
			// The controller-provided width is considered only when the current decor already fits
			// inside the inset width. It is still clamped so it never exceeds that inset width.
			if (decor.getWidth() <= mDm.widthPixels - mDialogOffset * 2) {
				// rotation 1 and 3 are the 90 and 270 degree rotations
				if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
					preferredWidth = ((DialogController) mController)
							.getMaxHeight();
				} else {
					preferredWidth = mController.getMinHeight();
				}

				if (preferredWidth < mDm.widthPixels - mDialogOffset * 2) {
					params.width = preferredWidth;
				} else {
					params.width = mDm.widthPixels - mDialogOffset * 2;
				}

			}
		}
		getWindow().setAttributes(params);
	}

	private void adjustCenterDialogWidth() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		mWindowManager.getDefaultDisplay().getMetrics(mDm);

		// The controller's button spacing serves as the preferred width of a centered dialog.
		// Every branch below only narrows it.
		int preferredWidth = ((DialogController) mController).getButtonSpacing();
		if (getParentContext() != null) {
			DisplayMetrics metrics = getParentContext().getResources()
					.getDisplayMetrics();
			if (mIsPCMode) {
				// In PC mode the width is the smaller of 400/700 of the parent screen width and
				// the button spacing. For example, 1920 px gives 1920 * 400 / 700 = 1097 px. No
				// side inset applies in this case.
				params.width = Math.min(metrics.widthPixels * 400 / 700,
						preferredWidth);
			} else {
				// On other devices the width is clamped to the parent screen width minus
				// mDialogOffset on each side.
				if (preferredWidth < metrics.widthPixels - mDialogOffset * 2) {
					params.width = preferredWidth;
				} else {
					params.width = metrics.widthPixels - mDialogOffset * 2;
				}
			}
		} else {
			// Without a parent context, the default display's metrics are used for the same clamp.
			if (preferredWidth < mDm.widthPixels - mDialogOffset * 2) {
				params.width = preferredWidth;
			} else {
				params.width = mDm.widthPixels - mDialogOffset * 2;
			}
		}
		getWindow().setAttributes(params);
	}

	/**
	 * Set the animation of window according to screen's direction and how many
	 * items will display.
	 */
	private void setWindowAnimation() {
		int animation3items = 0;
		int animation6items = 0;
		int animationMore = 0;
		if (isInLandscape(mWindowManager.getDefaultDisplay()
				.getRotation())) {
			animation3items = StyleRes.Animation_Landscape_FewItems;
			animation6items = StyleRes.Animation_Landscape_SomeItems;
			animationMore = StyleRes.Animation_Landscape_ManyItems;
		} else {
			animation3items = StyleRes.Animation_Portrait_FewItems;
			animation6items = StyleRes.Animation_Portrait_SomeItems;
			animationMore = StyleRes.Animation_Portrait_ManyItems;
		}
		ListView list = getListView();
		// adapter with items
		if (list != null) {
			ListAdapter adapter = list.getAdapter();
			// A list without an adapter gets no animation here, so the window keeps its theme
			// default.
			if (adapter != null) {
				int count = adapter.getCount();
				// Counts of 1–2 use the few-items animation and 3–5 the some-items animation.
				// Everything else, including an empty adapter with count 0, uses the many-items
				// animation.
				if (count > 0 && count < 3) {
					getWindow().setWindowAnimations(animation3items);
				} else if (count >= 3 && count < 6) {
					getWindow().setWindowAnimations(animation6items);
				} else {
					getWindow().setWindowAnimations(animationMore);
				}
			}
		} else {
			// Without a list, a permission dialog animates like a long list and every other type
			// like a medium one.
			if (((DialogController) mController).getContentType() == TYPE_PERMISSION) {
				getWindow().setWindowAnimations(animationMore);
			} else {
				getWindow().setWindowAnimations(animation6items);
			}
		}
	}

	@Override
	public void dismiss() {
		((DialogController) mController).releaseCallbacks();
		// Controller callbacks are released before the dismiss proceeds.
		super.dismiss();
	}

}
