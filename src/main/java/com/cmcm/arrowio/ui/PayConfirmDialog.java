/*
 * Shows a payment confirmation dialog for one product and lets the user pick SMS or third-party
 * payment. The constructor inflates the layout, looks up the views, wires click listeners and then
 * configures them from the pay-agent holder, in that order because each step needs the views the
 * earlier one found. Configuration looks the product up in the third-party agent first and the SMS
 * agent second. It then chooses which buttons to show from the agents' support flags and a fixed
 * list of SMS-capable product ids. Clicks start payment through the chosen agent, or report a
 * cancel to Unity, and always dismiss the dialog.
 */
package com.cmcm.arrowio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.NativeUtil;
import com.cmcm.arrowio.R;
import com.cmcm.arrowio.pay.AbsPayAgentHolder;
import com.cmcm.arrowio.pay.IplPayCallback;
import com.cmcm.arrowio.pay.PayAgent;
import com.cmcm.arrowio.pay.PayCallBack;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.cmcm.arrowio.pay.ProductInfo;
import com.cmcm.arrowio.utils.LogUtil;
import com.cmcm.netsdk.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出确认支付对话框
 *
 */

public class PayConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Button mBtnOther;

    private Button mBtnDuanxin;

    private ImageView mImgClose;

    private Button mBtnOnlyDX;

    private Button mBtnOnlyTH;

    private TextView mTvTitle;
    private TextView mTvCount;
    private TextView mTvnum;
    private int mNum;
    private String mUserid;
    private String mPlatformType;
    private String mProductId;
    /**
     * Set when no agent knows the product; show() then refuses to display the dialog.
     */
    private boolean mNoProduct;


    public PayConfirmDialog(Activity context, String userId, String platformType, String productId) {

        super(context, R.style.dialog);
        mContext = context;
        mUserid = userId;
        mPlatformType = platformType;
        mProductId = productId;
        // Makes the window's root view transparent behind the dialog layout.
        getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.dialog_payconfirm);
        // Outside taps are ignored, so closing goes through the buttons or the back key, and the
        // back key sends no pay callback.
        setCanceledOnTouchOutside(false);
        findViewByIds();
        // Must follow findViewByIds, since the listeners are attached to the buttons found there.
        initData();
        // Runs last; it may dismiss the dialog and set mNoProduct before show() is called.
        initViews();
    }

    /**
     * Does nothing when no activity reference is available. Otherwise it builds the dialog and
     * shows it, though the dialog stays hidden if the product was not found.
     */
    public static void startPayConfirmDialog(String userId, String platformType, String productId) {
        if (AppActivity.getActivityRef() != null) {
            PayConfirmDialog dialog = new PayConfirmDialog(AppActivity.getActivityRef(), userId, platformType,
                    productId);
            dialog.show();
        }
    }

    private void findViewByIds() {
        mBtnOther = findViewById(R.id.payconfirm_btn_payother);
        mBtnDuanxin = findViewById(R.id.payconfirm_btn_payduanxin);

        mImgClose = findViewById(R.id.payconfirm_img_close);

        mBtnOnlyDX = findViewById(R.id.payconfirm_btn_payonlayduanxin);
        mBtnOnlyTH = findViewById(R.id.payconfirm_btn_payonlaythird);
        mTvTitle = findViewById(R.id.payconfirm_tv_title);
        mTvCount = findViewById(R.id.payconfirm_tv_count);
        mTvnum = findViewById(R.id.payconfirm_tv_num);


    }

    private void initData() {
        // All five controls share this dialog's onClick, which dispatches on view id.
        mBtnOther.setOnClickListener(this);
        mBtnDuanxin.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mBtnOnlyDX.setOnClickListener(this);
        mBtnOnlyTH.setOnClickListener(this);
    }

    private void initViews() {
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        boolean isSupportThirdPay = payAgentHolder.isSupportThirdPartyPay();
        boolean isSupportSMSPay = payAgentHolder.isSupportMobilePay();
        PayAgent smsPayAgent = payAgentHolder.getSMSPay();
        PayAgent thirdPartyPayAgent = payAgentHolder.getThirdPartyPay();

        // Third-party pricing takes precedence; the SMS agent is only asked when the third-party
        // agent is absent or returns nothing for this id.
        ProductInfo productInfo = null;
        if (thirdPartyPayAgent != null) {
            productInfo = thirdPartyPayAgent.getProductInfo(mProductId);
        }
        if (productInfo == null && smsPayAgent != null) {
            productInfo = smsPayAgent.getProductInfo(mProductId);
        }

        // A found product fills in the price and title and hides the quantity row.
        if (productInfo != null) {
            mTvCount.setText(productInfo.getPriceInfo());
            mTvTitle.setText(productInfo.getTitle());
            ((RelativeLayout) (mTvnum.getParent())).setVisibility(View.GONE);
        } else {
            // When neither agent knows the product, a toast is shown and the dialog is dismissed
            // before any buttons are set up; show() then leaves it closed.
            if (productInfo == null) {
                LogUtil.showToast(mContext, mContext.getString(R.string.no_pay_service));
                mNoProduct = true;
                this.dismiss();
                return;
            }
        }

        // Button choice works as follows. If both methods are supported and the product is on the
        // list, the two-choice buttons are shown. If third-party is supported in any other case,
        // only the third-party button is shown. Without third-party, any SMS agent, supported or
        // not, gets only the SMS button.
        if (isSupportThirdPay) {
            if (isSupportSMSPay && smsPayAgent != null) {
                // Only these ids may use SMS payment. For example, diamonds_60 with both agents
                // available shows both choice buttons, while any other id falls to the
                // third-party-only layout.
                if ("diamonds_60".equals(mProductId)
                        || "diamonds_188".equals(mProductId)
                        || "diamonds_315".equals(mProductId)
                        || "common_weekly_card".equals(mProductId)
                        || "senior_weekly_card".equals(mProductId)
                        || "break_through_card".equals(mProductId)
                        || "increase_goldencoins_card"
                        .equals(mProductId)
                        || "increase_luckybox_card"
                        .equals(mProductId)
                        || "christmas_hero_2".equals(mProductId)
                        || "nyear_hero_1".equals(mProductId)
                        || "yiyuan_activity".equals(mProductId)
                        || "christmas_hero_3".equals(mProductId)
                        || "gold_skins_trial_card".equals(mProductId)
                        || "first_recharge".equals(mProductId)
                        || "nyear_hero_2".equals(mProductId))
                {
                    //只有这个列表中的支付项支持短信支付，其余均仅支持第三方支付
                    mBtnOther.setVisibility(View.VISIBLE);
                    // The single-method buttons are not touched here, so their visibility comes
                    // from the layout.
                    mBtnDuanxin.setVisibility(View.VISIBLE);
                } else {
                    mBtnOnlyDX.setVisibility(View.GONE);
                    mBtnOnlyTH.setVisibility(View.VISIBLE);
                    mBtnOther.setVisibility(View.GONE);
                    mBtnDuanxin.setVisibility(View.GONE);
                }
            } else {// 仅第三方支付支持
                mBtnOnlyDX.setVisibility(View.GONE);
                mBtnOnlyTH.setVisibility(View.VISIBLE);
                mBtnOther.setVisibility(View.GONE);
                mBtnDuanxin.setVisibility(View.GONE);
            }
        } else {
            if (isSupportSMSPay && smsPayAgent != null) {// 仅短信支付支持
                mBtnOnlyDX.setVisibility(View.VISIBLE);
                mBtnOnlyTH.setVisibility(View.GONE);
                mBtnOther.setVisibility(View.GONE);
                mBtnDuanxin.setVisibility(View.GONE);
            } else if (!isSupportSMSPay && smsPayAgent != null) {// 短信支付未标记为支持，但存在短信支付代理
                mBtnOnlyDX.setVisibility(View.VISIBLE);
                mBtnOnlyTH.setVisibility(View.GONE);
                mBtnOther.setVisibility(View.GONE);
                mBtnDuanxin.setVisibility(View.GONE);
            } else {
                // With no usable agent, only a toast is shown and the buttons keep their layout
                // visibility.
                LogUtil.showToast(mContext, mContext.getString(R.string.no_pay_service));
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Status PAY_FAILED_CANCEL (204) with an empty message tells Unity the user closed the
            // dialog without paying.
            case R.id.payconfirm_img_close://关闭按钮
                // The cancel result is sent before dismissing, and only this button sends one; the
                // payment buttons leave reporting to the agent's callback.
                sendPayCallBack(PayCallBack.PAY_FAILED_CANCEL, "");
                this.dismiss();
                break;

            case R.id.payconfirm_btn_payother://使用其他方式付款
            case R.id.payconfirm_btn_payonlaythird:
                // The holder is obtained again at click time rather than cached from initViews.
                AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
                PayAgent thirdPartyPayAgent = payAgentHolder.getThirdPartyPay();
                payThird(thirdPartyPayAgent);
                // Dismisses whether payment started or a toast was shown instead.
                this.dismiss();
                break;

            case R.id.payconfirm_btn_payonlayduanxin://使用运营商支付
            case R.id.payconfirm_btn_payduanxin://短信计费
                // 使用短信支付
                AbsPayAgentHolder smsPayAgentHolder = PayAgentHolder.createInstance();
                PayAgent smsPayAgent = smsPayAgentHolder.getSMSPay();
                payDuanxin(smsPayAgent);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Suppresses display when initViews found no product, since that path has already
        // dismissed the dialog.
        if (!mNoProduct) {
            super.show();
        }
    }



    /**
     * Checks the network first, then the agent, and either failure only shows a toast. Each
     * payment gets a new IplPayCallback.
     */
    private void payThird(PayAgent payAgent) {
        if (!AndroidUtils.isNetworkAvailable(mContext)) {
            LogUtil.showToast(mContext, mContext.getString(R.string.nonetwork));
        } else {
            if (payAgent != null) {
                payAgent.pay(mUserid, mProductId, new IplPayCallback());
            } else {
                LogUtil.showToast(mContext, mContext.getString(R.string.no_pay_service));
            }
        }
    }

    /**
     * Same flow as payThird, differing only in the agent the caller passes.
     */
    private void payDuanxin(PayAgent payAgent) {
        if (!AndroidUtils.isNetworkAvailable(mContext)) {
            LogUtil.showToast(mContext, mContext.getString(R.string.nonetwork));
        } else {
            if (payAgent != null) {
                payAgent.pay(mUserid, mProductId, new IplPayCallback());
            } else {
                LogUtil.showToast(mContext, mContext.getString(R.string.no_pay_service));

            }
        }
    }


    //发送支付回调到Unity
    public void sendPayCallBack(int status, String msg) {
        // Builds a payload such as {"msg":"","status":...} and delivers it to the payCallBack
        // method of Unity's DeviceHelper object. A JSON error is printed and nothing is sent.
        try {
            JSONObject json = new JSONObject();
            json.put("msg", msg);
            json.put("status", status);
            String sJson = json.toString();
            NativeUtil.getInstance().sendUnityMessage("DeviceHelper", "payCallBack", sJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
