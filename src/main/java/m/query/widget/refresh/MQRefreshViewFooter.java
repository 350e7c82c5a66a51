package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XRefreshView load-more footer; same look and setMessage rules as MQRefreshViewHeader.
 */
public class MQRefreshViewFooter extends MQRefreshViewHeader {

    public MQRefreshViewFooter(Context context) {
        // Only the hint differs from the header.
        this(context, null);
    }

    public MQRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "正在加载…");
    }
}
