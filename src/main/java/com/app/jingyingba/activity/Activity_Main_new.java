/*
 * Hosts the main tabbed screen shown after login. onCreate sends the user to Activity_Login when
 * no login is stored. Otherwise it adds four fragments to one container, and onClick switches tabs
 * by hiding all of them and showing one; the message tab opens Activity_Message instead. A version
 * check sends its JSON reply to handler, which shows an optional or mandatory update dialog.
 * downLoadApk fetches the APK on a worker thread, installs it only after its package name and
 * signatures match, and reports failure back to handler. The static fields instance, exit and sp
 * let other classes reach this activity, and an EXITLOGIN message sent through exit logs the user
 * out once.
 */
package com.app.jingyingba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Version;
import com.app.jingyingba.fragment.Fragment_Contact;
import com.app.jingyingba.fragment.Fragment_Increment;
import com.app.jingyingba.fragment.Fragment_MBase;
import com.app.jingyingba.fragment.Fragment_My;
import com.app.jingyingba.fragment.Fragment_Work;
import com.app.jingyingba.service.UpdateService;
import com.app.jingyingba.util.ApkDownload;
import com.app.jingyingba.util.MyProgressDialog;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

public class Activity_Main_new extends FgActivity_Base implements
		Fragment_MBase.OnListRefreshListener, OnClickListener {
	/**
	 * Assigned in onCreate to the most recently created instance, so other classes can reach this
	 * activity statically; this class never clears it.
	 */
	public static Activity_Main_new instance;
	/**
	 * After onCreate, both static fields point to the same "user" preferences, from which the
	 * handler and isUpdateVersion read login, role, rid, token and institutions_id.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences sharedPreferences;
	private ProgressDialog pd;
	/**
	 * When true, onCreate requests the version check a second time, so two replies can reach the
	 * handler.
	 */
	public static boolean isUp = false;
	public static final int OCP = 6;
	/**
	 * Lets the EXITLOGIN branch act once per onCreate: the first message clears it, and later
	 * messages are ignored until onCreate sets it back to true.
	 */
	private boolean isExitLogined = true;
	public static final int EXITLOGIN = 4000;
	SharedPreferences.Editor editor;
	/**
	 * Static alias of handler, assigned in onCreate, through which EXITLOGIN (4000) messages can
	 * be posted to this activity from outside it.
	 */
	public static android.os.Handler exit;
	/**
	 * Created on the main thread, so every case runs there: 11 handles the version-check reply (a
	 * JSON object with status, mandatory_update, info and version, or null on failure), -1 reports
	 * a failed download from downLoadApk's worker thread, and EXITLOGIN carries a logout response.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			JSONObject json;
			switch (msg.what) {
			case 11:
				// The "isnew" flag is "no" when status equals VERSION_EQUAL and "yes" for an
				// optional update; a mandatory update leaves it unchanged.
				editor = sp.edit();
				if (msg.obj == null) {
					ToastUtil.showMessage(Activity_Main_new.this, "获取数据失败", null);
				} else {
					json = (JSONObject) msg.obj;
					Log.e("YK", "Main版本更新：json：" + json.toString());
					if (EntityHeader.VERSION_EQUAL.equals(json
							.getString("status"))) {
						editor.putString("isnew", "no");
						editor.commit();
					} else if (EntityHeader.VERSION_NEW.equals(json
							.getString("status"))) {
						// When mandatory_update is "1", the dialog cannot be cancelled and has
						// only a confirm button, so the download is the only way out; any other
						// value offers confirm or cancel.
						if ("1".equals(json.getString("mandatory_update"))) { // 判断是否是强制更新
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Activity_Main_new.this);
							builder.setTitle("提示")
									.setMessage(json.getString("info"))
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The reply's "version" value is what downLoadApk
													// receives as its downUrl and hands to ApkDownload.
													downLoadApk(json
															.getString("version"));
												}
											});
							builder.setCancelable(false);
							builder.show();
						} else {
							editor.putString("isnew", "yes");
							editor.commit();
							new AlertDialog.Builder(Activity_Main_new.this)
									.setTitle("提示")
									.setMessage(json.getString("info"))
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													downLoadApk(json
															.getString("version"));
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).show();
						}

					}
				}
				break;
			case -1:
				// The update download failed: its dialog closes and the failure is shown.
				pd.dismiss();
				ToastUtil.showMessage(Activity_Main_new.this, "下载失败", null);
				break;
			case EXITLOGIN:
				synchronized (msg) {
					// The first EXITLOGIN shows "退出成功" when status is "1010" and the server's info
					// otherwise. It then opens login, empties the preferences, finishes, and
					// broadcasts "EXIT" to receivers registered for that action.
					if (isExitLogined) {
						JSONObject jsonObject = (JSONObject) msg.obj;
						Log.e("YK", "MAIN_NEW_EXIT_JSON:"+jsonObject.toString());
						isExitLogined = false;
						if (jsonObject.getString("status").equals("1010")) {
							ToastUtil.showMessage(Activity_Main_new.this,
									EntityHeader.REPEAT_INFO, "退出成功");
						} else {
							ToastUtil.showMessage(Activity_Main_new.this,
									EntityHeader.REPEAT_INFO,
									jsonObject.getString("info") );
						}

						Intent intent = new Intent(Activity_Main_new.this,
								Activity_Login.class);
						startActivity(intent);
						// This local sp shadows the static field but opens the same "user" file,
						// so clearing it empties the login value that onCreate checks on the next
						// start.
						SharedPreferences sp = getSharedPreferences("user", 0);
						SharedPreferences.Editor editor = sp.edit();
						editor.clear();
						editor.commit();
						Activity_Main_new.this.finish();
						getApplicationContext().sendBroadcast(new Intent("EXIT"));
					}
				}
				break;

			}
		};
	};
	ImageView bigBut;
	/**
	 * Last tab chosen, numbered 1 to 5 in the order message, increment, work, contact, my; only
	 * onClick writes it.
	 */
	private int clickbut = 1;
	protected RadioButton radioButton_Msg, radioButton_Increment,
			radioButton_Contact, radioButton_Work, radioButton_My;

	FragmentTransaction transaction;
	Fragment_My fragment_my;
	Fragment_Work fragment_work;
	Fragment_Contact fragment_contact;
	Fragment_Increment fragment_increment;
	Drawable drawable;
	Resources res;
	RelativeLayout msgR, incR, workR, contR, myR;

	/**
	 * The action MessageReceiver is registered for in registerMessageReceiver.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * When the public flag is true, onRestart reloads all four fragments through
	 * AddItemToContainer, which sets it back to false.
	 */
	public static boolean isRefresh = false;
	/**
	 * Users with is_S set (empty or "S" role) go straight to Activity_Scan. Others get the popup
	 * menu, opened only when isPpwShow says none is already showing.
	 */
	OnClickListener scanclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (is_S) {
				Intent intent = new Intent(Activity_Main_new.this,
						Activity_Scan.class);
				startActivity(intent);
			} else {
				if (!isPpwShow) {
					showPopupWindow(v);
				}
			}

		}
	};
	boolean is_S = false;

	/**
	 * Past the login check the order matters: initFragment opens the transaction that addFragment
	 * commits, initView sets res before setRadioButtonImg reads it, and visibleFragment needs the
	 * fragments already added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.e("123456", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		instance = this;
		exit = handler;
		isExitLogined = true;
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		sp = getApplicationContext().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		sharedPreferences = sp;
		// An empty stored login, or "logout" holding "以退出", means no session, so the activity
		// finishes before building any views and mMessageReceiver stays null.
		if (sp.getString("login", "").equals("")
				|| sp.getString("logout", "").equals("以退出")) {
			Log.e("YK", getClass().getName() + "    login:"
					+ sp.getString("login", ""));
			Intent intent = new Intent(this, Activity_Login.class);
			startActivity(intent);
			finish();
		} else {
			editor = sp.edit();
			Log.e("YK", "Login数据：" + sp.getString("login", ""));
			initFragment();
			initView();
			addFragment();
			visibleFragment(fragment_work);
			setRadioButtonImg(radioButton_Work, R.mipmap.jing_work);
			registerMessageReceiver();
			isUpdateVersion(true);
			if (isUp) {
				isUpdateVersion(true);
			}
			Log.i("YKAF", "你好  我是更新后的测试");

			sendDynamicUpdate();
		}

	}

	/**
	 * Broadcasts UpdateService.MyReceiver.ACTION without extras each time onCreate gets past the
	 * login check.
	 */
	private void sendDynamicUpdate() {
		/*
		 * 在合适的地方发送广播
		 */
		Intent i = new Intent();
		i.setAction(UpdateService.MyReceiver.ACTION);
		sendBroadcast(i);
	}

	boolean isPpwShow = false;

	/**
	 * Builds a full-screen popup with a scan button and a score button. isPpwShow becomes true
	 * once the popup is shown, and false on any touch the interceptor sees, a background tap or a
	 * tap on the centre button, so scanclick won't stack a second popup.
	 */
	private void showPopupWindow(View v) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.main_popupwindow, null);
		View background = contentView.findViewById(R.id.background);
		// This bigBut is the popup's own centre button, not the activity field, and tapping it
		// only closes the popup.
		ImageView bigBut = contentView.findViewById(R.id.scan_but);
		final ImageView scan = contentView.findViewById(R.id.scan);
		final ImageView photos = contentView
				.findViewById(R.id.photos);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isPpwShow = false;
				return false;
			}
		});
		background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isPpwShow = false;
				popupWindow.dismiss();
			}
		});
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selectmenu_bg_downward));
		bigBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isPpwShow = false;
				popupWindow.dismiss();
			}
		});
		scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(Activity_Main_new.this,
						Activity_Scan.class);
				startActivity(intent);
			}
		});
		photos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(Activity_Main_new.this,
						Activity_EduESubScore.class);
				intent.putExtra("type", "msg");
				startActivity(intent);
			}
		});
		// Hardware layers are used only while the two entry animations run; each onAnimationEnd
		// drops its view back to LAYER_TYPE_NONE so the layer isn't kept afterwards.
		scan.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		photos.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		Animation animation_scan = AnimationUtils.loadAnimation(this,
				R.anim.main_ppw_but_one);
		animation_scan.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				scan.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});

		Animation animation_photos = AnimationUtils.loadAnimation(this,
				R.anim.main_ppw_but_twe);
		animation_photos.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				photos.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		scan.setAnimation(animation_scan);
		photos.setAnimation(animation_photos);
		popupWindow.setAnimationStyle(R.style.main_ppw_style);
		// The popup is MATCH_PARENT and centred with no offset, so it covers the whole window over
		// v.
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		isPpwShow = true;
	}

	private void initView() {
		Log.e("123456", "initView");
		bigBut = findViewById(R.id.scan_but);
		// An empty or "S" role sets is_S and swaps the centre icon to the scan image; any other
		// role keeps the layout's icon and makes scanclick open the popup.
		if ("".equals(sp.getString("role", ""))
				|| "S".equals(sp.getString("role", ""))) {
			is_S = true;
			bigBut.setImageResource(R.mipmap.big_scan);
		} else {
			is_S = false;
		}
		bigBut.setOnClickListener(scanclick);

		// Each tab is wired twice, through its RadioButton and through its RelativeLayout
		// container, and both ids lead to the same branch in onClick.
		radioButton_Msg = findViewById(R.id.RadioButton_Msg);
		radioButton_Msg.setOnClickListener(this);

		radioButton_Increment = findViewById(R.id.RadioButton_Increment);
		radioButton_Increment.setOnClickListener(this);

		radioButton_Work = findViewById(R.id.RadioButton_Work);
		radioButton_Work.setOnClickListener(this);
		radioButton_Contact = findViewById(R.id.RadioButton_Contact);
		radioButton_Contact.setOnClickListener(this);
		radioButton_My = findViewById(R.id.RadioButton_My);
		radioButton_My.setOnClickListener(this);

		// res must be set before setRadioButtonImg runs, because that method loads every icon
		// through it.
		res = getBaseContext().getResources();

		msgR = findViewById(R.id.msg);
		incR = findViewById(R.id.increment);
		workR = findViewById(R.id.work);
		contR = findViewById(R.id.contact);
		myR = findViewById(R.id.my);
		msgR.setOnClickListener(this);
		incR.setOnClickListener(this);
		workR.setOnClickListener(this);
		contR.setOnClickListener(this);
		myR.setOnClickListener(this);
	}

	private void initFragment() {
		Log.e("123456", "initFragment");

		transaction = getSupportFragmentManager().beginTransaction();
		fragment_my = new Fragment_My();
		fragment_work = new Fragment_Work();
		fragment_contact = new Fragment_Contact();
		fragment_increment = new Fragment_Increment();
	}

	/**
	 * All four fragments share the container R.id.fragment and stay attached. Switching tabs only
	 * hides and shows them, so each keeps its views and data.
	 */
	private void addFragment() {
		Log.e("123456", "addFragmentv");
		transaction.add(R.id.fragment, fragment_my);
		transaction.add(R.id.fragment, fragment_work);
		transaction.add(R.id.fragment, fragment_contact);
		transaction.add(R.id.fragment, fragment_increment);
		transaction.commit();
	}

	private void invisibleAllFragment() {
		Log.e("123456", "invisibleAllFragment");
		transaction = getSupportFragmentManager().beginTransaction();

		transaction.hide(fragment_my);
		transaction.hide(fragment_work);
		transaction.hide(fragment_contact);
		transaction.hide(fragment_increment);
		transaction.commit();
	}

	/**
	 * The first transaction hides all four fragments and the second shows the chosen one. Both
	 * commits are queued in that order, so the chosen fragment ends up the only one visible.
	 */
	private void visibleFragment(Fragment fragment) {
		Log.e("123456", "visibleFragment");
		invisibleAllFragment();
		transaction = getSupportFragmentManager().beginTransaction();
		Log.e("123456", "visibleFragment");
		transaction.show(fragment);
		transaction.commit();
	}

	public void removeFragment(Fragment fragment) {
		Log.e("123456", "removeFragment");
		transaction = getSupportFragmentManager().beginTransaction();
		// When the fragment isn't added, an empty transaction is still committed.
		if (fragment.isAdded()) {
			transaction.remove(fragment);
		}
		transaction.commit();
	}

	/**
	 * Required by Fragment_MBase.OnListRefreshListener; here the callback does nothing.
	 */
	@Override
	public void reFresh() {
	}

	/**
	 * Acts only while Activity_Message.isForeground is true: it highlights the message tab and
	 * asks Activity_Message.instance to refresh. At any other time the broadcast is ignored.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Activity_Message.isForeground) {

				CleanRadioButtonImg();
				setRadioButtonImg(radioButton_Msg, R.mipmap.jing_message_on);
				Activity_Message.instance.clickFresh(null);
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		JPushInterface.onPause(this);
	}

	/**
	 * 侦听radioButton
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// The message tab records clickbut = 1 and opens Activity_Message. The other tabs set
			// 2 to 5 and show their fragment.
			case R.id.msg:
			case R.id.RadioButton_Msg:
				clickbut = 1;
				startActivity(new Intent(this, Activity_Message.class));

				break;
			case R.id.increment:
			case R.id.RadioButton_Increment:
				CleanRadioButtonImg();
				setRadioButtonImg(radioButton_Increment,
						R.mipmap.jing_increment_on);
				visibleFragment(fragment_increment);
				clickbut = 2;

				break;
			case R.id.work:
			case R.id.RadioButton_Work:
				CleanRadioButtonImg();
				setRadioButtonImg(radioButton_Work, R.mipmap.jing_work);
				visibleFragment(fragment_work);
				// Every switch to the work tab also calls fragment_work.sendRed.
				fragment_work.sendRed();
				clickbut = 3;
				break;
			case R.id.contact:
			case R.id.RadioButton_Contact:
				CleanRadioButtonImg();
				setRadioButtonImg(radioButton_Contact, R.mipmap.jing_contact_on);
				visibleFragment(fragment_contact);
				clickbut = 4;
				break;
			case R.id.my:
			case R.id.RadioButton_My:
				CleanRadioButtonImg();
				setRadioButtonImg(radioButton_My, R.mipmap.jing_my_on);
				visibleFragment(fragment_my);
				clickbut = 5;

				break;
			}
		}
	}

	/**
	 * Resets all five tab icons; callers then set the selected tab's icon, so only that tab
	 * differs afterwards.
	 */
	public void CleanRadioButtonImg() {
		setRadioButtonImg(radioButton_Msg, R.mipmap.jing_message);
		setRadioButtonImg(radioButton_My, R.mipmap.jing_my);
		setRadioButtonImg(radioButton_Work, R.mipmap.jing_work_on);
		setRadioButtonImg(radioButton_Increment, R.mipmap.jing_increment);
		setRadioButtonImg(radioButton_Contact, R.mipmap.jing_contact);
	}

	/**
	 * Puts the drawable above the button text at its intrinsic size and marks the button checked.
	 * res is null until initView runs.
	 */
	public void setRadioButtonImg(RadioButton but, int rid) {
		drawable = this.res.getDrawable(rid);
		but.setChecked(true);
		but.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	/**
	 * Because super isn't called, the fragment manager saves nothing, and onCreate's fresh adds
	 * don't stack on restored copies of the fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 加载进度
	 */
	protected int progressNum = 0;

	/**
	 * Shows and closes are counted so that nested pairs share one dialog. After two shows and one
	 * close the count is 1 and the dialog stays; the second close reaches 0 and dismisses it.
	 */
	public void showProgressBar(String msg) {
		progressNum++;
		MyProgressDialog.getIntance(this).displayProgressDialog(msg);
	}

	public void closeProgressBar() {
		--progressNum;
		// A close without a matching show pushes the count below zero, so the next show only
		// brings it back to 0 and a single close dismisses again.
		if (progressNum <= 0) {
			MyProgressDialog.getIntance(this).dismissProgressDialog();
		}
	}

	public void clickFresh(View view) {
		Log.e("123456", "clickFresh");
		AddItemToContainer();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		JPushInterface.clearAllNotifications(this);
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onRestart() {
		if (isRefresh) {
			AddItemToContainer();
		}
		super.onRestart();
	}

	/**
	 * Reloads each fragment's data: the increment list from position 0 with true, the work role
	 * data only for role "T", the contact list and the user info. It then clears isRefresh.
	 */
	public void AddItemToContainer() {

		fragment_increment.AddItemToContainer(0, true);
		if ("T".equals(sp.getString("role", ""))) {
			fragment_work.getEduRole();
		}
		fragment_contact.getContactData();
		fragment_my.getUserInfo();
		isRefresh = false;
	}

	/**
	 * The download runs on a new thread that receives the progress dialog. A downloaded file is
	 * installed only if isSignedLikeThisApp accepts it, and either way the dialog closes and the
	 * activity finishes. Any exception instead posts what -1 to handler, which dismisses the
	 * dialog and shows the failure toast on the main thread.
	 */
	private void downLoadApk(final String downUrl) {

		pd = new ProgressDialog(Activity_Main_new.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载最新版本口袋精英");
		pd.show();

		new Thread() {
			public void run() {
				try {
					File file = ApkDownload.getFileFromServer(downUrl, pd);
					if (file != null && isSignedLikeThisApp(file)) {
						installApk(file);
					}
					pd.dismiss(); // 结束掉进度条对话框
					Activity_Main_new.this.finish();
				} catch (Exception e) {
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Accepts the archive only when its package name equals this app's and its signature array is
	 * non-empty and matches the installed one element by element, in the same order. Any
	 * exception, such as an unreadable archive, returns false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive != null && getPackageName().equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Filled by getRid; isUpdateVersion's local rid shadows it, so the field is read there as
	 * this.rid.
	 */
	String rid;

	/**
	 * Prefers the live JPush registration id and falls back to the "rid" saved in preferences;
	 * with neither, it returns without a check. The request sends the app version, "A", token,
	 * institutions_id (default "0"), role and rid, with handler for the reply.
	 */
	public void isUpdateVersion(boolean isPrompt) {
		String rid;
		if (getRid()) {
			rid = this.rid;
		} else {
			if ("".equals(sp.getString("rid", ""))) {
				return;
			} else {
				rid = sp.getString("rid", "");
			}
		}

		Entity_Version entity_version = new Entity_Version();
		entity_version
				.checkVersion(Tool.getVersion(this), "A",
						sp.getString("token", ""),
						sp.getString("institutions_id", "0"),
						sp.getString("role", ""), rid, handler);
	}

	/**
	 * A null or empty id triggers JPushInterface.init on the application and returns false, so
	 * this call falls back to the stored id.
	 */
	private boolean getRid() {
		boolean result = false;
		rid = JPushInterface.getRegistrationID(this);
		if (rid != null && !"".equals(rid)) {
			result = true;
		} else {
			JPushInterface.init(getApplication());
			result = false;
		}
		return result;
	}

	/**
	 * SYSTEM_HIGH_PRIORITY only orders delivery among receivers of ordered broadcasts. The
	 * receiver is registered at runtime and lives until onDestroy unregisters it.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister reciver
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves normally: it opens a confirm dialog and returns true to consume the
		// key. "退出" calls System.exit(0), which ends the whole process, not just this activity,
		// and "取消" only dismisses. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确认退出口袋精英吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);

								}
							}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
