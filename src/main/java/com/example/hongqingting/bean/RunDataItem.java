package com.example.hongqingting.bean;

/**
 * One stored run as the run list shows it; begintime and endtime are Unix seconds, time is the
 * duration in seconds, status 0 to 4 is the upload verdict.
 */
public class RunDataItem {

	/**
	 * All values are kept as text and parsed by whoever reads them; for example, time "1800" is a
	 * 30-minute run.
	 */
	private String begintime;
	private String endtime;
	private String distance;
	private String time;
	private String eventno;
	private String status;

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEventno() {
		return eventno;
	}

	public void setEventno(String eventno) {
		this.eventno = eventno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
