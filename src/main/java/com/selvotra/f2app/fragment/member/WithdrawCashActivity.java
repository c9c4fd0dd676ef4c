/*
 * Runs the cash withdrawal form: it shows the available balance, takes an amount, a name, a card
 * number and a bank picked in SelectBlankActivity, and submits the withdrawal after a payment
 * password. initListener fetches the balance (REQUEST_DATA) and attaches watchers that trim the
 * amount and rerun setBottomView, which enables the submit button only when every field is filled
 * and a bank is chosen. Submitting checks the fields again, opens a PasswordDialog, and the
 * entered password starts the REQUEST_WITHDRAW call. A return code of 1 opens the withdrawal
 * record list and closes this screen. The balance in bankBean is in cents, while the amount field
 * holds yuan.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AesUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.BankBean;
import com.selvotra.f2app.custommethod.PasswordDialog;
import com.selvotra.f2app.fragment.account.BackPwdActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_img, iv_blank;
    private TextView title, title_right_text, canWithDrawMoney, notmember_next, commonProblem, totalWithDrawMoney, tv_selectBlank;
    private EditText edt_withDrawMoney, edt_userName, edt_blankCardNumber;

    private BankBean bankBean;
    /**
     * The bank chosen in SelectBlankActivity. It is set only in onActivityResult, and its id is
     * sent as bankId.
     */
    private BankBean.BankListBean bankListBean;

    /**
     * Request type codes matched in onNetWorkSuccess: REQUEST_DATA for the balance,
     * REQUEST_WITHDRAW for the submission.
     */
    private final int REQUEST_DATA = 0x00;

    private final int REQUEST_WITHDRAW = 0x02;

    private Request<BankBean> putForwardListRequest = null;

    private Request<BackBaseBean> putForwardRequest = null;
    /**
     * Request code for SelectBlankActivity, matched again in onActivityResult.
     */
    public static final int SELECT_RESULT = 2;

    //默认保留两位小数
    private int digits = 2;
    private PasswordDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        title_right_text = $(R.id.title_right_text);
        title = $(R.id.title);
        notmember_next = $(R.id.notmember_next);
        commonProblem = $(R.id.commonProblem);
        tv_selectBlank = $(R.id.tv_selectBlank);

        edt_withDrawMoney = $(R.id.edt_withDrawMoney);
        edt_userName = $(R.id.edt_userName);
        edt_blankCardNumber = $(R.id.edt_blankCardNumber);
        canWithDrawMoney = $(R.id.canWithDrawMoney);
        totalWithDrawMoney = $(R.id.totalWithDrawMoney);
        iv_blank = $(R.id.iv_blank);
        title.setText("提现");
        title_right_text.setText("提现记录");
        title_right_text.setTextColor(getResources().getColor(R.color.importance_fontColor));
        title_right_text.setVisibility(View.VISIBLE);
        // The bank icon stays hidden until a bank has been picked.
        iv_blank.setVisibility(View.GONE);



    }

    @Override
    protected void initListener() {
        super.initListener();
        title_right_text.setOnClickListener(this);
        back_img.setOnClickListener(this);
        notmember_next.setOnClickListener(this);
        tv_selectBlank.setOnClickListener(this);
        commonProblem.setOnClickListener(this);
        totalWithDrawMoney.setOnClickListener(this);

        // The balance request is sent from here, so bankBean stays null until the response
        // arrives, and the watchers below skip their balance checks while it is null.
        requestData();
        // Starts the submit button disabled, because the fields are still empty.
        setBottomView();
        edt_withDrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. Example "3.456": the point is at 1
                    // and 5-1-1 = 3 > 2, so the text is cut to subSequence(0, 4) = "3.45" and the
                    // cursor moves to the end. setText runs every watcher again on the trimmed
                    // text.
                    if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + digits + 1);
                        edt_withDrawMoney.setText(s);
                        edt_withDrawMoney.setSelection(s.length());
                    }
                }
                // A leading zero not followed by a point collapses to "0": typing "05" leaves "0",
                // while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edt_withDrawMoney.setText(s.subSequence(0, 1));
                        edt_withDrawMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the loaded balance is zero, any input is cleared at once and a toast is
                // shown.
                if (s.toString().length() > 0 && bankBean != null && bankBean.getAvailableProfit() == 0) {
                    Tapplication.showErrorToast("暂无可提现金额");
                    edt_withDrawMoney.setText("");
                    return;
                }
                setBottomView();
                // A lone point or exactly "0.00" is cleared, while other zero forms such as "0.0"
                // are left as they are.
                if(s.toString().equals(".")){
                    edt_withDrawMoney.setText("");
                    return;
                }
                if(s.toString().equals("0.00")){
                    edt_withDrawMoney.setText("");
                    return;
                }

                // Only whole-number text reaches the balance comparison below. Text with a decimal
                // part is compared against the balance in onClick at submit.
                if (!isInteger(s.toString())){
                    return;
                }
                // The balance is turned from cents into yuan before comparing: with 5000 cents,
                // "50" passes and "51" clears the field.
                if (bankBean != null && Float.parseFloat(s.toString()) > (bankBean.getAvailableProfit() / 100f)) {
                    Tapplication.showErrorToast("金额超过提现金额");
                    edt_withDrawMoney.setText("");
                    return;
                } else {
                    setBottomView();
                }
            }
        });
        edt_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBottomView();
            }
        });
        edt_blankCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBottomView();
            }
        });

    }

    /**
     * True only for text Integer.parseInt accepts: "12" is true, while "12.5", an empty string or
     * a value past int range such as "3000000000" give false.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void setBottomView() {
        // A bank counts as chosen once the label no longer contains "选择", because onActivityResult
        // replaces the label with the bank name.
        if (edt_withDrawMoney.getText().toString().trim().length() > 0
                && edt_userName.getText().toString().trim().length() > 0
                && edt_blankCardNumber.getText().toString().trim().length() > 0
                && !tv_selectBlank.getText().toString().contains("选择")) {
            notmember_next.setEnabled(true);
            notmember_next.setBackground(context.getResources().getDrawable(R.drawable.radius_5px_next_check));
        } else {
            notmember_next.setEnabled(false);
            notmember_next.setBackground(context.getResources().getDrawable(R.drawable.radius_5px_next_uncheck));
        }
    }

    @Override
    public void onNetWorkSuccess(int requestType, int retCode, Object bean) {
        switch (requestType) {
            case REQUEST_DATA:
                bankBean = (BankBean) bean;
                // The balance arrives in cents and is shown in yuan after dividing by 100.
                canWithDrawMoney.setText("可提现金额¥" + Utils.doubleTrans(bankBean.getAvailableProfit() / 100.0));
                break;
            case REQUEST_WITHDRAW:
                BackBaseBean backBaseBean = (BackBaseBean) bean;
                // Only retCode 1 leaves the screen. Any other code keeps the form as it is.
                if (backBaseBean.getRetCode() == 1) {
                    startActivity(new Intent(context, WithdrawCashRecordActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestType, int failed_TYPE, String errorMsg) {

    }

    private void requestData() {

        RequestParams params = new RequestParams();
        if (putForwardListRequest == null) {
            putForwardListRequest = new Request<BankBean>(REQUEST_DATA, 0, params, Constant.putForwordInfo, BankBean.class, this);
        } else {
            putForwardListRequest.setParams(REQUEST_DATA, 0, params, Constant.putForwordInfo, BankBean.class, this);
        }
        putForwardListRequest.startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.notmember_next:
                // These checks repeat those in setBottomView and run in order, so only the first
                // one that fails shows its toast.
                if (edt_withDrawMoney.getText().toString().trim().length() <= 0) {
                    Tapplication.showErrorToast("提取金额不能为空");
                    return;
                }
                if (edt_userName.getText().toString().trim().length() <= 0) {
                    Tapplication.showErrorToast("姓名不能为空");
                    return;
                }
                if (edt_blankCardNumber.getText().toString().trim().length() <= 0) {
                    Tapplication.showErrorToast("银行卡号不能为空");
                    return;
                }
                if (tv_selectBlank.getText().toString().contains("选择")) {
                    Tapplication.showErrorToast("请选择银行");
                    return;
                }
                // available profit is kept in cents, the entered amount in yuan
                if (bankBean == null || Double.parseDouble(edt_withDrawMoney.getText().toString()) > bankBean.getAvailableProfit() / 100.0) {
                    Tapplication.showErrorToast("可提现额度不够");
                    return;
                }


                showDialog();

                break;
            case R.id.totalWithDrawMoney:
                // Fills the amount with the full balance in yuan. setText triggers the amount
                // watcher, which then checks the value against the balance.
                if (bankBean != null && bankBean.getAvailableProfit() > 0)
                    edt_withDrawMoney.setText("" + Utils.doubleTrans(bankBean.getAvailableProfit() / 100.0));
                else
                    Tapplication.showErrorToast("暂无可提现金额");
                break;
            case R.id.tv_selectBlank:
                // The result comes back in onActivityResult under SELECT_RESULT.
                startActivityForResult(new Intent(context, SelectBlankActivity.class), SELECT_RESULT);
                break;
            case R.id.commonProblem:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("name", "常见问题");
                intent.putExtra("url", Constant.GLOBAL_BASE_URL + "vip/vip_commonProblem.html");
                startActivity(intent);
                break;
            case R.id.title_right_text:
                startActivity(new Intent(context, WithdrawCashRecordActivity.class));
                break;
        }
    }

    private void showDialog() {
        /** 1 是付款密码 */
        Tapplication.payPassword = 1;
        // findPassword opens password recovery prefilled with the last account. passwordPay closes
        // the dialog and submits with the entered password.
        dialog = new PasswordDialog(context, R.style.waitigDialog, "确认", new PasswordDialog.PasswordDialogInterface() {
            @Override
            public void findPassword() {
                Intent intent = new Intent();
                intent.putExtra("edt_login_phone", Tapplication.getLastAccount());
                intent.setClass(context, BackPwdActivity.class);
                startActivity(intent);
            }

            @Override
            public void passwordPay(String payPassword) {
                dialog.dismiss();
                requestDataputForward(payPassword);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_RESULT:
                if (resultCode == RESULT_OK) {
                    // The bean comes from the "bank" extra that SelectBlankActivity sets. The
                    // setBottomView call below rechecks the button now that a bank is chosen.
                    bankListBean = (BankBean.BankListBean) data.getSerializableExtra("bank");
                    tv_selectBlank.setText(bankListBean.getName() + "");
                    iv_blank.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bankListBean.getImage())) {
                        // The icon is loaded as a 310 thumbnail only when the bean has an image
                        // URL.
                        Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(bankListBean.getImage(), 310),
                                iv_blank);
                    }

                    setBottomView();
                }
                break;

        }
    }

    private void requestDataputForward(String payPassword) {
        dialog.dismiss();
        RequestParams params = new RequestParams();
        // The amount goes from yuan to cents and is rounded to a whole number by the "#" pattern:
        // "12.34" times 100 gives a double close to 1234 that formats as "1234".
        double withdouble = Double.parseDouble(edt_withDrawMoney.getText().toString()) * 100;
        DecimalFormat df = new DecimalFormat("#");
        //格式化小数
        String num = df.format(withdouble);
        params.add("amount", "" + num);
        params.add("userName", edt_userName.getText().toString());
        params.add("cardNo", edt_blankCardNumber.getText().toString());
        params.add("bankId", "" + bankListBean.getId() + "");
        // The password passes through AesUtils.encode before it is added to the request.
        params.add("password", AesUtils.encode(payPassword));
        params.add("memberId", "" + Tapplication.getMemberId());
        // The withdrawal Request is built on the first submit and reused with new parameters
        // afterwards.
        if (putForwardRequest == null) {
            putForwardRequest = new Request<BackBaseBean>(REQUEST_WITHDRAW, 0, params, Constant.putForward, BackBaseBean.class, this);
        } else {
            putForwardRequest.setParams(REQUEST_WITHDRAW, 0, params, Constant.putForward, BackBaseBean.class, this);
        }
        putForwardRequest.startRequest();
    }
}
