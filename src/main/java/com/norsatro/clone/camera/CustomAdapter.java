package com.norsatro.clone.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CustomAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<Bitmap > bits=new ArrayList<Bitmap>();
	String applicationname;
	File[] listFile;
	Context context;

	/**
	 * This constructor leaves inflater and the bitmap list as their defaults.
	 */
	public CustomAdapter(Context c) {
		context = c;
	}

	class ViewHolder {
		ImageView imageview;

	}

	/**
	 * The list passed in is kept as given, so later changes to it show up in this adapter.
	 */
	public CustomAdapter(Context context,  ArrayList<Bitmap> camera_bits) {
		this.context = context;
		this.bits = camera_bits;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bits.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return bits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Every row has the same view type, since getView sets each row's bitmap anew. A list or grid
	 * reads the type count only when the adapter is set, so a count that follows the list would
	 * fall behind when items are added later.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			ViewHolder holder = new ViewHolder();
			v = inflater.inflate(R.layout.custom_img, null);
			holder.imageview = v.findViewById(R.id.image_BK);
			// These are raw pixel sizes, 120 wide by 140 high, not scaled for screen density.
			holder.imageview	.setLayoutParams(new LinearLayout.LayoutParams(120
					, 140));
			holder.imageview.setPadding(10, 0, 10, 2);
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setTag(holder);
		}
		ViewHolder v1 = (ViewHolder) v.getTag();
		 v1.imageview.setImageBitmap(bits.get(position));
		return v;

	}

}
