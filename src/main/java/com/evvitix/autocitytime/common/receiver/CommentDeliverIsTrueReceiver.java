/*
 * Passes the boolean "isTrue" extra of a received broadcast to the callback supplied at
 * construction; the receiver decides nothing itself.
 */
package com.evvitix.autocitytime.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 发表(或删除)成功的广播 "com.evvitix.intent.action.deliver"：把 isTrue 交给注册它的页面
 */
public class CommentDeliverIsTrueReceiver extends BroadcastReceiver {
	private DeliverInterface deliverInterface;

	public CommentDeliverIsTrueReceiver(DeliverInterface deliverInterface) {
		this.deliverInterface = deliverInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (deliverInterface != null) {
			// An intent without the extra reports false, and a null callback turns the broadcast
			// into a no-op.
			deliverInterface.isTrue(intent.getBooleanExtra("isTrue", false));
		}
	}

	public interface DeliverInterface {
		public void isTrue(boolean isTrue);
	}
}
