/*
 * A profile screen that shows the signed-in user's details from the local database and turns its
 * rows into actions. onCreateView inflates the layout, then initView binds the buttons, addmessage
 * fills and wires the profile fields, and addListener wires the remaining buttons. Most actions
 * open dialogs on Pedometer.instance and write the result back through MainActivity.db, or start
 * background work such as plan download, database update, app update or a location check-in. The
 * handler answers an install request by opening a saved package, and hdr turns check-in results
 * into messages.
 */
package com.example.hongqingting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.HttpDownloadPlan;
import com.example.hongqingting.util.HttpUpdateSqlite;
import com.example.hongqingting.util.LogUtil;
import com.example.hongqingting.util.NetworkTool;
import com.example.hongqingting.util.Tools;
import com.example.hongqingting.util.UpdateThread;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.Executors;

public class MeFragment extends Fragment {
	View view;
	TextView btnExit;
	TextView btnUpdate;
	TextView btnRecommend;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Inflated with no parent, so the root's layout params are not resolved against the
		// container; the view is kept in a field because every helper looks its widgets up through
		// it.
		view = inflater.inflate(R.layout.fragment_me, null);
		TextView version = (TextView)view.findViewById(R.id.curversion);
		version.setText("当前版本:"+MainActivity.versionName);
		// initView must run before addListener, which calls setOnClickListener on btnExit,
		// btnUpdate and btnRecommend; those fields stay null until initView assigns them.
		initView();
		addmessage();
		addListener();
		return view;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so Umeng can match the
		// start and end of each visit.
		MobclickAgent.onPageEnd("MeFragment");
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MeFragment");
	}


	/**
	 * Fills the profile rows from the first row that serachusermessage returns. That row is one
	 * comma-separated string in the order name, sex, school, student number, class, enrollment,
	 * height, weight. It also attaches the edit actions.
	 */
	private void addmessage() {
		TextView name = (TextView)view.findViewById(R.id.rl_name);
		TextView sex = (TextView)view.findViewById(R.id.rl_sex);
		TextView school = (TextView)view.findViewById(R.id.rl_school);
		TextView studentno = (TextView)view.findViewById(R.id.rl_studentno);
		TextView classname = (TextView)view.findViewById(R.id.rl_classname);
		TextView inschool = (TextView)view.findViewById(R.id.rl_inschool);
		final TextView hight = (TextView)view.findViewById(R.id.rl_hight);
		final TextView weight = (TextView)view.findViewById(R.id.rl_weight);
		String[] info;
		try{
			// If the list is empty, get(0) throws; if the row has fewer than eight fields, an
			// index throws. In either case the catch shows a rebind hint, and any fields set
			// before the failure keep their new text.
			info = MainActivity.db.serachusermessage().get(0).split(",");
			name.setText(info[0]);
			sex.setText(info[1]);
			school.setText(info[2]);
			studentno.setText(info[3]);
			// The text "null" stored in the database stands for a missing value. For example,
			// "A,M,S,001,null,null,170,null" leaves class and enrollment blank and shows 170 as
			// height.
			classname.setText(info[4].equals("null")?"":info[4]);
			inschool.setText(info[5].equals("null")?"":info[5]);
			// For height and weight a "null" value leaves the label's existing text instead of
			// blanking it, so the layout's default stays visible.
			if(!info[6].equals("null")){
				hight.setText(info[6]);
			}
			if(!info[7].equals("null")){
				weight.setText(info[7]);
			}
		}catch(Exception e1){
			Tools.showInfo(Pedometer.instance, "您的绑定信息有误,请重新下载进行绑定");
		}
		// A long press on the name opens an editor for the school address, prefilled from the
		// database. Returning false reports the long press as not consumed.
		name.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String address = MainActivity.db.serachschooladdress();
				final EditText inputServer = new EditText(Pedometer.instance);
				inputServer.setText(address);
				AlertDialog.Builder builder = new AlertDialog.Builder(Pedometer.instance);
				builder.setTitle("设置ip").setIcon(
                        android.R.drawable.ic_dialog_info).setView(
                        inputServer).setNegativeButton(
                                "取消",
                                new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                            		int which) {
                            	String text = inputServer.getText().toString();
                            	// Saved after trimming with no further checks, so an empty field
                            	// stores an empty address.
                            	MainActivity.db.updateSchoolAddress(text.trim());
                            }
                        });
				builder.show();
				return false;
			}
		});
		hight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final EditText inputServer = new EditText(Pedometer.instance);
				AlertDialog.Builder builder = new AlertDialog.Builder(Pedometer.instance, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				builder.setTitle("请输入身高").setIcon(
                        android.R.drawable.ic_dialog_info).setView(
                        inputServer)
						.setPositiveButton("保存",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog,
			                    		int which) {
			                    	String text = inputServer.getText().toString();
			                    	// The database gets the trimmed text but the label shows the
			                    	// raw input, so " 175 " is stored as "175" yet displayed with
			                    	// its spaces.
			                    	MainActivity.db.updateUserHight(text.trim());
			                    	hight.setText(text);
			                    }
			                });
				builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
                        });
				builder.show();
				
			}
		});
		weight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final EditText inputServer = new EditText(Pedometer.instance);
				AlertDialog.Builder builder = new AlertDialog.Builder(Pedometer.instance, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				builder.setTitle("请输入体重").setIcon(
                        android.R.drawable.ic_dialog_info).setView(
                        		inputServer)
						.setPositiveButton("保存",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog,
			                    		int which) {
			                    	String text = inputServer.getText().toString();
			                    	MainActivity.db.updateUserWeight(text.trim());
			                    	// Same as height: the trimmed value is stored and the
			                    	// untrimmed text is displayed.
			                    	weight.setText(text);
			                    }
			                });
				builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
                        });
				builder.show();
				
			}
		});
	}


	private void addListener() {
		//退出操作
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(Pedometer.instance)
				.setTitle("警告")
				.setIcon(R.mipmap.act_ba_cancel)
				.setMessage("全部锻炼数据将会清空,请确保跑步记录已上传!")
				//确定监听器
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,int i)
					{
						//退出当前账户
						MainActivity.db.exit();
						// Clears the account data first, then opens SchoolActivity; the current
						// activity is not finished here.
						Intent intent = new Intent(getActivity(),SchoolActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,int i)
					{
					}
				}).create();
				alertDialog.show();
			}
		});
		UpdateListener updateListener = new UpdateListener();
		btnUpdate.setOnClickListener(updateListener);
		btnRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					HttpUpdateSqlite sqlite = new HttpUpdateSqlite(Pedometer.instance);
					// Each tap creates a new cached thread pool to run the task. Any exception
					// from building or starting it is ignored.
					sqlite.executeOnExecutor(Executors.newCachedThreadPool());
				}catch(Exception e){
				}
			}
		});
	}
	private void initView() {
		btnExit = (TextView) view.findViewById(R.id.btn_me_exit);
		btnUpdate = (TextView) view.findViewById(R.id.btn_me_update);
		btnRecommend = (TextView) view.findViewById(R.id.btn_me_recommend);
		final View btnattendance = view.findViewById(R.id.btn_me_attendance);
		View runupdate = view.findViewById(R.id.btn_runupdate);
		View btnclass = view.findViewById(R.id.btn_me_class);
		View btnmap = view.findViewById(R.id.btn_map_download);
		View btnsetting = view.findViewById(R.id.btn_me_setting);
		// The map and attendance rows are hidden, so their listeners below only fire if these
		// views are made visible again.
		btnmap.setVisibility(View.GONE);
		btnattendance.setVisibility(View.GONE);
		btnattendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//初始化高德定位
				MyGdlocationListener myGdlocationListener = new MyGdlocationListener();
				// Each tap creates a new location client. Reports arrive every 1000 ms at
				// MyGdlocationListener, and each report sends a check-in.
				AMapLocationClient mLocationClient = new AMapLocationClient(getActivity());
				mLocationClient.setLocationListener(myGdlocationListener);
				AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
				//设置定位间隔
				mLocationOption.setInterval(1000);
				//不需要地址
				mLocationOption.setNeedAddress(false);
				//设置联网超时
				mLocationOption.setHttpTimeOut(8000);
				//设置是否设置缓存
				mLocationOption.setLocationCacheEnable(false);
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				// This later call replaces the Hight_Accuracy setting, so the client runs in
				// Device_Sensors mode.
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
				mLocationClient.setLocationOption(mLocationOption);
				mLocationClient.startLocation();
			}
		});
		btnsetting.setOnClickListener(new View.OnClickListener() {
			// Kept on the listener so the choice callback and the confirm callback share one
			// value; it is reloaded from the database on every tap.
			int index;
			@Override
			public void onClick(View v) {
				index = MainActivity.db.serachLocNoteStatus();
				// A status of 2 makes the code insert a status record and read it again, so the
				// dialog preselects the stored value.
				if(index==2){
					MainActivity.db.insertLocNoteStatus();
					index = MainActivity.db.serachLocNoteStatus();
				}
				// The position in this array is the status saved: 0 enables the foreground
				// location notice and 1 disables it.
				final String[] items = {"开启前台定位通知","关闭前台定位通知"};
				AlertDialog alertDialog = new AlertDialog.Builder(Pedometer.instance).   
				setTitle("请根据手机型号选择是否开启前台定位通知服务").
				setIcon(R.mipmap.act_ba_cancel).
				setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Only records the selection. Nothing is saved until confirm, so cancel
						// leaves the database unchanged.
						index = i;
					}
				}).
				setPositiveButton("确定",new DialogInterface.OnClickListener() {     
					@Override             
					public void onClick(DialogInterface dialogInterface,int i)   
					{
						MainActivity.db.updateLocNoteStatus(index);
					}}).setNegativeButton("取消",new DialogInterface.OnClickListener() {     
						@Override             
						public void onClick(DialogInterface dialogInterface,int i)   
						{
						}}).create();
				alertDialog.show();
			}
		});
		btnclass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpDownloadPlan downloadPlan = new HttpDownloadPlan(Pedometer.instance);
				// Plan download runs on a fresh cached pool per tap, the same way as the database
				// update task.
				downloadPlan.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});
		btnmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		runupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the run list screen, where runs are uploaded.
				Intent intent = new Intent(Pedometer.instance, RunListActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * On mobile data without Wi-Fi it only warns about charges; the update thread starts on every
	 * tap either way.
	 */
	class UpdateListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(MyApplication.networkIsMobile&&!MyApplication.networkIsWifi){
				LogUtil.i("用户开网关网", "你用的是移动网络,下载会产生费用");
				Tools.showInfo(getActivity(), "你用的是移动网络,下载会产生费用");
			}
			UpdateThread updateBiz = new UpdateThread();
			updateBiz.start();
		}
	}
	/**
	 * Created when the fragment is constructed, so messages run on that thread's looper. MSG_ERROR
	 * and MSG_SHOW do nothing; only MSG_INSTALL acts.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				int msgId = msg.what;
				Bundle bundle = msg.getData();
				switch (msgId) {
					case MSG_ERROR:{
						break;
					}
					case MSG_SHOW:{
						break;
					}
					case MSG_INSTALL:{
						// The bundle must carry "apkSavePath". If it is missing, the null path
						// makes new File throw, the catch swallows it, and nothing opens.
						String apkSavePath = bundle.getString("apkSavePath");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						File apkFile = new File(apkSavePath);
						Uri uri = Uri.fromFile(apkFile);
						// A file Uri with the package-archive MIME type makes ACTION_VIEW open the
						// system installer for that file.
						String type = "application/vnd.android.package-archive";
						intent.setDataAndType(uri, type);
						startActivity(intent);
						break;
					}
				}
			}catch(Exception e){
			}
		};
	};
	/**
	 * Values of msg.what for the handler above; being static constants, they can be used in its
	 * switch before this declaration.
	 */
	public static final int MSG_SHOW = 1;
    public static final int MSG_INSTALL = 2;
    public static final int MSG_ERROR = 3;
	/**
	 * Public so other code can post check-in results. Feedback uses Pedometer.instance as context,
	 * and any failure is printed rather than rethrown.
	 */
	public Handler hdr =new Handler(){
		public void handleMessage(Message msg) {
		try{
		switch (msg.what) {
		// NetworkTool's check-in reply; any other value is ignored.
		case CONSTANT.SUCCESS:
			Toast.makeText(Pedometer.instance, "签到成功",Toast.LENGTH_LONG).show();
			break;
		case CONSTANT.FAILED:
			Tools.showInfo(Pedometer.instance, "签到失败，请在指定地点进行签到");
			break;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	};
	/**
	 * Chooses how to leave based on the "ispermlogout" setting. "1" clears the account, finishes
	 * the activities and starts MainActivity again. An empty or any other value only finishes the
	 * activities.
	 */
	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String islogout = MainActivity.db.serachSysteminfo("ispermlogout");
			if(islogout.equals("")){
				MyApplication myApplication = (MyApplication) getActivity().getApplication();
				myApplication.finishActivity();
			}else{
				if(islogout.equals("1")){
					//退出当前账户
					MainActivity.db.exit();
					MyApplication myApplication = (MyApplication) getActivity().getApplication();
					myApplication.finishActivity();
					startActivity(new Intent(MainActivity.instance, MainActivity.class));
				}else{
					MyApplication myApplication = (MyApplication) getActivity().getApplication();
					myApplication.finishActivity();
				}
			}
			
		}
	}
	/**
	 * Receives each location report from the attendance client and turns it into a check-in
	 * request.
	 */
	class MyGdlocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation location) {
			double longitude = location.getLongitude();
			double latitdue = location.getLatitude();
			Log.i("定位", "经度="+longitude+",纬度="+latitdue);
			// A new NetworkTool starts for every report, with a payload like "经度=116.4,纬度=39.9"
			// built from the fix; the result is expected through hdr.
			NetworkTool networkTool = new NetworkTool("192.168.1.139", 8013, "经度="+longitude+",纬度="+latitdue);
			networkTool.start();
			
		}
	}
}
