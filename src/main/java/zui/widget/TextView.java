package zui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import app.res.StyleableIds;

public class TextView extends android.widget.TextView {
    private static final String TAG = TextView.class.getSimpleName();
    private static final boolean DEBUG = true;

    private float mMaxFontScale;
    // The size this view last capped the text to, and the scale that size carries.
    private float mCappedTextSize;
    private float mCappedFontScale;
    private boolean mCustomizedLineFeedEnabled;

    public TextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.styleableTextView, defStyleAttr, defStyleRes);
        // -1 means no cap. updateTextFontSize ignores values that are not positive.
        mMaxFontScale = a.getFloat(StyleableIds.styleableMaxFontScale, -1.0f);
        a.recycle();

        updateTextFontSize();
    }

    /**
     * Runs only from init and setMaxFontScale, so later text size or configuration changes are not
     * capped again.
     */
    private void updateTextFontSize() {
        if (mMaxFontScale > 0) {
            Configuration configuration = getResources().getConfiguration();
            float fontScale = configuration.fontScale;
            if (fontScale > 1.0f && fontScale > mMaxFontScale) {
                float textSize = getTextSize();
                // getTextSize already includes the system font scale, or the earlier cap if this
                // view capped it. Example: 40px at scale 1.3 with a maximum of 1.15 gives
                // 40 * 1.15 / 1.3 ≈ 35.4px, the size it would have at scale 1.15; a later maximum
                // of 1.2 gives 35.4 * 1.2 / 1.15 ≈ 36.9px.
                float scale = textSize == mCappedTextSize ? mCappedFontScale : fontScale;
                float newTextSize = textSize * mMaxFontScale / scale;
                if (DEBUG) Log.d(TAG, "updateTextFontSize:size=" + textSize + " new size=" + newTextSize);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                mCappedTextSize = getTextSize();
                mCappedFontScale = mMaxFontScale;
            }
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public void setMaxFontScale(float fontScale) {
        // Values of 1.0 or below are ignored and keep the previous cap.
        if (fontScale > 1.0f) {
            mMaxFontScale = fontScale;
            updateTextFontSize();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mCustomizedLineFeedEnabled) {
            super.onDraw(canvas);
            return;
        }

        // Custom wrapping handles only left or start gravity with top or center vertical gravity.
        // Every other combination is drawn by the superclass.
        int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if ((horizontalGravity == Gravity.LEFT || horizontalGravity == Gravity.START)
                && verticalGravity != Gravity.BOTTOM) {
            final Layout textLayout = getLayout();
            if (textLayout == null) {
                super.onDraw(canvas);
                return;
            }
            TextPaint textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            textPaint.drawableState = getDrawableState();
            mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            String fullText = getText().toString();
            mX = getPaddingLeft();
            if (verticalGravity == Gravity.TOP) {
                // Text size serves as the first baseline offset from the top padding.
                mY = (int) getTextSize() + getPaddingTop();
            } else if (verticalGravity == Gravity.CENTER_VERTICAL) {
                mY = (int) getTextSize() + (getMeasuredHeight() - textLayout.getHeight()) / 2;
            } else {
                super.onDraw(canvas);
                return;
            }

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Example: ascent -30, descent 8, multiplier 1.0, add 0 gives a line height of 38px.
            int singleLineHeight =
                    (int)((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) * textLayout.getSpacingMultiplier() + textLayout.getSpacingAdd());

            // Removing '\r' makes CRLF and LF line breaks split the same way.
            String[] textInSingleLine = fullText.replaceAll("\r","").split("\n");

            for(String text : textInSingleLine) {
                if (textPaint.measureText(text)<=mWidth) {
                    canvas.drawText(text, mX, mY, textPaint);
                    mY += singleLineHeight;
                } else {
                    int lineStart = 0;
                    float curW = 0;
                    float tempW = 0;
                    StringBuilder wordBuffer = new StringBuilder();

                    for (int i = 0; i != text.length(); i++) {
                        char currentChar = text.charAt(i);
                        // Only ASCII Latin letters build up a word, so other characters, CJK
                        // included, may break anywhere. Any other character ends the word.
                        if (isLetter(currentChar)) {
                            wordBuffer.append(currentChar);
                        } else {
                            wordBuffer.setLength(0);
                        }
                        tempW = textPaint.measureText(String.valueOf(currentChar));
                        curW += tempW;
                        if (curW > mWidth) {
                            //一行写不开
                            //计算前面完整单词的数量
                            int lettersBefore = wordBuffer.length() > 0 ? wordBuffer.length() - 1 : 0;
                            int end = i - lettersBefore;
                            // A word that starts the line cannot move whole, so it is cut where it
                            // overflows; a line always keeps at least one character.
                            if (end <= lineStart) end = Math.max(i, lineStart + 1);
                            //减去英文单词的长度数量，补上英文单词的空格
                            canvas.drawText(text.substring(lineStart, end), mX, mY, textPaint);
                            // The line is cut before the current word's first letter, and scanning
                            // resumes there, so the word moves whole to the next line. Example:
                            // "go home" overflowing at 'm' (i=5) with "hom" buffered gives
                            // lettersBefore 2. It draws "go " and resumes at index 3.
                            i = end - 1;
                            lineStart = end;
                            curW = 0;
                            wordBuffer.setLength(0);
                            mY += singleLineHeight;
                        }
                    }
                    if (curW > 0) {
                        //最后几个字
                        String remainder = text.substring(lineStart);
                        if (remainder != null) {
                            canvas.drawText(remainder, mX, mY, textPaint);
                            mY += singleLineHeight;
                        }
                    }
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * ASCII 'a'-'z' and 'A'-'Z' only.
     */
    private boolean isLetter(char c) {
        return (c >= 97 && c <= 122) || (c >= 65 && c <= 90);
    }

    public void enableCustomizedLineFeed(boolean enable) {
        mCustomizedLineFeedEnabled = enable;
    }

    private int mWidth; // 画字符串的宽度
    private int mX;//起始x坐标
    private int mY;//起始y坐标
}
