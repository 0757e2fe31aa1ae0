/*
 * Stand-in for liaoinstan's SpringView library (com.liaoinstan.springview), which no registry serves:
 * the default footer, a line of text below the list telling the load-more state.
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // The text never changes here, whereas SpringView's default footer changes it as the list
        // is pulled and while loading.
        setText("上拉加载更多");
    }
}
