/*
 * A "me" screen fragment that fills in the user's bound details from the local database and wires
 * the buttons for leaving the account, updating the app and opening run records. onCreateView
 * inflates the layout, and then initView, addmessage and addListener run in that order, all
 * reading through the shared view field. initView must run first, because addListener dereferences
 * the button fields that it assigns. One handler turns sign-in result codes into toasts, and
 * another launches the system package installer for a downloaded file. The location listener logs
 * each fix and sends its coordinates out through NetworkTool.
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
import java.util.List;

public class TeacherforMeFragment extends Fragment {

    /**
     * Assigned in initView and used in addListener, so they are null until initView has run.
     */
    TextView btnExit, btnUpdate,btnRecommend;
    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so the
     * helpers only work after onCreateView has set it.
     */
    View view;
    /**
     * Codes for handler; only MSG_INSTALL has a case there, so a message with MSG_SHOW or
     * MSG_ERROR falls through to default and does nothing.
     */
    public static final int MSG_SHOW = 1;
    public static final int MSG_INSTALL = 2;
    public static final int MSG_ERROR = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the root element of fragment_me are not
        // applied against the container.
        view = inflater.inflate(R.layout.fragment_me, null);
        // A failure in any step is only printed and the view is still returned, so an exception in
        // initView leaves every button without a listener.
        try {
            initView();
            addmessage();
            addListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the analytics start and end events pair up.
        MobclickAgent.onPageEnd("MeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeFragment"); //统计页面
    }

    /**
     * Reads only the first record from serachusermessage and treats it as comma-separated fields
     * in the order name, sex, school and student number; for example "A,M,S,42" shows A, M, S and
     * 42.
     */
    private void addmessage() {
        TextView name=(TextView)view.findViewById(R.id.rl_name);
        TextView sex=(TextView)view.findViewById(R.id.rl_sex);
        TextView school=(TextView)view.findViewById(R.id.rl_school);
        TextView studentno=(TextView)view.findViewById(R.id.rl_studentno);
        final View classname=view.findViewById(R.id.classname);
        final View inschool=view.findViewById(R.id.inschool);
        TextView hight=(TextView)view.findViewById(R.id.rl_hight);
        TextView weight=(TextView)view.findViewById(R.id.rl_weight);
        // These rows are hidden before the database is read, so they stay hidden whether or not
        // the read below succeeds.
        classname.setVisibility(View.GONE);
        inschool.setVisibility(View.GONE);
        hight.setVisibility(View.GONE);
        weight.setVisibility(View.GONE);
        try {
            List< String> list = MainActivity.db.serachusermessage();
            name.setText(list.get(0).split(",")[0]);
            sex.setText(list.get(0).split(",")[1]);
            school.setText(list.get(0).split(",")[2]);
            studentno.setText(list.get(0).split(",")[3]);
            // Reached only when all four fields were set; an empty list or a record with fewer
            // than four fields throws first, and the height and weight row is then left as the
            // layout defines it.
            view.findViewById(R.id.rl_heightandweight).setVisibility(View.GONE);
        }catch (Exception e){
            // Catches every exception from the read and split, including an empty list, and shows
            // a rebind message instead.
            Tools.showInfo(Pedometer.instance,"您的绑定信息有误,请重新下载进行绑定");
        }
    }

    private void addListener() {
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming calls db.exit and then opens SchoolActivity; the cancel listener is
                // empty, and the dialog closes itself on either button.
                AlertDialog alertDialog = new AlertDialog.Builder(Pedometer.instance).setTitle("警告")
                                    .setIcon(R.mipmap.act_ba_cancel).setMessage("全部锻炼数据将会清空,请确保跑步记录已上传!")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            MainActivity.db.exit();
                                            Intent intent = new Intent(getActivity(),SchoolActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).create();
                            alertDialog.show();

            }
        });
        // A single listener instance; each tap on the update button starts a fresh UpdateThread.
        UpdateListener updateListener=new UpdateListener();
        btnUpdate.setOnClickListener(updateListener);
        btnRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   // Any exception from creating or starting the query is swallowed, so the user
                   // sees only the "querying" message.
                   try{
                       Tools.showInfo(Pedometer.instance,"正在查询,请稍候...");
                       HttpUpdateSqlite sqlite = new HttpUpdateSqlite(Pedometer.instance);
                       sqlite.execute();
                   }catch (Exception e){

                   }
            }
        });
    }

    /**
     * Maps CONSTANT.SUCCESS to a sign-in success toast and CONSTANT.FAILED to a message asking the
     * user to sign in at the set place; any other code is ignored. The handler is bound to the
     * looper of the thread that constructs the fragment.
     */
    public Handler hdr = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case CONSTANT.SUCCESS:
                        Toast.makeText(Pedometer.instance, "签到成功", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case CONSTANT.FAILED:
                        Tools.showInfo(Pedometer.instance, "签到失败，请在指定地点进行签到");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // 安装下载好的更新包
    Handler handler = new Handler() {
        // The sender must put the file path under the key "apkSavePath"; if the key is missing,
        // new File(null) throws and the empty catch drops the message silently.
        public void handleMessage(Message msg) {
            try {
                int msgId = msg.what;
                Bundle bundle = msg.getData();
                switch (msgId) {
                    case MSG_INSTALL:
                        String apkSavePath = bundle.getString("apkSavePath");
                        // ACTION_VIEW on a file Uri with the package-archive MIME type hands the
                        // file to the system installer.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        File f = new File(apkSavePath);
                        Uri u = Uri.fromFile(f);
                        String type = "application/vnd.android.package-archive";
                        intent.setDataAndType(u, type);
                        startActivity(intent);
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Binds the three button fields and hides the recommend, class, map, setting and attendance
     * entries, while still registering click handlers on the hidden ones.
     */
    private void initView() {
        btnExit = (TextView) view.findViewById(R.id.btn_me_exit);
        btnUpdate = (TextView) view.findViewById(R.id.btn_me_update);
        btnRecommend = (TextView) view.findViewById(R.id.btn_me_recommend);
        final View btnattendance=view.findViewById(R.id.btn_me_attendance);
        final View runupdate=view.findViewById(R.id.btn_runupdate);
        final View btnclass=view.findViewById(R.id.btn_me_class);
        View btnmap=view.findViewById(R.id.btn_map_download);
        View btnsetting=view.findViewById(R.id.btn_me_setting);
        btnRecommend.setVisibility(View.GONE);
        btnclass.setVisibility(View.GONE);
        btnmap.setVisibility(View.GONE);
        btnsetting.setVisibility(View.GONE);
        btnattendance.setVisibility(View.GONE);
        btnattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new location client and listener; the options below ask for a
                // fix every 1000 ms, without address lookup or cached locations, with an 8000 ms
                // HTTP timeout.
                MyGdlocationListener mygdlocationListener = new MyGdlocationListener();
                AMapLocationClient mLocationClient = new AMapLocationClient(getActivity());
                //设置定位回调监听
                mLocationClient.setLocationListener(mygdlocationListener);
//声明AMapLocationClientOption对象
                AMapLocationClientOption mLocationOption = null;
//初始化定位参数
                mLocationOption = new AMapLocationClientOption();
//设置定位间隔
                mLocationOption.setInterval(1000);
//不返回地址信息
                mLocationOption.setNeedAddress(false);
//设置请求超时时间
                mLocationOption.setHttpTimeOut(8000);
//不使用定位缓存
                mLocationOption.setLocationCacheEnable(false);
//设置定位模式，后一次设置会覆盖前一次
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
//设置定位参数
                mLocationClient.setLocationOption(mLocationOption);
//开始定位
                mLocationClient.startLocation();
            }
        });
        btnsetting.setOnClickListener(new View.OnClickListener() {
            int index;
            @Override
            public void onClick(View view) {
                // The dialog is pre-filled with the stored school address, and on confirm the
                // edited text is written back trimmed, so " abc " is stored as "abc".
                String address = MainActivity.db.serachschooladdress();
                final EditText inputServer = new EditText(Pedometer.instance);
                inputServer.setText(address);
                AlertDialog.Builder builder = new AlertDialog.Builder(Pedometer.instance);
                builder.setTitle("设置ip").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = inputServer.getText().toString();
                        MainActivity.db.updateSchoolAddress(text.trim());
                    }
                });
                builder.show();
            }
        });
        btnclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the plan download with Pedometer.instance as its context.
                HttpDownloadPlan downloadPlan = new HttpDownloadPlan(Pedometer.instance);
                downloadPlan.execute();
            }
        });
        btnmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        runupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built with Pedometer.instance as the context but started through this fragment.
                Intent intent = new Intent(Pedometer.instance,
                        RunListActivity.class);
                TeacherforMeFragment.this.startActivity(intent);

            }
        });
    }

    /**
     * Warns only when the flags say mobile data is on and Wi-Fi is off, for example mobile true
     * and Wi-Fi false; with both true no warning appears. The update thread starts in every case.
     */
    class UpdateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (MyApplication.networkIsMobile && !MyApplication.networkIsWifi) {
                LogUtil.i("用户开网关网", "你用的是移动网络,下载会产生费用");
                Tools.showInfo(getActivity(), "你用的是移动网络,下载会产生费用");
            }
            UpdateThread updateBiz = new UpdateThread();
            updateBiz.start();
        }
    }

    /**
     * Chooses by the "ispermlogout" system value: an empty value or any value other than "1" only
     * finishes the activities; "1" also calls db.exit first and then restarts MainActivity.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String islogout = MainActivity.db.serachSysteminfo("ispermlogout");
            if (islogout.equals("")) {
                MyApplication myApplication=(MyApplication ) getActivity().getApplication();
                myApplication.finishActivity();
            } else if (islogout.equals("1")) {
                MainActivity.db.exit();
                MyApplication myApplication=(MyApplication ) getActivity().getApplication();
                myApplication.finishActivity();

                // Started after finishActivity, using MainActivity.instance as the context.
                startActivity(new Intent(MainActivity.instance, MainActivity.class));
            } else {
                MyApplication myApplication=(MyApplication ) getActivity().getApplication();
                myApplication.finishActivity();
            }
        }

    }

    /**
     * 实现定位回调
     */
     class MyGdlocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Each fix is logged and then sent as a "经度=…,纬度=…" text, with a new NetworkTool
            // thread started for every callback.
            double longitude = aMapLocation.getLongitude();
            double latitdue = aMapLocation.getLatitude();
            Log.i("定位","经度="+longitude+",纬度="+latitdue);
            NetworkTool networkTool=new NetworkTool("192.168.1.139",8013,"经度="+longitude+",纬度="+latitdue);
            networkTool.start();
        }

    }
}
