/*
 * Builds a pager of advertisement images that moves forward one page every interval milliseconds
 * once startAutoSwitch is called. The constructor inflates the layout and sets an adapter that
 * creates one image view per ad and loads its picture through ImageLoader. getLayout hands the
 * inflated view to the caller to place on screen.
 */
package com.alrato.fuyuetongteacher.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.model.Advertising;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页广告轮播：每页一张广告图片，每隔 interval 毫秒切换到下一张
 */
public class AdGalleryHelper {

	private Advertising[] mAds;
	private int mInterval;
	private View mLayout;
	private ViewPager mPager;
	private Handler mHandler = new Handler();
	/**
	 * Reposts itself after each switch, so one post keeps the rotation going; the Handler uses the
	 * Looper of the thread that constructed this helper.
	 */
	private Runnable mSwitch = new Runnable() {
		@Override
		public void run() {
			// Wraps after the last ad: with 3 ads, page 2 moves to page 0.
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.length);
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AdGalleryHelper(Context context, Advertising[] ads, int interval) {
		mAds = ads;
		mInterval = interval;
		mLayout = LayoutInflater.from(context).inflate(R.layout.adgallery_hellper, null);
		mPager = (ViewPager) mLayout.findViewById(R.id.gallerypop);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mAds.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = (ImageView) LayoutInflater.from(container.getContext()).inflate(
						R.layout.adgallery_image, container, false);
				ImageLoader.getInstance().displayImage(mAds[position].getPic(), image);
				// Inflated detached and added here; the same view is returned as the key that
				// isViewFromObject compares by identity.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public View getLayout() {
		return mLayout;
	}

	/** 开始自动切换 */
	public void startAutoSwitch() {
		// Removing any pending switch first keeps repeated calls from running two rotations at
		// once.
		mHandler.removeCallbacks(mSwitch);
		mHandler.postDelayed(mSwitch, mInterval);
	}
}
