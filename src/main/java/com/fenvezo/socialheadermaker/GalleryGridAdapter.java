/*
 * Binds one page of gallery templates to grid cells. Each cell renders its SVG from the app
 * assets, is sized to a third of the given height in portrait, and opens ActivityDesignStudio for
 * its id when tapped. ids and filePaths are parallel arrays of the same length, and getCount
 * follows ids.
 */
package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.PictureDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

public class GalleryGridAdapter extends BaseAdapter {

	Activity activity;
	private LayoutInflater inflater = null;
	String spItem;
	AssetManager assets;
	Boolean paid;
	SVG svgDrawable = null;
	LoadingDialogHelper helper;
	Boolean loaded = false;
	String sourceTag;
	String[] filePaths = null, ids = null;
	private Fragment fragment;
	int width;
	int height;
	/**
	 * GalleryFragment passes its current page number here, and a value of 1 turns on the free tag
	 * for the first two cells.
	 */
	int freeMode;

	public GalleryGridAdapter(Fragment f, Activity a, String[] id, String[] img,
			Boolean paid, int width, int height, int freeMode, String sourceTag, String spItem) {
			
		this.spItem = spItem;
		activity = a;
		fragment = f;
		this.sourceTag = sourceTag;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		helper = new LoadingDialogHelper(activity);

		ids = id;
		filePaths = img;

		this.width = width;
		this.height = height;
		this.freeMode = freeMode;
		this.paid = paid;

		// Prints both arrays by index, so an ids array shorter than filePaths throws here.
		for (int i = 0; i < filePaths.length; i++) {
			System.out.println("filePath inside galleryGridView: " + i + " "
					+ filePaths[i]);
			System.out.println("filePath inside galleryGridView: " + i + " "
					+ ids[i]);
		}

	}

	public int getCount() {
		return ids.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi;
		ImageView imageView, freeLockImg;

		TextView freeTextView;

		// Reuses a recycled cell when one is given, so every visible state below is reset
		// explicitly.
		if (convertView == null)
			vi = inflater.inflate(R.layout.gallery_gridview, null);
		else {
			vi = convertView;
		}

		RelativeLayout container = (RelativeLayout) vi
				.findViewById(R.id.SVGcontainer);
		imageView = (ImageView) vi.findViewById(R.id.imageView1);
		freeLockImg = (ImageView) vi.findViewById(R.id.lock);
		freeLockImg.setVisibility(View.GONE);
		freeTextView = (TextView) vi.findViewById(R.id.freeTag);

		imageView.setAlpha(1f);
		container.setTag(ids[position]);
		imageView.setTag(ids[position]);
		assets = activity.getAssets();

		// With freeMode 1, positions 0 and 1 show the free tag and all others hide it.
		if (position < 2 && freeMode == 1) {
			freeTextView.setVisibility(View.VISIBLE);
		} else {
			freeTextView.setVisibility(View.GONE);
		}

		// Cleared first, so a recycled view with a null path or a failed load shows no other template.
		imageView.setImageDrawable(null);
		if (filePaths[position] != null) {
			try {
				// svgDrawable is a shared field overwritten on each call; a missing or unparsable
				// asset is only printed, leaving the cell blank.
				svgDrawable = SVG.getFromAsset(assets, filePaths[position]);
				imageView.setImageDrawable(new PictureDrawable(svgDrawable.renderToPicture()));
				imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (IOException | SVGParseException e) {
				e.printStackTrace();
			}
		}
		// The listener captures position and sends ids[position] as id, together with the fixed
		// source fromLocal and the header kind as spItem.
		container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						System.out.println("view.getTag: " + view.getTag());
						Intent intent = new Intent(activity,
								ActivityDesignStudio.class);
						String tag = view.getTag().toString();
						intent.putExtra("id", ids[position]);
						intent.putExtra("loadFromWhere", "fromLocal");
						intent.putExtra("spItem", spItem);
						System.out.println("spItem in gridAdapter: " + spItem);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				});

		// Only portrait resizes the cell, to the full given width and a third of the height; in
		// landscape a recycled cell keeps whatever size it had.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			container.setLayoutParams(new RelativeLayout.LayoutParams(width,
					height / 3));
		System.out.println("position: " + position);
		return vi;
	}
}
