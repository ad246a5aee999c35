/*
 * Holds the drawable ids of the emoticons as one static array, with size() giving its length.
 */
package com.evvitix.autocitytime.common.biaoqing;

import com.evvitix.citytest.R;

/**
 * 表情图片。顺序与 R.array.default_smiley_texts 的表情文字一一对应
 */
public class BiaoQingData {
	/**
	 * Position i pairs with the i-th text in R.array.default_smiley_texts, so adding or reordering
	 * entries here needs the same change there.
	 */
	public static final int[] DEFAULT_SMILEY_RES_IDS = {
			R.drawable.wx, R.drawable.pz, R.drawable.se, R.drawable.fd, R.drawable.dy, R.drawable.ll, R.drawable.hx, R.drawable.bz,
			R.drawable.shui, R.drawable.dk, R.drawable.gg, R.drawable.fn, R.drawable.tp, R.drawable.cy, R.drawable.jy, R.drawable.ng,
			R.drawable.kuk, R.drawable.lengh, R.drawable.zk, R.drawable.tuu, R.drawable.tx, R.drawable.ka, R.drawable.baiy, R.drawable.am,
			R.drawable.jie, R.drawable.kun, R.drawable.jk, R.drawable.lh, R.drawable.hanx, R.drawable.db, R.drawable.fendou, R.drawable.zhm,
			R.drawable.yiw, R.drawable.xu, R.drawable.yun, R.drawable.zhem, R.drawable.shuai, R.drawable.kl, R.drawable.qiao, R.drawable.zj,
			R.drawable.ch, R.drawable.kb, R.drawable.gz, R.drawable.qd, R.drawable.huaix, R.drawable.zhh, R.drawable.yhh, R.drawable.hq,
			R.drawable.bs, R.drawable.wq, R.drawable.kk, R.drawable.yx, R.drawable.qq, R.drawable.xia, R.drawable.kel, R.drawable.cd,
			R.drawable.xig, R.drawable.pj, R.drawable.lq, R.drawable.pp, R.drawable.kf, R.drawable.fan, R.drawable.zt, R.drawable.mg,
			R.drawable.dx, R.drawable.sa, R.drawable.xin, R.drawable.xs, R.drawable.dg, R.drawable.shd, R.drawable.zhd, R.drawable.dao,
			R.drawable.qiu, R.drawable.pch, R.drawable.bb, R.drawable.yl, R.drawable.ty, R.drawable.lw, R.drawable.yb, R.drawable.qiang,
			R.drawable.ruo, R.drawable.ws, R.drawable.shl, R.drawable.bq, R.drawable.gy, R.drawable.qt, R.drawable.cj, R.drawable.aini,
			R.drawable.no, R.drawable.ok, R.drawable.aiq, R.drawable.fw, R.drawable.tiao, R.drawable.fad, R.drawable.oh, R.drawable.zhq,
			R.drawable.kt, R.drawable.ht, R.drawable.ts, R.drawable.hsh, R.drawable.jd, R.drawable.jw, R.drawable.xw, R.drawable.zuotj,
			R.drawable.youtj
	};

	/** 表情个数 */
	public static int size() {
		// Equals the array length; valid emoticon indexes run from 0 to size() - 1.
		return DEFAULT_SMILEY_RES_IDS.length;
	}
}
