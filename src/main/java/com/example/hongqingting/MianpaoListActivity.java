/*
 * Lists the user's run-exemption applications and offers a button that opens MianpaoActivity to
 * file a new one. Every onResume starts an AsyncTask that posts a query built from the stored
 * times value and school number, then parses the JSON array reply into MianpaoItem objects in
 * list1. The reply string then goes to the handler on the UI thread, which dismisses the progress
 * dialog and pushes list1 into the RecyclerView adapter. Because the query runs on each resume,
 * returning from the form refreshes the list.
 */
package com.example.hongqingting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.hongqingting.bean.MianpaoItem;
import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.SimpAdapterForMianpao;
import com.example.hongqingting.util.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

// 免跑申请查询
public class MianpaoListActivity extends BaseActivity {
    /**
     * Each successful query in doInBackground replaces this with a new list, and the handler reads
     * it afterwards.
     */
    public List<MianpaoItem> list1 = null;
    private ProgressDialog progressDialog;
    private Context context;
    private RecyclerView recyclerView;
    private SimpAdapterForMianpao adapter;
    // 免跑申请按钮
    private Button button;
    private MianpaoItem mpItem = new MianpaoItem();
    private RecyclerView list;
    /**
     * Called directly from onPostExecute for a non-empty reply, so it runs synchronously on the UI
     * thread. Only a non-empty list is handed to the adapter; when the query returns no rows, the
     * adapter keeps its current contents.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    Bundle data = msg.getData();
                    progressDialog.dismiss();
                    if (data != null) {
                        String result = data.getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            // 有信息的时候
                            if (list1.size() > 0) {
                                replaceAll();
                            }

                        } else {
                            // 获取信息失败
                            Tools.showInfo(Pedometer.instance, "获取信息失败,请检查网络");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanBundle) {
        super.onCreate(saveInstanBundle);
        setContentView(R.layout.layout_mianpaolist);
        context = this;
        // 创建一个RecyclerView
        list1 = new ArrayList<MianpaoItem>();
        recyclerView = (RecyclerView) findViewById(R.id.ListView);
        // The adapter starts on the empty list1, and rows appear only through replaceAll.
        adapter = new SimpAdapterForMianpao(this, list1);
        recyclerView.setAdapter(adapter);
        //  创建一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 设置管理器
        recyclerView.setLayoutManager(manager);
        // 去申请
        button = (Button) findViewById(R.id.bt_mianpao);
        // Opens the form; onResume re-runs the query when the user comes back.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转去添加页面
                Intent intent = new Intent(Pedometer.instance, MianpaoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 这里去查询所有的免跑信息
        httpUpdateRunData task = new httpUpdateRunData();
        // Runs on first display and on every return, so each run creates a new task and a new
        // progress dialog.
        task.execute();
    }

    /**
     * Passes the list most recently built by the query task to the adapter.
     */
    public void replaceAll() {
        adapter.replaceAll(list1);
    }

    class httpUpdateRunData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog that stays up until the reply is handled.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("查询中...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String times = MainActivity.db.serachruntimes();// 次数
                String schoolno = MainActivity.db.serachschoolno();// 学号
                // Unlike the form's upload, this array is built by concatenation with single
                // quotes. Example: times "3,12" and school number S give
                // ['mianpaochaxun','3','S'].
                String sqlinfo = "['mianpaochaxun'," + "'" + times.split(",")[0] + "'," + "'" + schoolno + "']";
                String name = "name=" + URLEncoder.encode(sqlinfo, "UTF-8");
                result = HttpUtils.HttpPostPlain("http://server.example:8012/cloud/DflyServer", name);
                if (StringUtils.isBlank(result)) {
                    Tools.showInfo(Pedometer.instance, "网络连接失败");
                } else {
                    if (result.equals("failed")) {
                        Tools.showInfo(Pedometer.instance, "网络连接失败");
                    } else {
                        // The reply must parse as a JSON array; each element is turned back into
                        // text and parsed again as a map holding remarks and inserttime.
                        JSONArray jsonarray = (JSONArray) JSON.parse(result);
                        // A new list, so the adapter's list is only swapped on the UI thread.
                        list1 = new ArrayList<MianpaoItem>();
                        for (Object o : jsonarray) {
                            mpItem = new MianpaoItem();
                            Map map = (Map) JSON.parse("" + o);
                            // A missing remarks key becomes the string "null" here, which has no
                            // "@@" and so yields status "0".
                            String remarks = map.get("remarks") + "";
                            mpItem.setInserttime(map.get("inserttime") + "");
                            if (!TextUtils.isEmpty(remarks) && remarks.contains("@@")) {
                                // 状态在 "@@" 之后
                                String state = remarks.split("@@")[1];
                                mpItem.setStatus(state);
                            } else {
                                // 没有状态时默认为 "0"
                                mpItem.setStatus("0");
                            }
                            // 装载在LIST当中
                            list1.add(mpItem);

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            // The raw reply, not the list, goes back to onPostExecute; it stays null if an
            // exception is thrown before the reply is stored.
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // 这里都输出
            System.out.println("result: " + result);
            // A null or blank reply dismisses the dialog here; a non-empty reply, including
            // "failed", goes to the handler, which dismisses it instead.
            if (result != null && !result.equals("")) {// 有信息的时候
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.what = 10001;
                message.setData(bundle);
                if (mHandler != null) {
                    mHandler.handleMessage(message);// 把这个消息发送到handler处理
                }
            } else {
                progressDialog.dismiss();
                Tools.showInfo(Pedometer.instance, "链接失败...请检查网络");
            }
        }

        @Override
        protected void onCancelled() {
            System.out.println("cancle");
        }


    }

}
