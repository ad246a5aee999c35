/*
 * Holds one share as shown in a list. It has the same scalar fields as ShareDetailsBean, but
 * share_type is a String, and it adds tags, a user, photos and a location, with no comments list.
 * The public fields and the accessors reach the same storage. It implements Serializable, so Java
 * serialization can carry it whole, walking into the nested beans and lists as it goes.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;
import java.util.List;

public class ShareListBean  implements Serializable{
     
	  public  int   share_id;
	 
	  public  String  createtime;
	  
	  public  boolean  is_favour;
	  
	  public  int       favour_count;
	  
	  public  String   source;
	  
	  public  int  comment_count;
	  
	  public  String  content;
	  
	  /**
	   * Kept as a String, unlike the int share_type in ShareDetailsBean.
	   */
	  public  String  share_type;
	  
	  /**
	   * Serializing an instance throws NotSerializableException unless every non-null nested bean
	   * and list element is itself serializable.
	   */
	  private List<ShareTagBean>  shareTagBeans;
	 
	  public  List<ShareTagBean> getShareTagBeans() {
		return shareTagBeans;
	}


	/**
	 * Stores the given list itself, so later changes to it show through getShareTagBeans.
	 */
	public void setShareTagBeans(List<ShareTagBean> shareTagBeans) {
		this.shareTagBeans = shareTagBeans;
	}
	private  ShareUserBean  shareUserBean;
	  
	  private   List<SharePhotosBean> sharePhotosBeans;
	  
	  private  ShareLocationBean  shareLocationBean;
	  
    

	public int getShare_id() {
		return share_id;
	}


	public void setShare_id(int share_id) {
		this.share_id = share_id;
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


	/**
	 * ZanService overwrites favour_count and is_favour from the server reply after a favour
	 * request.
	 */
	public int getFavour_count() {
		return favour_count;
	}


	public void setFavour_count(int favour_count) {
		this.favour_count = favour_count;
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


	public String getShare_type() {
		return share_type;
	}


	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}


	public ShareUserBean getShareUserBean() {
		return shareUserBean;
	}


	public void setShareUserBean(ShareUserBean shareUserBean) {
		this.shareUserBean = shareUserBean;
	}


	public List<SharePhotosBean> getSharePhotosBeans() {
		return sharePhotosBeans;
	}


	public void setSharePhotosBeans(List<SharePhotosBean> sharePhotosBeans) {
		this.sharePhotosBeans = sharePhotosBeans;
	}


	public ShareLocationBean getShareLocationBean() {
		return shareLocationBean;
	}


	public void setShareLocationBean(ShareLocationBean shareLocationBean) {
		this.shareLocationBean = shareLocationBean;
	}

  
}
