/*
 * Wraps a PopupWindow holding a ListView of TypeItem rows that drops down under an anchor view and
 * reports picks and show or hide changes to an OnMenuListener. Items are added to a list first.
 * Each show() call binds that same list to a TypeMenuAdapter and toggles the popup open or closed.
 * A row click records its position as selected, closes the popup and then hands the item to the
 * listener. The next show() scrolls back to that row.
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

public class TypeDropdownMenu {

    private static final String TAG = "TypeDropdownMenu";

    private Context context;
    private PopupWindow popupWindow = null;
    private ListView listView;
    private ArrayList<TypeItem> items;
    private View root;
    /**
     * Position of the last clicked row; show() scrolls the list to it.
     */
    private int selected = 0;
    private OnMenuListener listener;
    private TypeMenuAdapter adapter;


    public TypeDropdownMenu(Context context, int size) {
        this.context = context;
        init(size);
    }

    public final void setListener(OnMenuListener listener) {
        this.listener = listener;
    }

    private void init(int noOfItems) {
        // init runs only from the constructor, so the popup and its listeners are built once per
        // instance.
        if (popupWindow != null) {
            return;
        }
        // size only sets the list's starting capacity; more items can still be added.
        items = new ArrayList<TypeItem>(noOfItems);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.menu_pop, null);
        // Full-width, wrap-height popup; the final true makes it focusable so its content receives
        // key events such as back.
        popupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        root.setFocusableInTouchMode(true);

        // Any close of the popup, including a touch outside, reports false. A close made through
        // dismiss() also reports false from dismiss() itself, so the listener hears it twice.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener) {
                    listener.onShowChanged(false);
                }
            }
        });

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
                // Returning false leaves the back key unconsumed, so other handlers still see it.
                return false;
            }
        });

        // The layout must hold type_listview, because listView is assigned only here and is used
        // just below and by show().
        View view = root.findViewById(R.id.type_listview);
        if (view != null) {
            listView = (ListView) view;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.log("onItemClick==view.getId()==" + view.getId() + "==position==" + position + "==id==" + id);
                    // The selection is stored and the popup closed before the listener runs, so
                    // onShowChanged(false) reaches the caller ahead of onItemSelected.
                    setSelected(position);
                    listView.setSelection(position);
                    dismiss();
                    if (listener != null) {
                        // id equals position, since adapter ids are positions.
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
        // Items go into the list the adapter shares, so rows added after a show() appear on the
        // next show(), which reattaches the adapter.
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
        // Title-only rows get resource id 0 and type id 0, so the adapter gives their rows view id
        // 0.
        TypeItem item = new TypeItem(title, 0, 0);
        items.add(item);
    }

    public void add(String title, int type) {
        // Uses the two-argument TypeItem constructor, so resourceId stays 0.
        TypeItem item = new TypeItem(title, type);
        items.add(item);
    }

    public void add(String title, String typeDes) {
        TypeItem item = new TypeItem(title, typeDes);
        items.add(item);
    }

    public void replace(String title, int resourceId, int type) {
        TypeItem item = new TypeItem(title, resourceId, type);
        // type doubles as the list index: replace("A", r, 2) overwrites the third item, and a type
        // not below items.size() throws IndexOutOfBoundsException.
        items.set(type, item);
    }

    public void show(View view) {
        if (view == null)
            return;
        // Each call toggles: a hidden popup is bound and shown, and a visible one is dismissed.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (this.adapter == null) {
                // The first show creates the adapter over the shared items list. Later shows pass
                // the list again and reattach the adapter so the ListView rebuilds its rows.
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

            // Placed below the anchor's bottom-left corner, and the listener is told right after.
            popupWindow.showAsDropDown(view);
            if (null != listener)
                listener.onShowChanged(true);
        } else if (popupWindow.isShowing()) {
            dismiss();
        }
        // Runs on both branches, scrolling the list to the last clicked row.
        listView.setSelection(getSelected());
    }

    public void setFocusable() {
        popupWindow.setFocusable(true);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        // When the popup is already hidden only the listener call runs, so onShowChanged(false) is
        // reported even if nothing closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (null != listener) {
            listener.onShowChanged(false);
        }
    }

    public interface OnMenuListener {
        public void onItemSelected(View view, long id, TypeItem item);

        public void onShowChanged(boolean show);
    }

    public final int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

}
