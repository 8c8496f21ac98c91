/*
 * Lets the user pick a city from a list grouped by letter, with a side index bar and a floating
 * letter overlay. initEvents starts a location lookup, and the first location result stores
 * province, city and district and calls loadCities. loadCities fetches the city data, has
 * CityInfoApi build the list from the index bar's letters and the district, and signals
 * updateHandler, which calls showCities to install a new CityAdapter. Each CityAdapter constructor
 * rebuilds letterPositions and sectionLetters, which the index-bar listener reads to scroll the
 * list and flash the overlay. Tapping a row either opens CompanyListActivity or returns the row's
 * name and code as result 1001, depending on the "iscFrist" extra.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.CityInfo;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.CityInfoApi;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.view.LetterListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class SearchCityActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	private TextView backLabel;
	private ImageView searchButton;
	private EditText searchEdit;
	private ProgressBar searchProgress;
	private ListView listView;
	private ProgressBar listProgress;
	private BaseAdapter adapter;

	Context context;
	CityInfoApi cityRepository;
	List<CityInfo> cities;
	private Boolean fromCompanyList;
	private int postType;

	LocationHelper locationHelper;
	LocationHelper.LocationCallback locationListener;
	/**
	 * Ensures only the first location result triggers loadCities; later results still overwrite
	 * province, city and district.
	 */
	boolean locationResolved = false;
	String province = "";
	String city = "";
	String district = "";

	private LetterListView letterListView;
	/**
	 * Maps each section letter to the list position where its group starts; replaced every time a
	 * CityAdapter is constructed.
	 */
	private HashMap<String, Integer> letterPositions;
	private TextView overlayView;
	/**
	 * Sized to the list and indexed by position; it holds a letter only at the first row of each
	 * group and is null elsewhere.
	 */
	private String[] sectionLetters;
	private Handler handler;
	private HideOverlayTask hideOverlayTask ;
	/**
	 * Created on the thread that constructs the activity, so showCities runs on that thread
	 * whichever thread delivered the network result; the message value is ignored.
	 */
	private Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showCities(cities);
		}
	};

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_my_city);
		context = this;
		initViews();
		initEvents();
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_search_citys_title);
		backButton = (ImageView) findViewById(R.id.btn_search_citys_back);
		backLabel = (TextView) findViewById(R.id.tv_search_citys_back);
		searchButton = (ImageView) findViewById(R.id.iv_search_city_search);
		searchEdit = (EditText) findViewById(R.id.et_search_city_edit);
		searchProgress = (ProgressBar) findViewById(R.id.pb_search_city);
		listView = (ListView) findViewById(R.id.list_view);
		letterListView = (LetterListView) findViewById(R.id.LetterListView);
		listProgress = (ProgressBar) findViewById(R.id.progressBar1);
	}

	protected void initEvents() {
		cities = new ArrayList<CityInfo>();
		// Installing an adapter over the empty list also sets letterPositions and sectionLetters
		// to empty, so touching the index bar before loading finishes does nothing.
		adapter = new CityAdapter(this, cities);
		listView.setAdapter(adapter);
		cityRepository = new CityInfoApi();
		locationListener = new LocationHelper.LocationCallback() {
			public void OnLBSResult(int status, String prov, String c,
					String dis, String address) {
				province = prov;
				city = c;
				district = dis;
				if (locationResolved == false) {
					locationResolved = true;
					loadCities();
				}
			}
		};
		locationHelper = new LocationHelper(locationListener);
		locationHelper.start();

		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();
		// The overlay must exist before the letter listener is registered, because that listener
		// writes to it.
		addOverlayView();
		letterListView.setOnTouchingLetterChangedListener(new LetterSelectionListener());
		titleView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backLabel.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// 选择城市
				Intent intent;
				// Name and code are read back from the row's text views; the number view holds the
				// city_id as text.
				TextView nameView = (TextView) view.findViewById(R.id.name);
				TextView numberView = (TextView) view.findViewById(R.id.number);
				String name = nameView.getText().toString();
				String code = numberView.getText().toString();
				intent = getIntent();
				// Both extras are read on each click, with false and 0 as defaults when absent.
				fromCompanyList = intent.getBooleanExtra("iscFrist", false);
				postType = intent.getIntExtra("posttype",0);
				if(fromCompanyList){
					intent = new Intent();
					intent.setClass(SearchCityActivity.this,CompanyListActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("code", code);
					startActivity(intent);
				}else{
					// The launching intent itself is reused as the result data, so its other
					// extras go back to the caller too.
					intent.putExtra("name", name);
					intent.putExtra("code", code);
					setResult(1001, intent);
					finish();
				}
			}
		});
	}

	private void loadCities() {
		HttpRequest.request(ApiRequests.getCityList(), new ResponseCallback() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				// The list is replaced rather than filled in place; the current adapter keeps the
				// old list until showCities installs a new one.
				cities = new ArrayList<CityInfo>();
				// parseCityData runs before listCities, and both receive the district set by the
				// location callback.
				cityRepository.parseCityData(data, district);
				cities = cityRepository.listCities(
						letterListView.letters, district);
				updateHandler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(int code, String msg, Object data) {
				// Posting to updateHandler keeps the progress bar and toast changes on the same
				// thread as showCities.
				updateHandler.post(new Runnable() {
					@Override
					public void run() {
						listProgress.setVisibility(View.GONE);
						Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void showCities(List<CityInfo> list) {
		// A new adapter is created instead of calling notifyDataSetChanged because the letter
		// index is only computed in the constructor.
		adapter = new CityAdapter(this, list);
		listView.setAdapter(adapter);
		listProgress.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationHelper != null) {
			locationHelper.stop();
		}
		if (overlayView != null) {
			// The pending hide task is removed before overlayView is set to null so it cannot run
			// against a null field afterwards.
			handler.removeCallbacks(hideOverlayTask);
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
			overlayView = null;
		}
	}

	// 隐藏悬浮窗
	private class HideOverlayTask implements Runnable{
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
		
	}
	
	// 添加悬浮窗
	private void addOverlayView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlayView = (TextView) inflater.inflate(R.layout.dgq_overlay, null);
		// Starts invisible and appears only while a letter on the index bar is being touched.
		overlayView.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so the overlay never takes touches or focus away from
		// the list underneath.
		WindowManager.LayoutParams l = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlayView, l);
	}

	private class LetterSelectionListener implements
			LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters that have no group in the current list are ignored; otherwise the stored
			// start position indexes sectionLetters, which holds that letter there.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				listView.setSelection(position);
				overlayView.setText(sectionLetters[position]);
				overlayView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
				// Each new letter cancels the pending hide and restarts a 1500 ms timer, so the
				// overlay stays up while the finger keeps moving.
				handler.postDelayed(hideOverlayTask, 1500);
			}
		}
	}

	/**
	 * Null or blank names map to "#", an exact "¤" is kept as is, a name whose first trimmed
	 * character is an ASCII letter maps to that letter in upper case, and anything else maps to
	 * "#"; for example " beijing" gives "B" and "1abc" gives "#".
	 */
	private String toSectionLetter(String name) {
		if (name == null)
			return "#";
		if (name.equalsIgnoreCase("¤")) {
			return "¤";
		}
		if (name.trim().length() == 0)
			return "#";
		char c = name.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	private class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityInfo> cities;

		public CityAdapter(Context context, List<CityInfo> cities) {
			// 记录每个字母分组的起始位置
			inflater = LayoutInflater.from(context);
			this.cities = cities;
			letterPositions = new HashMap<String, Integer>();
			sectionLetters = new String[cities.size()];
			// The first row always starts a group, since " " never equals a result of
			// toSectionLetter. For sort keys "¤", "#x", "an", "ax", "bo" the map becomes {¤:0,
			// #:1, A:2, B:4}; if a letter appears again later in a separate run, the later start
			// overwrites the earlier one.
			for (int i = 0; i < cities.size(); i++) {
				String currentStr = toSectionLetter(cities.get(i).sort
						.toString());
				String previewStr = (i - 1) >= 0 ? toSectionLetter(cities
						.get(i - 1).sort.toString()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = toSectionLetter(cities.get(i).sort
							.toString());
					letterPositions.put(name, i);
					sectionLetters[i] = name;
				}
			}

		}

		public int getCount() {
			return cities.size();
		}

		public Object getItem(int position) {
			return cities.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.dgq_my_city_list_item, null);
				holder = new ViewHolder();
				holder.letterView = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.numberView = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityInfo city = cities.get(position);
			holder.nameView.setText(city.name);
			holder.numberView.setText(city.city_id + "");
			// Same neighbour comparison as the constructor; both branches set visibility because
			// recycled rows keep the state of a previous position.
			String currentStr = toSectionLetter(cities.get(position).sort
					.toString());
			String previewStr = (position - 1) >= 0 ? toSectionLetter(cities
					.get(position - 1).sort.toString()) : " ";
			if (!previewStr.equals(currentStr)) {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(currentStr);
			} else {
				holder.letterView.setVisibility(View.GONE);
			}
			// Renames the two special headers for display: "#" becomes 热门城市 and "¤" becomes 当前定位.
			if (holder.letterView.getText().toString()
					.equalsIgnoreCase("#")) {
				holder.letterView.setText("热门城市");
			} else if (holder.letterView.getText().toString()
					.equalsIgnoreCase("¤")) {
				holder.letterView.setText("当前定位");
			}
			return convertView;
		}

		private class ViewHolder {
			TextView letterView;
			TextView nameView;
			TextView numberView;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// All three title-bar views close the screen; the search button reaches the default branch
		// and does nothing here.
		switch (view.getId()) {
		case R.id.btn_search_citys_back:
			finish();
			break;
		case R.id.tv_search_citys_back:
			finish();
			break;
		case R.id.tv_search_citys_title:
			finish();
			break;
		default:
			break;
		}
	}
}
