/*
 * Standalone activity form of the history screen. It sets the title, loads PluginConfig from the
 * launching intent, then adds HistoryListFragment to its container. launch starts it with a plain
 * intent that carries no extras.
 */
package com.renmetra.fpcy.module.history;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.list.HistoryListFragment;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.renmetra.fpcy.utils.PluginConfig;

public class HistoryPluginActivity extends BaseActivity {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_plugin;
    }

    @Override
    protected void initData() {
        titleTextView.setText("查验历史");
        // Runs before the list fragment is added, so the config load happens first.
        PluginConfig.getInstance().loadFromIntent(getIntent());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_history_list, new HistoryListFragment())
                .commit();

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HistoryPluginActivity.class);
        context.startActivity(intent);
    }
}
