/*
 * Feeds TypeItem rows to a menu ListView, inflating a row layout only when no recycled row is
 * offered. Recycled rows are reused through a ViewHolder kept in the row's tag. Each row shows the
 * item's text and takes its typeId as its view id.
 */
package com.frame.core.base.components.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.core.base.R;

import java.util.ArrayList;

class TypeMenuAdapter extends BaseAdapter {

	private ArrayList<TypeItem> items;
	private LayoutInflater inflater;

	public TypeMenuAdapter(Context context, ArrayList<TypeItem> items, int selected) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList<TypeItem> items) {
		// A null or empty list is ignored, so the items already bound stay in place.
		if (items != null && items.size() > 0) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the id passed to item clicks equals the clicked position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated against parent without attaching, so the row gets the list's layout params;
			// the holder keeps the TextView so reuse skips findViewById.
			convertView = inflater.inflate(R.layout.menu_list_type_item, parent, false);
			TextView name = convertView.findViewById(R.id.type_name);
			vh = new ViewHolder();
			vh.name = name;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A reused row takes the type id of the item it now shows.
		convertView.setId(items.get(position).getTypeId());
		vh.name.setText(items.get(position).getText());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}

}
