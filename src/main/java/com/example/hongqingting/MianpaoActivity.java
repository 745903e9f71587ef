/*
 * Runs the run-exemption application form: a text box capped at 500 characters and five picture
 * slots that are revealed one after another. Tapping a slot stores its 1-based number in the
 * static currentPic and opens the album. onActivityResult then turns the chosen image into a file
 * path and stores it in both path arrays at currentPic - 1, and changeStatus shows it and reveals
 * the next slot. clearPic removes a picture by shifting later entries left and redrawing the
 * slots. The text watcher enables the commit button, which starts an AsyncTask that posts the text
 * with two stored values. A reply other than blank or "failed" closes the screen; otherwise the
 * handler re-enables the button.
 */
package com.example.hongqingting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.hongqingting.bean.MianpaoItem;
import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.Cemera;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 免跑申请
 */
public class MianpaoActivity extends BaseActivity {

    /**
     * Request code passed to the album picker and checked again in onActivityResult; a result
     * under any other code is ignored.
     */
    private static final int FLAG_CHOOSE_IMG = 2;// 选择照片
    /**
     * 最大图片数量
     */
    private static int maxPic = 5;
    /**
     * 当前要放置图片的位置
     */
    private static int currentPic = 1;
    /**
     * 问题文本
     */
    EditText mEdAfbProblem;
    /**
     * Shows the live character count as "n/500", written only by the text watcher.
     */
    TextView mTvAfbCurrentText;
    /**
     * 第一张图片的取消按钮
     */
    ImageView mIvAfbCancel1;
    /**
     * 第一张图片
     */
    ImageView mIvAfb1;
    /**
     * 第一张图片的布局
     */
    RelativeLayout mRlAfbIv1;
    /**
     * 第二张图片的取消按钮
     */
    ImageView mIvAfbCancel2;
    /**
     * 第二张图片
     */
    ImageView mIvAfb2;
    /**
     * 第二张图片的布局
     */
    RelativeLayout mRlAfbIv2;
    /**
     * 第三张图片的取消按钮
     */
    ImageView mIvAfbCancel3;
    /**
     * 第三张图片
     */
    ImageView mIvAfb3;
    /**
     * 第三张图片的布局
     */
    RelativeLayout mRlAfbIv3;
    /**
     * 第四张图片的取消按钮
     */
    ImageView mIvAfbCancel4;
    /**
     * 第四张图片
     */
    ImageView mIvAfb4;
    /**
     * 第四张图片的布局
     */
    RelativeLayout mRlAfbIv4;
    /**
     * 第五张图片的取消按钮
     */
    ImageView mIvAfbCancel5;
    /**
     * 第五张图片
     */
    ImageView mIvAfb5;
    /**
     * 第五张图片的布局
     */
    RelativeLayout mRlAfbIv5;
    /**
     * 提交按钮
     */
    Button mBtAfbCommit;
    /**
     * Both arrays are indexed by slot number minus one and are written, shifted and emptied
     * together; an entry counts as filled when TextUtils.isEmpty is false, so null and "" both
     * mean empty.
     */
    String[] mPicNetArray = new String[5];// 在线路径
    /**
     * Glide reloads the slot images from these paths after a picture is removed.
     */
    String[] mPicLocalArray = new String[5];// 本地路径
    /**
     * Created in initData and replaced by a new one each time the upload task starts; onDestroy
     * dismisses whichever is current.
     */
    private ProgressDialog progressDialog;
    private MianpaoItem mpItem = new MianpaoItem();
    public List<MianpaoItem> list1 = new ArrayList<MianpaoItem>();// 装载免跑的信息
    Context context;
    /**
     * Message 10001 means the upload did not succeed: it hides the progress dialog and re-enables
     * the commit button. onPostExecute calls handleMessage directly, so this runs at once on the
     * UI thread rather than through the message queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    progressDialog.dismiss();
                    mBtAfbCommit.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanBundle) {
        super.onCreate(saveInstanBundle);
        context = this;
        setContentView(R.layout.layout_mianpao);
        // initView must run first, since addlistener and initData both use the views it looks up.
        initView();
        addlistener();
        initData();
    }

    private void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // 反馈文本实时监测
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs on every edit. When the text exceeds 500 characters it is cut back; that
            // setText fires this watcher again with 500 characters, which updates the counter, and
            // the outer call then sets the button from the cut length. Example: pasting up to 520
            // characters cuts back to 500 and reports 20 over.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int length = s.length();
                int maxLenght = 500;
                if (length <= maxLenght) {
                    mTvAfbCurrentText.setText(length + "/" + maxLenght);
                } else {
                    // 超出限制范围文字被截取
                    mEdAfbProblem.setText(mEdAfbProblem.getText().toString()
                            .substring(0, maxLenght));
                    // 切换光标到结尾
                    mEdAfbProblem.setSelection(mEdAfbProblem.length());
                    Tools.showInfo(Pedometer.instance, "文字被截取,因为文字已经超出最大限制("
                            + (length - maxLenght) + "个)!");
                    // The button follows the text that stands after the cut.
                    length = mEdAfbProblem.length();
                }
                // The button is usable only for 1 to 500 characters; whitespace counts here,
                // although the text is trimmed when it is submitted.
                if (length > 0 && length <= maxLenght) {
                    mBtAfbCommit.setEnabled(true);
                    mBtAfbCommit.setBackground(getResources().getDrawable(
                            R.drawable.auto_fix_blue_btn));
                } else {
                    mBtAfbCommit.setEnabled(false);
                    mBtAfbCommit.setBackground(getResources().getDrawable(
                            R.drawable.auto_fix_gray_btn));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEdAfbProblem.addTextChangedListener(watcher);
    }

    private void initView() {
        mEdAfbProblem = (EditText) findViewById(R.id.ed_afb_problem);
        mTvAfbCurrentText = (TextView) findViewById(R.id.tv_afb_current_text);
        // 第一张图片的取消按钮
        mIvAfbCancel1 = (ImageView) findViewById(R.id.iv_afb_cancel_1);
        // 第一张图片
        mIvAfb1 = (ImageView) findViewById(R.id.iv_afb_1);
        // 第一张图片的布局
        mRlAfbIv1 = (RelativeLayout) findViewById(R.id.rl_afb_iv_1);
        // 第二张图片的取消按钮
        mIvAfbCancel2 = (ImageView) findViewById(R.id.iv_afb_cancel_2);
        // 第二张图片
        mIvAfb2 = (ImageView) findViewById(R.id.iv_afb_2);
        // 第二张图片的布局
        mRlAfbIv2 = (RelativeLayout) findViewById(R.id.rl_afb_iv_2);
        // 第三张图片的取消按钮
        mIvAfbCancel3 = (ImageView) findViewById(R.id.iv_afb_cancel_3);
        // 第三张图片
        mIvAfb3 = (ImageView) findViewById(R.id.iv_afb_3);
        // 第三张图片的布局
        mRlAfbIv3 = (RelativeLayout) findViewById(R.id.rl_afb_iv_3);
        // 第四张图片的取消按钮
        mIvAfbCancel4 = (ImageView) findViewById(R.id.iv_afb_cancel_4);
        // 第四张图片
        mIvAfb4 = (ImageView) findViewById(R.id.iv_afb_4);
        // 第四张图片的布局
        mRlAfbIv4 = (RelativeLayout) findViewById(R.id.rl_afb_iv_4);
        // 第五张图片的取消按钮
        mIvAfbCancel5 = (ImageView) findViewById(R.id.iv_afb_cancel_5);
        // 第五张图片
        mIvAfb5 = (ImageView) findViewById(R.id.iv_afb_5);
        // 第五张图片的布局
        mRlAfbIv5 = (RelativeLayout) findViewById(R.id.rl_afb_iv_5);
        mBtAfbCommit = (Button) findViewById(R.id.bt_afb_commit);
        // Stays disabled until the watcher sees at least one character.
        mBtAfbCommit.setEnabled(false);
    }

    /**
     * Each image view opens the album for its 1-based slot number, and each cancel button removes
     * the picture at that number.
     */
    public void addlistener() {
        // 第一张图片取消按钮
        mIvAfbCancel1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearPic(1);
            }
        });
        // 第一张图片
        mIvAfb1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPic(1);
            }
        });
        // 第二张图片取消按钮
        mIvAfbCancel2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearPic(2);
            }
        });
        // 第二张图片
        mIvAfb2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPic(2);
            }
        });
        // 第三张图片取消按钮
        mIvAfbCancel3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearPic(3);
            }
        });
        // 第三张图片
        mIvAfb3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPic(3);
            }
        });
        // 第四张图片取消按钮
        mIvAfbCancel4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearPic(4);
            }
        });
        // 第四张图片
        mIvAfb4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPic(4);
            }
        });
        // 第五张图片取消按钮
        mIvAfbCancel5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearPic(5);
            }
        });
        // 第五张图片
        mIvAfb5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPic(5);
            }
        });
        // 提交申请
        mBtAfbCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check and the disable that follows keep a second tap from starting a second
                // upload while one is running; the handler re-enables the button on failure.
                if (mBtAfbCommit.isEnabled()) {// 提交吧
                    String body = mEdAfbProblem.getText().toString().trim();// 获得内容
                    mBtAfbCommit.setEnabled(false);// 提交后禁用按钮
                    httpUpdateRunData task = new httpUpdateRunData();
                    // The trimmed text becomes params[0] of doInBackground.
                    task.execute(body);

                }
            }
        });
    }

    /**
     * 添加图片
     */
    private void addPic(int i) {
        // Remembered so onActivityResult knows which slot the picked image belongs to; the field
        // is static, so the value is shared by every instance of this activity.
        currentPic = i;
        changePic(FLAG_CHOOSE_IMG);
    }

    /**
     * 根据下标获取对应的图片控件
     */
    private ImageView getPicId(int currentPic) {
        ImageView iv;
        // Unlike the click handlers, this takes a 0-based index: 0 is the first slot and 4 the
        // fifth, and any other value falls back to the first slot. clearPic can therefore pass its
        // array index straight in.
        switch (currentPic) {
            case 0:
                iv = mIvAfb1;
                break;
            case 1:
                iv = mIvAfb2;
                break;
            case 2:
                iv = mIvAfb3;
                break;
            case 3:
                iv = mIvAfb4;
                break;
            case 4:
                iv = mIvAfb5;
                break;
            default:
                iv = mIvAfb1;
                break;
        }
        return iv;
    }

    /**
     * 清除图片
     */
    private void clearPic(int i) {
        currentPic = i;
        // Counts the filled entries before the shift; slots are filled from the front, so this
        // count is also the number of the last filled slot.
        int effective = 0;
        for (int j = 0; j < mPicNetArray.length; j++) {
            String url = mPicNetArray[j];
            if (!TextUtils.isEmpty(url)) {
                effective++;
            }
        }
        // Shifts every entry from the removed slot onward one place left; the last index has no
        // successor and is skipped. Example with three pictures and i = 2: indices 2 and 3 move
        // down to 1 and 2, and index 3 takes index 4's empty value.
        for (int j = 0; j < mPicNetArray.length; j++) {
            if (j >= i - 1 && j != mPicNetArray.length - 1) {
                mPicNetArray[j] = mPicNetArray[j + 1];
                mPicLocalArray[j] = mPicLocalArray[j + 1];
            }
        }
        // The old last filled index now holds a duplicate and is emptied; in the example above,
        // index 2 is cleared.
        mPicNetArray[effective - 1] = "";
        mPicLocalArray[effective - 1] = "";
        // Only the old last slot needs resetting: it gets the add placeholder and loses its cancel
        // button, and the slot after it is hidden again. With five pictures there is no sixth slot
        // to hide.
        if (effective == 5) {
            Glide.with(this).load(R.mipmap.img_add).into(mIvAfb5);
            mIvAfbCancel5.setVisibility(View.GONE);

        } else if (effective == 4) {
            Glide.with(this).load(R.mipmap.img_add).into(mIvAfb4);
            mIvAfbCancel4.setVisibility(View.GONE);
            mRlAfbIv5.setVisibility(View.INVISIBLE);
        } else if (effective == 3) {
            Glide.with(this).load(R.mipmap.img_add).into(mIvAfb3);
            mIvAfbCancel3.setVisibility(View.GONE);
            mRlAfbIv4.setVisibility(View.INVISIBLE);
        } else if (effective == 2) {
            Glide.with(this).load(R.mipmap.img_add).into(mIvAfb2);
            mIvAfbCancel2.setVisibility(View.GONE);
            mRlAfbIv3.setVisibility(View.INVISIBLE);
        } else if (effective == 1) {
            Glide.with(this).load(R.mipmap.img_add).into(mIvAfb1);
            mIvAfbCancel1.setVisibility(View.GONE);
            mRlAfbIv2.setVisibility(View.INVISIBLE);
        }

        // Redraws the remaining pictures into their new slots; j is 0-based, which matches
        // getPicId.
        for (int j = 0; j < mPicLocalArray.length; j++) {
            String url = mPicLocalArray[j];
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).into(getPicId(j));
            }
        }
    }

    private void changePic(int requestCode) {
        showSelectPictureMenu(this);
    }

    public void showSelectPictureMenu(Activity context) {
        // The picked image comes back through onActivityResult under FLAG_CHOOSE_IMG.
        Cemera.startAlbum(context, FLAG_CHOOSE_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picPath = "";
        // Cancelled picks, other request codes and a missing Intent are ignored, and the slot is
        // left unchanged.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK
                && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};

            // A Uri with an authority, such as a content Uri, is resolved through the MediaStore
            // DATA column; a Uri without one, such as a file Uri, already carries the path.
            if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                Cursor c = getContentResolver().query(selectedImage,
                        filePathColumns, null, null, null);
                if (c == null) {
                    Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                    return;
                }
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                // An empty cursor, or one without the data column, gives no path.
                if (c.moveToFirst() && columnIndex >= 0) {
                    picPath = c.getString(columnIndex);
                }
                c.close();
            } else {
                picPath = selectedImage.getPath();
            }
            // Both arrays get the same path, and changeStatus then shows the file in slot
            // currentPic. Picking again for a slot that already holds a picture overwrites it.
            if (!TextUtils.isEmpty(picPath)) {
                // 存入本地
                mPicNetArray[currentPic - 1] = picPath;
                mPicLocalArray[currentPic - 1] = picPath;
                changeStatus(new File(picPath));// 改变相应的状态
            } else {
                Tools.showInfo(Pedometer.instance, "图片选择失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void changeStatus(File picPath) {
        // Shows the image in slot currentPic with its cancel button and reveals the next slot's
        // layout, so the user can add one more; slot 5 has no next slot. The visibility checks
        // only skip calls that would change nothing.
        switch (currentPic) {
            case 1:
                if (mIvAfb1.getVisibility() != View.VISIBLE) {
                    mIvAfb1.setVisibility(View.VISIBLE);
                }
                if (mIvAfbCancel1.getVisibility() != View.VISIBLE) {
                    mIvAfbCancel1.setVisibility(View.VISIBLE);
                }
                if (mRlAfbIv2.getVisibility() != View.VISIBLE) {
                    mRlAfbIv2.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(picPath).into(mIvAfb1);
                break;
            case 2:
                if (mIvAfb2.getVisibility() != View.VISIBLE) {
                    mIvAfb2.setVisibility(View.VISIBLE);
                }
                if (mIvAfbCancel2.getVisibility() != View.VISIBLE) {
                    mIvAfbCancel2.setVisibility(View.VISIBLE);
                }
                if (mRlAfbIv3.getVisibility() != View.VISIBLE) {
                    mRlAfbIv3.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(picPath).into(mIvAfb2);
                break;
            case 3:
                if (mIvAfb3.getVisibility() != View.VISIBLE) {
                    mIvAfb3.setVisibility(View.VISIBLE);
                }
                if (mIvAfbCancel3.getVisibility() != View.VISIBLE) {
                    mIvAfbCancel3.setVisibility(View.VISIBLE);
                }
                if (mRlAfbIv4.getVisibility() != View.VISIBLE) {
                    mRlAfbIv4.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(picPath).into(mIvAfb3);
                break;
            case 4:
                if (mIvAfb4.getVisibility() != View.VISIBLE) {
                    mIvAfb4.setVisibility(View.VISIBLE);
                }
                if (mIvAfbCancel4.getVisibility() != View.VISIBLE) {
                    mIvAfbCancel4.setVisibility(View.VISIBLE);
                }
                if (mRlAfbIv5.getVisibility() != View.VISIBLE) {
                    mRlAfbIv5.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(picPath).into(mIvAfb4);
                break;
            case 5:
                if (mIvAfb5.getVisibility() != View.VISIBLE) {
                    mIvAfb5.setVisibility(View.VISIBLE);
                }
                if (mIvAfbCancel5.getVisibility() != View.VISIBLE) {
                    mIvAfbCancel5.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(picPath).into(mIvAfb5);
                break;
        }
    }

    /**
     * Uploads the application off the UI thread; onPostExecute uses the returned string to decide
     * whether the screen closes.
     */
    class httpUpdateRunData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // A fresh non-cancelable dialog, so the user cannot dismiss it while the request runs.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("上传中...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String times = MainActivity.db.serachruntimes();// 次数
                String schoolno = MainActivity.db.serachschoolno();// 学号
                // The payload is a JSON array of four strings: the "mianpao" tag, the part of the
                // stored times value before its first comma, the stored school number and the
                // text. Example: times "3,12" sends "3".
                String sqlinfo = JSON.toJSONString(new String[] { "mianpao", times.split(",")[0], schoolno, params[0] });
                // Sent as a single form field named name, with the JSON URL-encoded in UTF-8.
                String name = "name=" + URLEncoder.encode(sqlinfo, "UTF-8");
                result = HttpUtils.HttpPostPlain("http://server.example:8012/cloud/DflyServer", name);
                // A blank reply means no answer, and the literal "failed" is turned into "" so
                // onPostExecute treats it as a failure; any other reply counts as success.
                if (StringUtils.isBlank(result)) {
                    ShowToast("网络连接失败");
                } else {
                    if (result.equals("failed")) {
                        result = "";
                        ShowToast("提交失败");
                    } else {
                        ShowToast("提交成功");
                    }
                }
            } catch (Exception e) {

            }
            // If an exception is thrown before the reply is stored, result stays null and counts
            // as a failure.
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Any non-empty reply closes the form; null or "" restores the button through the
            // handler and shows the connection error.
            if (result != null && !result.equals("")) {
                finish();
            } else {
                Message message = new Message();
                message.what = 10001;
                if (mHandler != null) {
                    mHandler.handleMessage(message);// 把这个消息发送到handler处理
                }
                ShowToast("链接失败...请检查网络连接");
            }
        }

        ;

        @Override
        protected void onCancelled() {
            System.out.println("cancle");
        }

        ;
    }
}
