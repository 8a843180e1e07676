/*
 * Covers the agreement page and the plugin login screen. The agreement is loaded from a bundled
 * asset into a web view. The plugin login prefills its fields from saved preferences, and on OK it
 * writes them back, updates the shared config and opens the main screen.
 */
package com.renmetra.fpcy.module.login;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.utils.PluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementAndPluginLoginTest {

    @Test
    public void agreementLoadsItsAssetPage() throws Exception {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.pro_wb);
        // The page comes from the app's assets. Its title text is checked both in the screen
        // header and inside the asset itself.
        assertEquals("file:///android_asset/contract.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("发票查验安全协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        try (InputStream asset = activity.getAssets().open("contract.html")) {
            assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("发票查验安全协议"));
        }
    }

    @Test
    public void pluginLoginFillsSavedKeysAndSetsThemOnOk() {
        // These values are saved before the activity is built, because the screen fills its fields
        // from them when it is created.
        PreferenceHelper.put("appkey", "KEY-1");
        PreferenceHelper.put("uid", "UID-1");
        LoginTestActivity activity = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
        EditText key = activity.findViewById(R.id.et_appkay);
        EditText uid = activity.findViewById(R.id.et_uid);
        assertEquals("KEY-1", key.getText().toString());
        assertEquals("UID-1", uid.getText().toString());

        key.setText("");
        uid.setText("UID-2");
        Wait.click(activity.findViewById(R.id.btn_ok));
        // The emptied key is stored as an empty string, not removed.
        assertEquals("", PreferenceHelper.getString("appkey", null));
        assertEquals("UID-2", PreferenceHelper.getString("uid", null));
        // an empty key falls back to the default one
        assertEquals("YOUR_APP_KEY", PluginConfig.getInstance().getAppKey());
        assertEquals("UID-2", PluginConfig.getInstance().getUid());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Clears the uid on the shared config singleton so that later tests do not inherit UID-2.
        PluginConfig.getInstance().setUid(null);
    }
}
