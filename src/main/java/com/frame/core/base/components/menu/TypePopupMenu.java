/*
 * Wraps a wrap-content PopupWindow with a list of TypeItem rows that drops down under an anchor
 * view and hands a clicked row's item to an OnItemSelectListener. Items are added to a list first.
 * Each show() call binds that list to a TypeMenuAdapter and toggles the popup open or closed. Show
 * and hide changes are not reported, and nothing here assigns selected after its initial 0.
 */
package com.frame.core.base.components.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.frame.core.base.R;
import com.frame.core.base.log.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TypePopupMenu {

	private static final String TAG = "TypePopupMenu";

	private Context context;
	private PopupWindow popupWindow = null;
	private ListView listView;
	private ArrayList<TypeItem> items;
	private View root;
	private int selected = 0;
	private OnItemSelectListener listener;
	private TypeMenuAdapter adapter;

	public TypePopupMenu(Context context, int size) {
		this.context = context;
		init(size);
	}

	public final int getSelected() {
		return selected;
	}

	public final void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	private void init(int noOfItems) {
		// init runs only from the constructor, so the popup and its listeners are built once per
		// instance.
		if (popupWindow != null) {
			return;
		}
		items = new ArrayList<TypeItem>();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.menu_pop, null);
		// Both sizes wrap the content, and true makes the popup focusable so its content gets key
		// events such as back.
		popupWindow = new PopupWindow(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		root.setFocusableInTouchMode(true);

		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches the root view receives close the menu and are consumed.
				dismiss();
				return true;
			}
		});

		root.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
					dismiss();
				}
				// Returning false leaves the back key unconsumed for other handlers.
				return false;
			}
		});
		// listView is assigned only when the layout holds type_listview, and the lines below and
		// show() rely on it.
		View view = root.findViewById(R.id.type_listview);
		if (view != null) {
			listView = (ListView) view;
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Logger.log("onItemClick==view.getId()==" + view.getId() + "==position==" + position + "==id==" + id);
					// The popup closes before the listener runs, so a listener that calls show()
					// again finds it hidden and reopens it.
					dismiss();
					if (listener != null){
						// id is the position, because the adapter's ids are positions.
						listener.onItemSelected(view, id, items.get(position));
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
		}
		listView.setVisibility(View.VISIBLE);
	}

	public void add(String title, int resourceId, int type) {
		TypeItem item = new TypeItem(title, resourceId, type);
		items.add(item);
	}

	public void add(String title, int resourceId, int type, String typeDes) {
		TypeItem item = new TypeItem(title, resourceId, type, typeDes);
		items.add(item);
	}

	public void add(String title, int resourceId, String typeDes) {
		TypeItem item = new TypeItem(title, resourceId, typeDes);
		items.add(item);
	}

	public void add(String title) {
		TypeItem item = new TypeItem(title, 0, 0);
		items.add(item);
	}

	public void add(String title, int type) {
		// Gives resource id 0 and the given type, the same result as add(title, type) in the
		// dropdown menu.
		TypeItem item = new TypeItem(title, 0, type);
		items.add(item);
	}

	public void replace(String title, int resourceId, int type) {
		TypeItem item = new TypeItem(title, resourceId, type);
		// type is the list index here: replace("B", r, 1) overwrites the second item, and a type
		// not below items.size() throws IndexOutOfBoundsException.
		items.set(type, item);
	}

	public void show(View view) {
		if (view == null)
			return;
		// Each call toggles: a hidden popup is bound and shown, and a visible one is dismissed.
		if (popupWindow != null && !popupWindow.isShowing()) {
			if (this.adapter == null) {
				// The adapter shares the items list, so items added later show up once show()
				// reattaches the adapter.
				this.adapter = new TypeMenuAdapter(context, items, this.selected);
				listView.setAdapter(this.adapter);
			} else {
				adapter.setItems(items);
				listView.setAdapter(adapter);
			}
			// 测量内容
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			View parent = popupWindow.getContentView();
			parent.measure(widthSpec, heightSpec);
			// 获得测量宽度
			int height = parent.getMeasuredHeight();
			int width = parent.getMeasuredWidth();

			int[] location = new int[2];
			view.getLocationOnScreen(location);

			// Placed below the anchor's bottom-left corner.
			popupWindow.showAsDropDown(view);
		} else if (popupWindow.isShowing()) {
			dismiss();
		}
	}

	public void setFocusable() {
		popupWindow.setFocusable(true);
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void dismiss() {
		// Closes only a showing popup and notifies no listener.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public interface OnItemSelectListener {
		public void onItemSelected(View view, long id, TypeItem item);
	}

}
