package com.wellaren.explore;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The child views of one podcast row, kept in the row's tag.
 */
final class ViewHolder {
	TextView title;
	SimpleDraweeView icon;
	ImageView checkbox;
}
