/*
 * Tests how a history row is bound from a record. Gson builds the model from a small JSON object,
 * and the test checks the type icon, the status picture and the identify button's visibility for
 * each type and state pair. It also checks the void flag and the amount prefix. A second, fresh
 * row is measured at screen width to check where the value column ends.
 */
package com.renmetra.fpcy.module.history.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.list.model.HistoryListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryListItemTest {

    /**
     * One item and one inflated row are reused for every bind, so each bind overwrites the state
     * left by the previous one.
     */
    private final HistoryListItem item = new HistoryListItem(null);
    private final View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(item.getLayoutId(), null);

    /**
     * Only the four given fields are set on the model. For example, (1, 5, "Y") gives tickettype
     * 1, invstate 5, zfbz Y and jshj2 134.32.
     */
    private void bind(int tickettype, int invstate, String zfbz) {
        item.bindViews(row);
        item.bindData(null, new Gson().fromJson("{\"tickettype\":" + tickettype + ",\"invstate\":" + invstate
                + ",\"zfbz\":\"" + zfbz + "\",\"jshj2\":\"134.32\"}", HistoryListModel.class), 0);
    }

    /**
     * Returns the resource id the image's drawable was created from, so icons are compared by
     * resource.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int identify() {
        return row.findViewById(R.id.btn_identify).getVisibility();
    }

    @Test
    public void typeAndStateDecideIconsAndTheIdentifyButton() {
        int[] types = {R.drawable.history_pic_type_scan, R.drawable.history_pic_type_identify, R.drawable.history_pic_type_manual};
        for (int type = 0; type < 3; type++) {
            bind(type, 2, "N");
            assertEquals(types[type], icon(R.id.item_iv_pic_type));
        }
        // The array is indexed by invstate, and states 0 and 1 share one picture.
        int[] states = {R.drawable.history_status_recognition, R.drawable.history_status_recognition,
                R.drawable.history_status_success, R.drawable.history_status_fail,
                R.drawable.history_status_nosame, R.drawable.history_status_check_noticket};
        for (int state = 0; state <= 5; state++) {
            bind(1, state, "N");
            assertEquals(states[state], icon(R.id.item_iv_status));
            // For type 1, the identify button is visible at state 3 and above and hidden below it.
            assertEquals(state >= 3 ? View.VISIBLE : View.GONE, identify());
            bind(0, state, "N");
            // a scanned ticket is offered manual identification only when its check failed
            assertEquals(state == 3 ? View.VISIBLE : View.GONE, identify());
        }
        // The Y flag replaces the state 5 picture with its own and hides the identify button. The
        // amount is shown with a currency sign before it.
        bind(1, 5, "Y");
        assertEquals(R.drawable.history_status_zf, icon(R.id.item_iv_status));
        assertEquals(View.GONE, identify());
        assertEquals("¥134.32", ((TextView) row.findViewById(R.id.item_tv_kp_money_value)).getText().toString());

        // on a fresh row, the values take the room between the type icon and the status picture
        View fresh = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(item.getLayoutId(), null);
        item.bindViews(fresh);
        int width = fresh.getResources().getDisplayMetrics().widthPixels;
        // The row is measured at full screen width with unbounded height and then laid out, so
        // child positions hold real values.
        fresh.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        fresh.layout(0, 0, width, fresh.getMeasuredHeight());
        // The value column is two levels above the amount text, and its right edge must meet the
        // status picture's left edge.
        View values = (View) fresh.findViewById(R.id.item_tv_kp_money_value).getParent().getParent();
        assertEquals(fresh.findViewById(R.id.item_iv_status).getLeft(), values.getRight());
    }
}
