/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry serves:
 * a bottom dialog with a number picker for each field that setType asks for (year, month, day, hour, minute,
 * second), inside the range given, starting at the date given; "submit" calls onTimeSelect with the chosen Date.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar baseDate;

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        Calendar start = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();
        if (b.startDate != null && start.before(b.startDate)) start = (Calendar) b.startDate.clone();
        if (b.endDate != null && start.after(b.endDate)) start = (Calendar) b.endDate.clone();
        baseDate = start;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, b.cancelText, b.cancelColor);
        TextView title = new TextView(context);
        title.setText(b.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            if (b.type == null || i >= b.type.length || !b.type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            final String label = b.labels[i];
            final int offset = i == 1 ? 1 : 0;
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value + offset) + label;
                }
            });
            if (i == 0) {
                // Only the year wheel follows setRangDate. The month, day and time wheels keep
                // their full span, and a choice outside the range is clamped to the nearer bound
                // on submit. The library instead also narrows the month and day wheels in the
                // first and last years of the range.
                picker.setMinValue(b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100);
            } else {
                picker.setMinValue(i == 2 ? 1 : 0);
                picker.setMaxValue(start.getActualMaximum(FIELDS[i]));
            }
            picker.setValue(start.get(FIELDS[i]));
            picker.setWrapSelectorWheel(b.cyclic);
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // 换年月时，日的上限跟着变
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (pickers[2] != null) pickers[2].setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(monthChange);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(monthChange);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = selected();
                if (builder.startDate != null && c.before(builder.startDate)) c = builder.startDate;
                if (builder.endDate != null && c.after(builder.endDate)) c = builder.endDate;
                dialog.dismiss();
                if (builder.listener != null) builder.listener.onTimeSelect(c.getTime(), v);
            }
        });
    }

    // 未显示的字段取起始日期的值
    private Calendar selected() {
        Calendar c = (Calendar) baseDate.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i != 2 && pickers[i] != null) c.set(FIELDS[i], pickers[i].getValue());
        }
        int day = pickers[2] != null ? pickers[2].getValue() : baseDate.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextColor(color);
        return tv;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "取消", submitText = "确定", titleText = "";
        private int cancelColor = Color.GRAY, submitColor = Color.BLUE;
        private boolean outSideCancelable = true, cyclic;
        private Calendar date, startDate, endDate;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        // false 时每一项都带单位；这里总是带单位
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
