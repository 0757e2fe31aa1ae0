/*
 * Stand-in for liaoinstan's SpringView library (com.liaoinstan.springview), which no registry serves:
 * the default header, a line of text above the list telling the pull-to-refresh state.
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // The text never changes here, whereas SpringView's default header changes it as the list
        // is pulled and while refreshing.
        setText("下拉刷新");
    }
}
