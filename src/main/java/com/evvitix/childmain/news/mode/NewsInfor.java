/*
 * Holds one news list entry as filled by NewsService.GetCityNewsListComposition: plain fields with
 * getters and setters and no logic.
 */
package com.evvitix.childmain.news.mode;

import java.util.List;

/**
 * 资讯列表中的一条资讯
 */
public class NewsInfor {

	private int inforID;             //资讯id
	private int showType;            //1 左图，2 纯文字，3 三张图
	private String title;            //标题
	/**
	 * Stored exactly as received, markup included; nothing here strips or renders it.
	 */
	private String description;      //摘要(html)
	private String imgUrl;           //图片
	/**
	 * NewsService always sets a non-null list, empty when the reply's ImgList array is empty; an
	 * object built by hand keeps null until setImgList is called.
	 */
	private List<String> imgList;    //三张图(showType 3)
	private int replyNums;           //评论数
	private String source;           //来源
	/**
	 * Kept as the server's string; no date parsing happens here.
	 */
	private String createTime;       //发布时间

	public int getInforID() {
		return inforID;
	}

	public void setInforID(int inforID) {
		this.inforID = inforID;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public int getReplyNums() {
		return replyNums;
	}

	public void setReplyNums(int replyNums) {
		this.replyNums = replyNums;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
