/*
 * Checks a server for a newer build of the app and, if there is one, asks the user whether to
 * download it. run fetches the version JSON through getjson and parses the first array element
 * into the instance fields. It then compares the server code with the installed code from Config,
 * and shows the dialog only when the server code is strictly larger. The dialog runs on this
 * background thread, which has its own Looper. Its confirm button builds the shared pBar and calls
 * downFile, which requests a download address on a second thread and hands it to DownloadUtils.
 * update is a separate static step that opens the file at CONSTANT.UDTPATH + CONSTANT.UDTMAIN with
 * the APK MIME type.
 */
package com.example.hongqingting.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;

import java.io.File;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateThread extends Thread {
	/**
	 * These four fields are filled by getServerVerCode and read by doNewVersionUpdate to build the
	 * prompt text.
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	private String verIntroduction = "";
	private String updateexplain = "";
	private String url = "http://update.example:8012/cloud/resultcollect/";
	/**
	 * pBar is static and shared: the confirm handler creates it, downFile shows it, and the
	 * download thread dismisses or cancels it.
	 */
	public static ProgressDialog pBar;

	@Override
	public void run() {
		// The codes are compared only after a successful parse. For example, server 12 against
		// installed 11 shows the dialog, while 11 against 11 does nothing.
		if (getServerVerCode()) {
			int vercode = Config.getVerCode(MainActivity.instance);
			if (newVerCode > vercode)
				doNewVersionUpdate(); // 更新新版本
		}
	}

	/**
	 * 获取服务器端当前apk的版本号
	 * 
	 * @return 是否成功获取
	 */
	private boolean getServerVerCode() {
		// An empty array still returns true and leaves newVerCode at 0, so no dialog follows
		// unless the installed code is negative.
		boolean flage = false;
		try {

			String verjson = getjson();
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					// A missing key or a non-numeric verCode goes to the inner catch. That catch
					// resets the code and name and returns false.
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
					verIntroduction = obj.getString("verIntroduction");
					updateexplain = obj.getString("updateexplain");

				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					return flage;
				}
			}
			flage = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flage;
	}

	/**
	 * 弹出新版本更新提示框
	 */
	private void doNewVersionUpdate() {
		// 当前版本

		int verCode = Config.getVerCode(MainActivity.instance);
		String verName = Config.getVerName(MainActivity.instance);

		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(verCode);
		sb.append(", \n发现新版本:");
		sb.append(newVerName);
		sb.append(" Code:");
		sb.append(newVerCode);
		sb.append(", \n版本说明:");
		sb.append(verIntroduction);
		sb.append(", \n安装问题:");
		sb.append(updateexplain);
		sb.append(", \n是否更新?");

		Dialog dialog = null;

		// Looper.prepare is needed because this is a worker thread. Looper.loop then blocks here
		// to process the dialog's events, so run does not return afterwards.
		Looper.prepare(); // 子线程中显示对话框前准备 Looper

		// The dialog is attached to Pedometer.instance, while the version values come from
		// MainActivity.instance.
		dialog = new AlertDialog.Builder(Pedometer.instance)
				.setTitle("软件更新").setCancelable(false) // 不可取消
				.setMessage(sb.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 显示进度框
						pBar = new ProgressDialog(Pedometer.instance);
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// 下载文件
						downFile();
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		// 显示更新框
		dialog.show();
		Looper.loop();
	}

	/**
	 * Posts the form field name carrying ['getjson', schoolno, CONSTANT.UDTMAIN]. It returns null
	 * if building or sending the request throws.
	 */
	private String getjson() {
		String jsonstring = null;
		try {

			String verName = CONSTANT.UDTMAIN;
			String schoolno = MainActivity.db.serachschoolno();
			String params = "['getjson','" + schoolno + "','" + verName + "']";
			String postData = "name=" + URLEncoder.encode(params, "UTF-8");
			jsonstring = HttpUtils.HttpPostPlain("http://update.example:8012/cloud/DflyServer", postData);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return jsonstring;
	}

	/**
	 * 下载文件
	 */
	void downFile() {
		// pBar must already exist. It is shown on the dialog thread before the network work
		// starts.
		pBar.show();

		new Thread() {
			@Override
			public void run() {
				try {
					String verName = Config
							.getVerName(MainActivity.instance);
					String machineno = getIdentity();
					String studentno = MainActivity.db.serachstudentno();
					String schoolno = MainActivity.db.serachschoolno();
					// The parameter order is action, school number, student number, stored
					// identity, installed version name and APK file name.
					String params = "['update','" + schoolno + "','"
							+ studentno + "','" + machineno + "','" + verName
							+ "','HongQingTing.apk']";
					String postData = "name="
							+ URLEncoder.encode(params, "UTF-8");
					String address = HttpUtils.HttpPostPlain("http://update.example:8012/cloud/DflyServer", postData);
					// A blank reply shows the network message, "failed" shows the binding message,
					// and any other text is passed to DownloadUtils as the download address. In
					// that last case pBar is not dismissed here.
					if (!StringUtils.isBlank(address)) {
						if (address.equals("failed")) {
							pBar.dismiss();
							// The toast needs a Looper on this worker. Looper.loop then keeps the
							// thread alive afterwards.
							Looper.prepare(); // 子线程中显示提示前准备 Looper
							Tools.showInfo(Pedometer.instance, "绑定信息有误,无法更新");
							Looper.loop();
						} else {
							DownloadUtils downLoadUtil = new DownloadUtils(
									Pedometer.instance);
							downLoadUtil.downloadAPK(address,
									CONSTANT.UDTMAIN);
						}
					} else {
						pBar.dismiss();
						Looper.prepare(); // 子线程中显示提示前准备 Looper
						Tools.showInfo(Pedometer.instance,
								"链接失败...请检查是否可以访问外部网络");
						Looper.loop();
					}

				} catch (Exception e) {
					e.printStackTrace();
					pBar.cancel();
					Looper.prepare(); // 子线程中显示提示前准备 Looper
					Tools.showInfo(Pedometer.instance,
							"链接失败...请检查是否可以访问外部网络");
					Looper.loop();
				}
			}
		}.start();
	}

	/** The phone's identity that the binding registered (JavaScriptinterface.getIdentity). */
	private String getIdentity() {
		// An empty string is sent when no identity has been stored.
		return PreferenceManager.getDefaultSharedPreferences(Pedometer.instance).getString("identity", "");
	}

	/**
	 * From API 24 on, the file must be shared as a content URI through FileProvider. The authority
	 * string must match a declared provider, or getUriForFile throws. Older versions use a plain
	 * file URI.
	 */
	static void update() {

		String type = "application/vnd.android.package-archive";

		if (android.os.Build.VERSION.SDK_INT >= 24) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			File apkFile = new File(CONSTANT.UDTPATH + CONSTANT.UDTMAIN);
			Uri uri = FileProvider.getUriForFile(Pedometer.instance,
					"com.example.hongqingting.file", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(uri, type);
			MainActivity.instance.startActivity(intent);
		} else {

			File apkfile = new File(CONSTANT.UDTPATH + CONSTANT.UDTMAIN);

			Intent i = new Intent(Intent.ACTION_VIEW);

			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			i.setDataAndType(Uri.fromFile(apkfile), type);

			MainActivity.instance.startActivity(i);
		}
	}
}
