/*
 * Connects PrePaymentDetailActivity to its layout. The constructor finds each required view in
 * source and assigns the text, edit and layout views to the activity's fields. It also hooks
 * debounced click listeners to four views: the back icon calls back(), the remark label
 * showRemarkEdit(), the save view saveRemark() and the print view print(). unbind() nulls all
 * sixteen fields, detaches the four listeners and clears target, so it can run only once.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class PrePaymentDetailActivity_ViewBinding<T extends PrePaymentDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept in its own field so unbind can remove its listener; the four
     * listeners match these four fields.
     */
    private View ivBackView;

    private View tvRemarkView;

    private View ivSaveView;

    private View tvPrePaymentPrintView;

    /**
     * source is the root view searched for every id; target receives the fields and handles the
     * clicks.
     */
    public PrePaymentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // findRequiredViewAsType both finds the view and casts it to the given class. It fails
        // with the quoted field name if the id is absent or the view has another type.
        target.tvUnitContent = Utils.findRequiredViewAsType(source, R.id.tvUnitContent, "field 'tvUnitContent'", TextView.class);
        target.tvShopNameContent = Utils.findRequiredViewAsType(source, R.id.tvShopNameContent, "field 'tvShopNameContent'", TextView.class);
        target.tvStaffNameContent = Utils.findRequiredViewAsType(source, R.id.tvStaffNameContent, "field 'tvStaffNameContent'", TextView.class);
        target.tvDealNumberContent = Utils.findRequiredViewAsType(source, R.id.tvDealNumberContent, "field 'tvDealNumberContent'", TextView.class);
        target.tvSystemNumberContent = Utils.findRequiredViewAsType(source, R.id.tvSystemNumberContent, "field 'tvSystemNumberContent'", TextView.class);
        target.tvPayModeContent = Utils.findRequiredViewAsType(source, R.id.tvPayModeContent, "field 'tvPayModeContent'", TextView.class);
        target.tvPayTypeContent = Utils.findRequiredViewAsType(source, R.id.tvPayTypeContent, "field 'tvPayTypeContent'", TextView.class);
        target.tvCashSumContent = Utils.findRequiredViewAsType(source, R.id.tvCashSumContent, "field 'tvCashSumContent'", TextView.class);
        target.tvConsumeSumContent = Utils.findRequiredViewAsType(source, R.id.tvConsumeSumContent, "field 'tvConsumeSumContent'", TextView.class);
        target.tvPayTimeContent = Utils.findRequiredViewAsType(source, R.id.tvPayTimeContent, "field 'tvPayTimeContent'", TextView.class);
        target.tvPayStatusContent = Utils.findRequiredViewAsType(source, R.id.tvPayStatusContent, "field 'tvPayStatusContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvRemark, "field 'tvRemark' and method 'showRemarkEdit'");
        target.tvRemark = Utils.castView(view, R.id.tvRemark, "field 'tvRemark'", TextView.class);
        tvRemarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRemarkEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'saveRemark'");
        // The save view is cast to TextView and stored in ivSave.
        target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", TextView.class);
        ivSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveRemark();
            }
        });
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
        target.payMoneyLayout = Utils.findRequiredViewAsType(source, R.id.payMoneyLayout, "field 'payMoneyLayout'", RelativeLayout.class);
        // The print view has no field in the activity. It is looked up only to attach the click
        // that calls print(), and tvPrePaymentPrintView is its sole reference.
        view = Utils.findRequiredView(source, R.id.tvPrePaymentPrint, "method 'print'");
        tvPrePaymentPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.print();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivBack = null;
        target.tvUnitContent = null;
        target.tvShopNameContent = null;
        target.tvStaffNameContent = null;
        target.tvDealNumberContent = null;
        target.tvSystemNumberContent = null;
        target.tvPayModeContent = null;
        target.tvPayTypeContent = null;
        target.tvCashSumContent = null;
        target.tvConsumeSumContent = null;
        target.tvPayTimeContent = null;
        target.tvPayStatusContent = null;
        target.tvRemark = null;
        target.ivSave = null;
        target.etRemark = null;
        target.payMoneyLayout = null;

        // Listeners are removed through the references saved in the constructor, because the
        // activity fields have just been nulled and the print view never had one.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRemarkView.setOnClickListener(null);
        tvRemarkView = null;
        ivSaveView.setOnClickListener(null);
        ivSaveView = null;
        tvPrePaymentPrintView.setOnClickListener(null);
        tvPrePaymentPrintView = null;

        this.target = null;
    }
}
