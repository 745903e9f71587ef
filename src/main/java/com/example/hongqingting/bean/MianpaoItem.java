package com.example.hongqingting.bean;

import java.io.Serializable;

/**
 * One exemption request as the request list shows it; Serializable so a list of them can travel in
 * a Bundle.
 */
public class MianpaoItem implements Serializable {

	/**
	 * Both fields are plain text; nothing here parses or checks them.
	 */
	private String inserttime;
	private String status;

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
