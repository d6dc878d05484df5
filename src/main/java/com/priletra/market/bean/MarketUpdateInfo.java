/*
 * Keeps the update answer as four strings, null until set. resultCode and isMandatory have setters
 * only, so they are stored but cannot be read through this class.
 */
package com.priletra.market.bean;

/**
 * The server's answer on a newer version of the market itself.
 */
public class MarketUpdateInfo {

	private String resultCode;
	private String content;
	private String updateUrl;
	private String isMandatory;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}
}
