/*
 * Holds the full details of one share as a plain mutable bean. It has scalar fields for the id,
 * creation time, favour state and count, source, comment count, content and a numeric type, plus a
 * location, a user, and lists of photos, tags and comments. The scalar fields are public and also
 * have getters and setters, so both paths read and write the same storage. No method checks or
 * converts any value.
 */
package com.evvitix.childmain.timeflow.mode;

import java.util.List;

public class ShareDetailsBean {

	public int  share_id ;
	public String   createtime;
	public  boolean  is_favour ;
	public int       favour_count ; 
	public  String   source ;
	public int  comment_count;
	public  String  content;
	/**
	 * share_type is an int here but a String in ShareListBean, so moving a value between the two
	 * beans needs a conversion.
	 */
	public int  share_type;
	private    ShareLocationBean shareLocationBean;

	public int getShare_id() {
		return share_id;
	}

	public void setShare_id(int share_id) {
		this.share_id = share_id;
	}

	public int getFavour_count() {
		return favour_count;
	}

	public void setFavour_count(int favour_count) {
		this.favour_count = favour_count;
	}

	/**
	 * The list fields start null, and the setters store the caller's own list reference, so later
	 * changes to that list show through the getters.
	 */
	private  List<ShareTagBean>  shareTagBeans ;
	private  List<ShareCommentBean>  shareCommentBeans  ;

	public List<ShareTagBean> getShareTagBeans() {
		return shareTagBeans;
	}

	public void setShareTagBeans(List<ShareTagBean> shareTagBeans) {
		this.shareTagBeans = shareTagBeans;
	}

	public List<ShareCommentBean> getShareCommentBeans() {
		return shareCommentBeans;
	}

	public void setShareCommentBeans(List<ShareCommentBean> shareCommentBeans) {
		this.shareCommentBeans = shareCommentBeans;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public boolean isIs_favour() {
		return is_favour;
	}

	public void setIs_favour(boolean is_favour) {
		this.is_favour = is_favour;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getShare_type() {
		return share_type;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	public ShareLocationBean getShareLocationBean() {
		return shareLocationBean;
	}

	public void setShareLocationBean(ShareLocationBean shareLocationBean) {
		this.shareLocationBean = shareLocationBean;
	}

	public List<SharePhotosBean> getSharePhotosBeans() {
		return sharePhotosBeans;
	}

	public void setSharePhotosBeans(List<SharePhotosBean> sharePhotosBeans) {
		this.sharePhotosBeans = sharePhotosBeans;
	}

	public ShareUserBean getShareUserBean() {
		return shareUserBean;
	}

	public void setShareUserBean(ShareUserBean shareUserBean) {
		this.shareUserBean = shareUserBean;
	}

	private List<SharePhotosBean>   sharePhotosBeans;
	private ShareUserBean  shareUserBean;

	@Override
	public String toString() {
		// Covers the creation time, favour flag, source, comment count, content, type and the
		// nested beans, each through its own toString; share_id and favour_count are not part of
		// the text.
		return "ShareDetailsBean [createtime=" + createtime + ", is_favour=" + is_favour
				+ ", source=" + source + ", comment_count=" + comment_count
				+ ", content=" + content + ", share_type=" + share_type
				+ ", shareLocationBean=" + shareLocationBean
				+ ", sharePhotosBeans=" + sharePhotosBeans + ", shareUserBean="
				+ shareUserBean + ", shareTagBeans=" + shareTagBeans
				+ ", shareCommentBeans=" + shareCommentBeans + "]";
	}


}
