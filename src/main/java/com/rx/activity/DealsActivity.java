/*
 * Main screen that swaps deal, account, detail, investment, web and ID-check fragments into one
 * content frame and reshapes the title bar for each. CurrentView holds the shown screen, and the
 * title-bar back icons and onBackPressed read it to pick the previous screen. While
 * EcmobileApp.IsCheck is false, a background thread fetches the server version and posts any gap
 * to myHandler, which offers an update dialog. Accepting the update starts a DownloadManager
 * download, and a completion receiver installs the package only if its name and signatures match
 * this app.
 */
package com.rx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.fragment.DealDetailFragment;
import com.rx.fragment.DealListFragment;
import com.rx.fragment.IDCheckFragment;
import com.rx.fragment.InvesMoneyFragment;
import com.rx.fragment.MainDealsFragment;
import com.rx.fragment.UserAccountFragment;
import com.rx.fragment.WebViewFragment;
import com.rx.update.Config;
import com.rx.update.NetworkTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class DealsActivity extends AbActivity implements View.OnClickListener {
	/**
	 * Handle to the last created instance, set in onCreate. The version thread and Exit use it.
	 */
	public static DealsActivity self = null;

	private AbTitleBar mAbTitleBar = null;
	/**
	 * Set by the first back press on the main screen and reset after two seconds. A second press
	 * while it is true exits.
	 */
	Boolean isExit = false;
	String CurrentView = "";
	/**
	 * Picks where the detail screen's back icon goes: the main list when true, the full deal list
	 * when false. SetisMain changes it.
	 */
	Boolean isMain = true;

	/**
	 * Cached by the getters below, so returning to a screen reuses the same fragment instance.
	 */
	MainDealsFragment main;
	UserAccountFragment useraccount;
	DealListFragment deallist;
	DealDetailFragment dealdetail;
	InvesMoneyFragment investmoney;
	WebViewFragment webview;
	IDCheckFragment idcheck;

	ImageView about;
	ImageView backimg;
	ImageView homeimg;
	ImageView accoutimg;
	View DealsRightView;

	private EcmobileApp application;

	private BroadcastReceiver receiver = null;// 升级的广播接收者
	private DownloadManager downloadManager;
	private SharedPreferences prefs;
	private static final String DL_ID = "downloadId";
	private int newVerCode = 0;
	private String newVerName = "";
	/**
	 * Created on the main thread, so it runs there. Checkversion's thread sends the version gap in
	 * arg2, and arg1 equal to 1 is the only handled case.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				doNewVersionUpdate(msg.arg2);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_main_deals);

		self = this;
		// Only initTitleRightLayout, reached through the main screen, assigns mAbTitleBar. The
		// other title setups depend on this call happening first.
		SelectFragment("MainDealsFragment", null);

		// 每次运行只检查一次新版本
		if (!EcmobileApp.IsCheck) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					self.Checkversion();
					// Set after the check finishes, whether or not a newer version was found.
					EcmobileApp.IsCheck = true;
				}
			}).start();
		}
	}

	/**
	 * Each branch sets CurrentView, reshapes the title bar, gets the fragment, attaches data when
	 * non-null and replaces the content frame. Unknown keys do nothing. The web and ID-check
	 * branches read "title" from data, so callers must pass a bundle for them.
	 */
	public void SelectFragment(String key, Bundle data) {
		if (key.equals("MainDealsFragment")) {
			CurrentView = "MainDealsFragment";
			initTitleRightLayout();
			main = getMainDealsFragment();
			if (data != null)
				main.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, main).commit();

		}
		if (key.equals("UserAccountFragment")) {
			initTitleRightLayout();
			CurrentView = "UserAccountFragment";
			useraccount = getUserAccountFragment();
			if (data != null)
				useraccount.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, useraccount).commit();
		}
		if (key.equals("DealListFragment")) {
			CurrentView = "DealListFragment";
			initDealstitle();
			// Unlike the other screens, the deal list is built fresh on every visit instead of
			// through getDealListFragment.
			deallist = new DealListFragment();
			if (data != null)
				deallist.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, deallist).commit();
		}
		if (key.equals("DealDetailFragment")) {
			CurrentView = "DealDetailFragment";
			initdetailtitle();
			dealdetail = getDealDetailFragment();
			if (data != null)
				dealdetail.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, dealdetail).commit();
		}
		if (key.equals("InvesMoneyFragment")) {
			CurrentView = "InvesMoneyFragment";
			initinvestsettitle("投标");
			investmoney = getInvesMoneyFragment();
			if (data != null)
				investmoney.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, investmoney).commit();
		}
		if (key.equals("WebViewFragment")) {
			CurrentView = "WebViewFragment";
			initinvestsettitle(data.getString("title"));
			webview = getWebViewFragment();
			if (data != null)
				webview.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, webview).commit();
		}
		if (key.equals("IDCheckFragment")) {
			CurrentView = "IDCheckFragment";
			initinvestsettitle(data.getString("title"));
			idcheck = getIDCheckFragment();
			if (data != null)
				idcheck.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, idcheck).commit();
		}
	}

	/**
	 * Fixed ID-check title whose back icon always goes to the detail screen. SelectFragment uses
	 * initinvestsettitle instead for the ID-check key.
	 */
	public void initidcheck() {
		mAbTitleBar.getLogoView2().setVisibility(View.GONE);
		mAbTitleBar.setLogo(R.drawable.item_grid_header_arrow_icon);
		mAbTitleBar.setTitleText("身份验证");
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.getRightLayout().setVisibility(View.GONE);
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectFragment("DealDetailFragment", null);

			}
		});
	}

	/**
	 * Shared by the investment, web and ID-check screens. From investment or ID check the back
	 * icon returns to detail and reloads the user. From anything else, such as the web view, it
	 * goes to the account screen.
	 */
	public void initinvestsettitle(String title) {
		mAbTitleBar.getLogoView2().setVisibility(View.GONE);
		mAbTitleBar.setLogo(R.drawable.item_grid_header_arrow_icon);
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.getRightLayout().setVisibility(View.GONE);
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (CurrentView == "InvesMoneyFragment"
						|| CurrentView == "IDCheckFragment") {
					SelectFragment("DealDetailFragment", null);
					EcmobileApp.user.reload();
				} else {
					SelectFragment("UserAccountFragment", null);
				}
			}
		});
	}

	/**
	 * The back icon returns to whichever list led here, chosen by isMain.
	 */
	public void initdetailtitle() {
		mAbTitleBar.getLogoView2().setVisibility(View.GONE);
		mAbTitleBar.setLogo(R.drawable.item_grid_header_arrow_icon);
		mAbTitleBar.setTitleText("项目明细");
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.getRightLayout().setVisibility(View.GONE);
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (self.isMain) {
					SelectFragment("MainDealsFragment", null);
				} else {
					SelectFragment("DealListFragment", null);
				}
			}
		});
	}

	private void initDealstitle() {
		mAbTitleBar.getLogoView2().setVisibility(View.GONE);
		mAbTitleBar.setLogo(R.drawable.item_grid_header_arrow_icon);
		mAbTitleBar.setTitleText("全部项目");
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.getRightLayout().setVisibility(View.GONE);
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectFragment("MainDealsFragment", null);
			}
		});
	}

	/**
	 * Used for the main and account screens. The left logo opens the main list and the second logo
	 * opens the account screen. The title is empty, and a hidden more button replaces any earlier
	 * right view.
	 */
	private void initTitleRightLayout() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setLogo(R.drawable.icon_project, 20, 0, 0, 0);
		mAbTitleBar.setLogo2(R.drawable.icon_account_click_new);
		mAbTitleBar.setTitleText("");
		mAbTitleBar.setTitleBarBackground(R.color.titlebar);

		// 移除右侧布局
		mAbTitleBar.clearRightView();
		View rightViewMore = mInflater.inflate(R.layout.more_btn, null);
		mAbTitleBar.addRightView(rightViewMore);
		about = (ImageView) rightViewMore.findViewById(R.id.moreBtn);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		about.setVisibility(View.GONE);
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectFragment("MainDealsFragment", null);
			}
		});
		mAbTitleBar.setLogo2OnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectFragment("UserAccountFragment", null);
			}
		});

		this.InitTextDropDown();

	}

	@Override
	public void onBackPressed() {
		// Each sub-screen maps to its parent. The detail screen always returns to the main list
		// here, whatever isMain says.
		if (CurrentView == "DealDetailFragment") {
			SelectFragment("MainDealsFragment", null);

		} else if (CurrentView == "InvesMoneyFragment") {
			SelectFragment("DealDetailFragment", null);
			// Reloads user data when leaving investment, as the title-bar back icon does.
			EcmobileApp.user.reload();
		} else if (CurrentView == "WebViewFragment") {
			SelectFragment("UserAccountFragment", null);
		} else if (CurrentView == "UserAccountFragment"
				|| CurrentView == "DealListFragment") {
			SelectFragment("MainDealsFragment", null);
		} else if (CurrentView == "IDCheckFragment") {
			SelectFragment("DealDetailFragment", null);
		} else {
			// On the main screen, the first press shows a toast and arms isExit. A second press
			// within two seconds finishes the activity and ends the process.
			if (!isExit) {
				isExit = true;
				AbToastUtil.showToast(this, "再按一次退出程序");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
				return;
			} else {
				super.onBackPressed();
				this.Exit();
			}
		}
		return;
	}

	private void InitTextDropDown() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each lazy getter creates its fragment once and returns the cached one after that.
	 */
	public MainDealsFragment getMainDealsFragment() {
		if (main == null)
			main = new MainDealsFragment();
		return main;
	}

	public UserAccountFragment getUserAccountFragment() {
		if (useraccount == null)
			useraccount = new UserAccountFragment();
		return useraccount;
	}

	public DealListFragment getDealListFragment() {
		if (deallist == null)
			deallist = new DealListFragment();
		return deallist;
	}

	public DealDetailFragment getDealDetailFragment() {
		if (dealdetail == null)
			dealdetail = new DealDetailFragment();
		return dealdetail;
	}

	public InvesMoneyFragment getInvesMoneyFragment() {
		if (investmoney == null)
			investmoney = new InvesMoneyFragment();
		return investmoney;
	}

	public WebViewFragment getWebViewFragment() {
		if (webview == null)
			webview = new WebViewFragment();
		return webview;
	}

	public IDCheckFragment getIDCheckFragment() {
		if (idcheck == null)
			idcheck = new IDCheckFragment();
		return idcheck;
	}

	public void SetisMain(Boolean ismain) {
		this.isMain = ismain;
	}

	/**
	 * Runs on the background thread. It posts only when the server code is higher than the
	 * installed one, with the gap in arg2, for example 5 - 3 = 2.
	 */
	public void Checkversion() {
		if (getServerVerCode()) {// 获取服务器版本信息
			int vercode = Config.getVerCode(this);
			Log.i("js", "version:" + newVerCode + "@" + vercode);
			if (newVerCode > vercode) { // 发现新版本
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = newVerCode - vercode;
				myHandler.sendMessage(msg);
			}
		}

	}

	/*
	 * 获取服务器版本信息
	 */
	private boolean getServerVerCode() {
		// Returns true after a successful fetch and parse. An unreadable verCode or verName sets
		// newVerCode to -1 and returns false. Any other exception is printed and also gives false.
		boolean result = false;
		try {
			String verjson = NetworkTool
					.getContent("http://updates.example/android/version.json"); // 获取版本信息
			JSONObject obj = new JSONObject(verjson);
			if (verjson.length() > 0) {
				try {
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					return result;
				}
			}
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 
	 * 更新软件版本
	 */
	private void doNewVersionUpdate(int versionoffset) {
		int verCode = Config.getVerCode(this); // 获取当前应用程序版本
		String verName = Config.getVerName(this);
		StringBuffer sb = new StringBuffer();
		// A gap above one gives general advice. A gap of exactly one shows each name joined to its
		// code, for example 1.0.3 against 1.1.4.
		if (versionoffset > 1) {
			sb.append("亲,您当前版本较老,强烈建议您升级成最新版本哦。");
		} else {
			sb.append("当前版本:");
			sb.append(verName);
			sb.append("." + verCode);
			sb.append(", 发现新版本:");
			sb.append(newVerName);
			sb.append("." + newVerCode);
			sb.append(", 是否更新?");
		}
		// Accepting starts the download. Declining dismisses the dialog and calls Exit, which ends
		// the whole process.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(" 软件更新 ")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton(" 更新 ",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 下载新版本安装包
						downFile("http://updates.example/android/rx.apk");
					}
				})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 点击"取消"按钮之后退出程序
								dialog.dismiss();
								DealsActivity.this.Exit();
							}
						}).create();
		// 显示对话框
		dialog.show();
	}

	void downFile(String url) {
		// A stale copy at this fixed path is removed, because install later opens this same path.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/Download/", "rx.apk");
		Log.i("js", "path:" + f.getPath());
		if (f.exists()) {
			f.delete();

		}

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The URL goes through encodeGB before parsing, while the raw URL still supplies the
		// extension for the MIME type.
		Uri resource = Uri.parse(this.encodeGB(url));
		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);// 设置可用的网络类型
		request.setAllowedOverRoaming(false);// 不允许漫游
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		// 在通知栏中显示
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		// sdcard的目录下的download文件夹
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "rx.apk");
		request.setTitle("示例理财App");
		// The queue id is saved so that queryDownloadStatus can find this download when the
		// completion broadcast arrives.
		long id = downloadManager.enqueue(request);

		// 保存id到SharedPreferences
		prefs.edit().putLong(DL_ID, id).commit();

		// 注册广播接收者，监听下载状态
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				queryDownloadStatus();

			}

		};
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	/**
	 * 处理URL中的汉字问题
	 */
	public String encodeGB(String string) {

		// 转换中文编码
		String split[] = string.split("/");
		// Segment 0, the scheme such as "http:", is kept as it is. Each later segment is
		// GB2312-encoded and joined back with slashes, and the empty segment from "//" stays
		// empty. URLEncoder writes spaces as "+", so "a b" becomes "a+b" and then "a%20b" below.
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");// 处理空格
		return split[0];
	}

	// 查看下载状态
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// Uses the saved id, or 0 if none was saved. Only success and failure trigger action.
		query.setFilterById(prefs.getLong(DL_ID, 0));
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// 下载完成安装APK
				install();
				break;
			case DownloadManager.STATUS_FAILED:
				// 清除已下载的内容，重新下载
				downloadManager.remove(prefs.getLong(DL_ID, 0));
				// This clears every default preference entry, not just the download id.
				prefs.edit().clear().commit();
				break;
			}
		}
		c.close();
	}

	// 下载到本地后执行安装
	void install() {
		File apk = new File(Environment.getExternalStorageDirectory()
				+ "/Download/", "rx.apk");
		// The package is opened only when hasMatchingSignature accepts it. Otherwise the file is
		// deleted and nothing is shown.
		if (!hasMatchingSignature(apk)) {
			apk.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 安装包须与当前应用同包名且签名一致
	private boolean hasMatchingSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			// An unparseable archive, one without signatures, or one with a different package name
			// fails before the installed app is queried. Arrays.equals then requires the same
			// signatures in the same order.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 暂停时注销广播接收者
	@Override
	protected void onPause() {
		super.onPause();
		// The null check and reset stop a second pause, or a pause before any download, from
		// unregistering a receiver that is not registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Finishes each known activity through its static self handle when that handle is set, then
	 * System.exit(0) ends the process.
	 */
	public static void Exit() {
		if (StartActivity.self != null) {
			StartActivity.self.finish();

		}
		if (self != null) {
			self.finish();
		}
		if (UserAccountActivity.self != null) {
			UserAccountActivity.self.finish();

		}

		if (UserStatusActivity.self != null) {
			UserStatusActivity.self.finish();

		}

		System.exit(0);

	}
}
