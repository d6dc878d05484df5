/*
 * Pairs a request's url and parameters with the code and text of its reply. params starts null,
 * respCode starts at 0 and respData starts empty, so an unanswered task reads as code 0 with no
 * data.
 */
package com.priletra.market.bean;

import java.util.Map;

/**
 * One request to the market server and its reply.
 */
public class HttpTask {

	private String url = "";
	private Map<String, String> params = null;
	private int respCode = 0;
	private String respData = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public String getRespData() {
		return respData;
	}

	public void setRespData(String respData) {
		this.respData = respData;
	}
}
