package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;

/**
 * Pull-to-refresh container for layouts: an XRefreshView around one content view (a list).
 */
public class MQRefreshLayout extends XRefreshView {

    /**
     * Both constructors forward unchanged; the two-argument one is the one used for XML inflation.
     */
    public MQRefreshLayout(Context context) {
        super(context);
    }

    public MQRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
