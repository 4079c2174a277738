/*
 * Shows the brand's locations as a list, fetched from a SOAP web service, with pull-to-refresh and
 * a text filter, and logs user actions through AddEntryAction and AddExitAction. Loading runs only
 * while the GPS provider is on. In that case onCreate, onResume and a pull start a
 * LocationDataLoadingTask. Its doTask fetches the response and its doFinish parses the JSON array
 * and hands it to showList, which sorts the rows and installs a new LocationAdapter. Any failed or
 * missing response goes to showError, which offers a retry or closes the screen. Tapping a row
 * opens LocationDetailsActivityV2 with that location's id, shown distance and coordinates.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.bctherapy.R;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.LocationData;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.LocationAdapter;
import com.melvedex.refresh.PullToRefreshListView;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.DeviceLocation;
import com.melvedex.util.LocationUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class LocationsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private LocationDataLoadingTask locationdataLoadingTask;
	private List<LocationData> list;
	private LocationAdapter adapter;
	private ImageView imgSearch;
	private Button imgSearchView;
	private EditText searchBox;
	private InputMethodManager imm;
	private RelativeLayout ablayout, searchlayout;
	private Typeface typeface;
	private Context context;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * wIdl comes from the launching intent and brandId from the app model. Nothing in this class
	 * assigns itemid, so every logged action sends 0.
	 */
	private long wIdl = 0, brandId = 0, itemid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_location_list);

		typeface = Typeface.createFromAsset(
				LocationsListActivity.this.getAssets(),
				"fonts/HelveticaCondensed.otf");
		context = this;
		// appData.getModel() is dereferenced here without a null check, unlike showSettingsAlert,
		// so the model must already be loaded when this screen starts.
		brandId = appData.getModel().getBrandId();
		Bundle extras = getIntent().getExtras();
		// The intent must carry a "widgetId" extra holding a numeric string such as "42".
		// Long.valueOf throws NumberFormatException on null or non-numeric text, and a missing
		// extras bundle fails on the line above.
		String wId = extras.getString("widgetId");
		wIdl = Long.valueOf(wId);
		System.out.println("locationlist wIdl" + wIdl);
		System.out.println("locationlist brandId" + brandId);
		System.out.println("locationlist itemid" + itemid);

		// Logs the opening of the listing; onBackPressed sends the matching exit record with the
		// same brandId, wIdl and itemid.
		addEntryAction = new AddEntryAction(context, brandId, wIdl, itemid,
				"Listing", "Android");
		addEntryAction.execute();

		TextView tvHeader = (TextView) findViewById(R.id.txt_abar_title);
		tvHeader.setText("Locations");
		tvHeader.setTypeface(typeface);

		ImageView imgList = (ImageView) findViewById(R.id.img_list);
		imgList.setVisibility(View.GONE);
		imgList = (ImageView) findViewById(R.id.img_list_devider);
		imgList.setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setLockScrollWhileRefreshing(true);
		listView.setTextPullToRefresh("Pull to Refresh");
		listView.setTextReleaseToRefresh("Release to Refresh");
		listView.setTextRefreshing("Refreshing");

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Do work to refresh the list here.
				listView.postDelayed(new Runnable() {
					public void run() {

						// Initialised again before each reload, as onCreate and onResume do, so a
						// refresh goes through the same path.
						LocationUpdate
								.init(getApplicationContext());
						locationdataLoadingTask = new LocationDataLoadingTask(
								LocationsListActivity.this, "Loading..");
						locationdataLoadingTask.execute();
						listView.onRefreshComplete();
					}
				}, 1000);
			}
		});
		listView.setOnItemClickListener(this);

		list = new ArrayList<LocationData>();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imgSearch = (ImageView) findViewById(R.id.img_search);
		imgSearchView = (Button) findViewById(R.id.img_srch);
		searchBox = (EditText) findViewById(R.id.et);
		searchlayout = (RelativeLayout) findViewById(R.id.search_view_lo);
		ablayout = (RelativeLayout) findViewById(R.id.search_lo);

		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemid, "search clicked", "Android");
				addEntryAction.execute();

				searchlayout.setVisibility(View.VISIBLE);
				ablayout.setVisibility(View.GONE);
				searchBox.setText("");

				// setOnFocusChangeListener replaces any earlier listener, so opening the search
				// repeatedly leaves a single listener. That listener asks for the soft keyboard on
				// both focus gain and loss.
				searchBox
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								imm.showSoftInput(searchBox,
										InputMethodManager.SHOW_IMPLICIT);
							}
						});

				// Requesting focus after the listener is set fires it, which brings up the
				// keyboard as the search opens.
				searchBox.requestFocus();
			}
		});

		imgSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addEntryAction = new AddEntryAction(context, brandId, wIdl,
						itemid, "search cancelled", "Android");
				addEntryAction.execute();

				// Filtering with an empty string restores the full list after a search is
				// cancelled. The null check covers a cancel tapped before the first load has built
				// the adapter.
				if (adapter != null)
					adapter.getFilter().filter("");
				ablayout.setVisibility(View.VISIBLE);
				searchlayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The adapter filters on every keystroke. Before the first load finishes there is
				// no adapter and typing has no effect.
				if (adapter != null)
					adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// With GPS off only the settings dialog is shown and nothing is loaded here. Once the user
		// returns with GPS on, onResume starts the load. Because onResume also runs right after
		// onCreate, a first start with GPS on launches two loading tasks.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showSettingsAlert();

		} else {
			LocationUpdate.init(this);
			locationdataLoadingTask = new LocationDataLoadingTask(this,
					"Loading..");
			locationdataLoadingTask.execute();
		}

	}

	public void showList(List<LocationData> locationDatas) {
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		// An empty or null list hides the search icon and its divider, so no filter can be opened
		// on an empty screen.
		if (locationDatas != null && locationDatas.size() > 0) {
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showBanners();
			Comparator<LocationData> comparator = new Comparator<LocationData>() {

				@Override
				public int compare(LocationData object1, LocationData object2) {
					// Sorting ignores case, so "apple" comes before "Banana" although 'B' has a
					// lower code than 'a'.
					return object1.getLocationName().compareToIgnoreCase(
							object2.getLocationName());
				}
			};

			// The list is sorted in place before a new adapter wraps it, so rows appear in name
			// order and any filter state of the old adapter is dropped.
			Collections.sort(locationDatas, comparator);
			adapter = new LocationAdapter(this, 0, locationDatas);
			listView.setAdapter(adapter);
		} else {
			ImageView img = (ImageView) findViewById(R.id.img_divider1);
			img.setVisibility(View.GONE);
			img = (ImageView) findViewById(R.id.img_search);
			img.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				// Every banner whose widget name is exactly "Locations" is passed to a new
				// BigBannerData drawing into the same two layouts, so with several matches they
				// all draw into those layouts in list order.
				if (banner.getWidgetName().equals("Locations")) {
					ArrayList<BannerList> subBannersList = banner
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");
				}
			}
		}
	}

	public void showError() {
		// Retry starts a fresh loading task. Cancel closes the activity, so a failed first load
		// never leaves an empty list on screen.
		NoConnectivityAlert.noConnectivity(
				_context,
				new NoConnectivityAlert.OnReconnect() {
					@Override
					public void onReconnect() {
						locationdataLoadingTask = new LocationDataLoadingTask(
								LocationsListActivity.this, "Loading..");
						locationdataLoadingTask.execute();
					}
				},
				new NoConnectivityAlert.OnCancel() {
					@Override
					public void onCancel() {
						finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// With the search box open, back only closes the search; otherwise super.onBackPressed
		// finishes the activity and the exit is logged.
		if (searchlayout.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
			addExitAction = new AddExitAction(context, brandId, wIdl, itemid,
					"Listing", "Android");
			addExitAction.execute();
		}
		// These resets also run after super.onBackPressed, which only marks the activity as
		// finishing, so the closing screen is left with the search hidden and the filter cleared.
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);

		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		if (adapter != null)
			adapter.getFilter().filter("");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared DeviceLocation updates, which LocationUpdate.init is called on every
		// load to set up.
		DeviceLocation.getDeviceLocation().stop();
	}

	class LocationDataLoadingTask extends CustomAsyncTask {

		private SoapObject responseObject;

		public LocationDataLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// The request is built from the access key, namespace, the locations method name and
			// the widget service URL, all taken from appData.
			responseObject = SoapObjProvider.getResponse(appData.getAccessKey(),
					true, appData.getNameSpace(),
					appData.getMnAGetLocations(),
					appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// doFinish takes three failure paths to showError: no response, no
			// "GetLocationsResult" property, or text that is not a JSON array of objects. A valid
			// but empty array calls nothing, so the previous list and adapter stay as they are.
			List<LocationData> locationList = new ArrayList<LocationData>();
			LocationData locationData;

			if (responseObject != null) {
				if (responseObject.getProperty("GetLocationsResult") != null) {

					String ldJsonStr = responseObject
							.getProperty("GetLocationsResult").toString();

					try {
						// The property's string form is parsed as a JSON array, with each element
						// turned into one LocationData.
						JSONArray ldObjectArray = new JSONArray(ldJsonStr);
						for (int i = 0; i < ldObjectArray.length(); i++) {

							locationData = new LocationData(
									ldObjectArray.getJSONObject(i));
							locationList.add(locationData);
						}
						if (locationList != null && !locationList.isEmpty()) {
							showList(locationList);
							// The field is replaced only after showList succeeds, so a failed or
							// empty reload keeps the last good list.
							list = locationList;
						}
					} catch (JSONException e) {
						showError();
					}
				} else {
					showError();
				}

			} else {
				showError();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		ablayout.setVisibility(View.VISIBLE);
		searchlayout.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		// The item is taken from the field adapter, not the parameter of the same name, so the
		// position refers to the filtered rows. PullToRefreshListView leaves its header row out of
		// this position.
		LocationData locationData = this.adapter.getItem(position);

		if (locationData != null) {
			// The distance is copied from the row's rendered text rather than computed, so the
			// details screen receives whatever string the adapter displayed.
			TextView txtDis = (TextView) view.findViewById(R.id.txt_re_time);
			String distance = txtDis.getText().toString();
			Intent intent = new Intent(this, LocationDetailsActivityV2.class);
			intent.putExtra("locationid", locationData.getLocationId());
			intent.putExtra("distance", distance);
			intent.putExtra("lat", locationData.getLatitude());
			intent.putExtra("lng", locationData.getLongitude());
			// This sends the clicked position within the filtered list, not the itemid field. For
			// example, the third visible row sends 2 whatever its place in the full list.
			intent.putExtra("itemid", position);
			intent.putExtra("brandId", brandId);
			intent.putExtra("wIdl", wIdl);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			LocationUpdate.init(this);
			locationdataLoadingTask = new LocationDataLoadingTask(this,
					"Loading..");
			locationdataLoadingTask.execute();
		}
	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Setting Dialog Title
		TextView myMsg = new TextView(this);
		// The title shows the brand name only when the model and name exist; otherwise the title
		// view stays blank.
		if (appData.getModel() != null
				&& appData.getModel().getBrandName() != null)
			myMsg.setText(appData.getModel().getBrandName());
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);
		alertDialog.setCustomTitle(myMsg);

		// Setting Dialog Message
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go Settings to Enable GPS?");

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Settings opens the system location screen. Returning from it runs
						// onResume, which loads the list if GPS was turned on.
						dialog.cancel();
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

		// On pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		AlertDialog alert = alertDialog.create();
		// The message view is looked up only after show(), because AlertDialog creates its content
		// views when shown and the lookup would return null before that.
		alert.show();
		((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
}
