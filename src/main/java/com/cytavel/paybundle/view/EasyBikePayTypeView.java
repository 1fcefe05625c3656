/*
 * Compound view for choosing among WX, ALI and balance rows, which act as one radio group held in
 * payType, with ALI selected at the start. A row tap stores its constant, redraws the three radio
 * icons through initConfigShow and notifies the listener. setPayType hides rows the given list
 * lacks and moves the selection off ALI when ALI is absent. The WX row can be folded behind a more
 * control that one tap unfolds.
 */
package com.cytavel.paybundle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.paybundle.R;

import java.util.List;

public class EasyBikePayTypeView extends LinearLayout {
    public static final int PAYTYPE_WX = 1;
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_BALANCE = 3;

    /**
     * Current choice: one of the PAYTYPE_ constants or, after setPayType, the first entry of its
     * list.
     */
    private int payType = PAYTYPE_ALI;
    private OnPayTypeChangeListener onPayTypeChangeListener;
    public EasyBikePayTypeView(Context context) {
        this(context, null);
    }

    public EasyBikePayTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyBikePayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context, attrs);
    }

    /**
     * Marks the row matching payType as selected and the other two as default; a value outside 1
     * to 3 matches no case and leaves the icons unchanged. It is only called after a change, so
     * until then the icons are whatever the inflated layout shows.
     */
    private void initConfigShow() {
        ImageView wxIcon = (ImageView) findViewById(R.id.pay_wx_img);
        ImageView aliIcon = (ImageView) findViewById(R.id.pay_ali_img);
        ImageView balanceIcon = (ImageView) findViewById(R.id.pay_balance_img);
        switch (payType) {
            case PAYTYPE_WX:
                wxIcon.setImageResource(R.drawable.icon_radio_select);
                aliIcon.setImageResource(R.drawable.icon_radio_default);
                balanceIcon.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_ALI:
                wxIcon.setImageResource(R.drawable.icon_radio_default);
                aliIcon.setImageResource(R.drawable.icon_radio_select);
                balanceIcon.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_BALANCE:
                wxIcon.setImageResource(R.drawable.icon_radio_default);
                aliIcon.setImageResource(R.drawable.icon_radio_default);
                balanceIcon.setImageResource(R.drawable.icon_radio_select);
                break;
        }
    }

    private void initContext(final Context context, AttributeSet attrs){
        inflate(context, R.layout.pay_view_easybike_paytype, this);
        // Setting even a null listener makes the root clickable on Android, so taps on empty areas
        // stop here instead of reaching views behind it.
        setOnClickListener(null);

        // Each option handler sets payType before calling initConfigShow, since that method reads
        // the field, and then passes the new value to the listener.
        findViewById(R.id.paytype_wx_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                payType = PAYTYPE_WX;
                initConfigShow();
                if (onPayTypeChangeListener != null)
                    onPayTypeChangeListener.onChange(payType);
            }
        });

        findViewById(R.id.paytype_ali_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                payType = PAYTYPE_ALI;
                initConfigShow();
                if (onPayTypeChangeListener != null)
                    onPayTypeChangeListener.onChange(payType);
            }
        });

        findViewById(R.id.paytype_balance_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                payType = PAYTYPE_BALANCE;
                initConfigShow();
                if (onPayTypeChangeListener != null)
                    onPayTypeChangeListener.onChange(payType);
            }
        });

        findViewById(R.id.paytype_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Unfolding is one-way here; only setPayMoreShow or setPayType can hide the WX row
                // again.
                findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
                findViewById(R.id.paytype_more).setVisibility(GONE);
            }
        });
    }

    /**
     * enable picks colour pay_color_M and the normal balance icon, otherwise pay_color_L and the
     * grey icon; the text is set in both cases.
     */
    private void setBalancePayViewText(boolean enable, String text) {
        TextView balanceTv = (TextView) findViewById(R.id.tv_balance);
        ImageView balanceIcon = (ImageView) findViewById(R.id.icon_balance_img);
        balanceTv.setText(text);
        int result;
        if (enable) {
            balanceTv.setTextColor(getResources().getColor(R.color.pay_color_M));
            result = R.drawable.icon_balance;
        } else {
            balanceTv.setTextColor(getContext().getResources().getColor(R.color.pay_color_L));
            result = R.drawable.icon_balance_grey;
        }
        balanceIcon.setImageResource(result);
    }

    public void addBalancePayView(boolean enable, String text) {
        findViewById(R.id.paytype_balance_rlt).setVisibility(VISIBLE);
        // Runs after the click listener was attached, so setClickable(false) here is what stops
        // taps on a disabled balance row.
        findViewById(R.id.paytype_balance_rlt).setClickable(enable);
        setBalancePayViewText(enable, text);
    }

    public int getPayType() {
        return payType;
    }

    public void setAliPayActiveText(String activeText) {
        TextView aipActiveTv = (TextView) findViewById(R.id.ali_active_tv);

        // Null or empty text hides the active label and shows the recommend label; otherwise the
        // two swap.
        if (TextUtils.isEmpty(activeText)) {
            aipActiveTv.setVisibility(GONE);
            findViewById(R.id.ali_recommend_tv).setVisibility(VISIBLE);
        } else {
            aipActiveTv.setText(activeText);
            findViewById(R.id.ali_recommend_tv).setVisibility(GONE);
            aipActiveTv.setVisibility(VISIBLE);
        }
    }

    public void setOnPayTypeChangeListener(OnPayTypeChangeListener onPayTypeChangeListener) {
        this.onPayTypeChangeListener = onPayTypeChangeListener;
        // Fires at once with the current choice, so a new listener starts in sync without waiting
        // for a tap.
        if (onPayTypeChangeListener != null) {
            onPayTypeChangeListener.onChange(payType);
        }
    }

    /**
     * 是否显示“更多”
     */
    public void setPayMoreShow(boolean show) {
        // true folds WX behind the more control; false shows WX and hides the control.
        findViewById(R.id.paytype_more).setVisibility(show ? VISIBLE : GONE);
        findViewById(R.id.paytype_wx_rlt).setVisibility(show ? GONE : VISIBLE);
    }

    public void setPayPrice(String price) {
        findViewById(R.id.pay_price_layout).setVisibility(VISIBLE);
        ((TextView)findViewById(R.id.pay_price_tv)).setText(getContext().getResources().getString(R.string.pay_common_money, price));
    }

    /**
     * Null or empty lists are ignored. The more control is hidden only when WX is the sole entry
     * (WX shown) or is missing (WX hidden); e.g. [1, 2] leaves the fold as it was.
     */
    public void setPayType(List<Integer> payList) {
        if (payList != null && !payList.isEmpty()) {
            if (payList.contains(PAYTYPE_WX) && payList.size() == 1) {
                findViewById(R.id.paytype_more).setVisibility(GONE);
                findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
            } else if (!payList.contains(PAYTYPE_WX)) {
                findViewById(R.id.paytype_more).setVisibility(GONE);
                findViewById(R.id.paytype_wx_rlt).setVisibility(GONE);
            }
            if (!payList.contains(PAYTYPE_ALI)) {
                findViewById(R.id.paytype_ali_rlt).setVisibility(GONE);
                // Only an ALI selection is moved: with [3, 1] and ALI selected, payType becomes 3
                // and the listener hears it, while a selected WX or balance option whose row gets
                // hidden keeps its value.
                if (payType == PAYTYPE_ALI) {
                    payType = payList.get(0);
                    initConfigShow();
                    if (onPayTypeChangeListener != null)
                        onPayTypeChangeListener.onChange(payType);
                }
            }
            if (!payList.contains(PAYTYPE_BALANCE)) {
                findViewById(R.id.paytype_balance_rlt).setVisibility(GONE);
            }
        }
    }

    public interface OnPayTypeChangeListener {
        void onChange(int newPayType);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTitleVisible(int visible) {
        findViewById(R.id.paytype_title_tv).setVisibility(visible);
    }
}
