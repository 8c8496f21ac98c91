/*
 * Text view that passes all text through a SpannableStringBuilder, so the stored text is always a
 * mutable spannable. It also records a pixel size, but only writes that value in the code shown.
 */
package com.dalvario.dgq.customCamera.tagview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

public class EmojiconTextView extends AppCompatTextView {

    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * The size defaults to the current text size only when there are no attributes; inflated from
     * XML it stays 0 until setEmojiconSize is called.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        }
        // Re-sets the existing text so that text supplied through the super constructor also goes
        // through the wrapping override below.
        setText(getText());
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(new SpannableStringBuilder(text), type);
    }

}
