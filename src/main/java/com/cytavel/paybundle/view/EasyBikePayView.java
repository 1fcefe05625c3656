/*
 * Pay dialog body that wraps an EasyBikePayTypeView together with a submit button. Selection
 * changes stay inside the type view, and only a submit tap reports the chosen type to
 * OnPayChangeListener. Its setters forward to the type view, and the WX fold state comes from a
 * stored preference when the view is created.
 */
package com.cytavel.paybundle.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.paybundle.R;

import java.util.List;

public class EasyBikePayView extends LinearLayout {
    private EasyBikePayTypeView payTypeView;
    private OnPayChangeListener onPayChangeListener;

    public EasyBikePayView(Context context) {
        this(context, null);
    }

    public EasyBikePayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyBikePayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pay_view_pay_dialog, this);
        payTypeView = (EasyBikePayTypeView) findViewById(R.id.pay_type_view);
        findViewById(R.id.pay_submit_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onPaySubmit();
            }
        });

        // Read once from the sp_pay_fold_show preferences; with no stored value it is false, so
        // the WX row shows and the more control is hidden.
        boolean foldedShow = PreferenceHelper.getInstance(getContext(), "sp_pay_fold_show").getBoolean("pay_fold_show", false);

        payTypeView.setPayMoreShow(foldedShow);
    }


    /**
     * Reports the type view's current choice; without a listener a submit tap does nothing.
     */
    private void onPaySubmit() {
        if (onPayChangeListener != null) {
            onPayChangeListener.onChange(payTypeView.getPayType());
        }
    }

    /**
     * 添加余额支付
     */
    public void addBalancePayView(boolean enable, String balance) {
        payTypeView.addBalancePayView(enable, balance);
    }

    public void setAliPayActiveText(String activeText) {
        payTypeView.setAliPayActiveText(activeText);
    }

    public void setOnPayChangeListener(OnPayChangeListener onPayChangeListener) {
        this.onPayChangeListener = onPayChangeListener;
    }

    public void setPayPrice(String price) {
        payTypeView.setPayPrice(price);
    }

    public void setPayType(List<Integer> payTypeList) {
        // Null or empty lists return early, so the type view keeps its current rows and selection.
        if (payTypeList == null || payTypeList.isEmpty()) {
            return;
        }
        payTypeView.setPayType(payTypeList);
    }

    /**
     * Unlike the type view's listener, this one fires only on submit.
     */
    public interface OnPayChangeListener {
        void onChange(int payType);
    }
}
