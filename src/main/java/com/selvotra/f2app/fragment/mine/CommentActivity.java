/*
 * Runs the screen where a user reviews an order. The screen collects text, a 10-or-0 point value,
 * a satisfaction choice with reason checkboxes, an anonymity flag and up to three photos. Photos
 * live in the static Bimp.tempSelectBitmap list and come from the camera through onActivityResult,
 * or from AlbumActivity through the shared list and a refresh in onRestart. On submit, putOSSImage
 * uploads each photo through Tapplication.mAliyunOSSClientUitl. getOSSListeners collects the
 * returned addresses, and the last upload posts to ayncHnadler, which calls requestComment.
 * onNetWorkSuccess closes the screen when the server returns retCode 1. With no photos,
 * requestComment is called directly.
 */
package com.selvotra.f2app.fragment.mine;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.OSSListeners;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.com.king.photo.activity.AlbumActivity;
import com.selvotra.f2app.com.king.photo.util.Bimp;
import com.selvotra.f2app.com.king.photo.util.FileUtils;
import com.selvotra.f2app.com.king.photo.util.ImageItem;
import com.selvotra.f2app.com.king.photo.util.Res;
import com.selvotra.f2app.custommethod.NoScrollListview;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.CommentMenuAdapter;
import com.selvotra.f2app.view.fragment.image.UserBigPhotoActivity;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:评论
 */

public class CommentActivity extends BaseActivity implements View.OnClickListener, OSSListeners {


    private static final String TAG = "MyBalanceActivity";
    private static final int MAX = 3;
    /**
     * 定义底部评论框变量
     */
    private LinearLayout cookbookCommentPopupwindow;
    private LinearLayout cookbookCommentPopupwindowView;
    private Button cookbookCommentPopupwindowViewCamera;
    private Button cookbookCommentPopupwindowViewPhoto;
    private Button cookbookCommentPopupwindowViewCancel;
    /**
     * Request code for the camera intent started in photo(); onActivityResult handles only this
     * code.
     */
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * Message code sent by getOSSListeners once the final upload reports back; ayncHnadler turns
     * it into the submit request.
     */
    private static final int UPLOADING = 1;
    private ImageView back_img;
    private Button comment_btn;
    private GridView gv_recharge;
    private GridAdapter picAdapter;
    private CheckBox cb_anonymous;
    private NoScrollListview noScrollgridview;
    private List<String> picList = new ArrayList<>();
    private CommentMenuAdapter rechangeAdapter;
    private int orderId;
    private TextView title;
    private List<ProductBean> menuList = new ArrayList<>();
    private WaitingDialogManager manager;
    private Request<BackBaseBean> backBeanRequest = null;
    private EditText word_message;
    /**
     * Remote addresses returned by the uploads, in callback order; cleared at the start of each
     * submit and serialized into imgJson.
     */
    private ArrayList<String> ossList = new ArrayList<>();

    private LinearLayout layout_unsatisfy_reason;
    private RadioButton rb_unsatisfy;
    private TextView tv_disdate;

    /**
     * Filled in idlist order by initView, so index i is the checkbox whose reason code sent to the
     * server is i + 1.
     */
    private List<CheckBox> cblist = new ArrayList<>();
    private int idlist[] = {R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6};
    private String arriveTime = "";
    /**
     * Holds "10" or "0" as set by the text watcher; requestComment parses it with Integer.parseInt
     * as pointCount.
     */
    private TextView tv_points;
    /**
     * Target MediaStore entry created in photo(); onActivityResult falls back to it when the
     * camera returns no content URI.
     */
    private Uri photoUri;
    /**
     * Decoded from the add-picture resource in initView; held statically on the class, not per
     * instance.
     */
    public static volatile Bitmap bimap;

    private final int REQUEST_BALANCE_CODE = 1;
    /**
     * Request code passed to Request in requestComment and matched in onNetWorkSuccess; changing
     * one side alone would stop the success handling.
     */
    private final int REQUEST_COMMENT = 2;
    private final int RESULT_RECHANGE = 1;
    private final int RESULT_COMMENT = 2;
    private final int GET_DATA = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments;
    }


    @Override
    protected void initView() {
        super.initView();
        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.mine_comment_btn_addpic);
        back_img = (ImageView) $(R.id.back_img);
        noScrollgridview = (NoScrollListview) $(R.id.noScrollgridview);
        comment_btn = (Button) $(R.id.comment_btn);
        word_message = (EditText) $(R.id.word_message);
        gv_recharge = (GridView) $(R.id.gv_recharge);
        cb_anonymous = (CheckBox) $(R.id.cb_anonymous);
        layout_unsatisfy_reason = (LinearLayout) $(R.id.layout_unsatisfy_reason);
        rb_unsatisfy = (RadioButton) $(R.id.rb_unsatisfy);
        tv_disdate = (TextView) $(R.id.tv_disdate);
        tv_points = (TextView) $(R.id.tv_points);
        // Looks up the six reason checkboxes in idlist order so their list positions line up with
        // the reason codes built in requestComment.
        for (int i = 0; i < idlist.length; i++) {
            CheckBox checkBox = (CheckBox) $(idlist[i]);
            cblist.add(checkBox);
        }
        title = (TextView) $(R.id.title);
        title.setText("评价");
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
        comment_btn.setOnClickListener(this);
        // Shows the reason checkboxes only while the unsatisfied option is checked; unchecking
        // hides them, but their checked states persist and are still sent.
        rb_unsatisfy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    layout_unsatisfy_reason.setVisibility(View.VISIBLE);
                } else {
                    layout_unsatisfy_reason.setVisibility(View.GONE);
                }
            }
        });
        gv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid shows one trailing add tile after the selected photos, so a position
                // equal to the selection size is that tile. For example, with 2 photos the count
                // is 3 and position 2 opens the picker panel. With 3 photos there is no add tile,
                // so every position is a photo. Submit is hidden and the text box disabled while
                // the panel is open, and each panel button restores them.
                if (position == Bimp.tempSelectBitmap.size()) {
                    comment_btn.setVisibility(View.GONE);
                    cookbookCommentPopupwindow.setVisibility(View.VISIBLE);
                    word_message.setEnabled(false);
                } else {
                    // Opens the chosen photo full-size by its local path.
                    Intent intent = new Intent(CommentActivity.this, UserBigPhotoActivity.class);
                    intent.putExtra("imgUrl", Bimp.tempSelectBitmap.get(position).getImagePath());
                    startActivity(intent);
                }
            }
        });

        /**
         * Description:edittext字数监听
         */
        word_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Awards points only when the trimmed text has at least 10 characters. For
                // example, "  good food  " trims to 9 characters and gives "0", while 10 or more
                // gives "10".
                if (!StringUtils.isEmpty(word_message.getText().toString().trim())) {
                    if (word_message.getText().toString().trim().length() >= 10) {
                        tv_points.setText("10");
                    } else {
                        tv_points.setText("0");
                    }
                } else {
                    tv_points.setText("0");
                }
            }

        });
        // 表情过滤
        word_message.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Description:输入框监听
     */
    InputFilter inputFilter = new InputFilter() {
        // Matches surrogate pairs whose high half is D83C or D83D, plus single characters from
        // 2600 to 27FF.
        Pattern pattern = Pattern
                .compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // If any character in the inserted chunk matches, the whole insertion is dropped by
            // returning "" and a toast is shown; returning null keeps the input unchanged. A
            // pasted sentence containing one emoji is therefore rejected entirely.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                Tapplication.showErrorToast("不支持输入Emoj表情");
                return "";
            }
            return null;
        }
    };

    /**
     * Builds the photo grid and wires the picker panel. Because cookbookCommentPopupwindow is
     * assigned only here, the grid click handler depends on this having run first.
     */
    private void setPicAdapter() {
        picAdapter = new GridAdapter(this);
        gv_recharge.setAdapter(picAdapter);
        picAdapter.notifyDataSetChanged();

        /**
         * Description:评论时选取图片
         */
        cookbookCommentPopupwindow = (LinearLayout) findViewById(R.id.cookbook_comment_popupwindow);
        // Alpha 80 of 255 makes the panel's backdrop translucent.
        cookbookCommentPopupwindow.getBackground().setAlpha(80);
        // The panel starts hidden and is shown only when the add tile is tapped.
        cookbookCommentPopupwindow.setVisibility(View.GONE);
        cookbookCommentPopupwindowView = (LinearLayout) findViewById(R.id.cookbook_comment_popupwindow_view);
        cookbookCommentPopupwindowView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        cookbookCommentPopupwindowViewCamera = (Button) findViewById(R.id.cookbook_comment_popupwindow_view_camera);
        cookbookCommentPopupwindowViewPhoto = (Button) findViewById(R.id.cookbook_comment_popupwindow_view_photo);
        cookbookCommentPopupwindowViewCancel = (Button) findViewById(R.id.cookbook_comment_popupwindow_view_cancel);
        cookbookCommentPopupwindowViewCamera.setOnClickListener(this);
        cookbookCommentPopupwindowViewPhoto.setOnClickListener(this);
        cookbookCommentPopupwindowViewCancel.setOnClickListener(this);
        gv_recharge.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 打开文件
     */
    private void skipPlayer(File file) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();
        // Reads the order id, defaulting to 0, plus the dishes and the delivery time passed in by
        // the caller.
        orderId = getIntent().getIntExtra("orderId", 0);
        menuList = (List<ProductBean>) getIntent().getSerializableExtra("menuList");
        arriveTime = getIntent().getStringExtra("arriveTime");
        tv_disdate.setText(arriveTime == null ? "" : arriveTime);
        // An absent dish list becomes empty so CommentMenuAdapter always gets a non-null list.
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        // Registers this activity so upload results arrive in getOSSListeners.
        Tapplication.mAliyunOSSClientUitl.registerOSSListeners(this);
        // Clears the shared static selection so photos picked on an earlier visit don't reappear.
        // It runs before setPicAdapter, so the grid starts with only the add tile.
        Bimp.tempSelectBitmap.clear();
        setAdapter();
        setPicAdapter();

    }



    /**
     * Sizes a ListView to show all rows by summing each row's unconstrained measured height plus
     * the dividers between rows. For example, 3 rows of 100px with a 2px divider give 300 + 2 × 2
     * = 304px.
     */
    private void setListViewHeight(ListView listView) {
        // 获取listView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // listAdapter.getCount()返回数据项的数目
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getView用来获取每一个列表项的视图
            View listItem = listAdapter.getView(i, null, listView);
            // 获取系统为我们计算的尺寸
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * The adapter also holds the per-dish ids and remarks that requestComment reads, so it must be
     * set before any submit.
     */
    private void setAdapter() {
        rechangeAdapter = new CommentMenuAdapter(CommentActivity.this, menuList);
        noScrollgridview.setAdapter(rechangeAdapter);
        rechangeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_confirm:
                finish();
                break;
            case R.id.comment_btn:
                putOSSImage();
                break;
            // The panel closes right after the camera is launched, and the captured photo arrives
            // later in onActivityResult.
            case R.id.cookbook_comment_popupwindow_view_camera:
                photo();
                cookbookCommentPopupwindow.setVisibility(View.GONE);
                comment_btn.setVisibility(View.VISIBLE);
                word_message.setEnabled(true);
                break;
            case R.id.cookbook_comment_popupwindow_view_photo:
                // AlbumActivity returns nothing directly; its selection reaches this screen
                // through the shared Bimp list and the refresh in onRestart.
                Intent intent = new Intent(this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                cookbookCommentPopupwindow.setVisibility(View.GONE);
                comment_btn.setVisibility(View.VISIBLE);
                word_message.setEnabled(true);
                break;
            case R.id.cookbook_comment_popupwindow_view_cancel:
                cookbookCommentPopupwindow.setVisibility(View.GONE);
                comment_btn.setVisibility(View.VISIBLE);
                word_message.setEnabled(true);
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }


    @Override
    public void onNetWorkSuccess(int requestCode, int code, Object object) {
        // Only the comment request is handled here. The waiting dialog is dismissed first, and the
        // screen closes only on retCode 1; any other code leaves the screen open without a
        // message.
        switch (requestCode) {
            case REQUEST_COMMENT://提交评论
                if (manager != null) {
                    manager.dismissDialog();
                }
                BackBaseBean backBaseBean = (BackBaseBean) object;
                if (backBaseBean != null && backBaseBean.getRetCode() == 1) {
                    Tapplication.showErrorToast("提交成功");
                    finish();
                }
                break;

        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int code, String msg) {
        // Only the dialog is dismissed, so every entered value stays in place and the user can
        // submit again.
        if (manager != null) {
            manager.dismissDialog();
        }
    }

    /**
     * Returns "" rather than "[]" when there are no uploads; otherwise a JSON array of the
     * addresses in the order they were collected.
     */
    private String getImagePath(ArrayList<String> ossList) {

        if (ossList == null || ossList.size() == 0) {
            return "";
        }
        return JSON.toJSONString(ossList);
    }

    /**
     * 提交评论
     */
    private void requestComment(String remark) {
        // Builds the full form from the current widget states each time it is called.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderId", orderId);
        params.put("remark", remark);
        params.put("menuIdStr", rechangeAdapter.getMenuIdStr());
        params.put("menuRemarkStr", rechangeAdapter.getMenuRemarkStr());
        params.put("remark", remark);
        params.put("imgJson", getImagePath(ossList));
        // The flag is inverted relative to the checkbox: checked (anonymous) sends 0 and unchecked
        // sends 1.
        if (cb_anonymous.isChecked()) {
            params.put("isAnonymous", 0);
        } else {
            params.put("isAnonymous", 1);
        }
        // 对DF是否满意
        if (rb_unsatisfy.isChecked()) {
            params.put("isSatisfy", 0);
        } else {
            params.put("isSatisfy", 1);
        }
        params.put("pointCount", Integer.parseInt(tv_points.getText().toString().trim()));
        // 对DF不满意原因
        String unsatisfyReaon = "";
        boolean flag = false;
        // Joins the codes of the checked reasons with commas. For example, boxes 2 and 5 give
        // "2,5," and the trailing comma is cut to "2,5"; with none checked, an empty string is
        // sent.
        for (int i = 0; i < idlist.length; i++) {
            if (cblist.get(i).isChecked()) {
                unsatisfyReaon += (i + 1) + ",";
                flag = true;
            }
        }
        if (flag == true) {
            unsatisfyReaon = unsatisfyReaon.substring(0, unsatisfyReaon.length() - 1);
        }
        params.put("unSatisfyReason", unsatisfyReaon);
        // The request object is reused across submits. Request code REQUEST_COMMENT must match the
        // case handled in onNetWorkSuccess.
        if (backBeanRequest == null) {
            backBeanRequest = new Request<>(REQUEST_COMMENT, 0, params, Constant.commentUrl, BackBaseBean.class,
                    this);
        } else {
            backBeanRequest.setParams(REQUEST_COMMENT, 0, params, Constant.commentUrl, BackBaseBean.class,
                    this);
        }

        // The response comes back through onNetWorkSuccess or onNetWorkFailed.
        backBeanRequest.startRequest();
    }

    @Override
    public void getOSSListeners(boolean finish, String ossAddress) {
        ossList.add(ossAddress);
        if (finish) {
            ayncHnadler.sendEmptyMessage(UPLOADING);
        }

    }

    /**
     * 点击发评论时先检查图片是否要上传
     */
    private void putOSSImage() {

        if (word_message.getText().toString() == null) {
            return;
        }
        // The waiting dialog is shown before uploading and is dismissed only by the network
        // callbacks of the comment request.
        manager = WaitingDialogManager.getInstance();
        manager.showWaitingDialog(this, ".");
        // Clears addresses from an earlier attempt so a resubmit doesn't send them twice.
        ossList.clear();
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {

            // Only the last photo is flagged true, so exactly one upload callback carries the
            // finish signal.
            if (i == Bimp.tempSelectBitmap.size() - 1) { //是否是最后一张图片
                Tapplication.mAliyunOSSClientUitl.run(
                        true,
                        Bimp.tempSelectBitmap.get(i).getImagePath(),
                        Bimp.tempSelectBitmap.get(i).getImageName()
                );
            } else {
                Tapplication.mAliyunOSSClientUitl.run(
                        false,
                        Bimp.tempSelectBitmap.get(i).getImagePath(),
                        Bimp.tempSelectBitmap.get(i).getImageName()
                );
            }
        }
        // With no photos no upload callback will ever come, so the comment is submitted directly.
        if (Bimp.tempSelectBitmap.size() == 0) {
            requestComment(word_message.getText().toString());
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Called after a photo is removed and on onRestart; it posts a refresh rather than
         * redrawing inline.
         */
        public void update() {
            loading();
        }

        public int getCount() {
            // Three photos fill the grid and hide the add tile; below that there is one extra
            // slot. For example, 0 photos give a count of 1, which is just the add tile.
            if (Bimp.tempSelectBitmap.size() == 3) {
                return 3;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        /**
         * No item objects are exposed; the click handlers work from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.imageClose = (ImageView) convertView
                        .findViewById(R.id.item_grida_image_close);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is reattached on every bind so it captures the current position of a
            // recycled view. It removes that photo from the shared list and refreshes the grid.
            holder.imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bimp.tempSelectBitmap.remove(position);
                    update();
                }
            });
            // The add tile's image is decoded from resources each time that tile is bound.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.mine_comment_btn_addpic));
                holder.imageClose.setVisibility(View.GONE);
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                holder.imageClose.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder implements View.OnClickListener {
            public ImageView image;
            public ImageView imageClose;

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * Redraws the grid through the activity's picAdapter when a message with what 1 arrives.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        picAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Increments Bimp.max when it differs from the selection size, then posts a redraw in
         * either case.
         */
        public void loading() {
            if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Bimp.max += 1;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Created on the activity's thread, so the submit triggered from the upload callback runs on
     * that thread's looper.
     */
    Handler ayncHnadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOADING:
                    // Reads the current text at submit time, so edits made during the uploads are
                    // included.
                    requestComment(word_message.getText().toString());
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        // Refreshes the grid when returning from the album, the camera or the full-size viewer,
        // since those change or display the shared selection.
        picAdapter.update();
        super.onRestart();
    }

    public void photo() {
        // Runs only when external storage is mounted. It inserts an empty MediaStore image entry
        // to get a target URI and asks the camera to write the full image there. Any exception
        // while doing so shows a no-permission toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            try {
                ContentValues values = new ContentValues();

                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                startActivityForResult(intent, TAKE_PICTURE);

            } catch (Exception e) {

                Toast.makeText(this, "无权限访问照相机", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                ContentResolver resolver = getContentResolver();
                Bitmap thumb = null;

                // Without result data or a target URI nothing is added. The bitmap comes from the
                // returned content URI, else the target URI, else the "data" extra.
                if (data != null || photoUri != null) {

                    // Prefers a content URI returned by the camera and otherwise uses the
                    // pre-created photoUri.
                    Uri imgPathUri = data != null && data.getData() != null ? data.getData() : photoUri;// 第三方资源的uri
                    if (imgPathUri != null) {
                        try {

                            thumb = Bimp.getThumbnail(resolver, imgPathUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // This branch runs only when both URIs are null, and the outer check then
                        // guarantees data is non-null; it reads the small "data" bitmap extra.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            thumb = (Bitmap) bundle.getParcelable("data");
                        }
                    }
                    //拍完照，对照片进行的处理等
                    if (thumb != null && Bimp.tempSelectBitmap.size() < 3 && resultCode == RESULT_OK) {
                        // The current millisecond time names the saved file, and the same name is
                        // used in the recorded path and image name.
                        String fileName = String.valueOf(System.currentTimeMillis());
                        FileUtils.saveBitmap(thumb, fileName);
                        String common_path = Environment
                                .getExternalStorageDirectory() + "/Photo_LJ/";
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(thumb);
                        // This path is what putOSSImage uploads and what the full-size viewer
                        // receives.
                        takePhoto.setImagePath(common_path + fileName + ".JPEG");
                        takePhoto.setImageName(fileName + ".JPEG");
                        Bimp.tempSelectBitmap.add(takePhoto);
                    }
                }

                break;

        }
    }

}
