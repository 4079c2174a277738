/*
 * Shows the details of one location. It reads the location id, coordinates, distance and ids from
 * the launching intent, sizes and sets up the map, records an entry action, then fetches the
 * location's JSON through a SOAP call in a loading task. When the task finishes, the parsed detail
 * fills the text views and adds a map marker, and it wires click handlers for phone, website and
 * directions that record an info action before starting another activity. The dialog for id 100
 * records share actions around SMS, email, Twitter and Facebook. The share methods and the call
 * dialog read dataDetail, which is set only by the task, so they assume loading has succeeded.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.bctherapy.R;
import com.melvedex.data.ExceedingsApplication;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.LocationDataDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class LocationDetailsActivityV2 extends FragmentActivity{

	/**
	 * Set to this activity in onCreate and passed to every tracking action and to the social
	 * controllers.
	 */
	private Context context;

	private double lat;
	private double lng;
	/**
	 * Stays 0 when the intent has no extras; it keys the SOAP lookup and is sent with every
	 * tracking action.
	 */
	private long locationId = 0;
	private long wIdl;
	/**
	 * Null until the loading task parses a response; the share methods and the call dialog
	 * dereference it directly.
	 */
	private LocationDataDetail dataDetail;	
	private GoogleMap googleMap;	
	protected AppData appData;
	private LocationDetailLoadingTask locationDetailLoadingTask;
	/**
	 * Both are static, so they are shared by every instance of this activity and keep their values
	 * after it finishes; website is written only by showView.
	 */
	public static String distance;	
	public static String website;
	private Typeface typeface;
	private FacebookController facebookController;
	private AddInfoActionAsync actionAsync;
	
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	/**
	 * Used for the entry and exit actions and the social controllers, while the info and share
	 * actions take the brand id from appData's model instead.
	 */
	private long brandId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationdetailsv2);
		this.typeface = Typeface.createFromAsset(getAssets(),"fonts/HelveticaCondensed.otf");
		this.appData= ((ExceedingsApplication)getApplication()).getAppData();
		this.context = this;				
		
		TextView txtAbout = (TextView)findViewById(R.id.txt_abard_title);
		txtAbout.setText("Location");
		txtAbout.setTypeface(typeface);
		
		findViewById(R.id.img_info).setVisibility(View.INVISIBLE);
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mv_ld);
		// googleMap is null-checked before each use below because getMap can return null when the
		// map is not available.
		googleMap = fm.getMap();
		
		LinearLayout llMap=(LinearLayout)findViewById(R.id.ll_map);
		
		int width = appData.getScreenWidth();

		// Map keeps a 320x240 aspect ratio scaled to the screen width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(100,100));
		if(width<=320)
		{
			params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(width,240));
		}
		else if(width>320 )
		{			
			
			// For example, a width of 480 gives 480*240/320 = 360; a width of 320 or less keeps a
			// fixed height of 240.
			params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(width,width*240/320));
		}
					
		llMap.setLayoutParams(params);
				
		
		// Without extras, coordinates and ids keep their zero defaults, distance keeps its
		// previous static value, and the map settings below are skipped.
		Bundle bundle = getIntent().getExtras();
		 if(bundle != null)
		 {
			 locationId = bundle.getLong("locationid");			
			 distance = bundle.getString("distance");
			 this.lat = bundle.getDouble("lat");
			 this.lng = bundle.getDouble("lng");
			 this.wIdl = bundle.getLong("wIdl");
			 this.brandId=bundle.getLong("brandId");
			 System.out.println("Locations deatils"+brandId);
			 if(googleMap!=null){
				 googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				 googleMap.getUiSettings().setZoomControlsEnabled(true);
			 }
		 }
		 System.out.println("locationdetail wIdl"+wIdl);
		 // Recorded once for each onCreate; onBackPressed records the matching exit action.
		 addEntryAction = new AddEntryAction(context, brandId,wIdl,locationId, "Detail", "Android");
		 addEntryAction.execute();
			findViewById(R.id.img_share).setVisibility(View.GONE);
		findViewById(R.id.img_divider2).setVisibility(View.GONE);
		 locationDetailLoadingTask = new LocationDetailLoadingTask(this, "Loading..");
			locationDetailLoadingTask.execute();		
	}

	/**
	 * doTask stores the raw SOAP response in responseObject; doFinish then turns it into a
	 * LocationDataDetail and either renders it or shows the connectivity alert.
	 */
	class LocationDetailLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public LocationDetailLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// Looks up the location by the parameter named "locationId", using the namespace,
			// method name and service URL held in appData.
			responseObject = SoapObjProvider.getDetailresponseById("locationId", locationId,true, appData.getNameSpace(), appData.getMnAGetLocationByLocationId(), appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// A null response or a JSON parse failure shows the error alert. A response without
			// the result property does nothing and leaves the screen as it was.
			if (responseObject != null) {
				if (responseObject.getProperty("GetLocationByLocationIdResult") != null) {
					String jsonString = responseObject.getProperty("GetLocationByLocationIdResult").toString();
					System.out.println("GetLocationByLocationIdResult jsonString is " + jsonString);
					try {						
						// Text that is not a JSON object makes this throw JSONException, which
						// leads to showError.
						JSONObject jsonObject = new JSONObject(jsonString);
						dataDetail = new LocationDataDetail(jsonObject);
						showView(dataDetail);
					} catch (JSONException e)
					{
						showError();
					}
				}
			} else {
				showError();
			}
		}
	}

	public void showError() {

		// Choosing reconnect runs an empty callback and does nothing here; cancelling finishes the
		// activity.
		NoConnectivityAlert.noConnectivity(context, new NoConnectivityAlert.OnReconnect() {
			public void onReconnect() {
			}
		}, new NoConnectivityAlert.OnCancel() {
			public void onCancel() {
				finish();
			}
		});
	}


	/**
	 * The scroll view is shown before the null check, so a null detail leaves it visible but
	 * unfilled. A non-null detail fills the fields, sets the static website, places the marker and
	 * attaches the click handlers.
	 */
	public void showView(final LocationDataDetail dataDetail) {		
		TextView txtVw;
		findViewById(R.id.sv).setVisibility(View.VISIBLE);
		if(dataDetail!=null){
			showBanners();
			txtVw = (TextView) findViewById(R.id.txt_ld_title);
			txtVw.setText(""+dataDetail.getLocationName());
			txtVw.setTypeface(appData.getHelveticaNeueLTCom());
			
			txtVw = (TextView) findViewById(R.id.txt_ld_distance);		
			// distance must be non-null here; removing "iles" shortens, for example, "2.5 Miles"
			// to "2.5 M".
			txtVw.setText(distance.replace("iles", ""));			
			txtVw.setTypeface(typeface);
			
			txtVw = (TextView) findViewById(R.id.txt_ld_address);	
			txtVw.setText(dataDetail.getAddress());		
			txtVw.setTypeface(typeface);
			
			txtVw = (TextView) findViewById(R.id.txt_ld_address_line);			
			// For example, a city of Austin, state TX and zip 78701 give "Austin, TX - 78701".
			txtVw.setText(dataDetail.getCity()+", "+dataDetail.getState()+" - "+dataDetail.getZip());
			txtVw.setTypeface(typeface);
			
			
			txtVw = (TextView) findViewById(R.id.txt_ld_mobile);	
			System.out.println("phone:"+dataDetail.getPhone());
			txtVw.setText(dataDetail.getPhone());
			txtVw.setTypeface(typeface);
			

			TextView txtWebSite = (TextView)findViewById(R.id.txt_ld_website);			
			System.out.println("web:"+dataDetail.getWeblink());
			txtWebSite.setText(dataDetail.getWeblink());
			txtWebSite.setTypeface(typeface);
			if(dataDetail.getWeblink() !=null && dataDetail.getWeblink().length() >0 ){
				if(dataDetail.getWeblink()!=null && !dataDetail.getWeblink().contains("http://") && !dataDetail.getWeblink().contains("https://"))
					LocationDetailsActivityV2.website = "http://"+dataDetail.getWeblink();
				else
					LocationDetailsActivityV2.website = dataDetail.getWeblink() ;
				
			}else{
				LocationDetailsActivityV2.website = "http://cms.example/";
			}

			// The marker uses the coordinates from the intent, not from dataDetail, and the camera
			// zooms to level 11.
			LatLng latLng =  new LatLng(lat, lng);

			if(googleMap!=null){
				googleMap.addMarker(new MarkerOptions()
						.position(latLng)
						.title("" + dataDetail.getLocationName()));
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
			}

			LinearLayout llMobile = (LinearLayout) findViewById(R.id.ll_ld_mobile);
			llMobile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCallAlert();
				}
			});
			LinearLayout llWeb = (LinearLayout) findViewById(R.id.ll_ld_web);
			llWeb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns silently when there is no link, so no Website action is recorded.
					if(dataDetail==null || dataDetail.getWeblink()==null || dataDetail.getWeblink().length()==0)
						return;

					try{

					// The Website action is recorded before the browser is launched. Any exception
					// thrown here, such as when no activity handles the view intent, ends in the
					// toast.
					actionAsync = new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, locationId, "Website", "Android");
					actionAsync.execute();
					if(!dataDetail.getWeblink().contains("http://") && !dataDetail.getWeblink().contains("https://"))
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+dataDetail.getWeblink())));
					else
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataDetail.getWeblink())));
					}catch(Exception e)
					{
						Toast.makeText(getApplicationContext(), "No Link Found", Toast.LENGTH_SHORT).show();
					}
				}

			});

			TextView txtDirection = (TextView) findViewById(R.id.txt_ld_direction);
			txtDirection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {				
					actionAsync = new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, locationId, "Directions", "Android");
					actionAsync.execute();

					// URLEncoder encodes the comma, so 12.5 and 77.6 become daddr=12.5%2C77.6;
					// saddr is left empty.
					String uri = "http://maps.google.com/maps?saddr=&daddr="+ URLEncoder.encode(""+LocationDetailsActivityV2.this.lat+","+LocationDetailsActivityV2.this.lng);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri));
					startActivity(intent);
				}
			});
		}
	}	

	/**
	 * Each banner entry whose widget name is "Locations" gets its own BigBannerData built over the
	 * same two layouts. A null list shows nothing.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Locations")) {
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this,"Detail");
				}
			}
		}
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {
		case 100:
			
			shareActionAsync = new  AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			dialog = new Dialog(this); 

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_share);
			// The dialog sits at the bottom of the screen and spans the full width.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A final copy so the anonymous listeners below can dismiss or cancel this dialog.
			final Dialog shareDialog = dialog;
			TextView messageTxtVw = (TextView) dialog.findViewById(R.id.txt_share_msg);
			// Each share option records Popup Exit and then its channel's Entry, performs the
			// share, and finally dismisses the dialog.
			messageTxtVw.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "SMS", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					if(appData!=null)
					{
						// The message holds the brand name and both store links; SMSActivity also
						// receives locationId as "id", and wIdl.
						String message = "I just found this amazing app from "+appData.getModel().getBrandName()+". iPhone:"+appData.getSocialdata().getAppleStoreLink()+" Android:"+appData.getSocialdata().getAndroidStoreLink();
						Intent smsActivity = new Intent(LocationDetailsActivityV2.this,SMSActivity.class);
						smsActivity.putExtra("message", message);
						smsActivity.putExtra("id", locationId);
						smsActivity.putExtra("wIdl", wIdl);
						startActivity(smsActivity);
					}
					
					shareDialog.dismiss();
				}
				
			});
			
			TextView mailTxtVw = (TextView) dialog.findViewById(R.id.txt_share_mail);
			mailTxtVw.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Email", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					// shareMail returns false only when starting the mail activity threw, which
					// picks Canceled instead of Shared.
					if(shareMail()){
						shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Email", " ", "Shared", "Android");
						shareActionAsync.execute();	
					}else{
						shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Email", " ", "Canceled", "Android");
						shareActionAsync.execute();	
					}
					shareDialog.dismiss();
				}
				
			});
			TextView twitterTxtVw = (TextView) dialog.findViewById(R.id.txt_share_twtr);
			twitterTxtVw.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Twitter", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					shareTwitter();
					shareDialog.dismiss();
				}
				
			});
			TextView fbTxtVw = (TextView) dialog.findViewById(R.id.txt_share_fb);
			fbTxtVw.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
					
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Facebook", "Entry", " ", "Android");
					shareActionAsync.execute();
					
					
					shareFb();
					shareDialog.dismiss();
				}
				
			});
			
			Button cancelShare = (Button) dialog.findViewById(R.id.btn_share_caancel);
			cancelShare.setTypeface(null, Typeface.BOLD);
			cancelShare.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// cancel() also fires the OnCancelListener below, so tapping this button
					// records Popup Canceled followed by Popup Exit.
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", " ", "Canceled", "Android");
					shareActionAsync.execute();
					shareDialog.cancel();
				}
			});
			// dismiss() from the share options does not reach this listener, which is why those
			// paths record Popup Exit themselves.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					shareActionAsync = new AddShareActionAsync(context, appData.getModel().getBrandId(),wIdl, locationId, "Popup", "Exit", " ", "Android");
					shareActionAsync.execute();
				}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	/**
	 * Builds a new FacebookController from the app id, this activity, the fixed link, and the name
	 * and additional info from dataDetail with an empty image URL. It then sets the ids and posts
	 * with argument 1.
	 */
	protected void shareFb() {
		 facebookController =  new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),this,this, FacebookController.PERMISSIONS);
		facebookController.setLink("share.example");
		facebookController.setDescription(dataDetail.getAdditionalInfo());
		facebookController.setName(dataDetail.getLocationName());
		facebookController.setImageUrl("");
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(locationId);
		facebookController.postMessageOnWall(1);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
			 // Every result is forwarded to the Facebook controller, which is assigned only in
			 // shareFb, so this relies on shareFb having run first.
			 facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
		
	}
	
	protected boolean shareTwitter() {
		// For a location named Main Store, the tweet is the sentence ending in "Main Store", a
		// newline, then the fixed link.
		String text = "I just found this amazing app from "+dataDetail.getLocationName();
		String url = "share.example";
		text = text +"\n"+url;
		TwitterController twitterController = new TwitterController(this,text);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(locationId);
		twitterController.postTweet();
		// Returns true regardless of what postTweet does.
		return true;
	}

	private void showAppnotFoundDialog() {
		// Shows at once an alert with an empty title and a single Ok button that cancels it.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("").setMessage("Application is not found").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		dialog.show();
	}

	/************** Email Method Started ****************************************/

	protected boolean shareMail() {
		boolean isShareMail = true;
		// The intent is ACTION_SEND typed text/html, with a fixed subject and a body made from
		// Html.fromHtml.
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("text/html");

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("Android"));

		try {
			// Prefer the Gmail app when it is installed; otherwise fall back to a chooser
			List<ResolveInfo> matches = LocationDetailsActivityV2.this.getPackageManager().queryIntentActivities(emailIntent, 0);
			ResolveInfo best = null;
			// Each matching activity overwrites best, so when several look like Gmail the last one
			// in query order is used.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null) {
				// Naming the component directly sends the intent to that app without a chooser.
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				this.startActivity(emailIntent);
				return isShareMail;
			}
			// With no Gmail match, a chooser opens for the prepared emailIntent.
			this.startActivity(Intent.createChooser(emailIntent,"email:"));
			return isShareMail;
		} catch (Exception e) {

			// After an exception, the chooser is built from emailIntent and the method returns false.
			isShareMail = false;
			this.startActivity(Intent.createChooser(emailIntent,"email:"));
		}
		// Reached only from the catch block, where isShareMail is false.
		return isShareMail;

	}

	/************** Email Method Ended ****************************************/

	/************** MessageMethod Started ****************************************/

	protected boolean shareMessage() {
		boolean isSent = false;
		String message = "I just found this amazing app from . iPhone:"+appData.getSocialdata().getAppleStoreLink()+" Android:"+appData.getSocialdata().getAndroidStoreLink();
		try {
			// After 100 ms a Timer thread toggles the soft keyboard with HIDE_IMPLICIT_ONLY, while
			// the SMS view intent is started right away.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager != null) {
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
			}, 100);
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// The SMS body is passed as the "sms_body" extra with the vnd.android-dir/mms-sms
			// type.
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("sms_body", message);
			isSent = true;
			startActivity(sendIntent);
		} catch (Exception e) {
			// If the SMS activity cannot be started, the same message goes out through an
			// ACTION_SEND chooser.
			Intent meintent = new Intent(Intent.ACTION_SEND); 
			meintent.setType("text/html");  
			meintent.putExtra(Intent.EXTRA_SUBJECT,"subject");
			meintent.putExtra(Intent.EXTRA_TEXT,message);
			startActivity(Intent.createChooser(meintent,"sms:"));
		}
		return isSent;
	}

	/************** MessageMethod Ended ****************************************/

	public void showCallAlert()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("Do u want make a Call");
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// dataDetail is non-null here, since this dialog is reachable only from the
				// listener that showView attaches after its null check. An empty or null phone
				// makes YES do nothing.
				if(dataDetail.getPhone() !=null && dataDetail.getPhone().length() >0 ){
					String uri = "tel:" + dataDetail.getPhone();
					// The Call action is recorded before ACTION_CALL dials the number directly;
					// placing the call needs the CALL_PHONE permission.
					actionAsync = new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, locationId, "Call", "Android");
					actionAsync.execute();
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
					startActivity(callIntent);
				}
			}
		});

		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});

		alertDialog.show();
	}
	@Override
	public void onBackPressed() {
		
		// Only the back button records this exit action; finishing through showError's cancel
		// records none.
		addExitAction = new AddExitAction(context, brandId,wIdl,locationId, "Detail", "Android");
		addExitAction.execute();
		
		super.onBackPressed();
	}
}
