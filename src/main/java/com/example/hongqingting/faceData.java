/*
 * Converts between a face feature object and its raw bytes for storage.
 */
package com.example.hongqingting;

import android.util.Log;

import com.arcsoft.face.FaceFeature;

/**
 * 人脸特征值类
 *
 */
public class faceData {

	/**
	 * 特征码转换成字节数组
	 */
	public byte[] getData(FaceFeature faceFeature){
		// Returns null if getFeatureData throws; the error is only logged.
		byte[] faceFeatureData =null;
		try{
			faceFeatureData=faceFeature.getFeatureData();
		} catch (Exception e) {
			Log.e("CamearEnginecc", "转换出错");
		}
		return faceFeatureData;
	}
	
	
	/**
	 * 由字节数组生成特征码
	 */
	public FaceFeature setFeature(byte[] byteFeatureData){
		FaceFeature faceFeature= new FaceFeature(byteFeatureData);
		return faceFeature;
	}
}
