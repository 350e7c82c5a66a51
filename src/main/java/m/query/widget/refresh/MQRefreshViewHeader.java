package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XRefreshView header: a small spinner beside a hint. setMessage shows a message (such as a load
 * error) in place of the spinner; a null or empty message brings back the spinner and the hint.
 */
public class MQRefreshViewHeader extends LinearLayout {

    ProgressBar progress;
    TextView text;
    String hint;

    public MQRefreshViewHeader(Context context) {
        this(context, null);
    }

    public MQRefreshViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, "正在刷新…");
    }

    /**
     * Package-private, so the footer can reuse this layout with its own hint.
     */
    MQRefreshViewHeader(Context context, AttributeSet attrs, String hint) {
        super(context, attrs);
        this.hint = hint;
        // Sizes are in dp, converted with the screen density. Example: at density 2, the 12 dp
        // padding is 24 px.
        float dp = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams((int) (20 * dp), (int) (20 * dp)));
        text = new TextView(context);
        // setTextSize(float) takes sp.
        text.setTextSize(13);
        text.setTextColor(0xFF999999);
        text.setPadding((int) (8 * dp), 0, 0, 0);
        addView(text);
        // The view starts with the spinner and the hint.
        setMessage(null);
    }

    public void setMessage(String message) {
        boolean empty = message == null || message.length() == 0;
        // GONE rather than INVISIBLE, so the message takes the spinner's place instead of leaving
        // a gap.
        progress.setVisibility(empty ? VISIBLE : GONE);
        text.setText(empty ? hint : message);
    }
}
