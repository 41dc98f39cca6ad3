/*
 * Batch of questions: a total count, the question list, and head and product base strings shared
 * by the entries. total is stored apart from list.size(), so the two need not be equal. The list
 * starts empty.
 */
package com.tordevan.liveshow_buyer.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionList {
	private int total;
	private List<LiveQuestion> list = new ArrayList<LiveQuestion>();
	private String headBase;
	private String productBase;
	
	public String getHeadBase() {
		return headBase;
	}
	
	public List<LiveQuestion> getList() {
		return list;
	}
	
	public String getProductBase() {
		return productBase;
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setHeadBase(String headBase) {
		this.headBase = headBase;
	}
	
	public void setList(List<LiveQuestion> list) {
		this.list = list;
	}
	
	public void setProductBase(String productBase) {
		this.productBase = productBase;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
}
