/*
 * Thin subclass that hands its Context straight to DatabaseHelper and adds nothing else.
 */
package com.evvitix.autocitytime.common.sqldata;

import android.content.Context;

/**
 * base.db 的帮助类，分类等缓存的帮助类继承它
 */
public class DiningTableHelper extends DatabaseHelper {

	public DiningTableHelper(Context context) {
		super(context);
	}
}
