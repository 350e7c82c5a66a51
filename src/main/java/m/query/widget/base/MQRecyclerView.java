/*
 * A RecyclerView that can swap itself for an empty view: setEmptyView must run first, adding the
 * view to the root and hiding it, and showEmptyView then makes exactly one of the two visible.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可显示空视图的RecyclerView
 */

public class MQRecyclerView extends RecyclerView {

    private View emptyView;

    public MQRecyclerView(Context context) {
        super(context);
    }

    public MQRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView){

        this.emptyView = emptyView;
        // The empty view goes on the top of the hierarchy, not beside this list, so its placement
        // depends on the root's layout.
        ViewGroup root = (ViewGroup)getRootView();
        root.addView(this.emptyView);
        this.emptyView.setVisibility(GONE);
    }

    public void showEmptyView(boolean show){
        if(show){

            emptyView.setVisibility(View.VISIBLE);
            this.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            this.setVisibility(View.VISIBLE);
        }

    }
}
