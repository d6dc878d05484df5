/*
 * Holds a name, its content and a type as three unchecked strings. The no-argument constructor
 * leaves all three null until they are set, while the other constructor fills them at once.
 */
package com.priletra.market.bean;

/**
 * One row of cache_tb: a server reply kept under a name.
 */
public class CacheBean {

	private String name;
	private String content;
	private String type;

	public CacheBean() {
	}

	public CacheBean(String name, String content, String type) {
		this.name = name;
		this.content = content;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
