/*
 * Builds and shows a bottom-anchored action sheet: an optional title, a column of tappable sheet
 * rows with one-dp separators between them, and a separate cancel row below. Settings and sheets
 * are gathered first through the setters or the nested builder, which forwards each call to one
 * dialog instance it owns. The views are created only in createDialog, which reads those fields,
 * so every setting must be applied before it runs. Sheet labels and listeners sit in two parallel
 * lists that are matched by index.
 */
package m.query.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import m.query.R;
import m.query.main.MQManager;

/**
 * ActionSheet dialog.
 */
public class MQActionSheetDialog extends MQDialog {

	/**
	 * Cancel defaults to a fixed label from init. The title has no default, so the title row and
	 * its separator are skipped unless one is set.
	 */
	private String title, cancel;

	/**
	 * Color ints are used exactly as given, for example the value from Color.parseColor.
	 */
	private int titleTextColor, cancelTextColor, sheetTextColor;

	/**
	 * Passed to TextView.setTextSize(float), which reads them as sp.
	 */
	private int titleTextSize, cancelTextSize, sheetTextSize;

	/**
	 * Pixel heights. init and the cancel and sheet setters convert from dp before storing.
	 */
	private int titleHeight, cancelHeight, sheetHeight;

	private int marginBottom;

	private View.OnClickListener cancelListener;

	/**
	 * Filled with each sheet row in order during createDialog.
	 */
	private ArrayList<TextView> sheetList;

	/**
	 * Parallel to sheetListenerList, so entry i gets the label and listener added together by
	 * addSheet call i.
	 */
	private ArrayList<String> sheetTextList;

	private ArrayList<View.OnClickListener> sheetListenerList;

	Context context;

	private LinearLayout parentLayout;

	private TextView titleTextView, cancelButton;

	public MQActionSheetDialog(Context context) {
		super(context, R.style.MQActionSheetDialog);
		init(context);
	}

	/**
	 * Both lists grow together, which keeps index i aligned for createDialog's lookups.
	 */
	private void addSheet(String title, View.OnClickListener listener) {
		sheetTextList.add(title);
		sheetListenerList.add(listener);
	}

	/**
	 * Adds children top to bottom into a vertical layout: title, a separator, the sheets with
	 * separators between them, then cancel. It then places the window at the bottom, shows it, and
	 * wraps the column in a full-screen RelativeLayout pinned to the bottom. Returns this same
	 * instance.
	 */
	private MQActionSheetDialog createDialog() {
		parentLayout = new LinearLayout(context);
		parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		if ($.util().str().isNotBlank(title)) {
			titleTextView = new TextView(context);
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setText(title);
			titleTextView.setTextColor(titleTextColor);
			titleTextView.setTextSize(titleTextSize);
			titleTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_top_up));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					titleHeight);
			parentLayout.addView(titleTextView, params);
		}
		TextView sheetButton;
		// With zero sheets this loop is skipped, and the title, if any, is followed directly by
		// cancel.
		for (int i = 0; i < sheetTextList.size(); i++) {
			// If title is exist, add line first.
			if (i == 0 && $.util().str().isNotBlank(title)) {
				View lineView = new View(context);
				lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
				parentLayout.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						dp2px(1)));
			}
			// Initialize sheet button view.
			sheetButton = new TextView(context);
			sheetButton.setGravity(Gravity.CENTER);
			sheetButton.setText(sheetTextList.get(i));
			sheetButton.setTextColor(sheetTextColor);
			sheetButton.setTextSize(sheetTextSize);
			// With a title, that row takes the top drawable, so only the last sheet gets the
			// bottom selector. Without one, three sheets get top, middle and bottom selectors for
			// indices 0, 1 and 2, and a single sheet gets dialog_white_selector.
			if ($.util().str().isNotBlank(title)) {
				if (i != sheetTextList.size() - 1) {
					sheetButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_white_selector));
				} else {
					sheetButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_selector));
				}
			} else {
				// only one sheet.
				if (sheetTextList.size() == 1) {
					sheetButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_selector));
				} else if (i == 0) {
					sheetButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_top_selector));
				} else if (i != sheetTextList.size() - 1) {
					sheetButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_white_selector));
				} else {
					sheetButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_selector));
				}
			}
			sheetButton.setOnClickListener(sheetListenerList.get(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					sheetHeight);
			parentLayout.addView(sheetButton, params);
			sheetList.add(sheetButton);
			// A separator goes only between sheets, never after the last one, because cancel is
			// set apart by its own 4 dp top margin.
			if (i != sheetTextList.size() - 1) {
				View lineView = new View(context);
				lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
				parentLayout.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						dp2px(1)));
			}
		}
		cancelButton = new TextView(context);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setText(cancel);
		cancelButton.setTextColor(cancelTextColor);
		cancelButton.setTextSize(cancelTextSize);
		cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_selector));
		cancelButton.setOnClickListener(cancelListener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				cancelHeight);
		params.setMargins(0, dp2px(4), 0, 0);
		parentLayout.addView(cancelButton, params);
		// With bottom gravity, the y attribute acts as an offset up from the bottom edge, so
		// marginBottom raises the sheet off the screen edge.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().getAttributes().y = marginBottom;
		show();
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(parentLayout, rp);
		setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Lets a back press or a tap outside the sheet close the dialog.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		return this;
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 40 dp gives 40 × 1.5 + 0.5 = 60.5, which
	 * becomes 60, and 1 dp gives 2.0, which becomes 2.
	 */
	private int dp2px(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void init(Context context) {
		// Must be set before the dp2px calls below, because dp2px reads context to get the display
		// density.
		this.context = context;
		cancel = "取消";
		titleTextColor = Color.parseColor("#aaaaaa");
		cancelTextColor = Color.parseColor("#666666");
		sheetTextColor = Color.parseColor("#666666");
		titleTextSize = 14;
		cancelTextSize = 16;
		sheetTextSize = 16;
		titleHeight = dp2px(40);
		cancelHeight = dp2px(40);
		sheetHeight = dp2px(40);
		marginBottom = dp2px(10);
		sheetList = new ArrayList<TextView>();
		sheetTextList = new ArrayList<String>();
		sheetListenerList = new ArrayList<View.OnClickListener>();
	}

	public void addCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	/**
	 * Takes dp and stores pixels, like setSheetHeight and setMargin.
	 */
	public void setCancelHeight(int cancelHeight) {
		this.cancelHeight = dp2px(cancelHeight);
	}

	public void setCancelTextColor(int cancelTextColor) {
		this.cancelTextColor = cancelTextColor;
	}

	public void setCancelTextSize(int cancelTextSize) {
		this.cancelTextSize = cancelTextSize;
	}

	public void setMargin(int marginBottom) {
		this.marginBottom = dp2px(marginBottom);
	}

	public void setSheetHeight(int sheetHeight) {
		this.sheetHeight = dp2px(sheetHeight);
	}

	public void setSheetTextColor(int sheetTextColor) {
		this.sheetTextColor = sheetTextColor;
	}

	public void setSheetTextSize(int sheetTextSize) {
		this.sheetTextSize = sheetTextSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stored unchanged and used directly as the title row's pixel height.
	 */
	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	/**
	 * Starts from the init defaults, then overrides the title color to black and the sheet color
	 * to a darker gray.
	 */
	public static DialogBuilder createBuilder(MQManager manager) {
		return new DialogBuilder(manager.getContext())
				.setCancel("取消")
				.setTitleTextColor(Color.parseColor("#000000"))
				.setCancelTextColor(Color.parseColor("#666666"))
				.setSheetTextColor(Color.parseColor("#2d2d2d"));
	}

	/**
	 * Every setter returns this for chaining and mutates the single dialog created in the
	 * constructor.
	 */
	public static class DialogBuilder {
		MQActionSheetDialog dialog;

		public DialogBuilder(Context context) {
			dialog = new MQActionSheetDialog(context);
		}

		public DialogBuilder addCancelListener(View.OnClickListener listener) {
			dialog.addCancelListener(listener);
			return this;
		}

		public DialogBuilder addSheet(String title, View.OnClickListener listener) {
			dialog.addSheet(title, listener);
			return this;
		}

		/**
		 * Builds and shows the dialog in one step, so call it after all the setters and addSheet
		 * calls.
		 */
		public MQActionSheetDialog create() {
			return dialog.createDialog();
		}

		public DialogBuilder setCancel(String cancel) {
			dialog.setCancel(cancel);
			return this;
		}

		public DialogBuilder setCancelHeight(int cancelHeight) {
			dialog.setCancelHeight(cancelHeight);
			return this;
		}

		public DialogBuilder setCancelTextColor(int cancelTextColor) {
			dialog.setCancelTextColor(cancelTextColor);
			return this;
		}

		public DialogBuilder setCancelTextSize(int cancelTextSize) {
			dialog.setCancelTextSize(cancelTextSize);
			return this;
		}

		public DialogBuilder setMargin(int marginBottom) {
			dialog.setMargin(marginBottom);
			return this;
		}

		public DialogBuilder setSheetHeight(int sheetHeight) {
			dialog.setSheetHeight(sheetHeight);
			return this;
		}

		public DialogBuilder setSheetTextColor(int sheetTextColor) {
			dialog.setSheetTextColor(sheetTextColor);
			return this;
		}

		public DialogBuilder setSheetTextSize(int sheetTextSize) {
			dialog.setSheetTextSize(sheetTextSize);
			return this;
		}

		public DialogBuilder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public DialogBuilder setTitleHeight(int titleHeight) {
			dialog.setTitleHeight(titleHeight);
			return this;
		}

		public DialogBuilder setTitleTextColor(int titleTextColor) {
			dialog.setTitleTextColor(titleTextColor);
			return this;
		}

		public DialogBuilder setTitleTextSize(int titleTextSize) {
			dialog.setTitleTextSize(titleTextSize);
			return this;
		}
	}
}
