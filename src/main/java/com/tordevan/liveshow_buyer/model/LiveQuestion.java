/*
 * Question about a product, together with its answer, in one serializable record. It carries the
 * asker's id, name and head image URL, the product's name and image URL, the question title and
 * content, an answered flag, and the answer's id, content and time, with an emoji flag for each
 * side. All times are longs: askTime and askTimeLong are two separate fields, and createTime and
 * updateTime belong to the record itself. Nothing here links any of these values to each other.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

public final class LiveQuestion implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * productId matches the int type of LiveProduct.productId, but the link is a bare int, not an
	 * object reference.
	 */
	private int id;
	private int productId;
	private String askTitle;
	/**
	 * No code relates askTimeLong to askTime, so a writer must set whichever one its reader uses.
	 */
	private long askTimeLong;
	private int askUserId;
	/**
	 * QuestionList carries headBase and productBase strings next to its list. Nothing here joins
	 * them to these URL strings.
	 */
	private String askUserHeadUrl;
	private String askUserName;
	private String productName;
	private String productImgUrl;
	/**
	 * Read through isAnswer() and written through setAnswer(), so bean tooling sees a property
	 * named answer.
	 */
	private boolean isAnswer;
	
	/**
	 * The answer fields stay at their defaults (null, 0, false) until set. isAnswer is a separate
	 * flag and is not derived from answerContent.
	 */
	private String askContent;
	private long askTime;
	private boolean askEmoji;
	private int answerId;
	private String answerContent;
	private long answerTime;
	private boolean answerEmoji;
	
	/**
	 * Plain longs set by callers; no method here changes updateTime when other fields change.
	 */
	private long createTime;
	private long updateTime;
	
	public final String getAnswerContent() {
		return answerContent;
	}
	
	public final int getAnswerId() {
		return answerId;
	}
	
	public final long getAnswerTime() {
		return answerTime;
	}
	
	public final String getAskContent() {
		return askContent;
	}
	
	public final long getAskTime() {
		return askTime;
	}
	
	public final long getAskTimeLong() {
		return askTimeLong;
	}
	
	public final String getAskTitle() {
		return askTitle;
	}
	
	public final String getAskUserHeadUrl() {
		return askUserHeadUrl;
	}
	
	public final int getAskUserId() {
		return askUserId;
	}
	
	public final String getAskUserName() {
		return askUserName;
	}
	
	public final long getCreateTime() {
		return createTime;
	}
	
	public final int getId() {
		return id;
	}
	
	public final int getProductId() {
		return productId;
	}
	
	public final String getProductImgUrl() {
		return productImgUrl;
	}
	
	public final String getProductName() {
		return productName;
	}
	
	public final long getUpdateTime() {
		return updateTime;
	}
	
	public final boolean isAnswer() {
		return isAnswer;
	}
	
	public final boolean isAnswerEmoji() {
		return answerEmoji;
	}
	
	public final boolean isAskEmoji() {
		return askEmoji;
	}
	
	public final void setAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}
	
	public final void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
	
	public final void setAnswerEmoji(boolean answerEmoji) {
		this.answerEmoji = answerEmoji;
	}
	
	public final void setAnswerId(int answerId) {
		this.answerId = answerId;
	}
	
	public final void setAnswerTime(long answerTime) {
		this.answerTime = answerTime;
	}
	
	public final void setAskContent(String askContent) {
		this.askContent = askContent;
	}
	
	public final void setAskEmoji(boolean askEmoji) {
		this.askEmoji = askEmoji;
	}
	
	public final void setAskTime(long askTime) {
		this.askTime = askTime;
	}
	
	public final void setAskTimeLong(long askTimeLong) {
		this.askTimeLong = askTimeLong;
	}
	
	public final void setAskTitle(String askTitle) {
		this.askTitle = askTitle;
	}
	
	public final void setAskUserHeadUrl(String askUserHeadUrl) {
		this.askUserHeadUrl = askUserHeadUrl;
	}
	
	public final void setAskUserId(int askUserId) {
		this.askUserId = askUserId;
	}
	
	public final void setAskUserName(String askUserName) {
		this.askUserName = askUserName;
	}
	
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setProductId(int productId) {
		this.productId = productId;
	}
	
	public final void setProductImgUrl(String productImgUrl) {
		this.productImgUrl = productImgUrl;
	}
	
	public final void setProductName(String productName) {
		this.productName = productName;
	}
	
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
