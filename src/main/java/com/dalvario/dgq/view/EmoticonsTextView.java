/*
 * Read-only counterpart of EmoticonsEditText, using the same pattern and span logic to show
 * emoticon codes as 16dp images. applyEmoticons is public, so callers can also get the spanned
 * text for use elsewhere. Null handling comes from HandyTextView.
 */
package com.dalvario.dgq.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class EmoticonsTextView extends HandyTextView {
	 
	 public EmoticonsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
	  super(context, attrs, defStyleAttr);
	 }

	 public EmoticonsTextView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	 }

	 public EmoticonsTextView(Context context) {
	  super(context);
	 }

	 @Override
	 public void setText(CharSequence text, TextView.BufferType type) {
	   // Null or empty text goes to HandyTextView, which turns null into "".
	   if( TextUtil.isEmpty(text ) ) {
	        super.setText(text, type);
	    }else {
	        super.setText( applyEmoticons(text), type);
	    }
	 }
	 

	 /**
	  * Same construction as in EmoticonsEditText: quoted codes joined by '|'. An empty list gives
	  * the invalid pattern ")", which the caller's catch turns into plain text.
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

	 /**
	  * Returns a spanned copy of cs, or cs itself if anything throws.
	  */
	 public CharSequence applyEmoticons(CharSequence cs) {

		try{
		    SpannableStringBuilder builder = new SpannableStringBuilder(cs);
			Pattern emoticonsPattern = null;
			Matcher matcher =null;
			
		    emoticonsPattern = buildEmoticonPattern();
		    matcher = emoticonsPattern.matcher(cs);
		    //使用 SpannableString
		    while(matcher.find()) {
		        if(BaseApp.mEmoticonsId.containsKey( matcher.group())) {
		            final int id =  BaseApp.mEmoticonsId.get(matcher.group());
		            Drawable emotionDrawable = getContext().getResources().getDrawable(id);
		            if (emotionDrawable != null ) {
		                emotionDrawable.setBounds(0, 0, DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));
		                ImageSpan imageSpan = new EmoticonSpan(emotionDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
		                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            }
		        }
		    }
		    return builder;
		    
			}catch(Exception e){
				return cs ;
			}
	 }
}
