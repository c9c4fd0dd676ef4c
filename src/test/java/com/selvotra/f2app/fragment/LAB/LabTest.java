/*
 * Tests the lab recipes. The intro dialog gates the recipe list only on first entry, list rows
 * carry their ids, and the detail page shows a cooker recipe, with basket and favourite taps
 * checked against cloud records. It also covers a hand recipe without a cook button, the materials
 * and tips pager, and giving back DevicePresenter's multi-protocol flag when the detail page is
 * destroyed. detail and text are shared helpers that build a detail page for a recipe id and read
 * a TextView.
 */
package com.selvotra.f2app.fragment.LAB;

import static com.selvotra.f2app.fragment.home.CommunityTest.open;
import static com.selvotra.f2app.fragment.home.CommunityTest.rows;
import static com.selvotra.f2app.fragment.home.CommunityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;
import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.view.dialog.footDialog.LabTestDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.List;

public class LabTest extends AppTest {
    /**
     * Opens the detail page directly for menuId, bypassing the list, and returns it after setup
     * has taken it to resumed.
     */
    static LabMenuDetailActivity detail(String menuId) {
        Intent intent = new Intent(Tapplication.tapp, LabMenuDetailActivity.class).putExtra(LabMenuDetailActivity.LAB_MEBUID, menuId);
        return Robolectric.buildActivity(LabMenuDetailActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        // The cast throws if id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void labIntroOnceThenTheRecipes() throws Exception {
        login();
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageUser));
        idle();
        tap(a.findViewById(R.id.layout_selvotraLab));
        // The lab entry's first tap shows the intro, which is the latest dialog.
        LabTestDialog intro = (LabTestDialog) ShadowDialog.getLatestDialog();
        View next = intro.findViewById(R.id.lab_test_next);
        // lab_test_next stays disabled until lab_test_ck is tapped.
        assertFalse(next.isEnabled());
        tap(intro.findViewById(R.id.lab_test_ck));
        assertTrue(next.isEnabled());
        tap(next);
        assertFalse(intro.isShowing());
        // Agreeing stores false under user_info_firstLabTest, and that stored value is what lets
        // the second entry skip the intro.
        assertFalse(AccountInfo.getInstance().getBoolean("user_info_firstLabTest", true));
        LabCookMenuActivity lab = open(a, LabCookMenuActivity.class);
        // Each row gives four texts in order: name, materials, a label and the author.
        assertEquals(List.of("宫保鸡丁", "鸡胸肉、花生、葱", "作者", "小厨", "番茄炒蛋", "番茄、鸡蛋、葱", "作者", "小厨"), texts(rows(lab, R.id.recycleview, 2)));
        tap(rows(lab, R.id.recycleview, 2).getChildAt(1).findViewById(R.id.ll_container));
        // The second row opens recipe 102, passed as a string under LAB_MEBUID.
        assertEquals("102", open(lab, LabMenuDetailActivity.class).getIntent().getStringExtra(LabMenuDetailActivity.LAB_MEBUID));
        // the second time the recipes open at once
        tap(a.findViewById(R.id.layout_selvotraLab));
        // Still the same dialog object, so no new intro was shown on the second entry.
        assertTrue(ShadowDialog.getLatestDialog() == intro);
        open(a, LabCookMenuActivity.class);
    }

    @Test
    public void detailShowsTheRecipeAndTogglesBasketAndFavourite() throws Exception {
        login();
        LabMenuDetailActivity a = detail("101");
        // The recipe arrives asynchronously, so each field below is read only after the name has
        // appeared.
        waitUntil("the recipe", () -> "宫保鸡丁".equals(text(a, R.id.product_name)));
        assertEquals("10分钟", text(a, R.id.long_cooking));
        assertEquals("鸡丁先用淀粉抓匀，口感更嫩", text(a, R.id.product_tips));
        assertEquals("小厨", text(a, R.id.tv_menu_author));
        // Three material rows, each giving a name then an amount.
        assertEquals(List.of("鸡胸肉", "300g", "花生", "50g", "葱", "10g"), texts(rows(a, R.id.recycleview_material, 3)));
        // containsAll is used because step rows hold other texts too. The step text keeps its
        // "\r\n" line break.
        assertTrue(texts(rows(a, R.id.recycleview_step, 2)).containsAll(List.of("备料", "鸡胸肉切丁\r\n葱切段", "比一比：1.5cm x 1.5cm")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lab_start_cook).getVisibility());
        rows(a, R.id.recycleview_comment, 3);
        waitUntil("the comment count", () -> "4条评论".equals(text(a, R.id.tv_commentNum)));
        waitUntil("the basket state", () -> "移除菜篮子".equals(text(a, R.id.addOrRemove)));
        // Opening the detail left exactly one browsing record for menu 101.
        assertEquals(1, cloud.filter("recipeBrowsing", "menuId", 101).size());
        // The recipe starts in the basket, so this tap removes it. Member 1 then has one basket
        // record left.
        tap(a.findViewById(R.id.addOrRemove));
        waitUntil("out of the basket", () -> "丢进菜篮子".equals(text(a, R.id.addOrRemove)));
        assertEquals(1, cloud.filter("recipeBasket", "memberId", 1).size());
        tap(a.findViewById(R.id.right_iamge_collection));
        // The first favourite tap removes every favourite record of member 1, and the second adds
        // one back for menu 101.
        waitUntil("no favourite", () -> cloud.filter("recipeCollections", "memberId", 1).isEmpty());
        tap(a.findViewById(R.id.right_iamge_collection));
        waitUntil("a favourite again", () -> cloud.filter("recipeCollections", "menuId", 101).size() == 1);
        tap(a.findViewById(R.id.tv_commentNum));
        // Tapping the comment count opens LabCommentActivity with menuId "101" as a string.
        assertEquals("101", started(a, com.selvotra.f2app.fragment.home.LabCommentActivity.class).getStringExtra("menuId"));
    }

    @Test
    public void handRecipeShowsItsStepsAndNoCookButton() throws Exception {
        login();
        LabMenuDetailActivity a = detail("110");
        waitUntil("the recipe", () -> "番茄蛋汤".equals(text(a, R.id.product_name)));
        // A hand recipe shows its steps as plain texts in step_description, with no cook button
        // and no tips block.
        assertEquals(List.of("番茄切块，鸡蛋打散", "水开后放番茄煮三分钟", "淋入蛋液，加盐出锅"), texts(a.findViewById(R.id.step_description)));
        assertEquals(View.GONE, a.findViewById(R.id.lab_start_cook).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_tips).getVisibility());
        // With no comments, the count field reads "去评论" instead of a number.
        waitUntil("no comments", () -> "去评论".equals(text(a, R.id.tv_commentNum)));
    }

    @Test
    public void materialsAndTipsPages() throws Exception {
        // Recipe 102 is read from the cloud records and mapped onto LabMenuDetail. Its materials
        // list is passed as a Serializable extra.
        LabMenuDetail recipe = JSON.parseObject(cloud.find("recipes", "id", 102).toJSONString(), LabMenuDetail.class);
        Intent intent = new Intent(Tapplication.tapp, LabMenuTipsActivity.class)
                .putExtra("materials", (Serializable) recipe.getMaterials()).putExtra("tips", recipe.getTips());
        LabMenuTipsActivity a = Robolectric.buildActivity(LabMenuTipsActivity.class, intent).setup().get();
        ViewGroup pages = a.findViewById(R.id.viewPager);
        // Page 0 lists the three materials, each as a name then an amount.
        assertEquals(List.of("番茄", "300g", "鸡蛋", "3个", "葱", "5g"), texts(rows(pages.getChildAt(0).findViewById(R.id.recyclerView), 3)));
        ViewGroup tabs = a.findViewById(R.id.recycler_horizontal);
        // Tapping the second horizontal tab moves the pager to page 1, which holds the tips.
        tap(tabs.getChildAt(1).findViewById(R.id.item_name));
        idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) pages).getCurrentItem());
        assertEquals("番茄去皮后更易出汁", ((TextView) pages.getChildAt(1).findViewById(R.id.tv_tips)).getText().toString());
        tap(a.findViewById(R.id.image_close));
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingTheDetailGivesBackTheProtocolSetting() throws Exception {
        login();
        // The test reads this presenter's flag before and after the page's life.
        DevicePresenter presenter = DevicePresenter.newDevicePresenter(null);
        presenter.setMultiProcotol(true); // the setting the LAN service had before the recipe opened
        Intent intent = new Intent(Tapplication.tapp, LabMenuDetailActivity.class).putExtra(LabMenuDetailActivity.LAB_MEBUID, "101");
        ActivityController<LabMenuDetailActivity> c = Robolectric.buildActivity(LabMenuDetailActivity.class, intent).setup();
        LabMenuDetailActivity a = c.get();
        waitUntil("the recipe", () -> "宫保鸡丁".equals(text(a, R.id.product_name)));
        waitUntil("the comment count", () -> "4条评论".equals(text(a, R.id.tv_commentNum)));
        // While the page is open the flag is off, and after destroy it is back to true, the value
        // set before opening.
        assertFalse(presenter.isMultiProcotol()); // off while the page scans for cookers
        tap(a.findViewById(R.id.back_img));
        c.pause().stop().destroy();
        assertTrue(presenter.isMultiProcotol());
    }
}
