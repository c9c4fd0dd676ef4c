/*
 * Drives the home tab's recipe screens end to end under Robolectric. Each test logs in or stays
 * logged out, launches the app, taps real views and follows the started intents into the next
 * screen. It then checks what the lists show and what the cloud object's tables hold afterwards.
 * The static helpers do the shared plumbing: started() drains the shadow's queue of started
 * intents to find one class, open() builds that screen from it, rows() waits for an adapter count
 * and then gives the list a fixed layout so rows exist as child views, and swipeLeft() feeds a
 * touch gesture. Because started() consumes the queue, each tap is matched with its open before
 * the next tap.
 */
package com.selvotra.f2app.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.LAB.LabMenuDetailActivity;
import com.selvotra.f2app.fragment.WebBannerActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.view.dialog.footDialog.HomeNoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * login, launch, startApp, tap, touch, texts, waitUntil, idle, settle, agree and the cloud field
 * are inherited from AppTest.
 */
public class CommunityTest extends AppTest {
    /** The intent with which the screen from started the given screen. */
    public static Intent started(Activity from, Class<?> cls) {
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so
        // unmatched intents started earlier are dropped, and the loop ends when the queue is
        // empty.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped rather than matched
            // by action.
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Reached when the queue runs dry, so a screen's start can be looked up only once.
        throw new AssertionError(cls.getSimpleName() + " was not opened");
    }

    /** The screen that from started, opened as Android opens it. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        // setup() runs create, start, post-create, resume and visible, so the new screen reads the
        // same extras the tapping screen put in.
        T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        idle();
        return a;
    }

    /** The text of the last toast (the app's toasts have their own view). */
    public static String toast() {
        // Returns null when no toast has been shown; otherwise the text is read from
        // custom_tips_text inside the toast's own view, so a toast whose view lacks that id makes
        // this throw.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_tips_text)).getText().toString();
    }

    /** Lets the main thread's clock run on, for what the screens post with a delay. */
    public static void later() {
        // Runs every main-looper message due within 200 ms of simulated time; anything posted with
        // a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits until the list shows n rows and gives them their views. */
    public static RecyclerView rows(Activity a, int id, int n) throws InterruptedException {
        return rows(a.findViewById(id), n);
    }

    public static RecyclerView rows(View list, int n) throws InterruptedException {
        RecyclerView rv = (RecyclerView) list;
        // Waits for exactly n items, not at least n, so a list that has loaded past n does not
        // satisfy the condition.
        waitUntil(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // The explicit measure and layout at 1080 by 5000 pixels make the list create and bind
        // child views for the rows that fit, so getChildAt(i) finds row i while the list sits at
        // its top; rows below 5000 pixels get no view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /** Flings a row to the left, which opens its swipe menu. */
    public static void swipeLeft(RecyclerView rv, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the list is
        // unscrolled, as it is after rows().
        View row = rv.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        // Starts 5 pixels inside the right edge at mid-height; step is an eighth of the row width,
        // so on a 1080-pixel row each move goes 135 pixels left and the release lands 6 steps, 810
        // pixels, from the start.
        float x = row.getRight() - 5, y = row.getTop() + row.getHeight() / 2f, step = row.getWidth() / 8f;
        // All events share downTime t with event times 10 ms apart, so the list sees one quick
        // gesture that reads as a fling.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        }
        // The release lies one step farther left than the last move, so the gesture keeps one
        // direction up to ACTION_UP.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 6 * step, y, 0));
    }

    @Test
    public void homeShowsBannersPagedRecipesNoticeBasketAndTips() throws Exception {
        // A notice of type 0 goes into the homeNotices table before login and launch, so the
        // start-up fetch finds it.
        JSONObject notice = new JSONObject();
        notice.put("type", 0);
        notice.put("image", "https://app.company.example/oss/notice/1.jpg");
        cloud.db.getJSONArray("homeNotices").add(notice);
        login();
        Activity a = startApp().get();
        waitUntil("the notice", () -> ShadowDialog.getLatestDialog() instanceof HomeNoticeDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close)); // the notice lies over the privacy policy
        agree();
        // Ten rows is the first page of recipes; the scroll at the end of the test asks for more.
        rows(a, R.id.recycleview, 10);
        // The badge is compared as text, waiting until the basket count shows as "2".
        waitUntil("the basket badge", () -> "2".equals(((TextView) a.findViewById(R.id.tv_clz_num)).getText().toString()));
        ViewGroup banner = a.findViewById(R.id.homebanner_iv);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        // a touch on the banner's picture, where a user sees it, opens its page
        View picture = ((ViewGroup) banner.findViewById(R.id.vp)).getChildAt(0);
        touch(picture);
        // The url extra is checked on the started intent itself, without opening the web screen.
        assertEquals("https://app.company.example/html/banner1.html", started(a, WebBannerActivity.class).getStringExtra("url"));
        // Waits on Tapplication's static tip lists, which the home screen fills after its fetches.
        waitUntil("the tips", () -> Tapplication.tipList.size() == 2 && Tapplication.tipListStream.size() == 1);
        assertTrue(texts(a.findViewById(R.id.recycleview)).contains("宫保鸡丁"));
        // the bottom of the page asks for the next one
        NestedScrollView scroll = a.findViewById(R.id.nestedScrollView);
        // Scrolling to the child's measured height minus the view's own height puts the view at
        // its bottom; for content of 6000 and a view of 1920 that is 4080.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Twelve rows means the next page added two recipes to the first ten.
        rows(a, R.id.recycleview, 12);
    }

    @Test
    public void categoryListsItsRecipes() throws Exception {
        login();
        Activity home = launch().get();
        tap(home.findViewById(R.id.menu_classify));
        // The category grid's cell at index 1 is checked by its text and then tapped through its
        // container.
        MenuClassfiyActivity categories = open(home, MenuClassfiyActivity.class);
        RecyclerView grid = rows(categories, R.id.recycleview, 4);
        assertEquals("川菜", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_menu_classify)).getText().toString());
        tap(grid.getChildAt(1).findViewById(R.id.ll_container));
        LabCookMenu2Activity list = open(categories, LabCookMenu2Activity.class);
        RecyclerView menus = rows(list, R.id.recycleview, 4);
        // containsAll ignores order, so only the four names of the chosen category must appear.
        assertTrue(texts(menus).containsAll(List.of("宫保鸡丁", "麻婆豆腐", "鱼香肉丝", "干煸豆角")));
        tap(menus.getChildAt(0));
        // The detail screen gets the first row's recipe id, "101", as a string extra under
        // LabMenuDetailActivity.LAB_MEBUID.
        assertEquals("101", open(list, LabMenuDetailActivity.class).getIntent().getStringExtra(LabMenuDetailActivity.LAB_MEBUID));
    }

    @Test
    public void searchOffersHotWordsAndSuggestions() throws Exception {
        login();
        Activity home = launch().get();
        tap(home.findViewById(R.id.ll_search));
        SearchMenuActivity search = open(home, SearchMenuActivity.class);
        // The hot-word list is compared as a List, so its four entries must come in this order.
        assertEquals(List.of("宫保鸡丁", "番茄", "红烧肉", "素菜"), texts(rows(search, R.id.recycleview, 4)));
        ((EditText) search.findViewById(R.id.edt_search)).setText("番茄");
        // Typing into edt_search is what fills the suggestion list; two suggestions match the
        // typed word.
        RecyclerView suggestions = rows(search, R.id.recycleviewSearch, 2);
        assertEquals(List.of("番茄炒蛋", "番茄蛋汤"), texts(suggestions));
        // Tapping the suggestion at index 1 leads to a results screen holding that one recipe.
        tap(suggestions.getChildAt(1));
        LabCookMenu2Activity found = open(search, LabCookMenu2Activity.class);
        assertTrue(texts(rows(found, R.id.recycleview, 1)).contains("番茄蛋汤"));
        // the basket shortcut of the results
        tap(found.findViewById(R.id.iv_clz));
        // open() throws if the basket screen was not started, and that is the check here.
        open(found, VegetableBasketActivity.class);
    }

    @Test
    public void collectionsAndHistoriesDeleteBySwipe() throws Exception {
        login();
        Activity home = launch().get();
        tap(home.findViewById(R.id.iv_collection));
        MineCollectionActivity mine = open(home, MineCollectionActivity.class);
        ViewGroup pages = mine.findViewById(R.id.viewPager);
        // Waits for the pager to hold three page views before reaching into them by index.
        waitUntil("three tabs", () -> pages.getChildCount() == 3);
        // Pages 0, 1 and 2 hold favourites, browsing history and cooked recipes, matching the
        // tables checked at the end.
        RecyclerView favourites = rows(pages.getChildAt(0).findViewById(R.id.recyclerView), 1);
        assertTrue(texts(favourites).contains("宫保鸡丁"));
        assertTrue(texts(rows(pages.getChildAt(1).findViewById(R.id.recyclerView), 1)).contains("青椒肉丝"));
        RecyclerView cooked = rows(pages.getChildAt(2).findViewById(R.id.recyclerView), 1);
        assertTrue(texts(cooked).contains("番茄炒蛋"));
        // Only the favourites and cooked lists are swiped; the browsing list is left alone, which
        // is why its table still has one row at the end.
        for (RecyclerView list : new RecyclerView[]{favourites, cooked}) {
            swipeLeft(list, 0);
            // The swipe menu is a PopupWindow, found through the application shadow's latest
            // popup; its first child is the delete entry.
            ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
            tap(menu.getChildAt(0));
            // The adapter is checked right after the tap, while the table deletes are waited for
            // separately below.
            assertEquals(0, list.getAdapter().getItemCount());
        }
        waitUntil("the deletes", () -> cloud.filter("recipeCollections", "memberId", 1).isEmpty() && cloud.filter("recipeCooked", "memberId", 1).isEmpty());
        assertEquals(1, cloud.filter("recipeBrowsing", "memberId", 1).size());
        // With its only favourite gone, the first page shows its empty-state text.
        assertTrue(texts(pages.getChildAt(0)).contains("暂无收藏"));
    }

    @Test
    public void basketTicksMergesSplitsAndClears() throws Exception {
        login();
        Activity home = launch().get();
        // The badge shows 2, the number of recipes the basket list below holds.
        waitUntil("the basket badge", () -> "2".equals(((TextView) home.findViewById(R.id.tv_clz_num)).getText().toString()));
        tap(home.findViewById(R.id.iv_clz));
        VegetableBasketActivity basket = open(home, VegetableBasketActivity.class);
        RecyclerView menus = rows(basket, R.id.recyclerView, 2);
        // The flattened texts run recipe name, then each material followed by its amount, for both
        // recipes in turn.
        assertEquals(List.of("宫保鸡丁", "鸡胸肉", "300g", "花生", "50g", "葱", "10g", "番茄炒蛋", "番茄", "300g", "鸡蛋", "3个", "葱", "5g"), texts(menus));
        // ticking a material strikes it through, here and in every list (kept on the phone)
        RecyclerView inner = menus.getChildAt(0).findViewById(R.id.recyclerView);
        // Index 1 of the first recipe's materials is its second material, the one whose name the
        // stored list records below.
        tap(inner.getChildAt(1).findViewById(R.id.ll_container));
        idle();
        // tv_line is the strike-through mark shown on a ticked material.
        assertEquals(View.VISIBLE, inner.getChildAt(1).findViewById(R.id.tv_line).getVisibility());
        // Ticked names are kept in AccountInfo under user_info_MaterialName as a JSON array
        // string.
        assertEquals("[\"花生\"]", AccountInfo.getInstance().getString("user_info_MaterialName", ""));
        tap(basket.findViewById(R.id.more_img));
        // The look entry of the more dialog switches to the merged view.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.look));
        waitUntil("the merged list", () -> menus.getAdapter().getItemCount() == 1);
        rows(menus, 1);
        // Merging lists each material once and sums its amounts across recipes: one material at
        // 10g in the first recipe and 5g in the second becomes a single 15g line, and a header row
        // takes the place of the recipe names.
        assertEquals(List.of("全部用料", "鸡胸肉", "300g", "花生", "50g", "葱", "15g", "番茄", "300g", "鸡蛋", "3个"), texts(menus));
        tap(basket.findViewById(R.id.more_img));
        // The same entry now offers the way back to the per-recipe view, so its label follows the
        // current mode.
        assertEquals("按菜谱查看", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.look)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.look));
        rows(menus, 2);
        tap(basket.findViewById(R.id.more_img));
        // Clearing empties both the screen and member 1's rows in the basket table.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.clear));
        waitUntil("the empty basket", () -> basket.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(cloud.filter("recipeBasket", "memberId", 1).isEmpty());
        tap(basket.findViewById(R.id.back_img));
        // Back on home, the badge is refreshed and hides when the basket is empty.
        waitUntil("the badge gone", () -> home.findViewById(R.id.tv_clz_num).getVisibility() == View.GONE);
    }

    @Test
    public void commentsShowRepliesTakeNewOnesAndReports() throws Exception {
        login();
        // The screen is built directly with a menuId extra of "101" rather than reached through
        // taps, so it starts on that recipe's comments.
        Intent intent = new Intent(Tapplication.tapp, LabCommentActivity.class).putExtra("menuId", "101");
        LabCommentActivity comments = Robolectric.buildActivity(LabCommentActivity.class, intent).setup().get();
        ViewGroup pages = comments.findViewById(R.id.viewPager);
        waitUntil("two tabs", () -> pages.getChildCount() == 2);
        // The first tab lists answered comments, each followed by its reply text with a prefix.
        List<String> answered = texts(rows(pages.getChildAt(0).findViewById(R.id.recyclerView), 2));
        assertTrue(answered.contains("作者回复：可以少放干辣椒"));
        RecyclerView latest = rows(pages.getChildAt(1).findViewById(R.id.recyclerView), 4);
        // The latest tab puts the most recent comment on top.
        assertEquals("偏辣", ((TextView) latest.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        tap(comments.findViewById(R.id.more_img));
        // The shadow is taken before sending, so its dismissal can still be checked after the
        // dialog closes.
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_password)).setText("好吃");
        // In this dialog tv_comment is the send button, not the row field that shares the id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment));
        assertTrue(dialog.hasBeenDismissed());
        waitUntil("the toast", () -> "评论成功".equals(toast()));
        // Runs the delayed refresh the screen posts after a successful send.
        later();
        // Five rows are the four seeded comments plus the new one, which lands on top.
        rows(latest, 5);
        assertEquals("好吃", ((TextView) latest.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        // The stored comment carries the logged-in user's name.
        assertEquals("小厨", cloud.find("recipeComments", "comment", "好吃").getString("userName"));
        // report the comment on top, on the tab of the latest ones
        RecyclerView tabs = comments.findViewById(R.id.recycler_horizontal);
        tap(tabs.getChildAt(1).findViewById(R.id.item_name));
        // A second of looper time lets the pager's smooth scroll run its posted steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll(); // the frame that draws the slide to that tab (Robolectric draws none by itself)
        tap(latest.getChildAt(0).findViewById(R.id.tv_report));
        // The top comment, id 5, is reported, which opens the reason screen.
        CommentReportActivity report = open(comments, CommentReportActivity.class);
        RecyclerView reasons = rows(report, R.id.recyclerView, 4);
        // The first of the four reasons is chosen; its text is what the complaint stores.
        tap(reasons.getChildAt(0).findViewById(R.id.ll_container));
        tap(report.findViewById(R.id.title_right_text));
        // The report screen finishes itself once the complaint is saved.
        waitUntil("the report", () -> report.isFinishing());
        JSONObject complaint = cloud.db.getJSONArray("commentComplaints").getJSONObject(0);
        assertEquals(5, complaint.getIntValue("commentId"));
        assertEquals("广告", complaint.getString("complaint"));
    }

    @Test
    public void emptyFormsSendNothing() throws Exception {
        login();
        Intent intent = new Intent(Tapplication.tapp, LabCommentActivity.class).putExtra("menuId", "101");
        LabCommentActivity comments = Robolectric.buildActivity(LabCommentActivity.class, intent).setup().get();
        tap(comments.findViewById(R.id.more_img));
        // Sending with the text left empty keeps the dialog open.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The report screen is built directly with a comment id, so submitting with no reason can
        // be checked.
        intent = new Intent(Tapplication.tapp, CommentReportActivity.class).putExtra("commentId", "1");
        CommentReportActivity report = Robolectric.buildActivity(CommentReportActivity.class, intent).setup().get();
        rows(report, R.id.recyclerView, 4);
        tap(report.findViewById(R.id.title_right_text));
        settle();
        assertFalse(report.isFinishing());
        // The comment table still holds its four seeded rows, so the empty send added none.
        assertEquals(4, cloud.db.getJSONArray("recipeComments").size());
        assertTrue(cloud.db.getJSONArray("commentComplaints").isEmpty());
    }

    @Test
    public void loggedOutTapsOpenLogin() throws Exception {
        // No login() here, so the home screen runs with no session.
        Activity home = launch().get();
        rows(home, R.id.recycleview, 10);
        // started() drains the queue on each pass, so each check sees only the intents from the
        // latest tap.
        for (int id : new int[]{R.id.menu_classify, R.id.ll_search, R.id.iv_collection, R.id.iv_clz}) {
            tap(home.findViewById(id));
            assertNotNull(started(home, LoginActivity.class));
        }
        // With no session, the basket badge stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_clz_num).getVisibility());
    }

    @Test
    public void backOnTheTabEachRecipeShowsOnce() throws Exception {
        login();
        Activity a = launch().get();
        rows(a, R.id.recycleview, 10);
        NestedScrollView scroll = a.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        rows(a, R.id.recycleview, 12);
        // Leaving for the user tab and coming back makes the home tab load again.
        tap(a.findViewById(R.id.imageUser));
        tap(a.findViewById(R.id.imageHome));
        // the tab starts again from its first page, with no recipe twice
        settle();
        // Ten rows, not twelve or more, shows the reload dropped the second page and did not
        // append the first page again.
        rows(a, R.id.recycleview, 10);
    }

    @Test
    public void answeredCommentWithoutReplyDate() throws Exception {
        login();
        // Removing updateDate from comment 4 before the screen loads makes an answered comment
        // with no reply date.
        cloud.find("recipeComments", "id", 4).remove("updateDate");
        Intent intent = new Intent(Tapplication.tapp, LabCommentActivity.class).putExtra("menuId", "101");
        LabCommentActivity comments = Robolectric.buildActivity(LabCommentActivity.class, intent).setup().get();
        ViewGroup pages = comments.findViewById(R.id.viewPager);
        waitUntil("two tabs", () -> pages.getChildCount() == 2);
        RecyclerView answered = rows(pages.getChildAt(0).findViewById(R.id.recyclerView), 2);
        assertTrue(texts(answered).contains("作者回复：可以少放干辣椒"));
        // The reply time view is hidden when the date is missing.
        assertEquals(View.GONE, answered.getChildAt(0).findViewById(R.id.tv_reply_time).getVisibility());
    }
}
