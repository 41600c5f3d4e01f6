/* Stand-in for com.yanzhenjie:recyclerview-swipe (not served): the app uses it only as a RecyclerView type. */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
