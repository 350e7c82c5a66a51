/*
 * Declares a tab entry in layout XML and turns it into a fragment. The constructor reads the
 * title, the selected and unselected icon resources and a fragment class name from the styled
 * attributes. getFragment resolves that name against the app package, creates the instance by
 * reflection and tags it with the resolved name. MQTabBarLayout reads these values when it is
 * attached, then removes the view.
 */
package m.query.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import m.query.R;
import m.query.fragment.fragment.MQFragment;
import m.query.main.MQManager;

public class MQTabBarItemView extends View {
	MQManager manager;
	// --属性-----------------------------------------------------------
	/**
	 * 标题
	 */
	String title;
	/**
	 * 未选择图标
	 */
	int unSelectIcon;
	/**
	 * 选择图标
	 */
	int selectIcon;
	/**
	 * 标签类
	 */
	String fragmentClassName;

	// --方法-----------------------------------------------------------
	public MQTabBarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		manager = new MQManager(context);
		TypedArray a = manager.obtainStyledAttr(attrs, R.styleable.MQTabBarItemView);

		title = a.getString(R.styleable.MQTabBarItemView_tab_bar_item_title);
		// Icons fall back to 0 and the title to null when the attribute is absent.
		unSelectIcon = a.getResourceId(R.styleable.MQTabBarItemView_tab_bar_item_unselect_icon, 0);
		selectIcon = a.getResourceId(R.styleable.MQTabBarItemView_tab_bar_item_select_icon, 0);
		fragmentClassName = a.getString(R.styleable.MQTabBarItemView_tab_bar_item_fragment);
		a.recycle();
	}

	/**
	 * 获取标签页
	 */
	public Fragment getFragment() {
		// Requires the fragment class name from XML, since the checks below call contains on it
		// outside the try block.
		String fullClassName = fragmentClassName;

		String fragmentPackage = "main.fragment.";
		String appPackage = manager.packageName();

		String[] packages = manager.packageName().split("\\.");
		// Keeps only the first three segments, so a package a.b.c.d gives a.b.c. A name Home then
		// becomes a.b.c.main.fragment.Home, and .ui.Home becomes a.b.c.ui.Home, because no dot is
		// added in that branch.
		if (packages.length > 3) {
			appPackage = packages[0] + "." + packages[1] + "." + packages[2];
		}

		if (fragmentClassName.contains(appPackage)) {
			fullClassName = fragmentClassName;
		} else {
			if (fragmentClassName.contains(".")) {
				fullClassName = appPackage + fragmentClassName;
			} else {
				fullClassName = appPackage + "." + fragmentPackage + fragmentClassName;
			}
		}

		// 实例化
		MQFragment fragment = null;
		try {
			// 反射获取标签页
			fragment = manager.util().reflect().instance(MQFragment.class, fullClassName);
			if (fragment == null) {
				throw new IllegalStateException(
						manager.util().str().format("The {0} instance is error.", fullClassName));
			}
		} catch (Exception e) {
			// Any failure, including a null instance from the branch above, surfaces here as
			// IllegalStateException naming the resolved class.
			throw new IllegalStateException(
					manager.util().str().format("The {0} instance is error." + e.getMessage(), fullClassName));
		}

		fragment.setName(fullClassName);
		return fragment;
	}

	public int getSelectIcon() {
		return selectIcon;
	}

	public String getTitle() {
		return title;
	}

	public int getUnSelectIcon() {
		return unSelectIcon;
	}

	public void setSelectIcon(int selectIcon) {
		this.selectIcon = selectIcon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnSelectIcon(int unSelectIcon) {
		this.unSelectIcon = unSelectIcon;
	}
}
