/*
 * Serializable holder for one pass point's six text fields, each reached through a plain getter
 * and setter pair with no checks or conversion. Every value, including the flag-like fields and
 * the threshold, is kept as a String, so callers parse them themselves.
 */
package com.example.hongqingting.bean;

import java.io.Serializable;

/**
 * Java object serialization applies; no serialVersionUID is declared, so one is computed from the
 * class shape and changes if fields change.
 */
public class PassPointItem implements Serializable {

	private String pointtype;
	private String pointid;
	private String coordinate;
	private String isneedface;
	private String isautocheck;
	private String checkthreshold;
	
	
	
	public String getPointtype() {
		return pointtype;
	}

	public void setPointtype(String pointtype) {
		this.pointtype = pointtype;
	}

	public String getPointid() {
		return pointid;
	}

	public void setPointid(String pointid) {
		this.pointid = pointid;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getIsneedface() {
		return isneedface;
	}

	public void setIsneedface(String isneedface) {
		this.isneedface = isneedface;
	}

	public String getIsautocheck() {
		return isautocheck;
	}

	public void setIsautocheck(String isautocheck) {
		this.isautocheck = isautocheck;
	}

	public String getCheckthreshold() {
		return checkthreshold;
	}

	public void setCheckthreshold(String checkthreshold) {
		this.checkthreshold = checkthreshold;
	}


}
