/*
 * Wraps one list response: the ShareListBean items, a msg string and a more flag, all behind plain
 * accessors; because it is Serializable, writing it out also serializes each item.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;
import java.util.List;

public class  ShareUserListBean implements Serializable{

	private   List<ShareListBean>   shareListBeans ;
	
	public    String    msg;
	
	public   boolean   more;
	
	public    List<ShareListBean>   getShareListBeans() {
		return shareListBeans;
	}

	public void setShareListBeans(List<ShareListBean> shareListBeans) {
		this.shareListBeans = shareListBeans;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

}
