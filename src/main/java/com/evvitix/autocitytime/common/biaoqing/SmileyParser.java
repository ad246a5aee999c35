/*
 * Maps emoticon texts from the default_smiley_texts array to the image resources at the same index
 * in BiaoQingData, and turns matching text into a SpannableStringBuilder with an ImageSpan over
 * each match. One shared instance builds the lookup map and a single alternation pattern once, and
 * every later addSmileySpans call reuses both.
 */
package com.evvitix.autocitytime.common.biaoqing;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.evvitix.citytest.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字与表情图片的转换：文字来自 R.array.default_smiley_texts，图片来自 BiaoQingData
 */
public class SmileyParser {
	private static SmileyParser sInstance;

	private Context mContext;
	private String[] mSmileyTexts;
	private HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
	private Pattern mPattern;

	public static SmileyParser getInstance(Context context) {
		if (sInstance == null) {
			// Creates the instance lazily with the application context, so the shared object does
			// not hold on to the Activity that first asked for it.
			sInstance = new SmileyParser(context.getApplicationContext());
		}
		return sInstance;
	}

	private SmileyParser(Context context) {
		mContext = context;
		mSmileyTexts = context.getResources().getStringArray(R.array.default_smiley_texts);
		StringBuilder patternString = new StringBuilder();
		// Pairs text i with image i and stops at the shorter of the two lists, so extra texts or
		// extra images are left out of both the map and the pattern.
		for (int i = 0; i < mSmileyTexts.length && i < BiaoQingData.size(); i++) {
			mSmileyToRes.put(mSmileyTexts[i], BiaoQingData.DEFAULT_SMILEY_RES_IDS[i]);
			if (patternString.length() > 0) {
				patternString.append('|');
			}
			// Quotes each text so characters such as brackets match literally. Texts are joined
			// with | in array order, so where two texts match at the same position the earlier one
			// wins.
			patternString.append(Pattern.quote(mSmileyTexts[i]));
		}
		mPattern = Pattern.compile(patternString.toString());
	}

	/** 第index个表情的文字 */
	public String getSmileyText(int index) {
		return mSmileyTexts[index];
	}

	/** 把文字中的表情文字换成表情图片 */
	public CharSequence addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			// Every match comes from the same texts as the map keys, so the lookup finds an id.
			// Each span draws the image over the matched characters while the text itself stays in
			// the builder.
			int resId = mSmileyToRes.get(matcher.group());
			builder.setSpan(new ImageSpan(mContext, resId), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
