/*
 * Uploads one stored run record and then grades it locally once the server accepts it. run reads a
 * sex-dependent distance target and speed range, loads the record by uploadid, and posts it
 * gzip-compressed to the school's address. When the reply has r equal to "1", it writes status 2,
 * 3, 4 or 1 keyed by begin and end time. Any exception is printed and ends the run with no status
 * change.
 */
package com.example.hongqingting.util;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UploadRunRecorder implements Runnable {
	/**
	 * uploadid selects the record in serachrunData, and runpointseq is sent unchanged as location.
	 */
	private long uploadid;
	private String runpointseq;

	public UploadRunRecorder(long uploadid, String runpointseq) {
		this.uploadid = uploadid;
		this.runpointseq = runpointseq;
	}

	@Override
	public void run() {
		// sex.equals is inside the try, so a null sex is caught there.
		String sex = MainActivity.db.serachsex();
		String mile = null;
		String planspeed = null;
		String minspped = null;
		String maxspped = null;
		try {
			if (sex.equals("男")) {
				mile = MainActivity.db.serachrunplan();
				planspeed = MainActivity.db.serachrunspeed();
				// planspeed is read as "min-max", so "2.0-4.5" gives min 2.0 and max 4.5. A value
				// without a dash throws and is caught.
				minspped = planspeed.split("-")[0];
				maxspped = planspeed.split("-")[1];
			} else {
				mile = MainActivity.db.serachrunplan2();
				planspeed = MainActivity.db.serachrunspeed2();
				maxspped = planspeed.split("-")[1];
				minspped = planspeed.split("-")[0];
			}
			String times = MainActivity.db.serachruntimes();
			String rec = MainActivity.db.serachrunData(uploadid);
			if (!StringUtils.isBlank(rec)) {
				// The record's comma fields are begin, end, distance, used time and event number.
				// Distance is multiplied by 1000, so 2.4 becomes 2400.0, and with 600 as the time
				// the speed is 4.0. A time of 0 gives Infinity.
				Double distance = Double.parseDouble(rec.split(",")[2]) * 1000;
				String time = rec.split(",")[3];
				String eventno = rec.split(",")[4];
				String atttype = MainActivity.db.serachatttype(eventno);
				String schoolno = MainActivity.db.serachschoolno();
				String begintime = rec.split(",")[0];
				String endtime = rec.split(",")[1];
				Double speed = distance / Double.parseDouble(time);

				// In the times value, field 0 is the student number and field 1 is the uid.
				String params = "{'begintime':'" + rec.split(",")[0] + "',"
						+ "'endtime':'" + rec.split(",")[1] + "',"
						+ "'uid':'" + times.split(",")[1] + "',"
						+ "'schoolno':'" + schoolno + "',"
						+ "'distance':'" + distance + "',"
						+ "'speed':'" + speed + "',"
						+ "'studentno':'" + times.split(",")[0] + "',"
						+ "'atttype':'" + atttype + "',"
						+ "'eventno':'" + eventno + "',"
						+ "'location':'" + runpointseq + "',"
						+ "'usetime':'" + time
						+ "'}";
				String reterstring = HttpUtils.HttpPostGzip(
						MainActivity.db.serachschooladdress() + "Api/webserver/uploadRunDataNew", params);
				if (!StringUtils.isBlank(reterstring)) {
					// An "error" reply only shows a message and leaves the status untouched.
					if (reterstring.equals("error")) {
						Tools.showInfo(Pedometer.instance, "信息有误,查询失败");
					} else {
						Map maps = (Map) JSON.parse(reterstring);
						// A missing r makes the equals call throw, which is caught below.
						reterstring = (String) maps.get("r");
						if (reterstring.equals("1")) {
							reterstring = (String) maps.get("m");
							if (StringUtils.isNotBlank(reterstring)
									&& !reterstring.equals("null")
									&& !reterstring.equals("-1")
									&& !reterstring.equals("-100")
									&& !reterstring.equals("-2")) {
							}
							// The checks run in order: a short distance gives 2, too fast gives 3,
							// too slow gives 4, and otherwise 1. With mile 2000, 2400 m at 5.0
							// gives 3.
							if (distance < Double.parseDouble(mile)) {
								MainActivity.db.updateRundataStatus(begintime, endtime, 2);
							} else {
								if (speed > Double.parseDouble(maxspped)) {
									MainActivity.db.updateRundataStatus(begintime, endtime, 3);
								} else {
									if (speed < Double.parseDouble(minspped)) {
										MainActivity.db.updateRundataStatus(begintime, endtime, 4);
									} else {
										MainActivity.db.updateRundataStatus(begintime, endtime, 1);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure skips the status update, so the record keeps its previous status.
			e.printStackTrace();
		}
	}
}
