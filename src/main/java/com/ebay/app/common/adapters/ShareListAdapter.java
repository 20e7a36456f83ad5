/*
 * Shows resolved activities as rows, each with its icon and label loaded through the package
 * manager. A row is inflated only when there is no recycled view, and a holder stored in its tag
 * keeps the subviews. Count and items come straight from the given list.
 */
package com.ebay.app.common.adapters;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {
	private List<ResolveInfo> resolveInfos;
	private Context context;

	public ShareListAdapter(Context context, List<ResolveInfo> resolveInfos) {
		this.resolveInfos = resolveInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list throws here.
		return resolveInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return resolveInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.share_list_row, parent, false);
			ShareRowHolder holder = new ShareRowHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.row_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		ShareRowHolder holder = (ShareRowHolder) convertView.getTag();
		// The icon and label are loaded again on every bind, with no caching.
		holder.iconView.setImageDrawable(resolveInfos.get(position).loadIcon(context.getPackageManager()));
		holder.titleView.setText(resolveInfos.get(position).loadLabel(context.getPackageManager()));
		return convertView;
	}

	/**
	 * Caches the row's subviews so findViewById runs once for each inflated row.
	 */
	private class ShareRowHolder {
		ImageView iconView;
		TextView titleView;
	}
}
