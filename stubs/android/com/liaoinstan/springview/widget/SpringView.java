/*
 * Stand-in for liaoinstan's SpringView library (com.liaoinstan.springview), which no registry serves:
 * a container around one list (its only child in the layout XML). Pulled down while the list is at its top it
 * shows the header and calls onRefresh; pulled up while the list is at its end it shows the footer and calls
 * onLoadmore; onFinishFreshAndLoad hides them again.
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

/**
 * Unlike the library, which moves the list along with the finger and springs it back on release,
 * this stub leaves the list where it is and only shows or hides the header and footer and changes
 * their text.
 */
public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private DefaultHeader header;
    private DefaultFooter footer;
    private OnFreshListener listener;
    private float downY;
    private boolean atTop, atEnd, busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeader(DefaultHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(DefaultFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) {
            header.setVisibility(GONE);
            header.setText("下拉刷新");
        }
        if (footer != null) {
            footer.setVisibility(GONE);
            footer.setText("上拉加载更多");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!busy && content != null) {
            float dy = ev.getY() - downY;
            float limit = 60 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    atTop = !content.canScrollVertically(-1);
                    atEnd = !content.canScrollVertically(1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (atTop && header != null && dy > 0) {
                        header.setVisibility(VISIBLE);
                        header.setText(dy > limit ? "释放刷新" : "下拉刷新");
                    } else if (atEnd && footer != null && dy < 0) {
                        footer.setVisibility(VISIBLE);
                        footer.setText(-dy > limit ? "释放加载" : "上拉加载更多");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (atTop && header != null && dy > limit) {
                        busy = true;
                        header.setText("正在刷新...");
                        if (listener != null) listener.onRefresh();
                    } else if (atEnd && footer != null && -dy > limit) {
                        busy = true;
                        footer.setText("正在加载...");
                        if (listener != null) listener.onLoadmore();
                    } else {
                        onFinishFreshAndLoad();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onFinishFreshAndLoad();
                    break;
            }
        }
        // 列表不接手指时也要收到后续的滑动
        return super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    // 布局里包着的那一个列表
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }
}
