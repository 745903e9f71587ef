/*
 * Stores the list of face-feature byte arrays as one Java-serialized object at a fixed path and
 * reads it back. fileOut overwrites the whole file each time. readObjectFile accepts only
 * ArrayList and byte[] classes in the stream and returns null on any failure.
 */
package com.example.hongqingting;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸记录文件
 *
 */
public class faceFile {
	private final static String TAG="faceFile";
	
	/**
	 * Holds the last list passed to fileOut; readObjectFile does not set it.
	 */
	List<byte[]> bytelist;
	/**
	 * 定义信息存放的地址(所有人的记录集合)
	 */
	public final static String filePath="/sdcard/face/faceData.txt";
	
	/**
	 * 写入(将人脸的字节数组写入文件)；写入成功时返回true
	 */
	public boolean fileOut(List<byte[]> bytelist) {
		try {
			File file = new File(filePath);
			// 如果当前文件不存在则创建文件及对其的目录
			if (!file.exists()) {
				try {
					// mkdir creates only the last directory level; creation errors are only
					// logged, so the FileOutputStream below then fails and the method returns
					// false.
					file.getParentFile().mkdir();
					file.createNewFile();
					Log.d(TAG, "创建成功");
				} catch (Exception e) {
					Log.e(TAG, "创建失败");
					e.printStackTrace();
				}
			}
			
			Log.d(TAG, "写入");
			// The stream truncates any existing file, so earlier records are replaced, not
			// appended.
			FileOutputStream fileout = new FileOutputStream(file);

			this.bytelist = bytelist;
			// 要作成一个用于写入文件的objectOutputStream对象out_put1;
			ObjectOutputStream out_put1 = new ObjectOutputStream(fileout);
			// readObjectFile reads this back only if the list is an ArrayList, since it rejects
			// other classes.
			out_put1.writeObject(bytelist);

			Log.d(TAG, "写入成功");
			// 关闭
			out_put1.flush();
			out_put1.close();
			return true;
		} catch (IOException e) {
			Log.d(TAG, "写入失败");
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 读取(将记录的人脸存储的字节数组读取出来)
	 */
	public List<byte[]> readObjectFile() {
		File file = new File(filePath);
		List<byte[]> personList = null;
		try {
			// 输出
			Log.d(TAG, "输出");
			FileInputStream fileinput1 = new FileInputStream(file);
			// 用于读取objectInputStream的object对象的方法；只读fileOut写的字节数组列表
			ObjectInputStream obj_input = new ObjectInputStream(fileinput1) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any other class name throws InvalidClassException, which the outer catch
					// turns into a null result.
					if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(byte[].class.getName())) {
						throw new InvalidClassException(desc.getName(), "not a face record");
					}
					return super.resolveClass(desc);
				}
			};
			personList = (List<byte[]>) obj_input.readObject();

			Log.d(TAG, "输出成功");
			obj_input.close();
		} catch (Exception ee) {
			Log.d(TAG, "输出失败");
		}
		return personList;
	}
}
