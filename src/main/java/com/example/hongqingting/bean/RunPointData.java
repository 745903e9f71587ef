/*
 * Mutable record for one sampled run point: a validity flag plus latitude, longitude, timestamp,
 * step frequency, point id, speed and posture, all held as strings. getRunPointStr turns the
 * record into one delimited line, and the validity flag is never part of that line.
 */
package com.example.hongqingting.bean;

import org.apache.commons.lang.StringUtils;

public class RunPointData {
	
	private boolean isvalid;
	
	private String latitude, longitude;
	
	private String timestamp;
	
	private String stepfreq;
    
	private String pointid;//检查点id
	
	private String speed;//速度

	private String posture;//姿态
	
	public boolean isIsvalid() {
		return isvalid;
	}

	public void setIsvalid(boolean isvalid) {
		this.isvalid = isvalid;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getStepfreq() {
		return stepfreq;
	}

	public void setStepfreq(String stepfreq) {
		this.stepfreq = stepfreq;
	}

	public String getPointid() {
		return pointid;
	}

	public void setPointid(String pointid) {
		this.pointid = pointid;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getPosture() {
		return posture;
	}

	public void setPosture(String posture) {
		this.posture = posture;
	}

	/**
	 * Builds "lat,lng;timestamp;stepfreq;pointid;speed;posture", always six parts, because a blank
	 * optional field is written as the literal text null; e.g. lat 30.1, lng 120.2, timestamp 123,
	 * no step frequency or point id, speed 3, posture 0 gives "30.1,120.2;123;null;null;3;0".
	 */
	public String getRunPointStr(){
		StringBuilder data=new StringBuilder();
		// Latitude, longitude and timestamp are appended as they are: a null one still prints as
		// null through StringBuilder, but an empty one leaves an empty part.
		data.append(getLatitude())
		.append(",")
		.append(getLongitude())
		.append(";")
		.append(getTimestamp())
		.append(";")
		.append(StringUtils.isBlank(getStepfreq())?"null":getStepfreq())
		.append(";")
		.append(StringUtils.isBlank(getPointid())?"null":getPointid())
		.append(";")
		.append(StringUtils.isBlank(getSpeed())?"null":getSpeed())
		.append(";")
		.append(StringUtils.isBlank(getPosture())?"null":getPosture());
		return data.toString();
	}
	
	
	
}
