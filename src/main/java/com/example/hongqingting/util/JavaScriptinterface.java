/*
 * Lets web pages shown in a WebView call into the app. Methods marked @JavascriptInterface read
 * values from the local database held in MainActivity.db, ask a cloud server or the stored school
 * server for data, and return text for the page to use. Binding (ssofinish and finish) parses a
 * "type|fields" message, writes school rows, gets a device identity from getIdentity and sends a
 * bangdingschool request, storing the server's address and UUID on success. qiandao saves a target
 * point, limit, type and id in fields and starts a location request; the listener compares the
 * first fix with that point before sending the check-in. Toasts, permission checks and preferences
 * all go through the static context set by the constructor.
 */
package com.example.hongqingting.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;
import com.example.hongqingting.SchoolActivity;
import com.example.hongqingting.SportFragmentGD;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class JavaScriptinterface extends Activity {

    /**
     * Static, so every instance shares the Context passed to the most recent constructor;
     * getIdentity casts it to Activity to request a permission, so it must be one there.
     */
    static Context context;
    public JavaScriptinterface(Context c) {
        context = c;
    }

    @JavascriptInterface
    public void show(final String msg) {
        Tools.showInfo(context, msg);
    }

    @JavascriptInterface
    public String getlocation(){
        // Reads the coordinates SportFragmentGD last stored in its static fields and returns them
        // as a query fragment, e.g. "lat=30.5&lon=114.3".
        return "lat="+SportFragmentGD.lat+"&lon="+SportFragmentGD.lon;
    }

    @JavascriptInterface
    public String getaddress(){
        String address = MainActivity.db.serachschooladdress().split("/")[2].split(":")[0];
        return address;
    }

    @JavascriptInterface
    public String getstudentno(){
        String studentno = MainActivity.db.serachstudentno();
        return studentno;
    }

    @JavascriptInterface
    public String getlocalschoolno(){
        String schoolno = MainActivity.db.serachschoolno();
        return schoolno;
    }

    /**
     * Hashes with MD5Utils.md5; check sends only this hash, not the plain password.
     */
    public String EncoderByMd5(String password) throws NoSuchAlgorithmException {
        String des = MD5Utils.md5(password);
        return des;

    }

    /**
     * Asks the cloud server for the school list and turns it into HTML option tags for a select
     * element; each failure path shows a toast and returns "".
     */
    @JavascriptInterface
    public String getschoolno(){
        try{
            // Requests to the cloud server are a quoted list whose first item names the action,
            // URL-encoded and sent as the form field "name".
            String up = "['getschoolno']";
            String os = "name=" + URLEncoder.encode(up, "UTF-8");
            String result = HttpUtils.HttpPostPlain("http://cloud-server.example:8012/cloud/DflyServer", os);
            if(!StringUtils.isBlank(result)){
                if(!result.equals("failed")){
                    String options ="";
                    JSONArray json = JSONArray.parseArray(result);
                    for (Object obj : json) {
                        Map maps = (Map) JSON.parse(obj.toString());
                        String schoolno = (String) maps.get("schoolno");
                        String schoolname = (String) maps.get("schoolname");
                        // Each option ends with ";" as a separator, so two schools build "<option
                        // value='1'>A</option>;<option value='2'>B</option>;" before the last ";"
                        // is cut off.
                        options += "<option value='"+schoolno+"'>"+schoolname+"</option>;";
                    }
                    // An empty array leaves options empty, and substring(0, -1) would throw, so ""
                    // is returned first.
                    if (options.isEmpty()) {
                        return "";
                    }
                    return options.substring(0,options.length()-1);
                }else {
                    Tools.showInfo(context,"无法加载学校信息");
                }
            }else {
                Tools.showInfo(context,"不能获取学校信息，请检查网络连接");
            }
        }catch (IOException e){
            e.printStackTrace();
            Tools.showInfo(context,"不能获取学校信息，请检查网络连接");
        }
        return "";
    }

    /**
     * msg is "type|fields"; only "student" selects the first layout, any other type the second.
     * Unlike finish, no users row is written, and the server's UUID and URL address are stored as
     * received.
     */
    @JavascriptInterface
    public void ssofinish(String msg){
        // A binding attempt starts without the rows of an earlier refused one.
        MainActivity.db.deleteUsers();
        String type = msg.split("\\|")[0];
        String systeminfo = MainActivity.db.serachSysteminfo("type");
        // serachSysteminfo returns "" when no "type" row exists, so the row is inserted once and
        // updated on later bindings.
        if(systeminfo.equals("")){
            MainActivity.db.insertSysteminfo("type",type);
        }else {
            MainActivity.db.updateSysteminfo("type",type);
        }
        if(type.equals("student")){
            String user = msg.split("\\|")[1];
            // For "name:Li,sex:M,S01,2020001,Alpha": text after the first ":" up to "," gives
            // "Li", comma field 1 after ":" gives "M", and comma fields 2, 3 and 4 give school
            // number "S01", student number "2020001" and school name "Alpha".
            String studentname1=user.split(":")[1].split(",")[0];
            String schoolno1 = user.split(",")[2];
            String  schoolname = user.split(",")[4];
            String  sex = user.split(",")[1].split(":")[1];
            String studentno = user.split(",")[3];
            String classname = "";
            String inschool = "";
            String status = "0";
            MainActivity.db.insertSchool(studentno, schoolno1, schoolname, sex, studentname1, classname, inschool, status);
            // An empty identity means READ_PHONE_STATE is not granted yet and getIdentity has only
            // sent the request, so the attempt is dropped, SchoolActivity.readphone records it,
            // and the user must retry after granting.
            String machineno = getIdentity();
            if(machineno.equals("")){
                Tools.showInfo(context,"请赋予权限之后退出重试");
                MainActivity.db.deleteUsers();
                SchoolActivity.readphone = false;
            }else {
                SchoolActivity.readphone = true;
                try{
                    // Only this student layout also sends device brand, model, "android" and OS
                    // version from SystemUtil after the identity.
                    String up = "['bangdingschool','" + schoolno1 + "','" + studentno + "','" + machineno +"','"+SystemUtil.getDeviceBrand()+"','"+SystemUtil.getSystemModel()+"','android','"+SystemUtil.getSystemVersion()+ "']";
                    String os = "name=" + URLEncoder.encode(up, "UTF-8");
                    String result = HttpUtils.HttpPostPlain("http://cloud-server.example:8012/cloud/DflyServer", os);
                    if (!StringUtils.isBlank(result)) {
                        if (result.equals("failed")) {
                            Tools.showInfo(context, "绑定失败，请退出重新绑定");
                        }else {
                            // A non-"failed" reply must have at least four comma fields: field 0
                            // is skipped, 1 is the address, 2 the UUID, 3 the URL address. Fewer
                            // fields throw ArrayIndexOutOfBoundsException, which the IOException
                            // handler does not catch.
                            String address = result.split(",")[1];
                            String uuid2 = result.split(",")[2];
                            String urladdress2 = result.split(",")[3];
                            Log.d("urladdress",urladdress2);
                            MainActivity.db.insertAddress(address, studentno);
                            MainActivity.db.insertUUID(uuid2, studentno);
                            MainActivity.db.insertUrlAddress(urladdress2);
                            Tools.showInfo(context, "绑定成功");
                        }
                    } else {
                        Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                }
            }
        }else {
            String user = msg.split("\\|")[1];
            String studentname1 = user.split(":")[1].split(",")[0];
            String schoolno1 = user.split(",")[2];
            String schoolname = user.split(",")[4];
            // Sex is the text after the second ":" up to ","; for
            // "name:Li,sex:M,S01,2020001,Alpha" that is "M", as the student layout gives.
            String sex = user.split(":")[2].split(",")[0];
            String studentno = user.split(",")[3];
            String classname = "";
            String inschool = "";
            String status = "0";
            MainActivity.db.insertSchool(studentno, schoolno1, schoolname, sex, studentname1, classname, inschool, status);
            String machineno = getIdentity();
            if(machineno.equals("")){
                Tools.showInfo(context,"请赋予权限之后退出重试");
                MainActivity.db.deleteUsers();
                SchoolActivity.readphone = false;
            }else {
                SchoolActivity.readphone = true;
                try{
                    String up = "['bangdingschool','" + schoolno1 + "','" + studentno + "','" + machineno + "']";
                    String os = "name=" + URLEncoder.encode(up, "UTF-8");
                    String result = HttpUtils.HttpPostPlain("http://cloud-server.example:8012/cloud/DflyServer", os);
                    if (!StringUtils.isBlank(result)) {
                        if (result.equals("failed")) {
                            Tools.showInfo(context, "绑定失败，请退出重新绑定");
                        }else {
                            String address = result.split(",")[1];
                            String uuid2 = result.split(",")[2];
                            String urladdress2 = result.split(",")[3];
                            MainActivity.db.insertAddress(address, studentno);
                            MainActivity.db.insertUUID(uuid2,studentno);
                            Log.d("urladdress","uuid"+uuid2);
                            MainActivity.db.insertUrlAddress(urladdress2);
                            Log.d("urladdress",urladdress2);
                            Tools.showInfo(context, "绑定成功");
                        }
                    } else {
                        Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                }
            }
        }
    }

    /**
     * Same steps as ssofinish, but each branch also writes a users row, the student layout carries
     * class and in-school fields, and the stored UUID joins local identity and server value.
     */
    @JavascriptInterface
    public void finish(String msg){
        // A binding attempt starts without the rows of an earlier refused one.
        MainActivity.db.deleteUsers();
        String type = msg.split("\\|")[0];
        String systeminfo = MainActivity.db.serachSysteminfo("type");
        if(systeminfo.equals("")){
            MainActivity.db.insertSysteminfo("type",type);
        }else {
            MainActivity.db.updateSysteminfo("type",type);
        }
        if(type.equals("student")){
            String user = msg.split("\\|")[1];
            // The student message has seven comma fields, e.g.
            // "name:Li,sex:M,class:C1,in:Y,S01,2020001,Alpha": pieces 1 to 4 after ":" give "Li",
            // "M", "C1" and "Y", and comma fields 4, 5 and 6 give "S01", "2020001" and "Alpha".
            String studentname1=user.split(":")[1].split(",")[0];
            String schoolno1 = user.split(",")[4];
            String  schoolname = user.split(",")[6];
            String  sex = user.split(":")[2].split(",")[0];
            String studentno = user.split(",")[5];
            String classname = user.split(":")[3].split(",")[0];
            String inschool = user.split(":")[4].split(",")[0];
            String status = "0";
            MainActivity.db.insertSchool(studentno, schoolno1, schoolname, sex, studentname1, classname, inschool, status);
            MainActivity.db.insertUsers(studentname1,"",sex,"","","","1");
            String machineno = getIdentity();
            if(machineno.equals("")){
                Tools.showInfo(context,"请赋予权限之后退出重试");
                MainActivity.db.deleteUsers();
                SchoolActivity.readphone = false;
            }else {
                SchoolActivity.readphone = true;
                try{
                    String up = "['bangdingschool','" + schoolno1 + "','" + studentno + "','" + machineno + "']";
                    String os = "name=" + URLEncoder.encode(up, "UTF-8");
                    String result = HttpUtils.HttpPostPlain("http://cloud-server.example:8012/cloud/DflyServer", os);
                    if (!StringUtils.isBlank(result)) {
                        if (result.equals("failed")) {
                            Tools.showInfo(context, "绑定失败，请退出重新绑定");
                        }else {
                            // Only fields 1 and 2 of the reply are used here, so three comma
                            // fields are enough.
                            String address = result.split(",")[1];
                            String uuid2 = result.split(",")[2];
                            MainActivity.db.insertAddress(address, studentno);
                            // The UUID row holds the local identity followed by the server value,
                            // e.g. "abc" + "123" gives "abc123".
                            MainActivity.db.insertUUID(machineno+uuid2,studentno);
                            Tools.showInfo(context, "绑定成功");
                        }
                    } else {
                        Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                }
            }
        }else {
            String user = msg.split("\\|")[1];
            String studentname1 = user.split(":")[1].split(",")[0];
            String schoolno1 = user.split(",")[2];
            String schoolname = user.split(",")[4];
            String sex = user.split(":")[2].split(",")[0];
            String studentno = user.split(",")[3];
            String classname = "";
            String inschool = "";
            String status = "0";
            MainActivity.db.insertSchool(studentno, schoolno1, schoolname, sex, studentname1, classname, inschool, status);
            MainActivity.db.insertUsers(studentname1,"",sex,"","","","1");
            String machineno = getIdentity();
            if(machineno.equals("")){
                Tools.showInfo(context,"请赋予权限之后退出重试");
                MainActivity.db.deleteUsers();
                SchoolActivity.readphone = false;
            }else {
                SchoolActivity.readphone = true;
                try{
                    String up = "['bangdingschool','" + schoolno1 + "','" + studentno + "','" + machineno + "']";
                    String os = "name=" + URLEncoder.encode(up, "UTF-8");
                    String result = HttpUtils.HttpPostPlain("http://cloud-server.example:8012/cloud/DflyServer", os);
                    if (!StringUtils.isBlank(result)) {
                        if (result.equals("failed")) {
                            Tools.showInfo(context, "绑定失败，请退出重新绑定");
                        }else {
                            String address = result.split(",")[1];
                            String uuid2 = result.split(",")[2];
                            MainActivity.db.insertAddress(address, studentno);
                            MainActivity.db.insertUUID(machineno+uuid2,studentno);
                            Tools.showInfo(context, "绑定成功");
                        }
                    } else {
                        Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                }
            }
        }
    }

    /**
     * 返回本机保存的标识；没有读取手机状态权限时申请权限并返回空串
     */
    private String getIdentity() {
        String string = "";
        // The permission request is asynchronous and answered with request code 111 in the
        // Activity's onRequestPermissionsResult, so this call returns "" even if the user grants
        // it at once.
        int permission_state = ContextCompat.checkSelfPermission(
                context,Manifest.permission.READ_PHONE_STATE);
        if (permission_state != PackageManager.PERMISSION_GRANTED) {
            // The cast needs context to be an Activity; any other Context throws
            // ClassCastException here.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 111);
        }
        else {
            // The phone's identity: a UUID kept in the preferences, since the device id may not be read.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String identity = preferences.getString("identity", null);
            // A missing or empty value gets a new random UUID; apply() updates the preferences in
            // memory at once and writes to disk later, so later calls return the same identity.
            if(identity == null || identity.equals("")){
                identity = UUID.randomUUID().toString();
                preferences.edit().putString("identity", identity).apply();
            }
            string = identity;
        }
        return string;
    }

    /**
     * Two GETs: the token URL with username and password as query parameters, then the profile URL
     * with the access token appended. Returns null if the first reply is blank or has no
     * "access_token".
     */
    private JSONObject singlSignOn(String studentNo, String studentPwd) throws UnsupportedEncodingException {
        JSONObject json = null;
        String geturl = CONSTANT.SSO_URL_TOKEN + "&username="
                + URLEncoder.encode(studentNo, "UTF-8") + "&password=" + URLEncoder.encode(studentPwd, "UTF-8");
        String content = HttpUtils.HttpGet(geturl);
        if (!StringUtils.isBlank(content)) {
            JSONObject retjson = JSONObject.parseObject(content);
            if (retjson.containsKey("access_token")) {
                content = HttpUtils.HttpGet(CONSTANT.SSO_URL_PROFILE
                        + retjson.getString("access_token"));
                json = JSONObject.parseObject(content);
            }
        }
        return json;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only the first result is read, as one permission is requested; a denial closes this
        // Activity with Activity.finish(), not the finish(String) above.
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "权限申请成功", Toast.LENGTH_SHORT).show();
        }
        else if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "权限申请失败，用户拒绝权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * msg comma fields 2 and 3 are the user name and password for single sign-on; the reply's
     * attributes XM and XB come back in the "label:value,label:value" form the binding methods
     * parse. Any exception leaves the default connection-failure text as the result.
     */
    @JavascriptInterface
    public String ssocheck(String msg) throws NoSuchAlgorithmException{
        String data = "链接失败...请检查网络是否畅通";
        try{
            Tools.showInfo(context, "加载中......");
            String studentName = msg.split(",")[2];
            String studentPwd = msg.split(",")[3];
            JSONObject json = singlSignOn(studentName, studentPwd);
            if (json != null) {
                JSONObject uj = json.getJSONObject("attributes");
                data = "姓名:" + uj.getString("XM") + ",性别:" + uj.getString("XB");
            }
            else {
                Tools.showInfo(context, "链接失败...请检查网络是否畅通");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Receives fixes from the client started by locway and reads gps, distance, type and id as
     * qiandao last set them.
     */
    class MyGdlocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // One check-in a call: the first fix is enough.
            mLocationClient.stopLocation();
            double longitude = location.getLongitude();// 定位点经度
            double latitdue = location.getLatitude();// 定位点纬度
            Log.i("定位", "经度=" + longitude + "," + "纬度=" + latitdue);
            // gps must be "lat,lon"; without a comma the check-in is refused with a toast.
            if (gps.contains(",")) {
                // getDistance's result is multiplied by 1000 and must be strictly below the page's
                // limit: 0.25 becomes 250, which passes a limit of "300" but not "250". A
                // non-numeric limit or point throws NumberFormatException here.
                double distance2 = GeoUtil.getDistance(latitdue, longitude, Double.parseDouble(gps.split(",")[0]), Double.parseDouble(gps.split(",")[1]));
                distance2 = distance2 * 1000;
                if (Double.parseDouble(distance) > distance2) {
                    // Sends the fix's coordinates as text with the type and id from qiandao, using
                    // Pedometer.instance as context.
                    HttpCheckGpsForAttAnQing checkGps = new HttpCheckGpsForAttAnQing(Pedometer.instance, latitdue+"", longitude+"", type, id);
                    checkGps.execute();
                } else {
                    Tools.showInfo(context, "距离过远,打卡失败");
                }
            } else {
                Tools.showInfo(context, "点位信息不完整");
            }
        }
    }

    //定位
    public AMapLocationClient mLocationClient = null;
    /**
     * Creates and starts a fresh location client on Pedometer.instance each time it is called.
     */
    private void locway() {
        //声明定位回调监听器
        MyGdlocationListener myGdlocationListener = new MyGdlocationListener();
        // A call's client replaces the last call's, which goes.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(Pedometer.instance);
        //设置定位回调监听
        mLocationClient.setLocationListener(myGdlocationListener);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(false);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(8000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // This second call replaces the mode set just above, so the client runs in Device_Sensors
        // mode.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Check-in parameters from qiandao, read later by MyGdlocationListener when the fix arrives; a
     * new qiandao call overwrites them.
     */
    String gps;
    String distance;
    String type;
    String id;
    /**
     * gps1 is "lat,lon" and distance1 the allowed distance as text, e.g. "300"; the outcome is
     * reported by toasts and the check-in request, not returned.
     */
    @JavascriptInterface
    public void qiandao(String gps1,String distance1,String type1,String id1){
        locway();
        this.gps = gps1;
        this.distance = distance1;
        this.type = type1;
        this.id = id1;
    }

    /**
     * Passes the page's id to HttpCheckExcelForAnQing with Pedometer.instance as context and
     * starts it.
     */
    @JavascriptInterface
    public void excel(String id){
        HttpCheckExcelForAnQing exportExcel = new HttpCheckExcelForAnQing(Pedometer.instance, id);
        exportExcel.execute();
    }

    /**
     * fw holds two comma fields and the stored runtimes value is "studentno,uid"; both feed a
     * single-quoted JSON body posted gzipped to the stored school address, which must end in "/"
     * because the path is appended directly.
     */
    @JavascriptInterface
    public String phb(String fw) throws NoSuchAlgorithmException{
        String result = null;
        try{
            String runtime = MainActivity.db.serachruntimes();
            String phfanwei = fw.split(",")[0];
            String sjfanwei = fw.split(",")[1];
            String studentno = runtime.split(",")[0];
            String uid = runtime.split(",")[1];
            String p = "{'phfanwei':'"+phfanwei+"','sjfanwei':'"+sjfanwei+"','uid':'"+uid+"','studentno':'"+studentno+"'}";
            result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress()+"Api/webserver/phb", p);
            if (!StringUtils.isBlank(result)) {
                System.out.println(result);
                // Reply mapping: r other than "1" gives ""; r "1" and m "1" give result + "|" +
                // myresult, e.g. "A|B"; m "-1" gives "error"; any other m is returned as it is. An
                // exception returns whatever result held last.
                Map maps1 = (Map) JSON.parse(result);
                result = (String) maps1.get("r");
                if (result.equals("1")) {
                    result = (String) maps1.get("m");
                    if (result.equals("1")) {
                        result = (String) maps1.get("result");
                        result += "|"+maps1.get("myresult");
                    }else if(result.equals("-1")){
                        result = "error";
                    }
                }else {
                    result = "";
                }
            } else {
                Tools.showInfo(context, "链接失败...请检查网络是否畅通");
                result = "链接失败...请检查网络是否畅通";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns school, majornolist and majorlist joined by "|" under the same r/m rules as phb.
     * result is overwritten by the raw reply first, so a blank reply is itself what gets returned.
     */
    @JavascriptInterface
    public String sportdata() throws NoSuchAlgorithmException{
        String result = "链接失败...请检查网络是否畅通";
        try{
            MainActivity.db.serachruntimes();
            String studentno = MainActivity.db.serachstudentno();
            String p = "{'studentno':'"+studentno+"'}";
            result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress()+"Api/webserver/sportdata", p);
            if (!StringUtils.isBlank(result)) {
                Map maps1 = (Map) JSON.parse(result);
                result = (String) maps1.get("r");
                if (result.equals("1")) {
                    result = (String) maps1.get("m");
                    if (result.equals("1")) {
                        result = (String) maps1.get("school");
                        result += "|"+maps1.get("majornolist");
                        result += "|"+maps1.get("majorlist");
                    }else if(result.equals("-1")){
                        result = "error";
                    }
                }else {
                    result = "";
                }
            } else {
                Tools.showInfo(context, "链接失败...请检查网络是否畅通");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * msg is "studentno,username,status,password"; the password is hashed by EncoderByMd5 and the
     * cloud server's raw reply is returned. If parsing or the request throws before data is
     * assigned, the default failure text is returned.
     */
    @JavascriptInterface
    public String check(String msg) throws NoSuchAlgorithmException{
        String data = "链接失败...请检查网络是否畅通";
        try{
            Tools.showInfo(context, "加载中......");
            String studentno = msg.split(",")[0];
            String username = msg.split(",")[1];
            String status = msg.split(",")[2];
            String password = msg.split(",")[3];
            String up = "['bangding','" + studentno + "','" + username + "','" + status + "','" + EncoderByMd5(password) + "']";
            String os = "name=" + URLEncoder.encode(up, "UTF-8");
            data = HttpUtils.HttpPostPlain("http://cloud-server.example:8012/cloud/DflyServer", os);
            if (StringUtils.isBlank(data)) {
                Tools.showInfo(context, "链接失败...请检查网络是否畅通");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
