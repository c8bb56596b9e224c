/*
 * Sizes and places a floating menu window next to an anchor rectangle, paints its rounded,
 * shadowed background, and routes item clicks to a menu adapter. The constructor reads themed
 * dimensions, and Builder.applyTo copies caller options and may build a MenuModel-backed list.
 * setAnchor measures width, computes height, position and enter animation, then sets the window
 * background. showAt applies those values to the window and shows an untouchable companion
 * PopupWindow. setAnchor must run before showAt, because both showPopup and createPopupWindow
 * dereference anchorRect.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.res.AttrRes;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import com.syteza.internal.menu.MenuModel;

import zui.app.FloatDialog;
import zui.util.SystemUtils;
import zui.widget.ZuiMenuListAdapter;

public class FloatMenuPopup extends AlertController implements
		DialogInterface.OnClickListener {

	private static final String TAG = FloatMenuPopup.class.getSimpleName();

	private final static int backgroundColor = Color.argb(0xE6, 0xFA, 0xFA,
			0xFA);

	private boolean alwaysCentered;
	private Drawable listDivider;
	private boolean landscape;
	private int gaussBlurRadius = -1;
	private int maskColor = -1;
	private int popupY = -1;
	private int popupX = -1;

	private int itemDividerHeight = 0;
	/**
	 * Static, so each new instance overwrites the value seen by all instances; cornerRadius below
	 * is shared the same way.
	 */
	private static int actionBarHeight;

	/**
	 * List height cap that measureListHeight uses instead of maxListHeight when landscape and
	 * alwaysCentered are both set.
	 */
	private int relaxedListHeight;

	private View contentView;

	private PopupWindow popupWindow;

	private int minPopupWidth;
	private int popupWidth;
	private int maxPopupWidth;
	private int popupHeight;
	/** 阴影的反向内边距，阴影裁剪期间内容缩了这么1圈 */
	private int padding;

	private final int listPadding;
	private int bottomSpace;
	private int topSpace;
	private int dimColor;
	private Drawable popupBackground;

	/**
	 * When set, its x replaces the anchor-centred popupX before edge clamping; its y is not read.
	 */
	private Point anchorOffset;

	private Rect anchorRect;

	/**
	 * While true, showPopup returns at once, so no companion PopupWindow is created or shown.
	 */
	private boolean suppressed;

	private ZuiMenuListAdapter listAdapter;
	private FloatDialog.MenuAdapter menuAdapter;
	private MenuModel menu;
	private static int cornerRadius;

	int windowAnimation = 0;

	private static int bottomInset = 0;

	private int maxListHeight;
	private final int statusBarHeight;
	private final int statusBarHeightLandscape;
	private int anchorGap;
	private Drawable shadowDrawable;
	private int layoutResId;
	private ListView listView;
	private int offsetX;
	private int offsetY;
	private WindowManager windowManager;

	// 给内容面板留出阴影所需的内边距
	private void applyListPadding() {
		// The vertical padding is twice the horizontal one; measureListHeight adds padding * 4 to
		// match these top and bottom insets.
		View contentPanel = window.findViewById(IdRes.contentPanel);
		if(null != contentPanel){
			contentPanel.setPadding(padding, padding * 2, padding, padding * 2);
		}
	}

	public FloatMenuPopup(Context context, DialogInterface di, Window window) {
		super(context, di, window);

		// Each themed value falls back to its own resource default when the style does not set it.
		TypedArray a = context.obtainStyledAttributes(null,
				StyleableIds.FloatDialog, AttrRes.floatDialogStyle, 0);

		dialogLayoutRes = a.getResourceId(StyleableIds.FloatDialog_layout,
				LayoutRes.float_dialog);
		listItemLayout = a.getResourceId(
				StyleableIds.FloatDialog_listItemLayout, LayoutRes.float_dialog_list_item);
		listDivider = a.getDrawable(StyleableIds.FloatDialog_listDivider);
		maxListHeight = a.getDimensionPixelSize(
				StyleableIds.FloatDialog_maxListHeight, context.getResources()
						.getDimensionPixelSize(DimenRes.float_dialog_max_list_height));
		anchorGap = a.getDimensionPixelSize(
				StyleableIds.FloatDialog_anchorGap, context.getResources()
						.getDimensionPixelSize(DimenRes.float_dialog_anchor_gap));

		minPopupWidth = a.getDimensionPixelSize(StyleableIds.FloatDialog_minWidth,
				context.getResources().getDimensionPixelSize(
						DimenRes.float_dialog_min_width));
		// Starts at the minimum; setAnchor replaces it with the measured width.
		popupWidth = minPopupWidth;

		maxPopupWidth = a.getDimensionPixelSize(StyleableIds.FloatDialog_maxWidth,
				context.getResources().getDimensionPixelSize(
						DimenRes.float_dialog_max_width));
		topSpace = a.getDimensionPixelSize(StyleableIds.FloatDialog_topSpace, context
				.getResources().getDimensionPixelSize(DimenRes.float_dialog_edge_space));
		bottomSpace = a.getDimensionPixelSize(StyleableIds.FloatDialog_bottomSpace,
				context.getResources().getDimensionPixelSize(
						DimenRes.float_dialog_edge_space));

		layoutResId = a.getResourceId(StyleableIds.FloatDialog_popupLayout,
				LayoutRes.float_dialog_popup);

		shadowDrawable = a.getDrawable(StyleableIds.FloatDialog_shadow);

		if (shadowDrawable == null) {
			shadowDrawable = context.getResources().getDrawable(
					DrawableRes.float_dialog_shadow);
		}

		dimColor = a.getColor(StyleableIds.FloatDialog_dimColor, context
				.getResources().getColor(ColorRes.float_dialog_dim_color));

		padding = a.getDimensionPixelSize(StyleableIds.FloatDialog_shadowPadding,
				context.getResources().getDimensionPixelSize(
						DimenRes.float_dialog_shadow_padding));

		listPadding = a.getDimensionPixelSize(StyleableIds.FloatDialog_listPadding,
				context.getResources().getDimensionPixelSize(DimenRes.float_dialog_list_padding));

		cornerRadius = a.getDimensionPixelSize(StyleableIds.FloatDialog_cornerRadius,
				context.getResources().getDimensionPixelSize(
						DimenRes.float_dialog_corner_radius));

		listAdapter = new ZuiMenuListAdapter(context,
				listItemLayout);

		a.recycle();

		// Uses the theme's actionBarSize resource when it resolves to one, otherwise the default
		// action bar height resource.
		TypedValue tv = new TypedValue();
		int resId = DimenRes.default_action_bar_height;
		if (context.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			resId = tv.resourceId;
		}

		actionBarHeight = context.getResources().getDimensionPixelSize(
				resId);
		// 竖屏高
		statusBarHeight = SystemUtils.getSystemDimensionWithDefault(
				"status_bar_height", 0);
		// 横屏高
		statusBarHeightLandscape = SystemUtils
				.getSystemDimensionWithDefault(
						"status_bar_height_landscape", 0);
		// Without a divider the per-row divider height stays 0 in the height measurement.
		if (listDivider != null) {
			itemDividerHeight = listDivider.getIntrinsicHeight();
		}

		relaxedListHeight = context.getResources().getDimensionPixelSize(
				DimenRes.float_dialog_relaxed_list_height);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Picks the enter animation from which side the popup grows from: x of 1 means right, anything
	 * else left; y of 1 means bottom, anything else top. The centred pair (0.5, 0.5) leaves
	 * windowAnimation unchanged.
	 */
	private void setAnchorAlignment(float x, float y) {
		if (x == 0.5f && y == 0.5f)
			return;

		if (x == 1.0f) {
			if (y == 1.0f) {
				windowAnimation = StyleRes.FloatDialogAnimation_BottomRight;
			} else {
				windowAnimation = StyleRes.FloatDialogAnimation_TopRight;
			}

		} else {
			if (y == 1.0f) {
				windowAnimation = StyleRes.FloatDialogAnimation_BottomLeft;
			} else {
				windowAnimation = StyleRes.FloatDialogAnimation_TopLeft;
			}
		}
	}

	/**
	 * A PopupWindow is created lazily and reused until dismissPopup clears it; calling again while
	 * it is showing does nothing.
	 */
	private void showPopup() {
		if (suppressed)
			return;
		if (popupWindow == null) {
			createPopupWindow();
		}

		if (popupWindow.isShowing())
			return;

		popupWindow.showAtLocation(window.getDecorView(), Gravity.LEFT
				| Gravity.TOP, anchorRect.left, anchorRect.top);
	}

	/**
	 * Clips the given bitmap to a w by h rounded rectangle with cornerRadius corners.
	 */
	private Bitmap createRoundedBitmap(Bitmap bitmap, int w, int h) {
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.GRAY);// 灰色
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

		// SRC_IN keeps source pixels only where the gray rounded rectangle was drawn, so the gray
		// contributes only its shape and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// Finish
		canvas.setBitmap(null);
		return result;
	}

	/**
	 * Builds a bitmap larger by padding on each side, draws the shadow across all of it, then
	 * draws the content inset by padding, so the shadow shows only in that outer ring. With w 400,
	 * h 300 and padding 12, the result is 424 by 324.
	 */
	private Drawable createBackgroundDrawable(Bitmap bp, int w, int h) {
		if (shadowDrawable instanceof Drawable) {
			int width = w + padding * 2;
			int height = h + padding * 2;

			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Drawable border = shadowDrawable;

			border.setBounds(0, 0, width, height);
			border.draw(canvas);

			Paint p = new Paint();
			p.setAntiAlias(true);
			canvas.drawBitmap(bp, padding, padding, p);
			canvas.setBitmap(null);

			return new BitmapDrawable(context.getResources(), bitmap);
		} else {
			// do not resize
			return new BitmapDrawable(context.getResources(), bp);
		}
	}

	/**
	 * Pushes the values from computePosition into the window's layout params, pinned to the
	 * top-left, with y reduced by the status bar height of the current orientation.
	 */
	private void updateWindowLayout() {
		window.setGravity(Gravity.TOP | Gravity.LEFT);

		final LayoutParams params = window.getAttributes();

		params.x = popupX;
		if (landscape) {
			params.y = popupY - statusBarHeightLandscape;
		} else {
			params.y = popupY - statusBarHeight;
		}

		params.width = popupWidth;
		params.height = popupHeight;
		window.setAttributes(params);
	}

	/**
	 * Adds up measured row heights plus one divider each, stopping before the row that would pass
	 * the cap. With a cap of 300, 64-pixel rows and a 1-pixel divider, the totals run 65, 130,
	 * 195, 260, then 325; the last row is removed, giving 260.
	 */
	private int measureListHeight(int screenHeight, boolean relaxed) {
		final ListView listView = getListView();

		int maxHeight = maxListHeight;

		if (isShortScreen(screenHeight))
			maxHeight = screenHeight - actionBarHeight;

		// This check comes after the short-screen one, so in relaxed mode relaxedListHeight wins even
		// on a short screen.
		if (relaxed)
			maxHeight = relaxedListHeight;

		// An empty adapter leaves this at 0, so the returned height is only the padding terms.
		int result = 0;

		if (listView != null && adapter != null) {
			for (int i = 0; i < adapter.getCount(); ++i) {
				View itemView = adapter.getView(i, null, listView);
				if (itemView != null) {
					itemView.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED));
					result += itemView.getMeasuredHeight() + itemDividerHeight;

					if (result > maxHeight) {
						result -= itemView.getMeasuredHeight()
								+ itemDividerHeight;
						break;
					}
				}

			}
		}

		// Adds the doubled top and bottom content-panel padding from applyListPadding, minus
		// bottomInset. With padding 12 and bottomInset 0, 260 becomes 308.
		result += padding * 2 - bottomInset + padding * 2;
		return result;
	}

	/**
	 * Takes the widest row measured without constraints, adds listPadding on both sides, then
	 * clamps to the min and max widths. Rows of 120 and 180 with listPadding 8 give 196, which
	 * stays 196 between 160 and 280.
	 */
	private int measureListWidth() {
		final ListView listView = getListView();

		int result = 0;

		if (listView != null && adapter != null) {
			for (int i = 0; i < adapter.getCount(); ++i) {
				View itemView = adapter
						.getView(i, null, listView);
				if (itemView != null) {
					itemView.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED));
					if (itemView.getMeasuredWidth() > result)
						result = itemView.getMeasuredWidth();
				}
			}
		}

		// 列表两边各预留一个内边距。
		result += listPadding * 2;
		// Whenever the measured width is below minPopupWidth, that minimum wins, even over a
		// smaller maxPopupWidth.
		if (result < minPopupWidth) {
			return minPopupWidth;
		} else {
			return Math.min(result, maxPopupWidth);
		}
	}

	// 计算popupX、popupY、popupHeight以及windowAnimation。
	private void computePosition(int rotation) {
		// Reads the width setAnchor just measured, so measureListWidth must run first.
		final int popupWidth = this.popupWidth;

		int screenWidth, screenHeight;

		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		final int sbh = landscape ? statusBarHeightLandscape : statusBarHeight;

		// Relaxed height applies only when landscape and alwaysCentered are both true.
		final boolean relaxed = !landscape || !alwaysCentered ? false : true;

		final int popupHeight = measureListHeight(screenHeight, relaxed);

		this.popupHeight = popupHeight;

		float scaleX = 0.5f, scaleY = 0.5f;
		// Landscape without alwaysCentered ignores the anchor and centres the popup in the area
		// below the action bar, leaving both alignment values at 0.5.
		if (landscape && !alwaysCentered) {
			// 窗口居中显示
			popupX = (screenWidth - popupWidth) / 2;
			popupY = (screenHeight - actionBarHeight - popupHeight) / 2
					+ actionBarHeight + sbh;
		} else {
			// Starts at the anchor's horizontal centre and bottom edge, shifted by any offset from
			// setOffset.
			int startX = anchorRect.left
					+ (anchorRect.right - anchorRect.left) / 2;
			int startY = anchorRect.bottom;

			if (offsetX != 0) {
				startX += offsetX;
			}
			if (offsetY != 0) {
				startY += offsetY;
			}

			popupX = startX - popupWidth / 2;
			// 如果使用外部指定的坐标
			if (anchorOffset != null)
				popupX = anchorOffset.x;

			// X对齐水平
			scaleY = 1.0f;
			// Keeps a padding-wide margin at each screen edge. With screen width 1080, popup width
			// 400 and padding 12, a popupX of 800 overflows, so it becomes 1080 - 400 - 12 = 668
			// and the popup grows from the right.
			if (popupX < padding + 0) {
				scaleX = 0.0f;
				popupX = padding + 0;
			} else if (popupX + popupWidth + padding > screenWidth) {
				scaleX = 1.0f;
				popupX = screenWidth - popupWidth - padding;
				if (offsetX < 0)
					popupX += offsetX;
			} else {
				scaleX = 0.0f;
			}
			// Y轴对齐方向
			if (startY + anchorGap + popupHeight + bottomSpace < screenHeight) {
				scaleY = 0.0f;
				popupY = startY + anchorGap;

			} else {
				// Below the anchor did not fit, so this tries above it. With anchor top 1400,
				// anchorGap 8, height 500 and topSpace 24, 868 is positive, giving popupY 892 and
				// growth from the bottom.
				if (anchorRect.top - anchorGap - popupHeight - topSpace > 0) {
					scaleY = 1.0f;
					popupY = anchorRect.top - anchorGap - popupHeight;
				} else {
					scaleY = 0.0f;
					if (isShortScreen(screenHeight) && !alwaysCentered) {
						// 空间很小时在action bar下方居中
						popupY = actionBarHeight
								+ (screenHeight - actionBarHeight - popupHeight)
								/ 2 + sbh;
					} else {
						// Neither side fits: the popup stays below the anchor if it reaches the
						// screen bottom there, otherwise it is pushed up to sit bottomSpace above
						// that bottom.
						if (startY + anchorGap + popupHeight < screenHeight) {
							popupY = startY + anchorGap;
						} else {
							popupY = screenHeight - bottomSpace - popupHeight;
						}
					}
				}
			}
		}

		setAnchorAlignment(scaleX, scaleY);
	}

	/**
	 * The companion window takes the anchor rectangle's size, and it neither takes touches nor
	 * focus. Without a builder background it uses the fixed backgroundColor.
	 */
	private void createPopupWindow() {
		popupWindow = new PopupWindow(context);

		View contentView = LayoutInflater.from(context).inflate(layoutResId,
				null);
		popupWindow.setContentView(contentView);

		popupWindow.setHeight(anchorRect.height());
		popupWindow.setWidth(anchorRect.width());

		popupWindow.setTouchable(false);
		popupWindow.setFocusable(false);

		if (popupBackground != null) {
			popupWindow.setBackgroundDrawable(popupBackground);
		} else {
			popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
		}
	}

	/**
	 * Fills a bitmap the size of the popup minus the shadow ring with dimColor. The width and
	 * height less padding * 2 must both be positive for Bitmap.createBitmap to accept them.
	 */
	private BitmapDrawable createShadowDrawable() {
		// 不绘制阴影的内部空间不包含padding做的四周空间
		int paddings = padding * 2;
		// 内部空间的像素个数
		int count = (popupWidth - paddings) * (popupHeight - paddings);
		int[] pixels = new int[count];
		// 对所有像素填充纯色
		for (int i = 0; i < count; ++i)
			pixels[i] = dimColor;

		// 按照指定的宽和高生成位图
		Bitmap bm = Bitmap.createBitmap(pixels, popupWidth - paddings,
				popupHeight - paddings, Bitmap.Config.ARGB_8888);

		return new BitmapDrawable(context.getResources(), bm);
	}

	/**
	 * Clearing the field makes the next showPopup inflate a fresh window.
	 */
	private void dismissPopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing())
				popupWindow.dismiss();
		}

		popupWindow = null;
	}

	/**
	 * Clears the ListView's own padding so the only insets are the content-panel padding that the
	 * height measurement accounts for.
	 */
	@Override
	public void onContentReady() {
		super.onContentReady();

		listView = getListView();
		if (listView != null) {
			listView.setPadding(0, 0, 0, 0);
			
		}
		
		if (listView != null && listDivider != null) {
			listView.setDivider(listDivider);
		}
		
		applyListPadding();
	}

	/**
	 * Turns off behind-window dimming by clearing the flag and zeroing dimAmount.
	 */
	public void removeDim() {
		final LayoutParams params = window.getAttributes();
		params.flags &= (~(LayoutParams.FLAG_DIM_BEHIND));
		params.dimAmount = 0.0f;

		window.setAttributes(params);
	}

	/**
	 * Needs setAnchor to have run, since it applies the position, size and animation that
	 * setAnchor computed.
	 */
	public void showAt(Rect rect) {
		updateWindowLayout();
		showPopup();
		window.setWindowAnimations(windowAnimation);
	}

	/**
	 * The list adapter's dismiss hook runs only when the list was built from a menu adapter.
	 */
	public void onDismissed() {
		dismissPopup();
		if (menuAdapter != null && menu != null && listAdapter != null) {
			listAdapter.onDismiss();
		}
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Holds caller options on top of the base AlertParams; a new builder starts cancelable.
	 */
	public static class Builder extends AlertController.AlertParams {
		public Drawable background;
		public boolean alwaysCentered;
		public FloatDialog.MenuAdapter menuAdapter;
		public View contentView;
		public Point anchorOffset;
		public boolean suppressed;
		public int maxHeight;
		public int maxWidth;
		public int gaussBlurRadius = -1;
		public int maskColor = -1;

		public Builder(Context context) {
			super(context);
			cancelable = true;
		}

		/**
		 * Must run after the dialog is constructed, since it uses the dialog's listAdapter. A
		 * negative gaussBlurRadius or maskColor is the default.
		 */
		public void applyTo(FloatMenuPopup dialog) {
			dialog.gaussBlurRadius = gaussBlurRadius;
			dialog.maskColor = maskColor;
			dialog.popupBackground = background;
			dialog.contentView = contentView;
			dialog.menuAdapter = menuAdapter;
			dialog.anchorOffset = anchorOffset;
			dialog.suppressed = suppressed;

			// Builds a menu-driven list only when the caller supplied neither items nor an
			// adapter. The menu adapter fills a new MenuModel, the list adapter wraps it, and this
			// dialog becomes the click listener.
			if (items == null && adapter == null && menuAdapter != null) {

				dialog.menu = new MenuModel(context);

				dialog.menuAdapter.onCreateFloatDialog(dialog.menu,
						dialog.contentView);
				dialog.listAdapter.initMenu(dialog.menu);

				adapter = dialog.listAdapter;
				menuClickListener = dialog;
			}

			dialog.alwaysCentered = alwaysCentered;

			// Values of zero or less keep the themed limits.
			if (maxHeight > 0)
				dialog.maxListHeight = maxHeight;

			if (maxWidth > 0)
				dialog.maxPopupWidth = maxWidth;

			// Called last so the adapter and click listener chosen above reach the base apply
			// step.
			super.apply(dialog);
		}
	}

	/**
	 * Order matters: width first, then position and height, which need that width, then the
	 * background, which needs both.
	 */
	public void setAnchor(Rect rect) {
		anchorRect = rect;

		final int rotation = windowManager.getDefaultDisplay().getRotation();

		popupWidth = measureListWidth();
		computePosition(rotation);

		final BitmapDrawable popupBoard = createShadowDrawable();
		if (popupBoard != null) {
			// 裁剪出圆角矩形的位图
			Bitmap bitmap = popupBoard.getBitmap();
			bitmap = createRoundedBitmap(bitmap, popupWidth - padding * 2,
					popupHeight - padding * 2);
			window.setBackgroundDrawable(createBackgroundDrawable(bitmap,
					popupWidth - padding * 2, popupHeight - padding * 2));
		}

	}

	/**
	 * True when the screen cannot hold a full-height list below the action bar. With maxListHeight
	 * 600 and action bar 112, a 700-pixel screen qualifies.
	 */
	private boolean isShortScreen(int screenHeight) {
		return screenHeight <= maxListHeight + actionBarHeight;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		// which must index a row of the list shown (a submenu's rows included); others are ignored.
		if (menuAdapter != null && menu != null && which < listAdapter.getCount()) {
			// When the list adapter reports true, the dialog is shown again at the same anchor 10
			// ms later through the handler. Otherwise the row's menu id is looked up in the menu
			// and passed to the menu adapter.
			if (listAdapter.onItemSelected(which)) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						((FloatDialog) FloatMenuPopup.this.dialog)
								.showAtLocation(anchorRect);
					}
				}, 10);
			} else {
				menuAdapter.onFloatDialogItemSelected(menu
						.findItem(listAdapter.getMenuId(which)));
			}
		}
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public void setAnchorOffset(Point offset) {
		anchorOffset = offset;
	}

	/**
	 * Chooses both the status bar height and the centring rules in computePosition, so it must be
	 * set before setAnchor.
	 */
	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	@Override
	public int getPopupHeight() {
		return popupHeight;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

}
