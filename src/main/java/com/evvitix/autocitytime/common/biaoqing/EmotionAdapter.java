/*
 * Supplies one page of an emoticon grid. The adapter covers the slice of
 * BiaoQingData.DEFAULT_SMILEY_RES_IDS that starts at pageIndex * perPage, and each cell inflates
 * common_emotion_item and shows the image at that position.
 */
package com.evvitix.autocitytime.common.biaoqing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvitix.citytest.R;

/**
 * 表情面板一页的表情：第pageIndex页，每页perPage个
 */
public class EmotionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int perPage;
	private int pageIndex;

	public EmotionAdapter(Context context, int perPage, int pageIndex) {
		this.inflater = LayoutInflater.from(context);
		this.perPage = perPage;
		this.pageIndex = pageIndex;
	}

	public int getCount() {
		// Clamps the page length. With 30 emoticons and perPage 21, page 0 has 21 items and page 1
		// has 9; any later page gives a negative remainder that max turns into 0.
		return Math.max(0, Math.min(perPage, BiaoQingData.size() - pageIndex * perPage));
	}

	public Object getItem(int position) {
		return BiaoQingData.DEFAULT_SMILEY_RES_IDS[pageIndex * perPage + position];
	}

	public long getItemId(int position) {
		return pageIndex * perPage + position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a new cell only when the grid has none to reuse; a reused cell just gets
			// its image replaced below.
			convertView = inflater.inflate(R.layout.common_emotion_item, null);
		}
		ImageView imgEmotion = (ImageView) convertView.findViewById(R.id.imgEmotion);
		imgEmotion.setImageResource(BiaoQingData.DEFAULT_SMILEY_RES_IDS[pageIndex * perPage + position]);
		return convertView;
	}
}
