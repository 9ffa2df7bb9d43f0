/*
 * Drives a remote-friendly playback browser built from four linked views: a category list
 * (mainMenu), a program list for that category (leftMenu), a row of dates (dateGrid) and the
 * schedule for the chosen program and date (contentList). At startup a cached encrypted channel
 * list is decrypted, parsed with Gson and shown, then a fresh list is requested. Network callbacks
 * hand their raw strings to the handler, which decrypts, parses, caches the ciphertext in
 * Preferences and fills the views. Filling the channels triggers the date request, and the
 * arriving dates trigger applyChannel. applyChannel picks a program id and calls selectDate, which
 * either reuses itemCache or fetches the schedule. Clicking a schedule row opens the player with
 * every row of the current schedule.
 */
package com.jalderen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.ui.ToastUtils;

import com.calvemex.android.model.TvListBean;
import com.jalderen.model.DateModel;
import com.jalderen.model.ItemModel;
import com.jalderen.model.PBVodVideo;
import com.jalderen.player.NewPBMyPlayerActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;


import adapter.ChannelMenuAdapter;
import adapter.ContentScheduleAdapter;
import adapter.DateMenuAdapter;
import adapter.MenuAdapter;

import crypto.AesDecryptor;


import app.storage.Preferences;
import com.google.gson.reflect.TypeToken;

public class PlayBackActivity extends Activity {

	public DateMenuAdapter dateAdapter;

	public MenuAdapter leftMenuAdapter;

	/**
	 * channelId holds the rid of the program last applied and date holds the selected date string;
	 * together they form the itemCache key.
	 */
	public String channelId = null, date = null;

	public List<DateModel> dates;

	/**
	 * The schedule currently shown; openPlayer converts this list, so it must match the adapter on
	 * screen.
	 */
	public List<ItemModel.Data> items = new ArrayList<>();

	public List<TvListBean> channels;

	public List<TvListBean.Tvlist> programs;

	/**
	 * Keyed by rid concatenated with date, e.g. rid "42" and date "d3" give "42d3"; each value is
	 * a non-empty schedule.
	 */
	public HashMap<String, List<ItemModel.Data>> itemCache = new HashMap<>();

	public ChannelMenuAdapter mainMenuAdapter;

	public ContentScheduleAdapter contentAdapter;

	public ListView mainMenu, leftMenu, contentList;

	public GridView dateGrid;

	public String className, channelName, adJson = null;

	public String sessionSuffix;

	public ImageView loadingView;

	/**
	 * channelIndex is the category row kept highlighted while mainMenu is unfocused; programIndex
	 * is the program row matched from channelName.
	 */
	public int channelIndex = 0, programIndex = 0;

	/**
	 * Set to false when the cached list was shown in onCreate, which makes the handler ignore the
	 * fresh list from the network.
	 */
	public boolean needsRemoteList = true;

	/**
	 * Index into dates that refreshContentList highlights; -1 until selectDate first runs.
	 */
	public int selectedDateIndex = -1;

	public final int MSG_LEFT_LIST = 100;

	public final int MSG_LIST_ERROR = 101;

	public final int MSG_DATE_LIST = 102;

	public final int MSG_DATE_ERROR = 103;

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread
	 * building the activity, which is where every case below touches views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_LEFT_LIST:
					try {
						String cipher = (String) msg.obj;
						String plain = AesDecryptor.decrypt(cipher, AppConfig.dataKey);
						List<TvListBean> parsed = new Gson().fromJson(plain, new TypeToken<List<TvListBean>>() {}.getType());
						// When the cached list is already on screen, the fresh response is neither
						// shown nor written back to Preferences.
						if (parsed != null && parsed.size() > 0 && needsRemoteList) {
							Preferences.put(PlayBackActivity.this, "listKey", cipher);
							channels = parsed;
							System.out.println("left size  = " + channels.size());
							populateChannelViews();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PlayBackActivity.this, "Code:910", Toast.LENGTH_SHORT).show();
						CrashReport.postCatchedException(new Throwable("------code900列表解析异常" + msg.obj));
					}
					break;
				case MSG_LIST_ERROR:
					Toast.makeText(PlayBackActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
					break;
				case MSG_DATE_LIST:
					try {
						String dateCipher = (String) msg.obj;
						// Like the channel list, the date response is cached only once it has
						// been decrypted and parsed into a non-empty list.
						String datePlain = AesDecryptor.decrypt(dateCipher, AppConfig.dataKey);
						List<DateModel> dateModels = new Gson().fromJson(datePlain, new TypeToken<List<DateModel>>() {}.getType());
						if (dateModels != null && dateModels.size() > 0) {
							Preferences.put(PlayBackActivity.this, "date_list_key", dateCipher);
							dates = dateModels;
							if (dates != null && dates.size() > 0) {
								dateGrid.setNumColumns(dates.size());
								dateAdapter = new DateMenuAdapter(PlayBackActivity.this, dates);
								dateGrid.setAdapter(dateAdapter);
								// Applies the program matched from channelName, or row 0 if none
								// matched. Because channelId is still null at this point, this
								// loads the first date's schedule.
								applyChannel(programIndex);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PlayBackActivity.this, "Code:2000", Toast.LENGTH_SHORT).show();
					}
					break;
				case MSG_DATE_ERROR:
					// Falls back to the last cached date list, which applies program 0 rather than
					// programIndex.
					loadDatesFromCache();
					Toast.makeText(PlayBackActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
					break;
				// 3000 is sent when a schedule response fails to parse, 3001 carries a schedule
				// request error, and 3002 is the delayed selection posted by
				// leftMenuSelectListener.
				case 3000:
					Toast.makeText(PlayBackActivity.this, "Code:3000", Toast.LENGTH_SHORT).show();
					break;
				case 3001:
					Toast.makeText(PlayBackActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 3002:
					applyChannel(msg.arg1);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);
		initViews();

		// Appended to request names as "_" plus this value, so a result of "en" gives "_en"; an
		// empty value adds nothing.
		sessionSuffix = RequestBuilder.getLocaleLanguage();
		try {
			// Any exception from reading, decrypting or parsing the cache lands in the catch and
			// leaves needsRemoteList true, so the network list will be used.
			String cachedList = Preferences.getString(this, "listKey", null);
			String plainList = AesDecryptor.decrypt(cachedList, AppConfig.dataKey);
			if (!TextUtils.isEmpty(plainList)) {
				needsRemoteList = false;
				channels = new Gson().fromJson(plainList, new TypeToken<List<TvListBean>>() {}.getType());
				populateChannelViews();
			}
		} catch (Exception e) {
			needsRemoteList = true;
			e.printStackTrace();
		}
		// Sent in both cases; the handler decides whether the response is applied.
		requestChannelList();
	}

	/**
	 * The className extra chooses the category to preselect and channelName chooses the program.
	 * The loading view's background must be an AnimationDrawable, or the cast throws.
	 */
	public final void initViews() {
		Intent intent = getIntent();
		className = intent.getStringExtra("className");
		channelName = intent.getStringExtra("channelName");
		loadingView = findViewById(R.id.loading_anim);
		((AnimationDrawable) loadingView.getBackground()).start();

		mainMenu = findViewById(R.id.main_listmenu);
		mainMenu.setOnItemClickListener(mainMenuClickListener);
		mainMenu.setOnItemSelectedListener(mainMenuSelectListener);
		// While mainMenu has focus, the adapter highlight is cleared (-1) so only the list
		// selector shows. On leaving, channelIndex is highlighted again so the chosen category
		// stays marked.
		mainMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mainMenuAdapter.setSelectedPosition(channelIndex);
				} else {
					mainMenuAdapter.setSelectedPosition(-1);
				}
			}
		});
		dateGrid = findViewById(R.id.main_date);
		leftMenu = findViewById(R.id.main_leftmenu);
		contentList = findViewById(R.id.main_list_content);
		contentList.setOnItemClickListener(contentClickListener);
		leftMenu.setOnItemClickListener(leftMenuClickListener);
		// The selection listener is attached only after one second, so selections made while the
		// lists are first filled do not post the debounced 3002 message.
		leftMenu.postDelayed(this::bindLeftMenuSelection, 1000);
		dateGrid.setOnItemClickListener(dateClickListener);
		contentList.setOnItemSelectedListener(contentSelectListener);

		// Up, down and left from mainMenu point at mainMenu itself, and up and down from leftMenu
		// point at leftMenu itself, so focus stays in the list at its ends; onKeyDown handles
		// wrapping there.
		contentList.setNextFocusUpId(R.id.main_date);
		contentList.setNextFocusLeftId(R.id.main_leftmenu);
		mainMenu.setNextFocusUpId(R.id.main_listmenu);
		mainMenu.setNextFocusDownId(R.id.main_listmenu);
		mainMenu.setNextFocusLeftId(R.id.main_listmenu);
		mainMenu.setNextFocusRightId(R.id.main_leftmenu);
		leftMenu.setNextFocusUpId(R.id.main_leftmenu);
		leftMenu.setNextFocusDownId(R.id.main_leftmenu);
		leftMenu.setNextFocusLeftId(R.id.main_listmenu);

		// With a program name supplied, focus moves to the category list after 500 ms, once
		// populateChannelViews may have set channelIndex.
		if (!TextUtils.isEmpty(channelName)) {
			mainMenu.postDelayed(this::focusChannelMenu, 500);
		} else {
			applyListSelector();
		}
	}

	private void focusChannelMenu() {
		applyListSelector();
		mainMenu.setSelection(channelIndex);
		mainMenu.requestFocus();
	}

	public OnItemSelectedListener mainMenuSelectListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// On the first call with no channelName, the stored channelIndex wins over position,
			// and channelName becomes "" so every later call follows position. channelIndex
			// changes only when the category has programs.
			if (channelName == null) {
				programs = channels.get(channelIndex).getTvlist();
				channelName = "";
			} else {
				programs = channels.get(position).getTvlist();
			}

			if (programs != null && programs.size() > 0) {
				leftMenuAdapter = new MenuAdapter(PlayBackActivity.this,
						programs);
				leftMenu.setAdapter(leftMenuAdapter);
				channelIndex = position;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};

	/**
	 * Each selection cancels any pending 3002, so applyChannel runs only for a row the selection
	 * has rested on for 300 ms.
	 */
	public OnItemSelectedListener leftMenuSelectListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Apply the channel only once the selection has rested for 300 ms
			handler.removeMessages(3002);
			Message message = handler.obtainMessage();
			message.what = 3002;
			message.arg1 = position;
			handler.sendMessageDelayed(message, 300);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	public OnItemClickListener contentClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			openPlayer(position);
		}
	};

	public OnItemSelectedListener contentSelectListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			contentAdapter.setSelectedPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			contentAdapter.setSelectedPosition(-1);
		}
	};

	/**
	 * Loads the tapped date for the program already applied, through the cache when possible.
	 */
	public OnItemClickListener dateClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectDate(channelId, position);
		}
	};

	public OnItemClickListener leftMenuClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			applyChannel(position);
		}
	};

	public OnItemClickListener mainMenuClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Unlike the selection listener, a click rebuilds the program list without updating
			// channelIndex.
			programs = channels.get(position).getTvlist();

			if (programs != null && programs.size() > 0) {
				leftMenuAdapter = new MenuAdapter(PlayBackActivity.this,
						programs);
				leftMenu.setAdapter(leftMenuAdapter);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity sees only keys the focused view did not consume. With focus pinned to the
		// lists, this makes up on the first row jump to the last row and down on the last row jump
		// to the first.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (mainMenu != null && mainMenu.isFocused()
					&& mainMenu.getCount() > 0) {
				mainMenu.setSelection(mainMenu.getCount() - 1);
			}
			if (leftMenu != null && leftMenu.isFocused()
					&& leftMenu.getCount() > 0) {
				leftMenu.setSelection(leftMenu.getCount() - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (mainMenu != null && mainMenu.isFocused()
					&& mainMenu.getCount() > 0) {
				mainMenu.setSelection(0);
			}
			if (leftMenu != null && leftMenu.isFocused()
					&& leftMenu.getCount() > 0) {
				leftMenu.setSelection(0);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left from the program list returns focus to the category row held by the adapter.
			// Left from the date row or the schedule goes back to the highlighted program, if any.
			// Returning true stops the default focus search.
			if (leftMenu.isFocused()) {
				mainMenu.setSelection(mainMenuAdapter.getSelectedPosition());
				mainMenu.requestFocus();
				return true;
			}
			if ((dateGrid.isFocused() || contentList.isFocused()) && leftMenuAdapter.getSelectedPosition() >= 0) {
				leftMenu.setSelection(leftMenuAdapter.getSelectedPosition());
				leftMenu.requestFocus();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mainMenu.isFocused() && leftMenuAdapter.getSelectedPosition() >= 0) {
				leftMenu.setSelection(leftMenuAdapter.getSelectedPosition());
				leftMenu.requestFocus();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void populateChannelViews() {
		// Rebuilds both menus from channels. A className that matches no channel name leaves
		// programs and channelIndex as they were, while an empty className takes the first
		// category.
		if (channels == null) {
			ToastUtils.show("data is null");
			return;
		}

		mainMenuAdapter = new ChannelMenuAdapter(PlayBackActivity.this, channels);
		mainMenu.setAdapter(mainMenuAdapter);

		if (className != null && !"".equals(className)) {
			for (int i = 0; i < channels.size(); i++) {
				if (className.equals(channels.get(i).getName())) {
					programs = channels.get(i).getTvlist();
					channelIndex = i;
					mainMenuAdapter.setSelectedPosition(i);
					break;
				}
			}
		} else {
			programs = channels.get(0).getTvlist();
		}

		leftMenuAdapter = new MenuAdapter(PlayBackActivity.this, programs);
		leftMenu.setAdapter(leftMenuAdapter);

		if (programs != null && programs.size() > 0) {
			leftMenu.requestFocus();

			// programIndex stays at its earlier value, 0 at first, when no program name matches.
			if (!TextUtils.isEmpty(channelName)) {
				for (int i = 0; i < programs.size(); i++) {
					if (channelName.equals(programs.get(i).getName())) {
						programIndex = i;
						break;
					}
				}
				leftMenu.setSelection(programIndex);
			} else {
				leftMenu.setSelection(0);
			}
		}
		// Dates are requested only after programs is set, because the date handler applies a
		// program from it.
		requestDateList();
	}

	/**
	 * Highlights the program row, and reloads only when its rid differs from channelId.
	 * Re-applying the same program therefore keeps the current date, while a new program always
	 * starts at date index 0.
	 */
	public final void applyChannel(int position) {
		if (programs != null && programs.size() > 0) {
			leftMenuAdapter.setSelectedPosition(position);
			TvListBean.Tvlist tvlist = programs.get(position);
			if (!tvlist.getRid().equals(channelId)) {
				channelId = tvlist.getRid();
				selectDate(channelId, 0);
			}
		}
	}

	public final void requestChannelList() {
		// Failure messages are forwarded to the handler, with a null or empty text replaced by "",
		// so every toast gets a non-null string.
		String suffix = TextUtils.isEmpty(sessionSuffix) ? "" : "_" + sessionSuffix;
		AppRequests.requestLeftData(AppConfig.leftListApi, suffix, false, new AppRequests.Callback() {
			@Override
			public void onSuccess4(String s) {
				AppConfig.log("step_pb_left: Request Left Data Success " + s);
				try {
					Message message = handler.obtainMessage();
					message.what = MSG_LEFT_LIST;
					message.obj = s;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				AppConfig.log("getLiveList failed strMsg ---- " + errorMessage);
				Message message = handler.obtainMessage();
				message.what = MSG_LIST_ERROR;
				message.obj = TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
				handler.sendMessage(message);
			}
		});
	}

	public final void requestDateList() {
		String suffix = TextUtils.isEmpty(sessionSuffix) ? "" : "_" + sessionSuffix;
		AppRequests.requestLeftData(AppConfig.dateListApi, suffix, false, new AppRequests.Callback() {
			@Override
			public void onSuccess4(String s) {
				try {
					Message message = handler.obtainMessage();
					message.what = MSG_DATE_LIST;
					message.obj = s;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					loadDatesFromCache();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				Message message = handler.obtainMessage();
				message.what = MSG_DATE_ERROR;
				message.obj = TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * The index is stored before anything that can throw, so the next refresh highlights this
	 * date. The key is built from the channelId field, which every caller passes as rid. If dates
	 * is still null or pos is out of range, the exception is only printed.
	 */
	public final void selectDate(String rid, final int pos) {
		selectedDateIndex = pos;
		try {
			date = dates.get(pos).getDate();
			String key = buildCacheKey();
			if (itemCache.get(key) == null) {
				requestPbFileFor(date, pos, rid);
			} else {
				items = itemCache.get(key);
				refreshContentList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void requestPbFileFor(String dateStr, final int index, final String rid) {
		// Clearing items and showing the spinner makes the list appear empty until this response
		// arrives.
		items = new ArrayList<>();
		loadingView.setVisibility(View.VISIBLE);
		AppRequests.requestPbFile(false, new AppRequests.Callback() {
			@Override
			public void onSuccess4(String s) {
				AppConfig.log("getItemsByIdAndDate success s ---- " + s);
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							ItemModel model = new Gson().fromJson(s, ItemModel.class);
							// Only code 0 with a non-empty data list is cached. The result becomes
							// items only if the user is still on the same rid and date, so a slow
							// response for an earlier choice fills the cache without replacing the
							// screen.
							if (model != null && model.getCode() == 0 && model.getData() != null && model.getData().size() > 0) {
								itemCache.put(rid + dateStr, model.getData());
								if (rid.equals(channelId) && dateStr.equals(date)) {
									items = model.getData();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3000);
						}
						// Runs on success, parse error or empty data alike, so the spinner is
						// always hidden.
						refreshContentList();
					}
				});
			}

			@Override
			public void onFailure(String errorMessage) {
				AppConfig.log("getItemsByIdAndDate failed strMsg ---- " + errorMessage);
				Message message = handler.obtainMessage();
				message.what = 3001;
				message.obj = TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
				handler.sendMessage(message);
				refreshContentList();
			}
		}, dates.get(index).getDate(), rid);
	}

	/**
	 * Posts to the UI thread because it is also called from the network failure callback. It
	 * rebuilds the schedule adapter from items and re-highlights selectedDateIndex.
	 */
	public final void refreshContentList() {
		runOnUiThread(new Runnable() {
			public void run() {
				dateAdapter.setSelectedPosition(selectedDateIndex);
				contentAdapter = new ContentScheduleAdapter(PlayBackActivity.this, items);
				contentList.setAdapter(contentAdapter);
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	public final String buildCacheKey() {
		return channelId + date;
	}

	public final void openPlayer(int position) {
		ArrayList<PBVodVideo> videoList = new ArrayList<>();
		for (ItemModel.Data data : items) {
			PBVodVideo video = new PBVodVideo();
			String url = data.getUrl();
			String[] parts = url.split("/");
			video.setChannelId(parts[3]);
			video.setLink("11");
			video.setName(data.getName());
			video.setStreamip(parts[2]);
			video.setType("mp4");
			video.setUrl(url);
			videoList.add(video);
		}
		ComponentName componentName = new ComponentName(PlayBackActivity.this, NewPBMyPlayerActivity.class);
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The player gets the whole schedule with the clicked index, plus dates and items as
			// Gson JSON strings and the current rid.
			intent.putExtra("programName", items.get(position).getName());
			intent.putExtra("videolist", videoList);
			intent.putExtra("index", position);
			intent.putExtra("tvOrPad", AppConfig.playerType);
			intent.putExtra("Adjson", adJson);
			intent.putExtra("now_rid", channelId);
			intent.putExtra("mDate", new Gson().toJson(dates));
			intent.putExtra("listContent", new Gson().toJson(items));
			intent.setComponent(componentName);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors the MSG_DATE_LIST case using the cached ciphertext, but always applies program 0.
	 */
	public final void loadDatesFromCache() {
		try {
			String cipher = Preferences.getString(this, "date_list_key", null);
			String plain = AesDecryptor.decrypt(cipher, AppConfig.dataKey);
			if (!TextUtils.isEmpty(plain)) {
				List<DateModel> parsed = new Gson().fromJson(plain, new TypeToken<List<DateModel>>() {}.getType());
				if (parsed != null && parsed.size() > 0) {
					dates = parsed;
					if (dates.size() > 0) {
						dateGrid.setNumColumns(dates.size());
						dateAdapter = new DateMenuAdapter(PlayBackActivity.this, dates);
						dateGrid.setAdapter(dateAdapter);
						applyChannel(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindLeftMenuSelection() {
		leftMenu.setOnItemSelectedListener(leftMenuSelectListener);
	}

	/**
	 * Picks one selector drawable by the application's package name and applies it to all four
	 * lists, with a default drawable for any other package.
	 */
	public final void applyListSelector() {
		String pkg = getPackageName();
		if (pkg.equals("com.yby.v11.shark")) {
			leftMenu.setSelector(R.drawable.list_selector_shark);
			mainMenu.setSelector(R.drawable.list_selector_shark);
			contentList.setSelector(R.drawable.list_selector_shark);
			dateGrid.setSelector(R.drawable.list_selector_shark);
		} else if (pkg.equals("com.yby.v11.chaoneng")) {
			leftMenu.setSelector(R.drawable.list_selector_cn);
			mainMenu.setSelector(R.drawable.list_selector_cn);
			contentList.setSelector(R.drawable.list_selector_cn);
			dateGrid.setSelector(R.drawable.list_selector_cn);
		} else {
			leftMenu.setSelector(R.drawable.list_selector_star);
			mainMenu.setSelector(R.drawable.list_selector_star);
			contentList.setSelector(R.drawable.list_selector_star);
			dateGrid.setSelector(R.drawable.list_selector_star);
		}
	}

}
