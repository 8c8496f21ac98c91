/*
 * EditText that draws emoticon codes as small images. Each non-empty setText builds a regex from
 * BaseApp.mEmoticons, finds the codes in the text, looks up each one's drawable in
 * BaseApp.mEmoticonsId and attaches a 16dp ImageSpan over it. Paste is intercepted so that pasted
 * codes go through the same path.
 */
package com.dalvario.dgq.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends AppCompatEditText {
	
	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	public EmoticonsEditText(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public EmoticonsEditText(Context context) {
	    super(context);
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
	    // Null or empty text skips span work and goes straight to the base class.
	    if( TextUtil.isEmpty(text ) ) {
	        super.setText(text, type);
	    }else {
	        super.setText( applyEmoticons(text), type);
	    }
	}

	/**
	 * Rebuilt on every setText, so the current list is always used. Each code is quoted so regex
	 * symbols match literally, and the trailing '|' becomes ')'. With an empty list the pattern is
	 * ")", which fails to compile; applyEmoticons then returns the text unchanged.
	 */
	private Pattern buildEmoticonPattern() {
	    StringBuilder patternString = new StringBuilder( BaseApp.mEmoticons.size() * 3);

	    patternString.append('(');
	    for ( int i = 0; i < BaseApp.mEmoticons.size(); i++) {
	        patternString.append(Pattern.quote(BaseApp.mEmoticons.get(i)));
	        patternString.append('|');
	    }
	    patternString.replace(patternString.length() - 1, patternString.length(), ")");

	    return Pattern.compile(patternString.toString());
	}

	private CharSequence applyEmoticons(CharSequence cs) {
		
		try{
			
	    SpannableStringBuilder builder = new SpannableStringBuilder(cs);
		Pattern emoticonsPattern = null;
		Matcher matcher =null;
		
	    emoticonsPattern = buildEmoticonPattern();
	    matcher = emoticonsPattern.matcher(cs);
	    //使用 SpannableString
	    while(matcher.find()) {
	        // Matches with no drawable id are left as plain text.
	        if(BaseApp.mEmoticonsId.containsKey( matcher.group())) {
	            final int id =  BaseApp.mEmoticonsId.get(matcher.group());
	            Drawable emotionDrawable = getContext().getResources().getDrawable(id);
	            if (emotionDrawable != null ) {
	                emotionDrawable.setBounds(0, 0, DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));
	                ImageSpan imageSpan = new EmoticonSpan(emotionDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
	                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image span.
	                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	        }
	    }
	    return builder;
	    
		}catch(Exception e){
			// Any failure, including a bad pattern, leaves the text plain instead of throwing out
			// of setText.
			return cs ;
		}
	}

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // Pastes, then resets the field's whole text so the pasted emoticon codes get image
            // spans, and puts the cursor back after the pasted text.
            String text = clip.getItemAt(0).coerceToText(getContext()).toString();
            super.onTextContextMenuItem(android.R.id.paste);
            // Read right after the paste, since the setText below moves the cursor.
            int cursor = getSelectionEnd();
            // toString drops the old spans, and setText rebuilds them for the whole text,
            // including the pasted part.
            setText(getText().toString());
            setSelection(cursor);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

}
