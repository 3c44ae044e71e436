/*
 * Plain holder that pairs an AI category id and a content string with the parent and child
 * category objects it maps to. All fields start as 0 or null and are filled only through setters.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

public class AiTypeDetail {

	// ai分类id
	private long aiTypeId;

	/**
	 * Text tied to the AI category, stored exactly as given.
	 */
	private String content;

	// 大分类对象
	private ParentCategory parentCategory;

	// 小分类对象
	private ChildCategory childCategory;

	public long getAiTypeId() {
		return aiTypeId;
	}

	public void setAiTypeId(long aiTypeId) {
		this.aiTypeId = aiTypeId;
	}

	public ParentCategory getParentCategory() {
		return parentCategory;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setParentCategory(ParentCategory parentCategory) {
		this.parentCategory = parentCategory;
	}

	public ChildCategory getChildCategory() {
		return childCategory;
	}

	public void setChildCategory(ChildCategory childCategory) {
		this.childCategory = childCategory;
	}
}
