package com.alrarex.masterapp.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<ImageView> images;

	public BannerPagerAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(images.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent. Adding an ImageView that is still attached elsewhere
		// throws.
		container.addView(images.get(position));
		return images.get(position);
	}
}
