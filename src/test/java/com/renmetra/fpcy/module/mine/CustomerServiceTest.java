/*
 * Drives the two customer-service chat paths through the app's own screens and helper, reading the
 * outcome from log lines and toasts rather than from any chat screen. The first test opens the tab
 * at index 2 and taps the service row twice: once before the storage and phone-state permissions
 * are granted, and once after. The second test logs a user into the stub server and initialises
 * the helper. It then uses the helper's options, image loader, user sync and logout in that order,
 * because the two open-chat log lines differ by whether a synced user is present.
 */
package com.renmetra.fpcy.module.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.frame.core.base.Wait;
import com.m7.imkfsdk.KfStartHelper;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.module.MainTabs;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.utils.CustomerServiceHelper;
import com.renmetra.fpcy.utils.GlideImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void chatStartsOnceThePermissionsAreGranted() {
        // The stored phone later shows up three times in the start line: as user name, as user id
        // and as the phone field of the info JSON.
        PreferenceHelper.put("vphone", "13900000000");
        Fragment mine = MainTabs.open(2, MineFragment.class);

        Wait.click(mine.getView().findViewById(R.id.setting_customer_service));
        // Without the permissions the tap only toasts, so an empty log list under the chat tag
        // shows that no chat was started.
        assertEquals("缺少必要的权限，无法联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag(KfStartHelper.TAG).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Wait.click(mine.getView().findViewById(R.id.setting_customer_service));
        // Entry 0 is the first chat-start line, and it exists only because the newly granted
        // permissions let this second tap through.
        String start = ShadowLog.getLogsForTag(KfStartHelper.TAG).get(0).msg;
        assertTrue(start, start.startsWith("start chat accessId=YOUR_APP_KEY userName=13900000000 userId=13900000000 info={"));
        assertTrue(start, start.contains("\"手机号\":\"13900000000\""));
    }

    @Test
    public void qiyuChatGetsOptionsImagesUserAndLogout() throws Exception {
        StubServer.ensureRunning();
        // The time-based suffix gives each run a fresh phone; for example, millis ending in
        // 12345678 give 12212345678. The returned user is checked against the chat log further
        // down.
        String user = StubServer.login("122" + System.currentTimeMillis() % 100000000);
        CustomerServiceHelper.init();
        assertEquals(MainActivity.class, CustomerServiceHelper.ysfOptions.statusBarNotificationConfig.notificationEntrance);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // A true return means the listener handled the link itself, by starting the VIEW intent
        // checked on the next line.
        assertTrue(CustomerServiceHelper.ysfOptions.onBotEventListener.onUrlClick(chat, "https://www.invoice-portal.example/a.html"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(chat).getNextStartedActivity().getAction());

        // Uploading a 300 by 200 JPEG yields a server path, which the loader fetches under a host
        // prefix, so the width checked after loading is 300.
        String picture = StubServer.post("/invoice/imageRecognition.json", "imageurl", StubServer.jpeg(300, 200))
                .getJSONObject("data").getString("imageurl");
        final Bitmap[] loaded = new Bitmap[1];
        new GlideImageLoader(chat).loadImage("http://images.example" + picture, 0, 0, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onLoadFailed(Throwable e) {
            }
        });
        // The loader answers through a callback, so the test polls the array cell instead of
        // reading a return value.
        Wait.until(() -> loaded[0] != null);
        assertEquals(300, loaded[0].getWidth());

        CustomerServiceHelper.syncUserInfo();
        CustomerServiceHelper.openServiceChat(chat, "app://history", "查验历史");
        // Once syncUserInfo has run, the open-chat line ends with the user; after logout the same
        // call logs without it, as the second entry.
        assertEquals("open chat 我的客服 from app://history 查验历史 as " + user, ShadowLog.getLogsForTag(Unicorn.TAG).get(0).msg);
        CustomerServiceHelper.logout();
        CustomerServiceHelper.openServiceChat(chat, "app://history", "查验历史");
        assertEquals("open chat 我的客服 from app://history 查验历史", ShadowLog.getLogsForTag(Unicorn.TAG).get(1).msg);
    }
}
