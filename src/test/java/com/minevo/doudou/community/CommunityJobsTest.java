package com.minevo.doudou.community;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.community.audio.AudioPlayerManager;
import com.minevo.doudou.community.ui.CommunityFragment;
import com.minevo.doudou.community.ui.DynamicDetailsActivity;
import com.minevo.doudou.community.ui.DynamicNotifyActivity;
import com.minevo.doudou.community.ui.DynamicTopicActivity;
import com.minevo.doudou.community.ui.MoreTopicActivity;
import com.minevo.doudou.community.ui.ReleaseDynamicActivity;
import com.minevo.doudou.community.ui.DynamicFragment;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.Others;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.im.custom.bean.DynamicGreetAttachment;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_library.utils.ClickUtil;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The community jobs as a person does them: the feed, likes, greetings, voices, comments, posting, topics, notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityJobsTest {

    private static BackendServer backend;
    private static final List<String> TOASTS = BackendStandIn.TOASTS;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /**
     * Logs in and opens the main screen on its community tab. The screen the app opens over it
     * at login (the recommended room) is left unopened: these jobs begin on the tab.
     */
    private static MainActivity community(String account) {
        BackendStandIn.logIn(account, "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The community tab tells one tap from two: a single tap counts once the double-tap time is over.
        View tab = main.findViewById(R.id.main_community_tab);
        for (int i = 0; i < 3 && main.findViewById(R.id.ivPublish) == null; i++) {
            long now = SystemClock.uptimeMillis();
            tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            BackendStandIn.runUntil(() -> false, 1000);
        }
        // The room the server recommends at login is left unopened (the phones of these tests open
        // only what is tapped): its screen is taken off the list of screens started.
        BackendStandIn.runUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 5000);
        started(main, null);
        return main;
    }

    /** The feed page of that view type (4: latest) on the community tab. */
    private static RecyclerView feed(MainActivity main, int viewType) throws Exception {
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("CommunityFragment");
        if (viewType == 4) {
            // The tab opens on the recommended page; the latest one is a tap on its title away.
            withText(community.requireView(), "最新").performClick();
            frames(main.getWindow().getDecorView(), 600);
        }
        for (Fragment page : community.getChildFragmentManager().getFragments()) {
            if (page instanceof DynamicFragment && page.requireArguments().getInt("view_type") == viewType) {
                return page.requireView().findViewById(R.id.rvDynamic);
            }
        }
        throw new AssertionError("no feed page " + viewType);
    }

    private static String publish(String phone, String query) throws Exception {
        assertEquals(null, Others.act("@" + phone + ":post=pyq/publish?" + query));
        return backend.getStore().posts.get(0).get("id").getAsString();
    }

    @Before
    public void noTapYet() throws Exception {
        // The app's double-tap guards keep the last tap's time across the tests of this process.
        for (String name : new String[]{"lastClickTime", "lastDoubleClickTime"}) {
            Field last = ClickUtil.class.getDeclaredField(name);
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    @Test
    public void theFeedShowsTheServersPostsNewestFirstLoadsMoreAndRefreshes() throws Exception {
        for (int i = 1; i <= 10; i++) {
            publish("13800000003", "text=" + "翻页动态" + i);
        }
        RecyclerView latest = feed(community("13800000001"), 4);
        waitFor(() -> latest.getAdapter().getItemCount() >= 10);
        // Newest first: the last post published leads the page; a page holds ten posts (and a load-more row).
        assertEquals("翻页动态10", first(latest));
        assertEquals("大熊", text(latest.findViewHolderForAdapterPosition(0).itemView, R.id.tv_nickname));
        assertEquals(11, latest.getAdapter().getItemCount());

        // Scrolling to the end loads the next page: the seeded posts, with their voice and pictures.
        waitFor(() -> {
            latest.scrollToPosition(latest.getAdapter().getItemCount() - 1);
            return texts(latest).contains("周末出去玩");
        });
        View voicePost = row(latest, "清唱一段，听听看");
        assertEquals("00:12", text(voicePost, R.id.tvTime));
        assertTrue(voicePost.findViewById(R.id.play_voice_view).isShown());
        View picturesPost = row(latest, "周末出去玩");
        assertEquals(2, ((RecyclerView) picturesPost.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // A post published meanwhile shows after pulling the list down.
        latest.scrollToPosition(0);
        waitFor(() -> !latest.canScrollVertically(-1));
        publish("13800000002", "text=刚刚发的");
        // (pulled again if the first pull was too short to catch, as a person does)
        for (int i = 0; i < 3 && !"刚刚发的".equals(first(latest)); i++) {
            pullDown(latest);
            BackendStandIn.runUntil(() -> "刚刚发的".equals(first(latest)), 3000);
        }
        assertEquals("刚刚发的", first(latest));
    }

    @Test
    public void likingAPostCountsOnceOnScreenAndOnTheServer() throws Exception {
        String id = publish("13800000002", "text=点赞这条");
        MainActivity main = community("13800000001");
        RecyclerView latest = feed(main, 4);
        waitFor(() -> "点赞这条".equals(first(latest)));
        TextView like = latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like);
        assertEquals("0", like.getText().toString());

        like.performClick();
        waitFor(() -> "1".equals(like.getText().toString()));
        assertTrue(backend.getStore().likes.contains("pyq:" + id + ":100001"));
        assertEquals(1, backend.getStore().likeCount("pyq:" + id));

        // A second tap (after the double-tap guard) is refused: the like stays, here and on the server.
        BackendStandIn.runUntil(() -> false, 1200);
        like.performClick();
        waitFor(() -> "你已点赞过该动态了哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", like.getText().toString());
        assertEquals(1, backend.getStore().likeCount("pyq:" + id));
    }

    @Test
    public void greetingAnAuthorSendsTheGreetMessageToTheirChat() throws Exception {
        String id = publish("13800000002", "text=打个招呼吧");
        MainActivity main = community("13800000001");
        RecyclerView latest = feed(main, 4);
        waitFor(() -> "打个招呼吧".equals(first(latest)));
        latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_greet).performClick();
        BackendStandIn.runUntil(() -> false, 500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("小月", text(dialog, R.id.tv_nickname));
        assertEquals("打个招呼吧", text(dialog, R.id.tv_content));

        dialog.findViewById(R.id.tv_greet).performClick();
        waitFor(() -> "打招呼成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // The greeting is in the chat with the author, as the app's greet message carrying the post.
        RecentContact chat = null;
        for (RecentContact contact : NimServer.get().msg().queryRecentContactsBlock()) {
            chat = "100002".equals(contact.getContactId()) ? contact : chat;
        }
        assertEquals(id, ((DynamicGreetAttachment) chat.getAttachment()).getDynamicInfo().getId());
    }

    @Test
    public void aPostsVoicePlaysAndStopsThroughTheAppsPlayer() throws Exception {
        // The device's player plays any sound file the app hands it for five seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        publish("13800000002", "text=听我唱&voiceUrl=voice/sing.aac&voiceSecond=5");
        MainActivity main = community("13800000001");
        RecyclerView latest = feed(main, 4);
        waitFor(() -> "听我唱".equals(first(latest)));
        View voice = latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_voice_view);
        assertEquals("00:05", text(voice, R.id.tvTime));

        voice.performClick();
        waitFor(AudioPlayerManager::isPlaying);
        // It counts down while it plays. The countdown ticks in real time (first after 1 s), the player
        // on the device's clock: that clock is held meanwhile, so a slow machine can't end the clip first.
        withClockHeld(() -> text(voice, R.id.tvTime).compareTo("00:05") < 0);
        assertTrue(AudioPlayerManager.isPlaying());
        voice.performClick();
        waitFor(() -> !AudioPlayerManager.isPlaying());
        assertEquals("00:05", text(voice, R.id.tvTime));

        // Played to its end, the voice stops by itself and shows its length again.
        voice.performClick();
        waitFor(AudioPlayerManager::isPlaying);
        waitFor(() -> !AudioPlayerManager.isPlaying() && "00:05".equals(text(voice, R.id.tvTime)));
    }

    @Test
    public void thePostsDetailsTakeACommentAndAReplyButNoEmptyOneAndDeleteOnesOwn() throws Exception {
        String id = publish("13800000002", "text=评论这条");
        assertEquals(null, Others.act("@13800000002:post=pyq/comment?pyqId=" + id + "&textComment=沙发"));
        MainActivity main = community("13800000001");
        RecyclerView latest = feed(main, 4);
        waitFor(() -> "评论这条".equals(first(latest)));
        latest.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartApp.Phone phone = new StartApp.Phone(1500).open(started(main, DynamicDetailsActivity.class));
        View screen = phone.top().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("评论这条") && texts(screen).contains("沙发"));

        // Without a keyboard on screen the send button comes with the emoji panel; empty, it sends nothing.
        phone.steps("emoji_button,buttonSendMessage");
        assertEquals(1, comments(id).size());
        phone.steps("editTextMessage=我来评论,buttonSendMessage");
        assertEquals("我来评论", comments(id).get(1).get("textComment").getAsString());
        assertTrue(texts(screen).contains("我来评论"));

        // Tapping another's comment replies to it.
        phone.steps("rvComment#1,emoji_button,editTextMessage=回复沙发,buttonSendMessage");
        JsonObject reply = comments(id).get(2);
        assertEquals(comments(id).get(0).get("id"), reply.get("referencePyqCommentId"));
        assertTrue(texts(screen).contains("回复 @小月: 回复沙发"));

        // Tapping one's own comment offers to delete it.
        phone.steps("rvComment#2,sheet_button");
        assertEquals(2, comments(id).size());
        assertTrue(!texts(screen).contains("我来评论"));
    }

    /**
     * The screen the main screen opened last of that kind, for a phone to show; what else it opened
     * (the recommended room at login) stays unopened.
     */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent found = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            boolean wanted = screen != null && screen.getName().equals(next.intent.getComponent().getClassName());
            found = wanted ? next.intent : found;
        }
        shadowOf(from).clearNextStartedActivities();
        assertTrue("no screen opened", screen == null || found != null);
        return found;
    }

    private static List<JsonObject> comments(String pyqId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : backend.getStore().comments) {
            if (pyqId.equals(c.get("pyqId").getAsString())) {
                out.add(c);
            }
        }
        return out;
    }

    @Test
    public void releasingAPostWithTextTwoPicturesAndATopicPutsItAtTheTopOfTheFeed() throws Exception {
        MainActivity main = community("13800000001");
        RecyclerView latest = feed(main, 4);
        main.findViewById(R.id.ivPublish).performClick();
        StartApp.Phone phone = new StartApp.Phone(1500).open(started(main, ReleaseDynamicActivity.class));
        Activity release = phone.top();
        int posts = backend.getStore().posts.size();

        // Nothing to release: the button is off; blanks only are refused as the app refuses them.
        phone.steps("tvRelease,editContent=   ,tvRelease");
        assertEquals("发布内容不能为空", TOASTS.get(TOASTS.size() - 1));
        assertEquals(posts, backend.getStore().posts.size());

        // Two pictures from the camera roll, as the system's picker hands them back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.steps("editContent=两张照片,ivAddImage");
        File roll = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(picture(roll, "roll1.png", Color.RED)));
        picked.addItem(new ClipData.Item(Uri.fromFile(picture(roll, "roll2.png", Color.BLUE))));
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, answer);
        phone.settle();
        assertEquals(2, ((RecyclerView) release.findViewById(R.id.rvImages)).getAdapter().getItemCount());

        phone.steps("tvAddTopic,recyclerView#0,tvRelease");
        waitFor(release::isFinishing);
        JsonObject post = backend.getStore().posts.get(0);
        assertEquals("两张照片", post.get("text").getAsString());
        assertEquals(2, post.getAsJsonArray("pictureUrls").size());
        assertEquals(1, post.getAsJsonArray("topicIds").get(0).getAsInt());
        assertTrue(backend.getStore().files.containsKey(post.getAsJsonArray("pictureUrls").get(0).getAsString()
                .replaceAll(".*/([^/?]+)(\\?.*)?$", "$1")));
        // The toast shows as the screen closes, seen here before or after the phone prints it.
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) || "发布成功".equals(TOASTS.get(TOASTS.size() - 1)));
        // The latest feed reloads with it on top.
        waitFor(() -> "两张照片".equals(first(latest)));
    }

    @Test
    public void aPostWithARecordedVoiceKeepsItsLength() throws Exception {
        MainActivity main = community("13800000004");
        main.findViewById(R.id.ivPublish).performClick();
        StartApp.Phone phone = new StartApp.Phone(1500).open(started(main, ReleaseDynamicActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Recording about two and a half seconds, then keeping it.
        phone.steps("ivAddVoice,ibRecord");
        BackendStandIn.runUntil(() -> false, 2500);
        phone.steps("ibRecord,ivSave");
        Activity release = phone.top();
        View voice = release.findViewById(R.id.playVoiceView);
        assertTrue(voice.isShown());
        String length = text(voice, R.id.tvTime);
        phone.steps("editContent=听听我的声音,tvRelease");
        waitFor(release::isFinishing);

        JsonObject post = backend.getStore().posts.get(0);
        assertEquals("听听我的声音", post.get("text").getAsString());
        assertEquals(length, String.format("00:%02d", post.get("voiceSecond").getAsInt()));
        assertTrue(post.get("voiceSecond").getAsInt() >= 2);
        String key = post.get("voiceUrl").getAsString().replaceAll(".*/([^/?]+)(\\?.*)?$", "$1");
        assertTrue(backend.getStore().files.get(key).length > 44);
    }

    @Test
    public void theServersTopicsListAndATopicShowsItsPosts() throws Exception {
        publish("13800000002", "text=听歌打卡&pyqTopicId=2");
        publish("13800000002", "text=心情不错&pyqTopicId=1");
        // The server has more topics than fill a page.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 3; i <= 22; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", i);
            topic.addProperty("title", "话题" + i);
            added.add(topic);
        }
        backend.getStore().topics.addAll(added);
        try {
            BackendStandIn.logIn("13800000001", "pass1234");
            // The start-up settings (the community switch) as the splash fetches them.
            InitialModel.get().init(true).subscribe();
            waitFor(() -> DemoCache.readInitInfo() != null);
            StartApp.Phone phone = new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), MoreTopicActivity.class));
            RecyclerView topics = phone.top().findViewById(R.id.recyclerView);
            waitFor(() -> texts(topics).contains("今日心情\n") && texts(topics).contains("晒歌单\n"));

            phone.steps("recyclerView#1");
            assertTrue(phone.top() instanceof DynamicTopicActivity);
            View screen = phone.top().getWindow().getDecorView();
            waitFor(() -> texts(screen).contains("听歌打卡"));
            assertTrue(texts(screen).contains("你最近在听什么"));
            assertTrue(!texts(screen).contains("心情不错"));

            // Scrolled to its end, the list holds each topic once.
            phone.steps("back");
            topics.scrollToPosition(topics.getAdapter().getItemCount() - 1);
            phone.settle();
            assertEquals(22, ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size());
        } finally {
            backend.getStore().topics.removeAll(added);
        }
    }

    @Test
    public void likesAndCommentsOnOnesPostsBySomeoneElseAreListedAndOpenThePost() throws Exception {
        String id = publish("13800000004", "text=等你来评");
        assertEquals(null, Others.act("@13800000002:post=pyq/like?pyqId=" + id));
        assertEquals(null, Others.act("@13800000002:post=pyq/comment?pyqId=" + id + "&textComment=评得好"));
        // From the community tab's header.
        MainActivity main = community("13800000004");
        main.findViewById(R.id.ivNotify).performClick();
        StartApp.Phone phone = new StartApp.Phone(1500).open(started(main, DynamicNotifyActivity.class));
        RecyclerView notices = phone.top().findViewById(R.id.recyclerView);
        waitFor(() -> notices.getAdapter().getItemCount() >= 2);
        // Newest first: the comment, then the like, both by 小月 and showing the post.
        assertEquals("评论了您的动态", text(notices.getChildAt(0), R.id.tv_operator));
        assertEquals("评得好", text(notices.getChildAt(0), R.id.tv_content));
        assertEquals("赞了您的动态", text(notices.getChildAt(1), R.id.tv_operator));
        assertEquals("小月", text(notices.getChildAt(1), R.id.tv_nickname));
        assertEquals("等你来评", text(notices.getChildAt(1), R.id.tv_dynamic));

        phone.steps("recyclerView#1");
        assertTrue(phone.top() instanceof DynamicDetailsActivity);
        View details = phone.top().getWindow().getDecorView();
        waitFor(() -> texts(details).contains("等你来评") && texts(details).contains("评得好"));
        long viewed = backend.getStore().notifies.stream()
                .filter(n -> n.get("pyqId").getAsString().equals(id) && n.get("view").getAsBoolean()).count();
        assertEquals(1, viewed);
    }

    @Test
    public void anothersPostIsReportedWithAReasonAndOnesOwnIsDeleted() throws Exception {
        String reported = publish("13800000002", "text=举报这条");
        String own = publish("13800000001", "text=删掉这条");
        MainActivity main = community("13800000001");
        RecyclerView latest = feed(main, 4);
        waitFor(() -> "删掉这条".equals(first(latest)));

        // Another's post: its more menu offers the report, whose reasons come from the server's settings.
        row(latest, "举报这条").findViewById(R.id.iv_more).performClick();
        BackendStandIn.runUntil(() -> false, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_button).performClick();
        BackendStandIn.runUntil(() -> false, 500);
        Dialog report = ShadowDialog.getLatestDialog();
        ViewGroup reasons = report.findViewById(R.id.llErrs);
        assertEquals("色情低俗", ((TextView) reasons.getChildAt(0)).getText().toString());
        report.findViewById(R.id.tvReport).performClick();
        assertEquals("请至少选择一种理由!", ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.tvReport).performClick();
        waitFor(() -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = backend.getStore().reports.get(backend.getStore().reports.size() - 1);
        assertEquals(reported, kept.get("pyqId").getAsString());
        assertEquals("广告骚扰", kept.get("reason").getAsString());

        // One's own post: its more menu offers deletion, confirmed.
        latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        BackendStandIn.runUntil(() -> false, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_button).performClick();
        BackendStandIn.runUntil(() -> false, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.getStore().posts.stream().noneMatch(p -> p.get("id").getAsString().equals(own)));
        waitFor(() -> !"删掉这条".equals(first(latest)));
    }

    /** Runs what is due on the main looper, with its clock held, while real time passes, until the condition holds. */
    private static void withClockHeld(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A picture in the phone's camera roll. */
    /** A small PNG of one colour, written into the folder. */
    public static File picture(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger dragging the list down from its top, as a person pulls to refresh. */
    private static void pullDown(View list) throws Exception {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View root = list.getRootView();
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 20;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, x, y + 600, 0));
        frames(root, 1000);
    }

    /** The text of the list's first post, once it is laid out. */
    private static String first(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : text(holder.itemView, R.id.view_expand);
    }

    /**
     * Draws the window's frames for that long, as the display does: the spinner's animations
     * (which end the pull) run as views are drawn at the frame's time.
     */
    private static void frames(View root, long millis) throws Exception {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 50) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            root.draw(new Canvas(frame));
            BackendStandIn.runUntil(() -> false, 50);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
