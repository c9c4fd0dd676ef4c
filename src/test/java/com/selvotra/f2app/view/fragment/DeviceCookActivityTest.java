/*
 * Opens DeviceCookActivity for a logged-in member with count 1. It checks that the
 * device_imformation slot holds a ShoppingMallFragment, then waits until that fragment's view
 * shows 去结算, which is taken as the shop's products having loaded.
 */
package com.selvotra.f2app.view.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.fragment.shoppingMall.ShoppingMallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DeviceCookActivityTest extends AppTest {
    @Test
    public void showsTheShopOfTheDevice() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceCookActivity.class).putExtra("count", 1);
        DeviceCookActivity a = Robolectric.buildActivity(DeviceCookActivity.class, intent).setup().get();
        settle();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.device_imformation);
        assertTrue(f instanceof ShoppingMallFragment);
        waitUntil("the shop's products", () -> texts(f.getView()).contains("去结算"));
    }
}
