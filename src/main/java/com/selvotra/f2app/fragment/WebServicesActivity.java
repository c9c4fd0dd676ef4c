package com.selvotra.f2app.fragment;

import com.selvotra.f2app.view.fragment.WebActivity;

/*
 * 类功能说明
 *              常见问题（客服服务）页面：网页来自 "url"，标题来自 "title"
 */
public class WebServicesActivity extends WebActivity {
}
