/*
 * Shows the teacher menu as a grid of icon and label tiles, one tile for each module the stored
 * system info switches on. Each onResume starts an AsyncTask that posts the school number,
 * gzip-compressed, to the server's downloadMokuai endpoint. When the JSON reply has r equal to
 * "1", the list is rebuilt from the database and handed to the adapter. A tap routes by the tile's
 * label text to either H5Activity with a page name or a native menu activity, so the labels in
 * initDataList and in the click listener must stay identical.
 */
package com.example.hongqingting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.util.SimpAdapterForTeacher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class TeacherFragmentNoLunbo extends Fragment {
	View view;
	private GridView gridView;
	/**
	 * The same list instance is given to the adapter and refilled in place by initDataList.
	 */
	private List<Map<String,Object>> dataList;
	private SimpAdapterForTeacher adapter;
	protected Bitmap bm;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        try {
        	
        	// Inflated with no parent, so the layout's own root parameters are not matched to a
        	// container.
        	view = inflater.inflate(R.layout.fragment_viewpagenolunbo, null);
        	gridView=(GridView)view.findViewById(R.id.gridView);
    		//图标数据
    		dataList=new ArrayList<Map<String,Object>>();
    		initDataList();
    		//适配器
            	adapter = new SimpAdapterForTeacher(Pedometer.instance,dataList,
                        R.layout.layout_gridview_item,
                        new String[]{"image","text"},
                        new int[]{R.id.imageView_ItemImage,R.id.textView_ItemText });
    		
    		gridView.setAdapter(adapter);
    		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选择时的颜色
    		//点击
    	        
    	    gridView.setOnItemClickListener(new gridView1OnClickListener());
    	     
            } catch (Exception ex) {
                // Setup failures are printed and passed to SportFragmentGD.getString; the returned
                // view may then be only partly set up, or null if inflation failed.
                ex.printStackTrace();
                SportFragmentGD.getString(ex.toString());
           
            }
         
        return view;
    }
	
	
	/**
	 * Rebuilds the tiles in a fixed order: a stored value of "0" hides a module, and any other
	 * value shows it. For example, if only shentisuzhi is "0", six tiles appear; a null value
	 * would throw.
	 */
	private void initDataList(){
		dataList.clear();
		
		String tizhiceshi = MainActivity.db.serachSysteminfo("tizhiceshi");
        if (!tizhiceshi.equals("0")) {
        	Map<String,Object> map=new HashMap<String, Object>();
    		map.put("image", R.drawable.kewaiduanlian);
    		map.put("text", "\u4f53\u8d28\u6d4b\u8bd5");
    		dataList.add(map);
        }
		
        String shentisuzhi = MainActivity.db.serachSysteminfo("shentisuzhi");
		if (!shentisuzhi.equals("0")) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("image", R.drawable.shentisuzhi);
			map.put("text", "\u8eab\u4f53\u7d20\u8d28");
			dataList.add(map);
		}
		
		String zhuanxiangkaoshi = MainActivity.db.serachSysteminfo("zhuanxiangkaoshi");
		if (!zhuanxiangkaoshi.equals("0")) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("image", R.drawable.zhuanxiangkaoshi);
			map.put("text", "\u4e13\u9879\u8003\u8bd5");
			dataList.add(map);
		}
		
		String banjiguanli = MainActivity.db.serachSysteminfo("banjiguanli");
		if (!banjiguanli.equals("0")) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("image", R.drawable.banjiguanli);
			map.put("text", "\u73ed\u7ea7\u7ba1\u7406");
			dataList.add(map);
		}
		
		
		String xueshengfenzu = MainActivity.db.serachSysteminfo("xueshengfenzu");
		if (!xueshengfenzu.equals("0")) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("image", R.drawable.xueshengfenzu);
			map.put("text", "\u5b66\u751f\u5206\u7ec4");
			dataList.add(map);
		}
		
		String chengjichaxun = MainActivity.db.serachSysteminfo("chengjichaxun");
		if (!chengjichaxun.equals("0")) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("image", R.drawable.chengjichaxun);
			map.put("text", "\u6210\u7ee9\u67e5\u8be2");
			dataList.add(map);
		}
		
		
		String kaoqinguanli = MainActivity.db.serachSysteminfo("kaoqinguanli");
		if (!kaoqinguanli.equals("0")) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("image", R.drawable.kaoqinguanli);
			map.put("text", "\u8003\u52e4\u7ba1\u7406");
			dataList.add(map);
		}
		
	}
	//更换模块
	public void change(){
		// Refills the shared list from the database, then passes it to the adapter.
		initDataList();
		adapter.replaceAll(dataList);
	}
	//onpause
	@Override
	public void onPause() {
		super.onPause();
	}
		
	@Override
	public void onResume() {
		super.onResume();
		//获取模块更新
		httpUpdateRunData httpUpdateRunData = new httpUpdateRunData();
		httpUpdateRunData.execute();	
	}
	
	  class gridView1OnClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
			// The item is the map that initDataList built for this position, so it is cast back to
			// a map to read its label.
			Object itemAtPosition = gridView.getAdapter().getItem(arg2);
            Map<String,Object> map=(Map<String, Object>) itemAtPosition;
            String itemText = (String) map.get("text");
            // Labels are matched against the same strings used in initDataList; since the labels
            // differ, at most one branch starts an activity.
            if(itemText.equals("\u4f53\u8d28\u6d4b\u8bd5")){
            	Intent intent = new Intent(Pedometer.instance, H5Activity.class);
            	intent.putExtra("name", "TMAttByQrCodeStu2");
            	startActivity(intent);
            }
            if(itemText.equals("\u8eab\u4f53\u7d20\u8d28")){
            	Intent intent = new Intent(Pedometer.instance, TMHealthMenu.class);
                startActivity(intent);
            }
            
            if(itemText.equals("\u4e13\u9879\u8003\u8bd5")){
            	Intent intent = new Intent(Pedometer.instance, TMMajorTestMenu.class);
                startActivity(intent);
            }
            if(itemText.equals("\u73ed\u7ea7\u7ba1\u7406")){
            	Intent intent = new Intent(Pedometer.instance, H5Activity.class);
            	intent.putExtra("name", "TMClassManagement");
            	startActivity(intent);
            }
            if(itemText.equals("\u5b66\u751f\u5206\u7ec4")){
            	Intent intent = new Intent(Pedometer.instance, H5Activity.class);
            	intent.putExtra("name", "TMStudentGroup");
            	startActivity(intent);
            }
            if(itemText.equals("\u6210\u7ee9\u67e5\u8be2")){
            	Intent intent = new Intent(Pedometer.instance, TMMajorResultMenu.class);
                startActivity(intent);
            }
            if(itemText.equals("\u8003\u52e4\u7ba1\u7406")){
            	Intent intent = new Intent(Pedometer.instance, TMAttByMenu.class);
                startActivity(intent);
            }
		}
    }		

     //获取更新
    class httpUpdateRunData extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
	    }

		@Override
		protected String doInBackground(String... params) {
			try {
				String result = "";
				 URL url = new URL(MainActivity.db.serachschooladdress()+"Api/webserver/downloadMokuai");
				 HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				 connection.setUseCaches(false); //post 请求不能使用缓存
				 connection.setRequestMethod("POST");
				 connection.setReadTimeout(5000);
				 connection.setConnectTimeout(5000);
				 connection.setDoOutput(true);
				 connection.setDoInput(true);
				 
				 String schoolno = MainActivity.db.serachschoolno();
				 
				 // Single-quoted JSON-style text; the body sent is this text gzip-compressed, with
				 // no form encoding.
				 String strjson = "{'schoolno':'"+schoolno+"'}";
				 connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				 connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				 connection.setRequestProperty("Charset", "UTF-8");
				 connection.connect();
				 OutputStream outStream = connection.getOutputStream();

				 // Compressed into memory first, so the complete gzip stream is ready before
				 // anything is written to the connection.
				 ByteArrayOutputStream bout = new ByteArrayOutputStream(strjson.length());
				 GZIPOutputStream gout = new GZIPOutputStream(bout);
				 gout.write(strjson.getBytes());
				 // close writes the gzip trailer, so it must come before toByteArray.
				 gout.close();


				 outStream.write(bout.toByteArray());
				 outStream.flush();
				 outStream.close();

				 // A non-200 status returns an empty string, and onPostExecute then changes
				 // nothing.
				 if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
					InputStream inputStream = null;
					byte[] data = null;
					inputStream = connection.getInputStream();
					ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = inputStream.read(buffer)) != -1) {
						outputstream.write(buffer, 0, len);
					}
					inputStream.close();
					outputstream.close();
					data = outputstream.toByteArray();
					// The bytes are decoded with the platform's default charset.
					result = new String(data);
				 } else {
					return result;
				 }
			    
		        // A literal "error" reply is passed through unchanged, and it does not trigger a
		        // refresh.
		        if(result.equals("error")){
		        	return result;
		        }
				// If r is missing, the equals call below throws, and a non-string r fails the
				// cast; both end in the catch and return "".
				Map map=(Map) JSON.parse(result);
	            result =  (String) map.get("r");
	            if(!result.equals("1")){
	            	result = "";
	            }
		        return result;
			} catch (Exception e) {
				// Every failure becomes an empty string, so onPostExecute never receives null.
				return "";
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
	    }

		@Override
	    protected void onPostExecute(String result) {
	    	// Runs on the UI thread; only a reply whose r is "1" rebuilds the grid.
	    	if(result.equals("1")){
	    		change();
	    	}
	    }

		@Override
		protected void onCancelled() {	    	
	    }
	}

}
