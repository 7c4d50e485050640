package com.calrero.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridaro.scratch.HostDriver;
import com.bridaro.scratch.MainHomeScreen;
import com.calrero.rank.adapter.MsgsAdapter;
import com.calrero.rank.adapter.RankPhotoWallAdapter;
import com.facebook.AccessToken;
import com.lorrabex.rank.R;
import com.lorrabex.rank.widget.ChoosePhotoActivity;
import com.ui.WindowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.CashRewardPage;
import unnamed.FeedbackDialog;
import unnamed.NoticeSubmitDialog;
import unnamed.RankAwardDialog;
import unnamed.RankNoticeDialog;
import unnamed.RankRewardDialog;

/**
 * The rank add-on against the stand-in rank server, over the game as AppActivity starts it: the
 * add-on's screen lists a signed-in user's mails and the ranking, a mail opens the dialog of its
 * type, a reward is paid to the game through AppActivity, a reply carries an uploaded photo, and
 * the photo wall opens on its first page and pages through the server's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class RankAddOnTest {
    private StandInServer server;
    private HostDriver host;
    private Activity activity;
    private unnamed.RankManager api;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
        host = HostDriver.start();
        activity = host.activity;
        // The user signs in from the game, once it has opened.
        assertTrue(host.runUntil(() -> host.scene() instanceof MainHomeScreen, 30));
        api = RankManager.getInstance().getApi();
        AccessToken.setCurrentAccessToken(new AccessToken("token", "fb42"));
        RankManager.getInstance().getUserStore().login(activity);
        waitFor(() -> "fb42".equals(api.getFacebookId()));
    }

    @After
    public void stop() {
        AccessToken.setCurrentAccessToken(null);
        if (host != null) host.stop();
        if (server != null) server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private unnamed.RankMessage mail(long id, int type, String extra) throws Exception {
        JSONObject mail = new JSONObject(extra).put("msg_id", id).put("type", type).put("rank_history_id", 7);
        server.messages.put(id, mail);
        api.requestMessageList();
        waitFor(() -> api.getMessageById(id) != null);
        return api.getMessageById(id);
    }

    @Test
    public void aMailOpensTheDialogOfItsType() throws Exception {
        unnamed.RankMessage award = mail(1, 1, "{\"rank\":3,\"level\":3,\"amount\":50}");

        assertTrue(api.isMailSupported(activity, award));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RankAwardDialog);
        assertEquals("$ 50  ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dollar_number)).getText().toString());
    }

    @Test
    public void anAwardThatGainsFocusHidesTheGamesBarsAgain() throws Exception {
        api.isMailSupported(activity, mail(21, 1, "{\"rank\":2,\"level\":2,\"amount\":20}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = activity.getWindow().getDecorView();
        // The bars show while the dialog is up; its focus hides them again.
        decor.setSystemUiVisibility(0);
        dialog.onWindowFocusChanged(true);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** The add-on's screen as the start command opens it, once it lists the server's five mails. */
    private RankActivity openScreen() throws Exception {
        StartRank.fill(server);
        RankActivity screen = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView mails = screen.findViewById(R.id.msg_list);
        waitFor(() -> mails.getAdapter().getItemCount() == 5);
        return screen;
    }

    /** Taps the mail's row (the list stand-in puts each row of one column in a line of its own). */
    private static void tapMail(RankActivity screen, long id) {
        RecyclerView list = screen.findViewById(R.id.msg_list);
        MsgsAdapter adapter = (MsgsAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).msgId == id) {
                ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(i)).getChildAt(0).performClick();
            }
        }
    }

    @Test
    public void theScreenListsTheMailsAndARewardMailPaysTheGameThroughAppActivityOnce() throws Exception {
        // AppActivity is the rank callback; it hands the dollars on to the game's reward page.
        WindowManager main = host.scene();
        long cash = host.game().gameController.getCash();
        RankActivity screen = openScreen();
        RecyclerView ranks = screen.findViewById(R.id.rank_list);
        // Five ranks: the top three share a row.
        waitFor(() -> ranks.getAdapter().getItemCount() == 3);

        tapMail(screen, 15);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertTrue(paid instanceof RankRewardDialog);
        tapMail(screen, 15);
        assertTrue(ShadowDialog.getLatestDialog() == paid);
        assertTrue(host.runUntil(() -> main.isWindowOpen(CashRewardPage.class), 5));
        CashRewardPage page = main.openWindow(CashRewardPage.class);
        host.runFor(1);
        host.tap(page.findActor("m_closeBtn"));
        host.runFor(1);
        assertEquals("$2.5 paid once", cash + 25000, host.game().gameController.getCash());
    }

    @Test
    public void anAwardWithAnEmptyPayPalFieldIsNotSent() throws Exception {
        api.isMailSupported(activity, mail(3, 1, "{\"rank\":1,\"level\":1,\"amount\":100}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit_email)).setText("me@example.com");
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.findViewById(R.id.submit).isSelected());

        ((EditText) dialog.findViewById(R.id.input_edit_paypal)).setText("pay@example.com");
        dialog.findViewById(R.id.submit).performClick();
        JSONObject reply = server.await("/msg/reply", 1, 5000).form();
        assertEquals(1, server.received("/msg/reply").size());
        assertEquals("me@example.com", reply.getString("email"));
        assertEquals("pay@example.com", reply.getString("paypal"));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void aRefusedReplyLeavesTheAwardOpenToSendAgain() throws Exception {
        unnamed.RankMessage award = mail(5, 1, "{\"rank\":2,\"level\":2,\"amount\":20}");
        api.isMailSupported(activity, award);
        Dialog dialog = ShadowDialog.getLatestDialog();
        server.messages.remove(5L);
        ((EditText) dialog.findViewById(R.id.input_edit_email)).setText("me@example.com");
        ((EditText) dialog.findViewById(R.id.input_edit_paypal)).setText("pay@example.com");
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.findViewById(R.id.submit).isClickable());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.rank_msg_submit_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void aNoticeIsShownAsAnsweredOnceRepliedAndNotAtAllOnceExpired() throws Exception {
        assertTrue(api.isMailSupported(activity, mail(6, 4, "{\"title\":\"Thanks\",\"reply\":\"hello\",\"reply_flag\":1}")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RankNoticeDialog);
        assertEquals("hello", ((TextView) dialog.findViewById(R.id.reply_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reply_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.email_text).getVisibility());

        assertFalse(api.isMailSupported(activity, mail(7, 4, "{\"title\":\"Late\",\"reply_flag\":1,\"expire_time\":1}")));
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void aReplyCarriesThePhotoChosenAndUploaded() throws Exception {
        api.isMailSupported(activity, mail(4, 4, "{\"title\":\"Your photo\",\"photo_flag\":1}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeSubmitDialog);

        choosePhoto(activity, dialog);
        ImageView photo = dialog.findViewById(R.id.image);
        waitFor(() -> shownWidth(photo) == 8);

        dialog.findViewById(R.id.submit).performClick();
        // While it uploads, the photo is shown blurred at half size (PhotoUploadView.onStart).
        waitFor(() -> shownWidth(photo) == 4);
        waitFor(() -> !server.received("/msg/reply").isEmpty());
        String url = server.received("/msg/reply").get(0).form().getString("user_img");
        assertEquals(1, server.objects.size());
        String path = server.objects.keySet().iterator().next();
        String bucket = path.substring(1, path.indexOf('/', 1));
        assertEquals("https://" + bucket + ".127.0.0.1:" + StandInServer.PORT + path.substring(bucket.length() + 1), url);
        assertTrue(path.contains("/feedback/"));
    }

    @Test
    public void aFailedUploadSendsNoReplyAndTheSubmitCanBeTappedAgain() throws Exception {
        api.isMailSupported(activity, mail(8, 4, "{\"title\":\"Your photo\",\"photo_flag\":1}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        choosePhoto(activity, dialog);
        server.objectStoreDown = true;

        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.rank_msg_submit_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.findViewById(R.id.submit).isClickable());
        assertTrue(server.objects.isEmpty());
        assertTrue(server.received("/msg/reply").isEmpty());
    }

    @Test
    public void aPhotoThatCannotBeReadEndsTheUploadAndCanBeChosenAgain() throws Exception {
        api.isMailSupported(activity, mail(9, 4, "{\"title\":\"Your photo\",\"photo_flag\":1}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        File png = choosePhoto(activity, dialog);
        waitFor(() -> shownWidth(dialog.findViewById(R.id.image)) == 8);
        assertTrue(png.delete());

        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.rank_msg_submit_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.findViewById(R.id.submit).isClickable());
        choosePhoto(activity, dialog);
        assertTrue(server.received("/msg/reply").isEmpty());
    }

    @Test
    public void aNoticeRepliedToAndClosedIsLeftOutOfTheNextNoticesRefusal() throws Exception {
        api.isMailSupported(activity, mail(10, 4, "{\"title\":\"Ask\",\"reply_flag\":1}"));
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.input_edit_reply)).setText("hello");
        first.findViewById(R.id.submit).performClick();
        waitFor(() -> !first.isShowing());

        api.isMailSupported(activity, mail(11, 4, "{\"title\":\"Ask\",\"reply_flag\":1}"));
        Dialog second = ShadowDialog.getLatestDialog();
        server.messages.remove(11L);
        ((EditText) second.findViewById(R.id.input_edit_reply)).setText("hello");
        second.findViewById(R.id.submit).performClick();
        waitFor(() -> second.findViewById(R.id.submit).isClickable());
        assertFalse(first.findViewById(R.id.submit).isClickable());
    }

    private static int shownWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void aFeedbackMailOnTheScreenUploadsItsPhotoFromTheApp() throws Exception {
        RankActivity screen = openScreen();
        tapMail(screen, 13);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog);
        choosePhoto(screen, dialog);

        dialog.findViewById(R.id.ok).performClick();
        waitFor(() -> !server.received("/msg/reply").isEmpty());
        assertEquals(1, server.objects.size());
        String path = server.objects.keySet().iterator().next();
        assertTrue(server.received("/msg/reply").get(0).form().getString("user_img").endsWith(path.substring(path.indexOf('/', 1))));
    }

    /** Taps the photo field, and picks a PNG file in the chooser it opens over the activity; returns the file. */
    private File choosePhoto(Activity opener, Dialog dialog) throws Exception {
        dialog.findViewById(R.id.image).performClick();
        Intent pick = shadowOf(opener).getNextStartedActivity();
        ChoosePhotoActivity chooser = Robolectric.buildActivity(ChoosePhotoActivity.class, pick).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(chooser.isFinishing());
        return png;
    }

    @Test
    public void thePhotoWallOpensOnItsFirstPageAndPagesThroughTheServersPhotos() throws Exception {
        RankActivity screen = openScreen();
        screen.findViewById(R.id.tv_photo_wall).performClick();
        assertEquals(1, server.await("/photo_wall/list", 1, 5000).form().getInt("page_id"));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = wall.findViewById(R.id.recycler_view);
        RankPhotoWallAdapter adapter = (RankPhotoWallAdapter) list.getAdapter();
        assertEquals(30 + 1, adapter.getItemCount());

        scrollToBottom(list);
        assertEquals(2, server.await("/photo_wall/list", 2, 5000).form().getInt("page_id"));
        waitFor(() -> adapter.getItemCount() == 40 + 1);

        scrollToBottom(list);
        assertEquals(3, server.await("/photo_wall/list", 3, 5000).form().getInt("page_id"));
        waitFor(adapter::isEnding);
        assertEquals(40 + 1, adapter.getItemCount());
    }

    private static void scrollToBottom(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollTo(0, 1000000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
