/*
 * Serializable id-and-name pair with plain accessors; id stays 0 and name null when a JSON entry
 * lacks that key.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

/**
 * A selected brand or category as the counter's profile keeps it: JSON keys "id" and "name".
 */
public class CounterItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
