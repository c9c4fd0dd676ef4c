package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's jobs start logged in, on the tab; the screens they open are followed as the taps start them. */
public abstract class MineTest extends AppTest {

    /** The phone's picture store: each picture saved in it is a file. */
    public static class Pictures extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            String data = values.getAsString(MediaStore.Images.Media.DATA);
            File f = data != null ? new File(data) : new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + files.size() + ".jpg");
            f.getParentFile().mkdirs();
            files.add(f);
            Uri saved = Uri.withAppendedPath(uri, String.valueOf(files.size() - 1));
            ShadowContentResolver store = shadowOf(getContext().getContentResolver());
            store.registerOutputStreamSupplier(saved, () -> stream(() -> new FileOutputStream(f)));
            store.registerInputStreamSupplier(saved, () -> stream(() -> new FileInputStream(f)));
            return saved;
        }

        private File file(Uri uri) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        /** One picture, or all of them newest first. */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().matches("\\d+")) {
                cursor.addRow(new Object[]{file(uri).getPath()});
            }
            for (int i = files.size() - 1; i >= 0 && !uri.getLastPathSegment().matches("\\d+"); i--) {
                cursor.addRow(new Object[]{files.get(i).getPath()});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }

    interface Open<T> {
        T open() throws java.io.IOException;
    }

    static <T> T stream(Open<T> open) {
        try {
            return open.open();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void freshPhone() {
        Pictures.files.clear();
        // a new app process shows no dialog yet
        Tapplication.isDlgShowing = false;
    }

    /** A photo taken earlier, in the phone's picture store (with the phone's storage mounted). */
    protected static File photo(String name) throws Exception {
        if (Pictures.files.isEmpty() || ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == null) {
            Pictures.files.clear();
            Robolectric.setupContentProvider(Pictures.class, "media");
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Pictures.files.add(f);
        return f;
    }

    /** Logs in, starts the app and opens the Mine tab. */
    protected static Activity mine() throws Exception {
        login();
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageUser));
        waitUntil("the member's profile", () -> a.findViewById(R.id.no_user_imformation).getVisibility() == View.GONE);
        return a;
    }

    /** The screen the last tap on a started (for result, if it was) and that screen, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = started(from, cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shown.put(c.get(), c);
        settle();
        return c.get();
    }

    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    /** The user comes back to a screen from the one it opened. */
    protected static void back(Activity to) throws Exception {
        shown.get(to).pause().stop().restart().start().resume();
        settle();
    }

    /** The intent of the next screen of that class that from started (waiting for it, as a reply may start it). */
    protected static Intent started(Activity from, Class<?> cls) throws InterruptedException {
        Intent[] found = {null};
        waitUntil(cls.getSimpleName() + " to start", () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }


    /** Hands the result a screen finished with to the screen that started it for one. */
    protected static void finishTo(Activity done, Activity to) throws Exception {
        idle();
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Taps the row or button that shows this text. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An order the member placed earlier in the shop, now in this state (Utils.OrderStatus), of one of each product. */
    protected JSONObject order(int status, int... menuIds) {
        JSONArray orders = cloud.db.getJSONArray("orders");
        JSONArray items = new JSONArray();
        int fee = 0;
        for (int id : menuIds) {
            JSONObject item = (JSONObject) cloud.find("products", "menuId", id).clone();
            item.put("menuCount", 1);
            items.add(item);
            fee += item.getIntValue("menuPrice");
        }
        JSONObject o = new JSONObject(true);
        o.put("orderId", orders.size() + 1);
        o.put("memberId", 1);
        o.put("orderStatus", status);
        o.put("orderSn", "2024060112000" + (orders.size() + 1));
        o.put("orderCreateTime", "2024-06-01 12:00:00");
        o.put("expireTime", "2099-06-01 12:15:00");
        o.put("shopName", "F2厨房·科技园店");
        o.put("items", items);
        o.put("orderCart", new JSONObject().fluentPut("cartItem", items));
        o.put("orderFee", fee);
        o.put("orderPayFee", fee);
        o.put("payType", 1);
        o.put("paymentMethod", "余额支付");
        o.put("orderReceiver", cloud.find("addresses", "id", 1));
        orders.add(o);
        return o;
    }

    /** Taps the button that shows this text in the last popup window shown. */
    @SuppressWarnings("unchecked")
    protected static void popupTap(String text) throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(windows);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text);
            if (v != null) {
                tap(v);
                settle();
                return;
            }
        }
        throw new AssertionError("no popup shows " + text);
    }

    /** The text of the last toast (the app's toasts have their own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        assertNotNull("no toast", t);
        return t.getView() != null ? String.join("", texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen shows all these texts (they come with a reply). */
    protected static void waitShown(View v, String... shown) throws InterruptedException {
        waitUntil(java.util.Arrays.toString(shown), () -> texts(v).containsAll(java.util.Arrays.asList(shown)));
    }

    /** Waits for the toast a reply from the cloud brings. */
    protected static void waitToast(String expected) throws InterruptedException {
        waitUntil("the toast " + expected, () -> ShadowToast.getLatestToast() != null && expected.equals(toast()));
    }

    protected static void assertToast(String expected) {
        assertEquals(expected, toast());
    }
}
