/*
 * Runs the outdoor-run screen. A map shows the user's position, and one button starts or ends a
 * run. Starting goes through an event chooser and then one of three start paths: free run, fixed
 * check-in route, or area polygon. Each path shows a three-second countdown before recording.
 * MyAMapLocationListener filters each location update, checks the area and check-in points, and
 * appends accepted points to pointList and runpointlist. A 3-second refresh loop turns those lists
 * into distance, pace and calories and rewrites three recovery files. Ending a run saves it to the
 * database, uploads it, deletes the recovery files and recentres the map.
 */
package com.example.hongqingting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.hongqingting.bean.PassPointItem;
import com.example.hongqingting.bean.RunPointData;
import com.example.hongqingting.util.BaiduMapUtil;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.GeoUtil;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.TeaUtils;
import com.example.hongqingting.util.Tools;
import com.example.hongqingting.util.UploadRunRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * State is shared through fields between the click handlers, the location listeners and the
 * main-thread refresh loop. The handler posts incoming locations to the main thread, so the two
 * lists are read and written on one thread.
 */
public class SportFragmentGD extends Fragment {
    /**
     * Both hold seconds since the epoch as text, from dataNow. begintime is set when the countdown
     * ends, and endtime is set when the run is ended.
     */
    static String begintime;
    static String endtime;
    /**
     * Set to true by locateMeOnce and cleared by MyGdlocationListener after it has centred the map
     * once.
     */
    static boolean isFrist;
    /**
     * In this class these two are written only when MyGdlocationListener accepts its first usable
     * position.
     */
    public static double lon = 0.00;
    public static double lat = 0.00;
    // 定义SoundPool 对象
    private static SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    // 定义HASH表
    private static HashMap<Integer, Integer> spMap = new HashMap<Integer, Integer>();
    AMap aMap;
    AlertDialog alertDialog = null;
    TextView username;
    TextView rundate;
    String day;
    String hm;
    MapView mapView;
    TextView tvAction;
    RelativeLayout relativeLayout_startSport;
    LinearLayout recorderlinearLayout;
    View view;
    Dialog mShareDialog;
    /**
     * Countdown value shown by every start path. Each tick lowers it by one, and it is set back to
     * 3 when the dialog closes.
     */
    int count = 3;
    Polyline runtrack;
    /**
     * Polygon vertices as "lat,lng" strings. isInArea and showFencing parse the first two comma
     * fields of each entry, so the array must hold at least one well-formed vertex when it is not
     * null.
     */
    String[] runArea = null;
    String eventno = "";
    String eventname = "";
    String areaid = "";
    /**
     * "1" is ordered check-in, "2" is free check-in and "3" is free run, as changetype labels
     * them. The location listener skips the area and check-in logic for "1".
     */
    String runtype = null;
    /**
     * One record per accepted location. reloadTrack appends the new ones to the track file, and
     * takedata joins them all into the stored runway.
     */
    List<RunPointData> runpointlist = new ArrayList<RunPointData>();
    /**
     * Two decimal places, used for the distance in km and the pace in minutes per km.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    int noti;
    String dakapointlistid;
    /**
     * Ids of must-run points not yet checked in. Auto check-in removes an id, and takedata marks
     * the run's point status as 0 while any id remains.
     */
    List<String> needpointlist = new ArrayList<String>();
    /**
     * Number of points on the chosen route. Zero makes the location listener skip the check-in
     * branch, and the marker loops run this many times over viewpointlist.
     */
    int pointsize = 0;
    List<PassPointItem> viewpointlist;
    /**
     * Raw JSON array text of the chosen route. Every refresh tick writes it to the points recovery
     * file, where it is empty when no route was chosen.
     */
    String dakapointlist = "";
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = new MyAMapLocationListener();
    public AMapLocationClientOption mLocationOption = null;
    //当前位置
    AMapLocation currentLocation = null;
    /**
     * Main-thread handler that runs the countdown, the refresh loop and each posted location
     * update.
     */
    Handler handler = new Handler();
    TextView gpstishi;
    ImageView gpsstatus;
    /**
     * Kept in a field so that stop can remove the pending refresh callbacks.
     */
    Runnable updateDataRunnable;
    TeaUtils teaUtils = new TeaUtils();// 加密工具
    // 拍照临时图片存储路径
    private String tempPicPath = CONSTANT.IMAGPATH + "/temp.jpg";
    public Handler mhandler;
    protected Bitmap bm;// 拍照bitmap
    /**
     * Coordinates of the accepted locations. The refresh loop sums distance over consecutive
     * pairs, and the listener redraws the track line from it.
     */
    ArrayList<LatLng> pointList = new ArrayList<LatLng>();
    /**
     * Count of runpointlist entries already appended to the track file. It is reset to 0 on a new
     * run, and on recovery it is set to the restored size so lines the file already holds are not
     * written twice.
     */
    private int currentPointIndex = 0;
    Polyline currentFencing;
    /**
     * GPS signal level shown by message 3002: 0 or anything unlisted shows the low icon, and 2 to
     * 5 rise to the high icon.
     */
    private int gpsaccstatus = 0;
    GpsStatus.Listener gps = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
        }
    };
    /**
     * Turns a location error code into the hint above the map. 0 clears the hint, each listed code
     * has its own text, and any other code is shown as a network error with the number appended.
     */
    private Handler hintHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 9) {
                gpstishi.setText("定位异常,请重新开始");
            } else if (msg.what == 10) {
                gpstishi.setText("定位客户端启动失败,请检查");
            } else if (msg.what == 12) {
                gpstishi.setText("定位权限获取失败,请重新尝试");
            } else if (msg.what == 15) {
                gpstishi.setText("定位被模拟,请不要模拟定位");
            } else if (msg.what == 14) {
                gpstishi.setText("定位状态异常,请到相对开阔的露天场所再次尝试");
            } else if (msg.what == 6) {
                gpstishi.setText("定位服务返回定位失败");
            } else if (msg.what == 0) {
                gpstishi.setText("");
            } else {
                gpstishi.setText("网络状态异常,错误码:" + msg.what);
            }
        }

    };
    /**
     * One-based position of the next check-in point. Points before this position are drawn as
     * passed, and the value is saved in the recovery file.
     */
    int pointcount = 1;
    /**
     * Id of the point checked in by the current location. It is cleared before each check and
     * stored in that location's RunPointData.
     */
    String curpointid;
    /**
     * Id of the last point that opened the face screen. Further updates near the same point do not
     * open it again.
     */
    String facepointid;
    /**
     * Shows a toast with the outcome of a fence request: error code 0 counts as success.
     */
    GeoFenceListener fenceListener = new GeoFenceListener() {
        @Override
        public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList,
                                             int errorCode, String arg2) {
            if (errorCode == 0) {
                Tools.showInfo(Pedometer.instance, "添加围栏成功!!");
            } else {
                Tools.showInfo(Pedometer.instance, "添加围栏失败!!");
            }
        }
    };
    /**
     * Message 3001 ends a run, and message 3002 redraws the GPS signal icon from gpsaccstatus.
     */
    private Handler CommonHandler = new Handler() {

        public void handleMessage(
                Message msg

        ) {
            try {
                switch (msg.what) {
                    case 3001: {
                        // takedata must run first, because it reads the chronometer text, the
                        // distance label and runpointlist before anything is reset. An exception
                        // from it reaches the catch below, so the later steps are skipped for that
                        // message.
                        takedata();
                        // Deletes the recovery files so that the next launch does not offer to
                        // restore a run that has been saved.
                        unreload();
                        if (mLocationClient != null
                                && mLocationClient.isStarted()) {
                            mLocationClient.stopLocation();
                            mLocationClient.onDestroy();
                        }
                        if (currentFencing != null
                                ) {
                            currentFencing.remove();
                        }
                        // aMap.clear removes the track, markers and fence lines together.
                        // locateMeOnce then makes a new client that centres the map once.
                        aMap.clear();
                        currentPointIndex = 0;
                        locateMeOnce();
                    }
                    break;
                    case 3002: {
                        // Unlisted values such as 0 or 1, including an SDK status that the
                        // listener did not remap, fall through to the low icon.
                        if (gpsaccstatus == 0) {
                            gpsstatus.setImageResource(R.drawable.run_gps_low);
                        } else if (gpsaccstatus == 2) {
                            gpsstatus.setImageResource(R.drawable.run_gps_mlow);
                        } else if (gpsaccstatus == 3) {
                            gpsstatus.setImageResource(R.drawable.run_gps_middle);
                        } else if (gpsaccstatus == 4) {
                            gpsstatus.setImageResource(R.drawable.run_gps_mhigh);
                        } else if (gpsaccstatus == 5) {
                            gpsstatus.setImageResource(R.drawable.run_gps_high);
                        } else {
                            gpsstatus.setImageResource(R.drawable.run_gps_low);
                        }
                    }
                    break;
                }
            } catch (
                    Exception e

                    ) {
                e.printStackTrace();
                Log.e("handler", e.getMessage());
            }

        }
    };
    /**本地播放出现提示音**/
    private boolean needplaysoud = false;
    static {
        spMap.put(CONSTANT.SOUND_ONEKM, sp.load(MainActivity.instance, R.raw.onekm, 1));
        spMap.put(CONSTANT.SOUND_TWOKM, sp.load(MainActivity.instance, R.raw.twokm, 1));
        spMap.put(CONSTANT.SOUND_THREEKM, sp.load(MainActivity.instance, R.raw.threekm, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // the container.
        view = inflater.inflate(R.layout.fragment_sport_gd,
                null);
        recorderlinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_sport_recorder);
        // 获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        //android 中 view的原理:设置子控件显示到前台
        view.findViewById(R.id.aaa).bringToFront();// 将该控件显示到地图上层
        gpstishi = (TextView) view.findViewById(R.id.gps_tishi);
        gpsstatus = (ImageView) view.findViewById(R.id.tv_gps);
        // 开始结束的按钮
        relativeLayout_startSport = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_startSport);
        tvAction = (TextView) view.findViewById(R.id.tv_fragment_sport_action);
        // One button serves both actions, and its current text decides whether this click starts
        // or ends a run.
        relativeLayout_startSport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String str = tvAction.getText().toString();
                    //开始和结束用同一个按钮，通过取按钮上的文字区分
                    if ("开始".equals(str)) {
                        // A plan count of "0" means no plan is stored, so the user is told to
                        // download one instead of seeing the chooser.
                        String eventplan = MainActivity.db
                                .serachrunplanNumber();
                        if (eventplan.equals("0")) {
                            Tools.showInfo(Pedometer.instance,
                                    "您还没有下载运动计划,请先下载运动计划");
                        } else {
                            // 取当前时分:
                            hm = dataNowForHM();
                            // 获取当前星期并转换结果为0-6
                            day = dayNow();
                            // 取当前系统日期
                            String today = dateToday();
                            // The chooser filters plans by today's date, the current HH:mm and the
                            // weekday number 0 to 6.
                            showEventChooser(today, hm, day);
                        }
                    } else if ("结束".equals(str)) {
                        // stop halts the refresh loop and hides the panel, and endtime is set
                        // before message 3001 so that takedata stores it.
                        stop();
                        endtime = dataNow();
                        CommonHandler.sendEmptyMessage(3001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Adds nothing beyond the default Handler behaviour.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Centres the map on the first usable position, then asks the user to enable GPS if that
        // provider is off.
        locateMeOnce();
        pdlocation();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Umeng page statistics. The end here pairs with the page start in onResume.
        MobclickAgent.onPageEnd("SportFragment"); // 统计页面("SportFragment"为页面名称)

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mLocationClient != null) {
            // Removes the foreground notice that onStop may have enabled, so location no longer
            // runs as a background service while the page is visible.
            mLocationClient.disableBackgroundLocation(true);
        }
        MobclickAgent.onPageStart("SportFragment");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The main recovery file exists only while a run is recording or after a run ended without
        // message 3001 finishing, so its presence triggers the restore prompt.
        File rootFile = new File(CONSTANT.AppReload);
        //存在未完成的跑步记录缓存时提示恢复
        if (rootFile.exists()) {
            AlertDialog dlg = new AlertDialog.Builder(Pedometer.instance)
                    .setTitle("提示")
                    .setMessage("您好像有未完成的跑步记录,是否恢复?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        File rootFile = new File(CONSTANT.AppReload);
                                        String content = readfile(CONSTANT.AppReload);
                                        JSONObject reload = string2json(content);
                                        begintime = reload.getString("begintime");
                                        // Both values are seconds. For example, a file last
                                        // written at 1000 and a current time of 1400 give 400,
                                        // which is over the 300-second limit, so the run is
                                        // discarded.
                                        long unix_time = rootFile.lastModified() / 1000;
                                        /**返回当前时间的秒数**/
                                        String endtime = SportFragmentGD.this.dataNow();
                                        if (Integer.parseInt(endtime) - unix_time > 300) {
                                            dialog.dismiss();
                                            SportFragmentGD.this.unreload();
                                            Tools.showInfo(Pedometer.instance, "您需要在五分钟内恢复跑步记录");
                                        } else {

                                            // Each key read here is one that the refresh loop
                                            // writes into the recovery JSON. A key that is absent
                                            // throws, and the catch below then leaves the screen
                                            // idle.
                                            String showTime = reload.getString("showTime");
                                            runpointlist = loadRunPointList();
                                            areaid = reload.getString("areaid");
                                            runtype = reload.getString("runtype");
                                            eventno = reload.getString("eventno");
                                            dakapointlistid = reload.getString("dakapointlistid");
                                            // pointcount is restored before the loop below,
                                            // because the loop uses it to decide which must-run
                                            // points are still outstanding.
                                            pointcount = Integer.parseInt(reload.getString("pointcount"));
                                            String serachGroundruntype = MainActivity.db.serachGroundruntype(areaid);
                                            if (!StringUtils.isBlank(serachGroundruntype)) {
                                                runArea = serachGroundruntype.split(";");
                                            }
                                            String dakapointlist2 = readfile(CONSTANT.AppReloadpoints);
                                            if (!StringUtils.isBlank(dakapointlist2)) {
                                                // The saved point list is the raw JSON from selpoint
                                                // or the event chooser. This loop rebuilds
                                                // viewpointlist from it, and needpointlist from the
                                                // required points not passed yet.
                                                dakapointlist = dakapointlist2;
                                                JSONArray pointarry = (JSONArray) JSON.parse(dakapointlist2);
                                                pointsize = pointarry.size();
                                                viewpointlist = new ArrayList<>();
                                                for (Object object : pointarry) {
                                                    Map p = (Map) JSON.parse(object + "");
                                                    PassPointItem pa = new PassPointItem();
                                                    //打卡时需要当前点id
                                                    pa.setIsneedface(p.get("face") + "");
                                                    pa.setIsautocheck(p.get("autcheck") + "");
                                                    pa.setCoordinate(p.get("gps") + "");
                                                    pa.setCheckthreshold(p.get("checkdis") + "");
                                                    pa.setPointid(p.get("pointid") + "");
                                                    //判断所打点是否是必跑点
                                                    pa.setPointtype(p.get("pointtype") + "");
                                                    viewpointlist.add(pa);
                                                    // viewpointlist.size() is the one-based position of
                                                    // the point just added. With pointcount 3, points 1
                                                    // and 2 count as passed and are skipped, and
                                                    // must-run points from position 3 on are added.
                                                    if (pa.getPointtype().equals(CONSTANT.POINTTYPE_MUST) && viewpointlist.size() >= pointcount) {
                                                        needpointlist.add(pa.getPointid());
                                                    }
                                                }
                                            }
                                            pointList.clear();
                                            // The track file gives back the coordinates used for
                                            // distance and the polyline, and runpointlist was
                                            // loaded above from the same file.
                                            pointList = loadPointList();
                                            // The file already holds these records, so appends
                                            // resume after them.
                                            currentPointIndex = runpointlist.size();
                                            // The saved clock text becomes a chronometer base that
                                            // continues from the saved elapsed time, and the panel
                                            // starts with the saved distance and pace.
                                            showReocorder(convertStrTimeToLong(showTime),
                                                    reload.getString("strDistance"),
                                                    reload.getString("strSpeed"));
                                            System.out.println(reload);
                                            tvAction.setText("结束");

                                            // The map is cleared before the run's client starts,
                                            // and the next update redraws the track from the
                                            // restored pointList.
                                            aMap.clear();
                                            startLocation();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining also deletes the recovery files, so the prompt is
                                    // not shown again.
                                    unreload();

                                }

                            }).create();
            dlg.show();


        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The foreground location notice is on unless the Me tab's setting turned it off (1).
        if (null != mLocationClient && MainActivity.db.serachLocNoteStatus() != 1) {
            // With id 2001 and the notification below, the client keeps locating as a foreground
            // service while the fragment is stopped, and onResume turns this off again.
            mLocationClient.enableBackgroundLocation(2001, buildNotification());
        }

    }

    /**
     * Created on first use and kept for later notices.
     */
    private NotificationManager notificationManager = null;
    /**
     * Makes sure the channel is created once per fragment instance.
     */
    boolean isCreateChannel = false;

    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        // From API 26 a notification needs a channel, so one is created whose id is the app
        // package name.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            //Android 8.0以上需要创建通知渠道
            if (null == notificationManager) {
                notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getActivity().getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getActivity().getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getActivity().getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("红蜻蜓")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        // Before API 16, build() is unavailable and getNotification is used.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            return builder.getNotification();
        }
        return notification;
    }

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * 读取文件
     *
     * @param FileName
     * @return
     * @throws Exception
     */
    private String readfile(String FileName) throws Exception{
        File rootFile = new File(FileName);
        StringBuffer result = new StringBuffer();

        InputStreamReader isr = new InputStreamReader(new FileInputStream(
                rootFile), "utf-8");
        BufferedReader br = new BufferedReader(isr);
        // 逐行读取文件内容
        String lineTxt = "";
        while ((lineTxt = br.readLine()) != null) {
            result.append(lineTxt);
        }
        String resultStr = result + "";
        br.close();
        return resultStr;
    }

    /**
     * 读取轨迹文件
     *
     * @return
     */
    private ArrayList<LatLng> loadPointList() {
        FileReader frd = null;
        BufferedReader reader = null;
        ArrayList<LatLng> plist = null;
        File trackFile = new File(CONSTANT.AppReloadTrack);
        try {
            frd = new FileReader(trackFile);
            reader = new BufferedReader(frd);
            String tempString = null;
            plist = new ArrayList<LatLng>();
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                String[] latlng = tempString.split(";")[0].split(",");
                LatLng pt = new LatLng(Double.parseDouble(latlng[0]),
                        Double.parseDouble(latlng[1]));
                plist.add(pt);
            }

        } catch (Exception e) {
            Log.e("hongqingting", e.getMessage());

            e.printStackTrace();
        } finally {
            if (frd != null) {
                try {
                    frd.close();
                } catch (Exception e) {
                }
            }
            // 一定要释放
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return plist;
    }

    /**
     * Each line holds ';' fields read as "lat,lng", timestamp, step frequency, point id, speed and
     * posture. A line with fewer fields throws, and the result keeps only the lines before it.
     */
    private ArrayList<RunPointData> loadRunPointList() {
        FileReader frd = null;
        BufferedReader reader = null;
        ArrayList<RunPointData> plist = null;
        File trackFile = new File(CONSTANT.AppReloadTrack);
        try {
            frd = new FileReader(trackFile);
            reader = new BufferedReader(frd);
            String tempString = null;
            plist = new ArrayList<RunPointData>();
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                String[] runpoint = tempString.split(";");
                String[] latlng = runpoint[0].split(",");
                RunPointData pt = new RunPointData();// RunPointData格式一次跑步轨迹点
                pt.setLatitude(latlng[0]);
                pt.setLongitude(latlng[1]);
                pt.setTimestamp(runpoint[1]);
                pt.setStepfreq(runpoint[2]);
                pt.setPointid(runpoint[3]);
                pt.setSpeed(runpoint[4]);
                //姿态
                pt.setPosture(runpoint[5]);
                plist.add(pt);
            }

        } catch (Exception e) {
            Log.e("hongqingting", e.getMessage());

            e.printStackTrace();
        } finally {
            if (frd != null) {
                try {
                    frd.close();
                } catch (Exception e) {
                }
            }
            // 一定要释放
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return plist;
    }

    /**
     * 增量追加保存
     *
     * @param lastUpdateIndex
     * @return
     */
    protected int reloadTrack(List<RunPointData> track, int lastUpdateIndex) {
        String filePath = CONSTANT.AppReloadTrack;
        FileWriter writer = null;
        try {
            File trackfile = new File(filePath);
            if (!trackfile.exists()) {
                File dir = new File(trackfile.getParent());
                dir.mkdirs();
                trackfile.createNewFile();

            }
            writer = new FileWriter(trackfile, true);// 追加方式
            // 只从最后一次保存开始增量写入,做运动记录定时恢复
            if (lastUpdateIndex < track.size()) {
                for (int i = lastUpdateIndex; i < track.size(); i++) {
                    RunPointData p = track.get(i);
                    writer.write(p.getRunPointStr());
                    writer.write("\r\n");
                    writer.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }

        return track.size();
    }

    /**
     * Starts the camera with request code 1, which onActivityResult handles. The photo is written
     * to tempPicPath.
     */
    protected void capture() {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(tempPicPath);
        Uri uri = Uri.fromFile(file);
        // From API 24 a file URI cannot be handed to another app, so a FileProvider content URI is
        // used with read and write grants.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(Pedometer.instance, "com.example.hongqingting.fileprovider", file);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    bm = BitmapFactory.decodeFile(tempPicPath);
                    photoway();
                } else {
                    Tools.showInfo(MainActivity.instance, "拍照不成功,可能导致成绩被取消");
                }
                break;
        }
    }

    private void photoway() {
        PhotoListener photolistenere = new PhotoListener();
        Pedometer mainFragmentActivity = (Pedometer) getActivity();
    }

    /**
     * On a location update, saves the photo as "<student number>-<endtime>.jpg", stamped with the
     * reported address.
     */
    class PhotoListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            String addrStr = location.getAddress();
            String studentno = MainActivity.db.serachstudentno();
            savePic(studentno + "-" + endtime, addrStr);
        }
    }

    /**
     * Creates the image folder if needed and writes the stamped bitmap as JPEG at quality 100. bm
     * must already hold the decoded photo.
     */
    protected void savePic(String prename, String address) {
        File rootFile = new File(CONSTANT.IMAGPATH);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        File file = new File(CONSTANT.IMAGPATH + "/" + prename + ".jpg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);

            Bitmap newbm = addaddressFlag(bm, address);
            // 将位图信息压缩到指定的输出流
            newbm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the text is not valid JSON. Only JSONException is caught, so a top-level
     * value that is not an object throws a cast error to the caller.
     */
    public static JSONObject string2json(String val) {
        JSONObject js = null;
        try {
            JSONTokener jsonParser = new JSONTokener(val);
            js = (JSONObject) jsonParser.nextValue();
        } catch (JSONException e) {

        }
        return js;
    }

    /*
     * 将图片加上水印
     */
    private Bitmap addaddressFlag(Bitmap src, String address) {
        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas mCanvas = new Canvas(newBitmap);// 画布
        mCanvas.drawBitmap(src, 0, 0, null);// 将原图画到画布上
        Paint textPaint = new Paint();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));

        textPaint.setColor(Color.RED);
        textPaint.setTextSize(100f);// 字体大小
        mCanvas.drawText(time, w * 1 / 7f, h * 2 / 15f, textPaint);// 绘制上去字，定位在哪里可根据实际情况处理
        mCanvas.drawText(address, w * 1 / 7f, h * 3 / 15f, textPaint);// 绘制上去字，定位在哪里可根据实际情况处理
        mCanvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        mCanvas.restore();
        return newBitmap;
    }

    ////////////////////////////获取经纬度
    private void locateMeOnce() {
        // 定位
        MyGdlocationListener mylocationlistener = new MyGdlocationListener();
        mLocationClient = new AMapLocationClient(getActivity());
        // 设置定位监听
        mLocationClient.setLocationListener(mylocationlistener);
        mLocationOption = new AMapLocationClientOption();
        isFrist = true;
        mLocationClient.startLocation(); // 启动定位
    }
    //////////////////////////////////////////

    /**
     * 定位SDK监听函数
     */
    class MyGdlocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(
                AMapLocation aMapLocation

        ) {
            double longitude = aMapLocation.getLongitude();// 经度
            double latitude = aMapLocation.getLatitude();// 纬度
            // A zero in either, or any fix after the first, is ignored, so this listener centres
            // the map once.
            if (longitude == 0 || latitude == 0 || !isFrist) {
                return;
            }

            Log.i("定位", "经度=" + longitude + ",纬度=" + latitude);
            // A latitude equal to Double.MIN_VALUE counts as no real position: the start button is
            // hidden and any recording panel is stopped.
            if (latitude == Double.MIN_VALUE) {// 如果获取不到具体位置,只是大概地点

                Tools.showInfo(Pedometer.instance, "定位失败,请开启定位权限");
                stop();
                tvAction.setVisibility(View.GONE);
            } else {
                lon = longitude;
                lat = latitude;
                tvAction.setVisibility(View.VISIBLE);
            }
            aMap.clear();
            LatLng currentLatLng = new LatLng(latitude, longitude);
            // 定制marker显示:
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            markerOptions.icon(bitmapDescriptor);
            aMap.addMarker(markerOptions);

            // Zooms to CONSTANT.DEFAULT_ZOOM around the new marker.
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(currentLatLng, CONSTANT.DEFAULT_ZOOM));
            isFrist = false;

        }
    }

    /**
     * When the GPS provider is disabled, a toast is shown and the location settings screen opens
     * with request code 1315.
     */
    private void pdlocation() {
        //-------------------------判断GPS是否开启-----------
        LocationManager locationManager = (LocationManager) Pedometer.instance.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (!gps) {                        //提示用户需要打开GPS
            Tools.showInfo(Pedometer.instance, "系统检测到未开启GPS定位服务");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//进入手机中的定位服务设置界面
            startActivityForResult(intent, 1315); //此为设置完成后返回到获取界面
        }

    }

    /**
     * When no stored face data is read back (null), the capture screen opens to record it.
     * Otherwise the comparison screen opens.
     */
    private void showfaceduibi() {
        faceFile face = new faceFile();
        List<byte[]> facelist = face.readObjectFile();
        if (facelist == null) {
            Intent intent = new Intent(Pedometer.instance, CamearActivion.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Pedometer.instance, duibiActivion.class);
            startActivity(intent);
        }
    }

    //选择跑步区域
    private void showRunArea(final List<String> runelist) {
        String[] item = runelist.toArray(new String[runelist.size()]);

        AlertDialog areaChooser = new AlertDialog.Builder(Pedometer.instance)
                .setTitle("选择跑步区域").setItems(item,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                eventname = runelist.get(i);
                                List<String> pointlist = MainActivity.db.serachGroundParam(eventname, hm);
                                String param = pointlist.get(0);
                                String type = param.split("@")[0];
                                if (type.equals("poly")) {
                                    runArea = param.split("@")[2].split(";");
                                    areaid = param.split("@")[1];
                                    start(runArea);
                                }
                            }
                        }).create();
        areaChooser.show();
    }

    /**
     * Each entry has the form "areaid;polygon;types", where the types are comma-separated codes.
     * Only the first entry supplies areaid and the polygon, while the mode list is built from
     * every entry.
     */
    private void showeventtype(List<String> serachGroundByNo) {
        List<String> runeList = new ArrayList<>();
        List<String> typelist = new ArrayList<String>();
        for (String event : serachGroundByNo) {
            String typelist2 = event.split(";")[2];
            if (typelist2.contains(",")) {
                String[] runtypelist = typelist2.split(",");
                for (String runtype : runtypelist) {
                    typelist.add(runtype);
                    runeList.add(changetype(runtype));
                }
            } else {
                typelist.add(typelist2);
                runeList.add(changetype(typelist2));
            }
        }
        String eventdata = serachGroundByNo.get(0);
        String[] eventinfo = eventdata.split(";");
        areaid = eventinfo[0];
        // The stored polygon uses ',' between vertices and '|' inside a vertex. For example,
        // "31.1|121.2,31.2|121.3" becomes the entries "31.1,121.2" and "31.2,121.3".
        runArea = eventinfo[1].replace(",", ";").replace("|", ",").split(";");
        final String[] item = runeList.toArray(new String[runeList.size()]);
        // When the ispermstartoutarea setting is "0", a toast refuses the run and no mode dialog
        // appears.
        if (MainActivity.db.serachSysteminfo("ispermstartoutarea").equals("0")) {
            Tools.showInfo(Pedometer.instance,
                    "对不起,您不在允许区域内,不能进行跑步");
        } else {
            AlertDialog typeChooser = new AlertDialog.Builder(Pedometer.instance)
                    .setTitle("选择跑步模式").setItems(item,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    // typelist and runeList are filled in the same order, so the
                                    // picked label's index selects its type code.
                                    runtype = typelist.get(i);
                                    selpoint();
                                    start();
                                }
                            }).create();
            typeChooser.show();
        }
    }

    /**
     * Turns a mode code into its label. Codes other than "1", "2" and "3" give an empty label.
     */
    private String changetype(String type) {
        String typestr = "";
        if (type.equals("1")) {
            typestr = "顺序打卡";
        } else if (type.equals("2")) {
            typestr = "自由打卡";
        } else if (type.equals("3")) {
            typestr = "自由跑步";
        }
        return typestr;
    }

    /**
     * Free-run start: the lists and the map are cleared now, and location starts only after the
     * countdown. Each tick runs one second apart, so count goes 3→2→1→0 and the run starts about
     * three seconds after the click.
     */
    private void start() {
        tvAction.setText("结束");
        View view = View.inflate(getActivity(),
                R.layout.activity_show_counter, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);
        final TextView tvCounter = (TextView) view
                .findViewById(R.id.tv_show_count);
        pointList.clear();//轨迹
        runpointlist.clear();
        currentPointIndex = 0;
        aMap.clear();//地图
        alertDialog.show();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                count--;
                tvCounter.setText(String.valueOf(count));
                if (count < 1) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    count = 3;
                    startLocation();
                    // A route is chosen only when an area is set and the mode is not free run.
                    // runtype must be non-null at this point, because equals is called on it.
                    if (!areaid.equals("")
                            && !runtype
                            .equals("3")) {
                        selpoint();
                    }
                    showsafemessage();
                    showReocorder();
                    begintime = dataNow();//获取当前时间并转换结果
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    ////固定路线模式
    private void start(List<PassPointItem> viewpointlist) {
        tvAction.setText("结束");
        View view = View.inflate(getActivity(),
                R.layout.activity_show_counter, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);
        final TextView tvCounter = (TextView) view
                .findViewById(R.id.tv_show_count);
        pointList.clear();//轨迹
        runpointlist.clear();
        aMap.clear();//地图
        currentPointIndex = 0;
        alertDialog.show();
        startLocation();

        pointcount = 1;
        showPointImgOnMap(viewpointlist);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                count--;
                tvCounter.setText(String.valueOf(count));
                if (count < 1) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    count = 3;
                    showsafemessage();
                    showReocorder();
                    begintime = dataNow();//获取当前时间并转换结果
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Area start: location starts at once and the red boundary is drawn before the countdown
     * begins.
     */
    private void start(String[] areaparm) {
        tvAction.setText("结束");
        View view = View.inflate(getActivity(),
                R.layout.activity_show_counter, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);
        final TextView tvCounter = (TextView) view
                .findViewById(R.id.tv_show_count);
        pointList.clear();//轨迹
        runpointlist.clear();
        aMap.clear();//地图
        alertDialog.show();
        startLocation();
        showFencing(areaparm);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                count--;
                tvCounter.setText(String.valueOf(count));
                if (count < 1) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    count = 3;
                    showsafemessage();
                    showReocorder();
                    begintime = dataNow();//获取当前时间并转换结果
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Picks one random route entry for the area, in the form "id@json". An empty list makes
     * nextInt throw. The JSON array fills viewpointlist and needpointlist, and pointcount restarts
     * at 1.
     */
    private void selpoint() {
        List<String> dakapointlist2 = MainActivity.db.serachPoints(areaid);
        Random r = new Random();
        int selpointindex = r.nextInt(dakapointlist2.size());
        dakapointlistid = dakapointlist2.get(selpointindex).split("@")[0];
        dakapointlist = dakapointlist2.get(selpointindex).split("@")[1];

        JSONArray pointarry = (JSONArray) JSON.parse(dakapointlist);
        pointsize = pointarry.size();
        pointcount = 1;
        viewpointlist = new ArrayList<PassPointItem>();
        needpointlist.clear();
        for (Object object : pointarry) {
            Map p = (Map) JSON.parse(object + "");
            PassPointItem pa = new PassPointItem();
            //打卡时需要当前点id
            pa.setPointid(p.get("pointid") + "");
            //判断所打点是否是必跑点
            pa.setPointtype(p.get("pointtype") + "");
            pa.setIsneedface(p.get("face") + "");
            pa.setIsautocheck(p.get("autcheck") + "");
            pa.setCoordinate(p.get("gps") + "");
            pa.setCheckthreshold(p.get("checkdis") + "");
            viewpointlist.add(pa);
            if (pa.getPointtype().equals(CONSTANT.POINTTYPE_MUST)) {
                needpointlist.add(pa.getPointid());
            }
        }
        //显示点
        if (runtype.equals("1")) {
            putnumImg();
        } else if (runtype.equals("2")) {
            putfreeImg();
        }

    }

    /**
     * Stops only the refresh loop and the panel. The location client keeps running until message
     * 3001 destroys it.
     */
    private void stop() {
        TextView tip = (TextView) view
                .findViewById(R.id.tv_tishi);
        tip.setText("跑步路程未达到要求,暂不可上传");
        recorderlinearLayout.setVisibility(View.GONE);
        tvAction.setText("开始");
        handler.removeCallbacks(updateDataRunnable);
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // The run's client replaces the one that centred the map, which goes.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        // 初始化定位
        mLocationClient = new AMapLocationClient(Pedometer.instance);
        // 设置定位回调监听，这里要实现AMapLocationListener接口，AMapLocationListener接口只有onLocationChanged方法可以实现，用于接收异步返回的定位结果，参数是AMapLocation类型。
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息，默认为true
        mLocationOption.setNeedAddress(false);
        //设置定位请求超时时间。默认为30秒。
        mLocationOption.setHttpTimeOut(8000);
        //关闭缓存机制，高精度定位会产生缓存。
        mLocationOption.setLocationCacheEnable(false);
        // Device_Sensors uses GPS alone, and the 3000 ms interval sets how often the listener
        // receives a point.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        mLocationOption.setInterval(3000);
        mLocationClient.setLocationOption(mLocationOption);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(2);
        //开启定位
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    /**
     * Shows the run clock as HH:MM:SS at every tick, also past an hour, because the panel, the
     * recovery file and the saved run read three colon fields.
     */
    private final Chronometer.OnChronometerTickListener hourMinSec = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // For example, 3725 elapsed seconds show as 01:02:05, which takedata and the refresh
            // loop can split into three fields.
            long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
            chronometer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
    };

    /**
     * Sets up a new run's panel: the chronometer base is now, the labels start at zero, and the
     * user's weight is read once for the calorie figure. It then starts the refresh loop
     * immediately.
     */
    public void showReocorder() {
        recorderlinearLayout.setVisibility(View.VISIBLE);

        Chronometer chronometer = (Chronometer) view
                .findViewById(R.id.chronometer1);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setOnChronometerTickListener(hourMinSec);
        // The tick is run once by hand, so the panel shows 00:00:00 before the first tick.
        hourMinSec.onChronometerTick(chronometer);
        chronometer.start();// 开始计时

        final TextView tvDistance = (TextView) view
                .findViewById(R.id.tv_distance);
        tvDistance.setText("0.00");// 显示当前的公里数
        final TextView tvSpeed = (TextView) view
                .findViewById(R.id.tv_recorder_speed);
        tvSpeed.setText("0.00");
        final TextView tvCal = (TextView) view
                .findViewById(R.id.tv_recorder_cal);
        tvCal.setText("0");
        final String weight = MainActivity.db.searchUserWeight();
        updateDataRunnable = new Runnable() {
            // The number of fixes that the last km check saw: only a new fix flags a kilometre.
            private int checkedpoints = 0;

            @Override
            public void run() {
                try {
                    Log.i("sportFragment", "run");
                    // 当我有2个点以上才能算距离
                    if (pointList.size() >= 2) {
                        // The total is computed again from the first point on every tick, not
                        // added to, so the work grows with the length of the track.
                        double distace = 0;
                        double newdistance = 0;
                        double lon1, lat1, lon2, lat2;
                        for (int i = 0; i < pointList.size() - 1; i++) {
                            lon1 = pointList.get(i).longitude;
                            lat1 = pointList.get(i).latitude;
                            lon2 = pointList.get(i + 1).longitude;
                            lat2 = pointList.get(i + 1).latitude;
                            // 计算2个点之间的距离
                            distace += BaiduMapUtil.GetDistance(lon1, lat1, lon2,
                                    lat2);
                            //每公里提示一次
                            if (i == pointList.size() - 2) {
                                // On the last pair, distace already includes that segment, so it
                                // is the whole total.
                                newdistance = distace;
                                // Flags the moment the total passes a 1000 m boundary: the total
                                // before the last segment lies in the kilometre below. The
                                // 3-second refresh loop then plays the km sound once, for the 1 to
                                // 4 km range.
                                if (i + 2 > checkedpoints && Math.floor(newdistance / 1000) - Math.floor((distace - BaiduMapUtil.GetDistance(lon1, lat1, lon2,
                                        lat2)) / 1000) == 1) {
                                    needplaysoud = true;
                                } else {
                                    if (needplaysoud) {
                                        needplaysoud = false;
                                    }
                                }
                                checkedpoints = i + 2;
                            }
                        }
                        distace = newdistance;

                        // The plan distance is 1500 m by default, the sex-specific plan when the
                        // sex is stored, and 1000 m when that plan is empty. For example, a plan
                        // of "2000" shows the completion text once the total exceeds 2000 m.
                        String runplan = "1500";
                        String sex = MainActivity.db.serachsex();
                        if (sex.equals("男")) {
                            runplan = MainActivity.db.serachrunplan();
                        } else if (sex.equals("女")) {
                            runplan = MainActivity.db.serachrunplan2();
                        }
                        if (runplan.equals("")) {
                            runplan = "1000";
                        }
                        // 用户完成达标跑的计划，可以上传信息
                        if (distace > Double.parseDouble(runplan)) {
                            TextView tip = (TextView) view
                                    .findViewById(R.id.tv_tishi);
                            tip.setText("恭喜您,跑步计划完成,可以上传数据");
                        }
                        // Converted to km. Anything under 0.001 km, that is under 1 m, is shown as
                        // 0.00.
                        distace /= 1000;
                        // 如果距离小于1M变成0.00
                        if (distace < 0.001) {
                            distace = 0;
                        }

                        String strDistance = df.format(distace);
                        // The flag is only a trigger. The km range picks the sample, so crossings
                        // at 4 km and beyond play nothing.
                        if (distace >= 1 && distace < 2) {
                            if (needplaysoud) {
                                playSoundNative(MainActivity.instance, CONSTANT.SOUND_ONEKM);
                            }
                        }
                        if (distace >= 2 && distace < 3) {
                            if (needplaysoud) {
                                playSoundNative(MainActivity.instance, CONSTANT.SOUND_TWOKM);
                            }
                        }
                        if (distace >= 3 && distace < 4) {
                            if (needplaysoud) {
                                playSoundNative(MainActivity.instance, CONSTANT.SOUND_THREEKM);
                            }
                        }
                        tvDistance.setText(strDistance);
                        String showTime = chronometer.getText().toString();
                        // The clock text is turned into hours. For example, "00:12:30" gives
                        // 0.2083 h, and with 2.5 km the pace is 60 × 0.2083 / 2.5 = 5.00 min/km.
                        double hours = Double.parseDouble(showTime.split(":")[0]);

                        double minutes = Double.parseDouble(showTime.split(":")[1]);

                        double seconds = Double
                                .parseDouble(showTime.split(":")[2]);
                        double tt = hours + (minutes / 60) + (seconds / 60 / 60);//对时间进行格式换算
                        double speed = 60 * tt / distace;//速度 分钟/公里
                        String strSpeed = df.format(speed);
                        tvSpeed.setText(strSpeed);
                        // Calories come from the weight, the hours and the average speed in km/h.
                        // No weight leaves the label at 0.
                        if (!StringUtils.isBlank(weight)) {

                            String cal = Tools.calCalorie(weight, tt,
                                    distace / tt);
                            tvCal.setText(cal);
                        }
                        // Hand-built JSON whose keys match those that onActivityCreated reads back
                        // on recovery.
                        String reloadinfo = "{\"strDistance\":\"" + strDistance + "\",\"showTime\":\"" + showTime + "\",\"strSpeed\":\"" + strSpeed + "\",\"eventno\":\"" + eventno + "\",\"runtype\":\"" + runtype + "\",\"areaid\":\"" + areaid + "\",\"dakapointlistid\":\"" + dakapointlistid + "\",\"pointcount\":\"" + pointcount + "\",\"begintime\":\"" + begintime + "\"}";
                        // All three recovery files are refreshed on each tick once there are two
                        // points: the summary is overwritten, the track gets the new records, and
                        // the route text is overwritten.
                        reload(reloadinfo);
                        currentPointIndex = reloadTrack(runpointlist, currentPointIndex);
                        reloadpoints(dakapointlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 无论如何，都继续监听
                    handler.postDelayed(this, 3000);
                }
            }

        };
        // The first tick runs as soon as the main thread is free, and later ticks follow every 3
        // seconds.
        handler.post(updateDataRunnable);
    }



    /**
     * Recovery variant: the base comes from convertStrTimeToLong, so the clock continues from the
     * saved time, and the labels start from the saved values. This loop plays no kilometre sound,
     * updates no calories and shows distances under 1 m as they are.
     */
    public void showReocorder(Long showTime, String str, String strSpeed) {
        recorderlinearLayout.setVisibility(View.VISIBLE);

        Chronometer chronometer = (Chronometer) view
                .findViewById(R.id.chronometer1);
        chronometer.setBase(showTime);
        chronometer.setOnChronometerTickListener(hourMinSec);
        hourMinSec.onChronometerTick(chronometer);
        chronometer.start();// 开始计时

        final TextView tvDistance = (TextView) view
                .findViewById(R.id.tv_distance);
        tvDistance.setText(str);
        final TextView tvSpeed = (TextView) view
                .findViewById(R.id.tv_recorder_speed);
        tvSpeed.setText(strSpeed);
        updateDataRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("sportFragment", "run");
                    // 当我有2个点以上才能算距离
                    if (pointList.size() >= 2) {
                        double distace = 0;
                        double lon1, lat1, lon2, lat2;
                        for (int i = 0; i < pointList.size() - 1; i++) {
                            lon1 = pointList.get(i).longitude;
                            lat1 = pointList.get(i).latitude;
                            lon2 = pointList.get(i + 1).longitude;
                            lat2 = pointList.get(i + 1).latitude;
                            // 计算2个点之间的距离
                            distace += BaiduMapUtil.GetDistance(lon1, lat1, lon2,
                                    lat2);

                        }

                        String runplan = "1500";
                        String sex = MainActivity.db.serachsex();
                        if (sex.equals("男")) {
                            runplan = MainActivity.db.serachrunplan();
                        } else if (sex.equals("女")) {
                            runplan = MainActivity.db.serachrunplan2();
                        }
                        if (runplan.equals("")) {
                            runplan = "1000";
                        }

                        // 用户完成达标跑的计划，可以上传信息
                        if (distace > Double.parseDouble(runplan)) {
                            TextView tip = (TextView) view
                                    .findViewById(R.id.tv_tishi);
                            tip.setText("恭喜您,跑步计划完成,可以上传数据");
                        }
                        distace /= 1000;

                        String strDistance = df.format(distace);
                        tvDistance.setText(strDistance);
                        String showTime = chronometer.getText().toString();
                        double hours = Double.parseDouble(showTime.split(":")[0]);

                        double minutes = Double.parseDouble(showTime.split(":")[1]);

                        double seconds = Double
                                .parseDouble(showTime.split(":")[2]);
                        double tt = hours + (minutes / 60) + (seconds / 60 / 60);
                        double speed = 60 * tt / distace;// 速度 分钟/公里
                        String strSpeed = df.format(speed);
                        tvSpeed.setText(strSpeed);
                        String reloadinfo = "{\"strDistance\":\"" + strDistance + "\",\"showTime\":\"" + showTime + "\",\"strSpeed\":\"" + strSpeed + "\",\"eventno\":\"" + eventno + "\",\"runtype\":\"" + runtype + "\",\"areaid\":\"" + areaid + "\",\"dakapointlistid\":\"" + dakapointlistid + "\",\"pointcount\":\"" + pointcount + "\",\"begintime\":\"" + begintime + "\"}";
                        reload(reloadinfo);
                        currentPointIndex = reloadTrack(runpointlist, currentPointIndex);
                        reloadpoints(dakapointlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 无论如何，都继续监听
                    handler.postDelayed(this, 3000);
                }
            }

        };
        handler.post(updateDataRunnable);
    }

    /**
     * Turns "HH:MM:SS", or "MM:SS", into a chronometer base. For example, "01:02:05" is 3725000
     * ms, so the base is elapsedRealtime minus 3725000 and the clock shows 01:02:05 at once. Other
     * shapes give an offset of 0.
     */
    protected long convertStrTimeToLong(String showTime) {
        String[] timeArry = showTime.split(":");
        long msecLong = 0;
        if (timeArry.length == 2) {
            msecLong = Integer.parseInt(timeArry[0]) * 1000 * 60 + Integer.parseInt(timeArry[1]) * 1000;
        } else if (timeArry.length == 3) {
            msecLong = Integer.parseInt(timeArry[0]) * 1000 * 60 * 60 + Integer.parseInt(timeArry[1]) * 1000 * 60
                    + Integer.parseInt(timeArry[2]) * 1000;
        }
        return SystemClock.elapsedRealtime() - msecLong;


    }

    /**
     * Returns the current time as whole seconds since the epoch, as text. The value is formatted
     * and parsed back at second precision, and null is returned if the parse fails.
     */
    private String dataNow(){
        String timeStampretu = "";
        try {
            // 获取当前时间
            Date dt = new Date();

            // 格式化日期
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateAndtime = df.format(dt);
            SimpleDateFormat sdfret = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            // 转换当前时间为long类型；
            Date d = sdfret.parse(dateAndtime);
            long timeStamp = d.getTime();
            timeStampretu = String.valueOf(timeStamp / 1000);

        } catch (ParseException e) {
            e.printStackTrace();
            timeStampretu = null;
        }
        return  timeStampretu;
    }
    /**
     * Today's date as yyyy-MM-dd, used to match run plans.
     */
    private String dateToday() {
        // 获取当前时间
        Date dt = new Date();
        // 格式化日期
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String endtimestamp = df.format(dt);
        return endtimestamp;
    }

    /**
     * Current time as HH:mm, used to match plans and grounds to the time slot.
     */
    private String dataNowForHM() {
        // 获取当前时间
        Date dt = new Date();
        // 格式化日期
        DateFormat df = new SimpleDateFormat("HH:mm");
        String endtimestamp = df.format(dt);
        return endtimestamp;
    }

    /**
     * Date.getDay gives 0 for Sunday up to 6 for Saturday.
     */
    private String dayNow() {
        String day = "";
        // 获取当前时间
        Date dt = new Date();
        // 转换
        day = String.valueOf(dt.getDay());
        return day;
    }

    /**
     * 保存运动记录
     *
     */
    protected void takedata() throws Exception {
        // 获取计时器对象
        Chronometer ct = (Chronometer) view.findViewById(R.id.chronometer1);
        // 获取计时时间
        String records = ct.getText().toString();
        // 获取所跑的公里数
        TextView tvPoiCount = (TextView) view.findViewById(R.id.tv_distance);
        String distance = tvPoiCount.getText().toString();

        String strtime = records;

        double hour = Double.parseDouble(strtime.split(":")[0]);
        double minute = Double.parseDouble(strtime.split(":")[1]);
        double second = Double.parseDouble(strtime.split(":")[2]);
        double tt = hour * 60 * 60 + minute * 60 + second;
        strtime = tt + "";

        long insid = MainActivity.db.insertrundata(begintime, endtime, distance, strtime, eventno, "0", "1");//插入数据库
        String runwayinfo = "";
        // Each record's text is joined with '@' so that the runway is one string.
        for (RunPointData runpoint : runpointlist) {
            System.out.println(runpoint.getRunPointStr());
            runwayinfo += runpoint.getRunPointStr() + "@";

        }
        // The points are joined with '@' and the trailing '@' is removed. A run without any fix
        // keeps no runway.
        String runwaystr = StringUtils.removeEnd(runwayinfo, "@");
        if (!runwaystr.isEmpty()) {
            // The runway is stored in encrypted form, while the upload thread receives the plain
            // joined string.
            byte[] runway = teaUtils.encryptByTea(runwaystr);
            MainActivity.db.updateRundataRunway1(begintime, endtime, runway);
        }
        //运动点完成情况更改为未完成
        if(!needpointlist.isEmpty()){
            MainActivity.db.updateRundataPointStatus(begintime,endtime,0);
        }

        Tools.showInfo(Pedometer.instance, "您的跑步记录已经保存,请到我的界面进行上传");
        // The upload starts only when the insert returned a row id above 0.
        if (insid > 0) {
            new Thread(new UploadRunRecorder(insid, runwaystr)).start();
        }
    }

    // 将数据写入文件
    public static void getString(String writestr) {
        String filePath = null;
        boolean hasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (hasSDCard) {
            filePath = Environment.getExternalStorageDirectory().toString()
                    + File.separator + "hello.txt";
        } else
            filePath = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + "hello.txt";

        try {
            File file = new File(filePath);

            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file, true);
            outStream.write(writestr.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时保存数据
     */
    protected void reload(String reloadinfo) {
        String filePath = CONSTANT.AppReload;
        FileOutputStream outStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            outStream = new FileOutputStream(file);
            outStream.write(reloadinfo.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Overwrites the route recovery file. When no route was chosen, the file is left empty.
     */
    protected void reloadpoints(String reloadpoints) {
        String filePath = CONSTANT.AppReloadpoints;
        FileOutputStream outStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            outStream = new FileOutputStream(file);
            outStream.write(reloadpoints.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Deletes all three recovery files. A file that is already absent just makes delete return
     * false.
     */
    protected void unreload() {
        String filePath = CONSTANT.AppReload;
        File file = new File(filePath);
        file.delete();
        filePath = CONSTANT.AppReloadTrack;
        File file2 = new File(filePath);
        file2.delete();
        filePath = CONSTANT.AppReloadpoints;
        File file3 = new File(filePath);
        file3.delete();
    }

    /**
     * Resource names are "run_pointN", with "_must" added for must-run points, and
     * "img_point_pass" for points before pointcount. For example, with pointcount 3, points 1 and
     * 2 are drawn as passed and point 3 as "run_point3" or "run_point3_must". The loop runs
     * pointsize times, so the list must hold that many points.
     */
    private void showPointImgOnMap(List<PassPointItem> pointlist) {
        LatLng currentLatLng;
        MarkerOptions markerOptions;
        List<LatLng> pointList = new ArrayList<>();
        for (int i = 0; i < pointsize; i++) {
            PassPointItem ppi = pointlist.get(i);
            String gps = ppi.getCoordinate();
            double latitdue = Double.parseDouble(gps.split(",")[0]);
            double longitude = Double.parseDouble(gps.split(",")[1]);
            currentLatLng = new LatLng(latitdue, longitude);
            markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            String packageName = "run_point" + (i + 1);
            if (ppi.getPointtype().equals(CONSTANT.POINTTYPE_MUST)) {
                packageName += "_must";
            }
            if (pointcount > i + 1) {
                packageName = "img_point_pass";
            }
            //获取资源ID
            int resId = Pedometer.instance.getResources().getIdentifier(packageName, "drawable", Pedometer.instance.getPackageName());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(resId);
            markerOptions.icon(bitmapDescriptor);
            aMap.addMarker(markerOptions);
            pointList.add(currentLatLng);

        }
        // When a position is known, the camera fits that position and every route point with 100
        // px of padding.
        if (currentLocation != null) {
            LatLng currentLatLng2 = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            LatLngBounds allpoint = Tools.getLatLngBounds(currentLatLng2, pointList);
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(allpoint, 100)); // 移动镜头,展示区域

        }

    }

    /**
     * to display the marker using numbers
     */
    private void putnumImg() {
        LatLng currentLatLng;
        MarkerOptions markerOptions;
        //取出每个点的经纬度
        for (int i = 0; i < pointsize; i++) {
            String gps = viewpointlist.get(i).getCoordinate();
            double latitdue = Double.parseDouble(gps.split(",")[0]);
            double longitude = Double.parseDouble(gps.split(",")[1]);
            currentLatLng = new LatLng(latitdue, longitude);
            markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            String packageName = "run_point" + (i + 1);
            if (pointcount > i + 1) {
                packageName = "img_point_pass";
            }
            //获取资源ID
            int resId = Pedometer.instance.getResources().getIdentifier(packageName, "drawable", Pedometer.instance.getPackageName());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
            markerOptions.icon(bitmapDescriptor);
            aMap.addMarker(markerOptions);

        }
    }

    /**
     * 自由路线时画点
     */
    private void putfreeImg() {
        LatLng currentLatLng;
        MarkerOptions markerOptions;
        String packageName = null;
        //取出每个点的经纬度
        if (pointcount <= pointsize) {
            for (int i = 0; i < pointcount; i++) {

                try {
                    String gps = viewpointlist.get(i).getCoordinate();
                    double latitdue = Double.parseDouble(gps.split(",")[0]);
                    double longitude = Double.parseDouble(gps.split(",")[1]);
                    currentLatLng = new LatLng(latitdue, longitude);
                    markerOptions = new MarkerOptions();
                    markerOptions.position(currentLatLng);

                    packageName = "img_point_normal";
                    if (pointcount > i + 1) {
                        packageName = "img_point_pass";
                    }
                    //获取资源ID
                    int resId = Pedometer.instance.getResources().getIdentifier(packageName, "drawable", Pedometer.instance.getPackageName());
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
                    markerOptions.icon(bitmapDescriptor);
                    aMap.addMarker(markerOptions);
                } catch (Exception e) {
                    // A point that fails to parse shows its index as a toast, and the loop moves
                    // on.
                    Tools.showInfo(Pedometer.instance, i + "");
                }

            }
        } else {
            for (int i = 0; i < pointsize; i++) {

                try {
                    String gps = viewpointlist.get(i).getCoordinate();
                    double latitdue = Double.parseDouble(gps.split(",")[0]);
                    double longitude = Double.parseDouble(gps.split(",")[1]);
                    currentLatLng = new LatLng(latitdue, longitude);
                    markerOptions = new MarkerOptions();
                    markerOptions.position(currentLatLng);
                    packageName = "img_point_pass";
                    //获取资源ID
                    int resId = Pedometer.instance.getResources().getIdentifier(packageName, "drawable", Pedometer.instance.getPackageName());
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
                    markerOptions.icon(bitmapDescriptor);
                    aMap.addMarker(markerOptions);
                } catch (Exception e) {
                    Tools.showInfo(Pedometer.instance, i + "");
                }

            }
        }
    }

    /**
     * Each plan entry's comma fields give the event number at index 0, the name at index 1 and the
     * mode at index 2. The names are joined with commas and split again to become the dialog
     * items.
     */
    private void showEventChooser(String today, String hm, String day) {
        List<String> runplanlist = MainActivity.db.serachrunplanByTime(today, hm, day);
        if (runplanlist != null && runplanlist.size() > 0) {
            String eventdata = "";
            for (String runplan : runplanlist) {
                eventdata += runplan.split(",")[1] + ",";
            }
            // Removes the trailing comma left by the loop.
            eventdata = eventdata.substring(0, eventdata.length() - 1);
            final String[] item = eventdata.split(",");
            pointsize = 0;
            AlertDialog eventChooser = new AlertDialog.Builder(Pedometer.instance)
                    .setTitle("选择跑步项目").setItems(item,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    // Seeded with the clock, so each pick of the same event can
                                    // choose a different route.
                                    Random r = new Random(System.currentTimeMillis());
                                    // Each run starts without the area and check-in points of the
                                    // run before it.
                                    runArea = null;
                                    areaid = "";
                                    dakapointlist = "";
                                    facepointid = null;
                                    curpointid = null;
                                    needpointlist.clear();
                                    eventno = runplanlist.get(i).split(",")[0];
                                    runtype = runplanlist.get(i).split(",")[2];
                                    List<String> pointlist = MainActivity.db.serachPointsByEventno(eventno);
                                    if (pointlist != null && pointlist.size() > 0) {
                                        int index = r.nextInt(pointlist.size());
                                        viewpointlist = new ArrayList<>();
                                        dakapointlistid = pointlist.get(index).split("@")[0];
                                        dakapointlist = pointlist.get(index).split("@")[1];
                                        // Route entries have the '@' fields id, JSON and area id.
                                        // An area id that is blank or the text "null" leaves
                                        // runArea null, so only check-in rules apply.
                                        areaid = pointlist.get(index).split("@")[2];
                                        if (!StringUtils.isBlank(areaid) && !"null".equals(areaid)) {
                                            String serachGroundruntype = MainActivity.db.serachGroundruntype(areaid);
                                            runArea = serachGroundruntype.split(";");
                                        }
                                        JSONArray pointarry = (JSONArray) JSON.parse(dakapointlist);
                                        pointsize = pointarry.size();
                                        for (Object object : pointarry) {
                                            Map p = (Map) JSON.parse(object + "");
                                            PassPointItem pa = new PassPointItem();
                                            //打卡时需要当前点id
                                            pa.setPointid(p.get("pointid") + "");
                                            //判断所打点是否是必跑点
                                            pa.setPointtype(p.get("pointtype") + "");
                                            pa.setIsneedface(p.get("face") + "");
                                            pa.setIsautocheck(p.get("autcheck") + "");
                                            pa.setCoordinate(p.get("gps") + "");
                                            pa.setCheckthreshold(p.get("checkdis") + "");
                                            viewpointlist.add(pa);
                                            if (pa.getPointtype().equals(CONSTANT.POINTTYPE_MUST)) {
                                                needpointlist.add(pa.getPointid());
                                            }
                                        }
                                        // A route leads to the fixed-route start. Without one, the
                                        // user picks from the event's grounds for this time slot,
                                        // or a plain free run starts when there are none.
                                        start(viewpointlist);
                                    } else {
                                        List<String> list = MainActivity.db.serachGroundByNo(
                                                eventno, hm);
                                        if (list != null && list.size() > 0) {
                                            showRunArea(list);
                                        } else {
                                            start();
                                        }
                                    }

                                }
                            }).create();
            eventChooser.show();
        } else {
            MainActivity.instance.ShowToast("没有适合当前时间段的跑步计划！");
        }
    }

    /*
    *判断当前位置是否在多边形内
    *
    */
    private boolean isInArea(double lat, double lon, String[] runArea) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        PolygonOptions polygonoptions = new PolygonOptions();
        for (String ga : runArea) {
            double latitdue = Double.parseDouble(ga.split(",")[0]);
            double longitude = Double.parseDouble(ga.split(",")[1]);
            LatLng currentLatLng = new LatLng(latitdue, longitude);
            latLngs.add(currentLatLng);
            polygonoptions.add(currentLatLng);
        }
        polygonoptions.visible(false);
        LatLng laln = new LatLng(lat, lon);
        Polygon polygon = aMap.addPolygon(polygonoptions);
        boolean contains = polygon.contains(laln);
        polygon.remove();
        return contains;

    }

    class MyAMapLocationListener implements AMapLocationListener {
        public void onLocationChanged(AMapLocation aMapLocation) {
            currentLocation = aMapLocation;
            // The fix is handled on the main thread, where the refresh loop reads the same lists.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //定位类型为0代表定位失败，此时发送错误码
                    int locationType = aMapLocation.getLocationType();
                    // A location type of 0 means the fix failed. The SDK error code is then sent
                    // as the message code, and hintHandler turns it into the hint text.
                    if (locationType == 0) {
                        int errorInfo = aMapLocation.getErrorCode();
                        Message msg = new Message();
                        msg.what = errorInfo;
                        hintHandler.sendMessage(msg);
                    } else {
                        // Location type 6, or an accuracy worse than 15 m, gets a toast with the
                        // accuracy and is not recorded. For example, an accuracy of 18 m is
                        // dropped.
                        if (locationType == 6 || currentLocation.getAccuracy() > 15.0) {
                            Tools.showInfo(MainActivity.instance, "当前定位精度:" + String.valueOf(currentLocation.getAccuracy()));
                            return;
                        } else {
                            // When the SDK reports GPS status 1, the accuracy in metres is mapped
                            // to the levels 2 to 5 that message 3002 shows as icons. For example,
                            // 9 m gives 3, 6 m gives 4 and 3 m gives 5; exactly 10, 8 or 5 m take
                            // the better level of the two around it.
                            gpsaccstatus = currentLocation.getGpsAccuracyStatus();//gps当前状态
                            if (gpsaccstatus == 1) {
                                if (currentLocation.getAccuracy() > 10) {
                                    gpsaccstatus = 2;
                                }
                                if (currentLocation.getAccuracy() <= 10
                                        && currentLocation.getAccuracy() > 8) {
                                    gpsaccstatus = 3;
                                }
                                if (currentLocation.getAccuracy() <= 8
                                        && currentLocation.getAccuracy() > 5) {
                                    gpsaccstatus = 4;
                                }
                                if (currentLocation.getAccuracy() <= 5) {
                                    gpsaccstatus = 5;
                                }
                            }
                            CommonHandler.sendEmptyMessage(3002);

                            Message msg = new Message();
                            msg.what = 0;
                            hintHandler.sendMessage(msg);
                            //判断当前的定位点是否有效
                            double currentlatitude = aMapLocation.getLatitude();
                            double currentlongitude = aMapLocation.getLongitude();
                            boolean canadd = true;
                            // Ordered mode "1" records every accepted point. Other modes first
                            // test the area, or when no area is set, the next check-in point.
                            if (!runtype.equals("1")) {
                                if (runArea != null && runArea.length > 0) {
                                    boolean isinarea = isInArea(currentlatitude, currentlongitude, runArea);
                                    if (!isinarea) {
                                        canadd = false;
                                        if (MainActivity.instance != null) {
                                            MainActivity.instance.ShowToast("您不在区域内,运动无效");
                                        }
                                    }
                                    // The boundary is drawn again on each point inside an area
                                    // run, and currentFencing keeps only the latest line.
                                    showFencing(runArea);
                                } else if (pointsize != 0) {//按打点模式自由跑，无路线
                                    curpointid = null;
                                    // Only the point at position pointcount is tested, so points
                                    // are checked in order even in free mode.
                                    if (pointcount <= pointsize) {
                                        PassPointItem ppi = viewpointlist.get(pointcount - 1);
                                        String gps = ppi.getCoordinate();
                                        String dista = ppi.getCheckthreshold();

                                        // The distance is scaled by 1000 and compared with the
                                        // point's checkdis value. For example, 0.025 becomes 25,
                                        // which is inside a checkdis of "30".
                                        double distace = GeoUtil.getDistance(Double.parseDouble(gps.split(",")[0]), Double.parseDouble(gps.split(",")[1]), currentlatitude, currentlongitude) * 1000;
                                        if (distace < Double.parseDouble(dista)) {//小于打点距离
                                            String needautocheck = ppi.getIsautocheck();
                                            String needface = ppi.getIsneedface();
                                            //自动打卡
                                            if (needautocheck.equals("1")) {
                                                if (!needface.equals("1")) {
                                                    Tools.Vibrate(getActivity(), 500);
                                                    curpointid = ppi.getPointid();
                                                    //移除未完成的打卡点记录
                                                    if (ppi.getPointtype().equals(CONSTANT.POINTTYPE_MUST)) {
                                                        needpointlist.remove(curpointid);//移除点
                                                    }

                                                    pointcount++;
                                                }
                                            } else {//人脸打卡

                                                // The face screen opens once for the point.
                                                if (needface.equals("1") && !ppi.getPointid().equals(facepointid)) {
                                                    facepointid = ppi.getPointid();
                                                    showfaceduibi();
                                                }
                                            }
                                        }
                                    }

                                    //刷新点的显示
                                    showPointImgOnMap(viewpointlist);
                                }
                            }

                            LatLng currentLatLng = new LatLng(currentlatitude, currentlongitude);
                            // The timestamp is whole seconds. Only accepted points go into both
                            // lists, so a point outside the area adds nothing to distance or to
                            // the saved runway.
                            RunPointData runpoint = new RunPointData();
                            runpoint.setLatitude(String.valueOf(currentlatitude));
                            runpoint.setLongitude(String.valueOf(currentlongitude));
                            runpoint.setTimestamp(String.valueOf(aMapLocation.getTime() / 1000));//取10位时间
                            runpoint.setSpeed(String.valueOf(aMapLocation.getSpeed()));
                            runpoint.setIsvalid(canadd);
                            if (!StringUtils.isBlank(curpointid)) {
                                runpoint.setPointid(curpointid);
                            } else {
                                runpoint.setPointid("");
                            }
                            //保存到集合中
                            if (canadd) {
                                runpointlist.add(runpoint);

                                pointList.add(currentLatLng);
                            }
                            //如果显示的坐标点大于2个点，开始画轨迹
                            if (pointList.size() >= 2) {
                                PolylineOptions polylineOptions = new PolylineOptions();
                                if (runtrack != null) {
                                    runtrack.remove();
                                }
                                runtrack = aMap.addPolyline(polylineOptions.addAll(pointList).width(8)
                                        .color(Color.argb(235, 1, 180, 247)));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the warm-up notice and closes it after 3 seconds. The timer is cancelled once it has
     * fired.
     */
    public void showsafemessage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Pedometer.instance);
        builder.setTitle("安全提示！");
        builder.setMessage("跑步开始请先热身运动,过程中注意不要拉伤");
        builder.setCancelable(true);
        final AlertDialog dlg = builder.create();
        dlg.show();
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dlg.dismiss();
                t.cancel();
            }
        }, 3000);//3秒后自动关闭对话框

    }

    /**
     * Draws the boundary as a closed red line, 13 px wide, by appending the first vertex after the
     * last. The line has z-index 3 and is kept in currentFencing.
     */
    private void showFencing(String[] runArea) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        double lanSum = 0;
        double lonSum = 0;
        for (String ga : runArea) {
            double latitdue = Double.parseDouble(ga.split(",")[0]);
            double longitude = Double.parseDouble(ga.split(",")[1]);
            LatLng currentLatLng = new LatLng(latitdue, longitude);
            latLngs.add(currentLatLng);
            lanSum += currentLatLng.latitude;
            lonSum += currentLatLng.longitude;
        }
        double latitdue = Double.parseDouble(runArea[0].split(",")[0]);
        double longitude = Double.parseDouble(runArea[0].split(",")[1]);
        LatLng currentLatLng = new LatLng(latitdue, longitude);
        latLngs.add(currentLatLng);
        lanSum += currentLatLng.latitude;
        lonSum += currentLatLng.longitude;
        LatLng polygleCenter = new LatLng(lanSum / latLngs.size(), lonSum / latLngs.size());
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(13).color(0xAAFF0000);
        polylineOptions.setPoints(latLngs);
        currentFencing = aMap.addPolyline(polylineOptions);
        currentFencing.setZIndex(3);

    }

    /*
     * 提示声音
     */
    public static void playSoundNative(Context context, int soundId) {
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
        sp.play(
                spMap.get(soundId)
                , volumnRatio
                , volumnRatio
                , 1
                , 0
                , 1f);
    }

    /**
     * Shows a spinner, posts the stored student number and uid to the school address plus
     * "Api/webserver/login", and reads the "r" field of the reply. Both return paths give "1", so
     * onPostExecute closes the spinner.
     */
    class CheckInSchool extends AsyncTask<String, Integer, String> {
        private ProgressDialog pd;
        private Context context;

        public CheckInSchool(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(context);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("查询连接中...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String times = MainActivity.db.serachruntimes();
                // serachruntimes is expected to give "studentno,uid", and the JSON is built with
                // single quotes, which fastjson-style parsing on the receiving side is not assumed
                // to need.
                String strjson = "{'studentno':'" + times.split(",")[0] + "','uid':'" + times.split(",")[1] + "'}";
                String result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress() + "Api/webserver/login", strjson);
                if (!StringUtils.isBlank(result)) {
                    Map<String, String> maps = (Map<String, String>) JSON.parse(result);
                    result = maps.get("r");
                    if (result.equals("1")) {
                        String n = maps.get("m");
                    }
                }
                return "1";

            } catch (Exception e) {

            }
            return "1";

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pd.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // "1" closes the spinner alone, and any other result also shows the campus-network
            // toast.
            if (result.equals("1")) {
                pd.dismiss();
            } else {
                pd.dismiss();
                Toast.makeText(context,
                        "查询失败，请确认连接到校园网内", Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        protected void onCancelled() {
            System.out.println("cancle");
        }
    }
}
