/*
 * Fills the small layout with a horizontal strip of equal-width images, one per banner, decoded
 * from the assets by image path. Tapping a small image replaces the big layout's content with a
 * full-width copy of that banner, stretched to fit and half the screen width tall. The big layout
 * is made visible and the copy slides up from the bottom over half a second. Tapping the big image
 * opens the banner's link with an ACTION_VIEW intent. Each call replaces both layouts' content
 * rather than adding to it.
 */
package com.melvedex.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvedex.model.BannerList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows banners in the bottom strip; a tap brings one up large, rising from the bottom, and a tap
 * on the large one opens its link.
 */
public class BigBannerData {

	private RelativeLayout bigLayout;
	private RelativeLayout smallLayout;

	public BigBannerData(RelativeLayout bigLayout, RelativeLayout smallLayout) {
		this.bigLayout = bigLayout;
		this.smallLayout = smallLayout;
	}

	public void getBannerFromBottomToTop(ArrayList<BannerList> banners,
			AppData appData, final Activity activity, String screen) {
		LinearLayout strip = new LinearLayout(activity);
		// Clears the strip from an earlier call, so banners are not shown twice.
		smallLayout.removeAllViews();
		smallLayout.addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (final BannerList banner : banners) {
			ImageView small = image(activity, banner);
			// Width 0 with weight 1 gives each banner an equal share of the strip; with three
			// banners, each gets a third.
			strip.addView(small, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			small.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showBig(activity, banner);
				}
			});
		}
	}

	private void showBig(final Activity activity, final BannerList banner) {
		ImageView big = image(activity, banner);
		big.setScaleType(ImageView.ScaleType.FIT_XY);
		bigLayout.removeAllViews();
		bigLayout.addView(big, LayoutParams.MATCH_PARENT,
				activity.getResources().getDisplayMetrics().widthPixels / 2);
		bigLayout.setVisibility(View.VISIBLE);
		// Starts one parent height below its place and ends in it.
		Animation rise = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
		rise.setDuration(500);
		big.startAnimation(rise);
		big.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink())));
			}
		});
	}

	private ImageView image(Activity activity, BannerList banner) {
		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		try {
			InputStream in = activity.getAssets().open(banner.getImage());
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// A missing image leaves an empty ImageView in place, and its click still works.
			System.out.println("banner image " + banner.getImage() + " not found");
		}
		return imageView;
	}
}
