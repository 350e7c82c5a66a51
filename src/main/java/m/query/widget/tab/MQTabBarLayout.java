/*
 * Builds a tab bar paired with a swipeable fragment container. The constructor reads styling from
 * XML, then init inflates a bottom or top layout, picks out the container, the tab strip and the
 * shadow, and applies the styling through updateUI, which every style setter calls again. Tabs
 * come either from MQTabBarItemView children, gathered on attach, or from setItems. setItems wires
 * the strip and the pager to each other, so a tap moves the pager and a swipe moves the strip, and
 * mCurrentPosition tracks the selection. An optional listener may veto taps and hears item setup
 * and page changes.
 */
package m.query.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import m.query.R;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.base.MQLinearLayout;
import m.query.widget.base.MQViewPage;

public class MQTabBarLayout extends MQLinearLayout {
	// --组件-----------------------------------------------------------
	/**
	 * </br>
	 * fs_main:标签容器 <br/>
	 * tl_main:标签栏 <br/>
	 * view_shadow:阴影
	 */
	MQElement fsMain, tlMain, viewShadow;

	// --变量-----------------------------------------------------------
	FragmentManager fragmentManager;
	/**
	 * Holds the tab entries; getFragments, getTabItems and the listener calls cast each one to
	 * MQTabBarItem, so only those may be stored.
	 */
	private ArrayList<CustomTabEntity> tabBarItems;
	/**
	 * @param mType
	 *            标签栏类型(0,底部类型.1,顶部类型)
	 */
	int mType;
	/**
	 * @param mDefaultTab
	 *            默认选择的标签页
	 */
	int mDefaultTab;
	/**
	 * @param mCurrentPosition
	 *            当前选择的标签页
	 */
	int mCurrentPosition;
	/**
	 * @param mTabContentChangeScroll
	 *            标签切换的标签页内容是否滚动
	 */
	boolean mTabContentChangeScroll;
	/**
	 * @param mTabContentScroll
	 *            标签内容是否可以滚动
	 */
	boolean mTabContentScroll;
	/**
	 * @param mAutoHeight
	 *            是否自适应高度
	 */
	boolean mAutoHeight;
	/**
	 * @param mShowShadow
	 *            是否显示阴影
	 */
	boolean mShowShadow;
	/**
	 * @param mBgColor
	 *            背景颜色
	 */
	int mBgColor;
	/**
	 * @param mBgResid
	 *            背景
	 */
	int mBgResid;
	/**
	 * @param mTextUnselectColor
	 *            未选择颜色
	 */
	int mTextUnselectColor;
	/**
	 * @param mTextSelectColor
	 *            选择颜色
	 */
	int mTextSelectColor;
	/**
	 * @param mTabBarTextSize
	 *            标签文字大小
	 */
	float mTabBarTextSize;

	/**
	 * Optional; when null, every tap switches the page without asking.
	 */
	MQTabBarLayoutListener tabBarLayoutListener;

	/**
	 * Null until setItems first runs; holds the only page listener this class has added to the
	 * container.
	 */
	ViewPager.OnPageChangeListener pageChangeListener;

	// --方法-----------------------------------------------------------
	public MQTabBarLayout(Context context) {
		super(context);
		tabBarItems = new ArrayList<>();
		// Without attributes the bar sits at the bottom with tab 0 selected, and the shadow stays
		// hidden and content swiping off because the boolean fields keep their false default.
		mCurrentPosition = 0;
		mDefaultTab = 0;
		mType = 0;
		init(context);
	}

	public MQTabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabBarItems = new ArrayList<>();
		// 初始化组件控件
		TypedArray a = $.obtainStyledAttr(attrs, R.styleable.MQTabBarLayout);
		mTabBarTextSize = a.getDimension(R.styleable.MQTabBarLayout_tab_bar_text_size,
				$.dimenResId(R.dimen.mq_tab_text_size));

		mShowShadow = a.getBoolean(R.styleable.MQTabBarLayout_tab_show_shadow, true);
		mBgResid = a.getResourceId(R.styleable.MQTabBarLayout_tab_bar_bg, 0);
		mBgColor = a.getColor(R.styleable.MQTabBarLayout_tab_bar_bg_color, 0);
		mTextUnselectColor = a.getColor(R.styleable.MQTabBarLayout_tab_bar_text_unselect_color, 0);
		mTextSelectColor = a.getColor(R.styleable.MQTabBarLayout_tab_bar_text_select_color, 0);

		mTabContentScroll = a.getBoolean(R.styleable.MQTabBarLayout_tab_content_scroll, false);
		mTabContentChangeScroll = a.getBoolean(R.styleable.MQTabBarLayout_tab_content_change_scroll, false);

		// 0 picks the bottom layout in getLayout; any other value picks the top one.
		mType = a.getInt(R.styleable.MQTabBarLayout_tab_type, 0);
		mAutoHeight = a.getBoolean(R.styleable.MQTabBarLayout_tab_content_auto_height, false);

		// Also sets mCurrentPosition, and setItems later moves the pager to this index.
		setDefaultTab(a.getInt(R.styleable.MQTabBarLayout_tab_bar_default_position, 0));
		a.recycle();

		// init runs last because it inflates the layout for mType, and updateUI needs every style
		// field read above.
		init(context);
	}

	/**
	 * 当前选择的标签
	 */
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * 取标签内容容器
	 */
	public MQFragmentScrollable getFragmentScrollable() {
		return fsMain.toView(MQFragmentScrollable.class);
	}

	/**
	 * 标签页集合
	 */
	public List<Fragment> getFragments() {
		List<Fragment> fragments = new ArrayList<>();
		if (this.tabBarItems != null) {
			for (CustomTabEntity tabBarItem : this.tabBarItems) {
				// Returns the fragments already stored in the items, not new instances.
				fragments.add(((MQTabBarItem) tabBarItem).getFragment());
			}
		}
		return fragments;
	}

	/**
	 * 数据
	 */
	@SuppressWarnings("unchecked")
	public <T> T getItem(int i) {
		// The result type is inferred from the caller and only checked where the value is used; an
		// index outside the list throws IndexOutOfBoundsException.
		return (T) tabBarItems.get(i);
	}

	/**
	 * 标签数据
	 */
	public ArrayList<CustomTabEntity> getItems() {
		// Returns the stored list itself, not a copy.
		return tabBarItems;
	}

	protected int getLayout() {
		if (mType == 0) {
			return R.layout.widge_layout_tab_bar;
		} else {
			return R.layout.widge_top_layout_tab_bar;
		}
	}

	/**
	 * 标签数据
	 */
	public List<MQTabBarItem> getTabItems() {
		List<MQTabBarItem> items = new ArrayList<>();
		if (this.tabBarItems != null) {
			for (CustomTabEntity tabBarItem : this.tabBarItems) {
				items.add(((MQTabBarItem) tabBarItem));
			}
		}
		return items;
	}

	/**
	 * 标签栏容器
	 */
	public CommonTabLayout getTabLayout() {
		return tlMain.toView(CommonTabLayout.class);
	}

	/**
	 * 隐藏阴影
	 */
	public void hideShadow() {
		mShowShadow = false;
		updateUI();
	}

	/**
	 * 初始化
	 */
	void init(Context context) {
		$ = new MQManager(context);

		// 标签栏
		MQElement e = $.layoutInflateResId(getLayout());
		fsMain = e.id(R.id.fs_main);
		// Auto height is applied only here, so it only takes effect from the XML attribute; no
		// setter changes it later.
		fsMain.toView(MQFragmentScrollable.class).setAutoHeight(mAutoHeight);
		tlMain = e.id(R.id.tl_main);
		viewShadow = e.id(R.id.view_shadow);
		// The inflated layout becomes child 0; onAttachedToWindow treats every later child as a
		// tab declaration.
		addView(e.toView());

		updateUI();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 控制组件控件数量
		int childCount = getChildCount();
		// Children after index 0 come from the XML body and must be MQTabBarItemView, or the cast
		// throws.
		if (childCount > 1) {
			ArrayList<CustomTabEntity> items = new ArrayList<>();
			for (int i = 0; i < childCount; i++) {
				if (i != 0) {
					// Always reads index 1 because removeViewAt(1) below shifts the next declared
					// tab into that slot. With three declared tabs the loop body runs for i = 1,
					// 2, 3 and leaves only the inflated child.
					MQTabBarItemView tabBarItemView = (MQTabBarItemView) getChildAt(1);

					String title = tabBarItemView.getTitle();
					int selectIcon = tabBarItemView.getSelectIcon();
					int unSelectIcon = tabBarItemView.getUnSelectIcon();

					// Each declared tab's fragment is created here by reflection and handed to
					// setItems, which uses the support fragment manager unless setFragmentManager
					// was called first.
					items.add(new MQTabBarItem(title, selectIcon, unSelectIcon, tabBarItemView.getFragment()));
					removeViewAt(1);
				}
			}
			setItems(items);
		}
	}

	@Override
	public void onInit() {
	}

	@Override
	public int onLayout() {
		return 0;
	}

	/**
	 * 背景颜色
	 */
	public void setBgColor(int bgColor) {
		mBgColor = bgColor;
		// Setting one background clears the other, because updateUI applies the resource first and
		// the color after, so a color would override a resource.
		mBgResid = 0;
		updateUI();
	}

	/**
	 * 背景资源
	 */
	public void setBgResid(int bgResid) {
		mBgResid = bgResid;
		mBgColor = 0;
		updateUI();
	}

	/**
	 * 设置切换到哪个标签
	 */
	public void setCurrentItem(int currentTab) {
		// Moves the tab strip and the pager directly, without asking the listener's onSelectItem.
		mCurrentPosition = currentTab;
		tlMain.toView(CommonTabLayout.class).setCurrentTab(mCurrentPosition);
		fsMain.toView(MQFragmentScrollable.class).setCurrentItem(mCurrentPosition, mTabContentChangeScroll);
	}

	/**
	 * 默认的标签页
	 */
	public void setDefaultTab(int mDefaultTab) {
		this.mDefaultTab = mDefaultTab;
		this.mCurrentPosition = mDefaultTab;
	}

	/**
	 * 标签页管理者
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		// Must be set before items are loaded, including the XML tabs gathered on attach, to
		// replace the default support fragment manager.
		this.fragmentManager = fragmentManager;
	}

	/**
	 * 设置数据
	 */
	public void setItems(FragmentManager fragmentManager, ArrayList<CustomTabEntity> tabBarItems) {
		this.tabBarItems = tabBarItems;
		if (this.tabBarLayoutListener != null) {
			// Called before the tab strip or the pager sees the new items.
			this.tabBarLayoutListener.onSetItems(getTabItems());
		}
		tlMain.toView(CommonTabLayout.class).setTabData(tabBarItems);
		tlMain.toView(CommonTabLayout.class).setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabReselect(int position) {
			}

			@Override
			public void onTabSelect(int position) {
				if (tabBarLayoutListener != null) {
					MQTabBarItem item = MQTabBarLayout.this.getItem(position);
					// A false answer puts the tab strip back on the last accepted position,
					// leaving the pager and mCurrentPosition unchanged.
					boolean selectItem = tabBarLayoutListener.onSelectItem(position, item);
					if (selectItem) {
						fsMain.toView(MQFragmentScrollable.class).setCurrentItem(position, mTabContentChangeScroll);
						mCurrentPosition = position;
					} else {
						tlMain.toView(CommonTabLayout.class).setCurrentTab(mCurrentPosition);
					}
				} else {
					fsMain.toView(MQFragmentScrollable.class).setCurrentItem(position, mTabContentChangeScroll);
					mCurrentPosition = position;
				}
			}
		});
		// Fragments are built once here from the items. The page listener of an earlier setItems
		// call is replaced, not added to.
		fsMain.toView(MQFragmentScrollable.class).setFragments(fragmentManager, getFragments(), 0);
		fsMain.toView(MQFragmentScrollable.class).removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Syncs the tab strip after a page change; unlike a tap, a swipe cannot be vetoed
				// and only reports through onSelectedItem.
				tlMain.toView(CommonTabLayout.class).setCurrentTab(position);

				if (tabBarLayoutListener != null) {
					MQTabBarItem item = MQTabBarLayout.this.getItem(position);
					tabBarLayoutListener.onSelectedItem(position, item);
				}
				mCurrentPosition = position;
			}
		};
		fsMain.toView(MQFragmentScrollable.class).addOnPageChangeListener(pageChangeListener);
		// Pages are loaded at index 0 and then moved to the default tab; the page listener is
		// registered before this call so that a resulting page change reaches the tab strip.
		fsMain.toView(MQFragmentScrollable.class).setCurrentItem(mDefaultTab);

		if (this.tabBarLayoutListener != null) {
			// Runs last, after the default tab is applied, so it sees the tab strip in its final
			// state.
			this.tabBarLayoutListener.onSetItemsFinish(getTabLayout());
		}
	}

	public void setItems(ArrayList<CustomTabEntity> tabBarItems) {
		// Resolved from the manager on first use and kept for later setItems calls.
		if (fragmentManager == null) {
			fragmentManager = $.supportFragmentManager();
		}
		setItems(fragmentManager, tabBarItems);
	}

	public void setTabBarLayoutListener(MQTabBarLayoutListener tabBarLayoutListener) {
		this.tabBarLayoutListener = tabBarLayoutListener;
	}

	/**
	 * 标签字体大小
	 */
	public void setTabBarTextSize(int sp) {
		// Kept in pixels, as read from XML; updateUI turns it back into sp.
		mTabBarTextSize = sp * getResources().getDisplayMetrics().scaledDensity;
		updateUI();
	}

	/**
	 * 标签内容是否可以滚动
	 */
	public void setTabContentScroll(boolean tabContentScroll) {
		mTabContentScroll = tabContentScroll;
		updateUI();
	}

	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int textColor) {
		mTextUnselectColor = textColor;
		updateUI();
	}

	/**
	 * 设置选择字体颜色
	 */
	public void setTextSelectColor(int textSelectColor) {
		mTextSelectColor = textSelectColor;
		updateUI();
	}

	/**
	 * 显示阴影
	 */
	public void showShadow() {
		mShowShadow = true;
		updateUI();
	}

	/**
	 * 更新UI
	 */
	void updateUI() {
		// 是否显示阴影
		if (mShowShadow) {
			viewShadow.visible(View.VISIBLE);
		} else {
			viewShadow.visible(View.GONE);
		}

		// 标签字体大小
		if (mTabBarTextSize != 0) {
			tlMain.toView(CommonTabLayout.class).setTextsize($.sp(mTabBarTextSize));
		}

		// 背景
		if (mBgResid != 0) {
			tlMain.toCommonTabLayout().setBackgroundResource(mBgResid);
		}
		if (mBgColor != 0) {
			tlMain.toCommonTabLayout().setBackgroundColor(mBgColor);
		}

		// 字体颜色
		if (mTextUnselectColor != 0) {
			tlMain.toCommonTabLayout().setTextUnselectColor(mTextUnselectColor);
		}
		if (mTextSelectColor != 0) {
			tlMain.toCommonTabLayout().setTextSelectColor(mTextSelectColor);
		}

		// 标签内容是否可以滚动
		fsMain.toView(MQViewPage.class).setScrollEnable(this.mTabContentScroll);
	}

	/**
	 * 标签栏
	 */
	public static class MQTabBarItem implements CustomTabEntity {
		int selectedIcon;
		int unSelectedIcon;
		String title;
		Fragment fragment;

		/**
		 * Pairs tab strip data with the fragment shown for that tab; the caller creates the
		 * fragment and getFragment returns it as is.
		 */
		public MQTabBarItem(String title, int selectedIcon, int unSelectedIcon, Fragment fragment) {
			this.title = title;
			this.selectedIcon = selectedIcon;
			this.unSelectedIcon = unSelectedIcon;
			this.fragment = fragment;
		}

		@SuppressWarnings("unchecked")
		public <T extends Fragment> T getFragment() {
			// The return type is chosen by the caller; a wrong type throws ClassCastException
			// where the result is assigned.
			return (T) fragment;
		}

		@Override
		public int getTabSelectedIcon() {
			return selectedIcon;
		}

		@Override
		public String getTabTitle() {
			return title;
		}

		@Override
		public int getTabUnselectedIcon() {
			return unSelectedIcon;
		}
	}

	/**
	 * 标签栏事件
	 */
	public interface MQTabBarLayoutListener {
		/**
		 * 选择前事件,返回false取消选择
		 */
		public boolean onSelectItem(int position, MQTabBarItem item);

		/**
		 * 选择事件
		 */
		public void onSelectedItem(int position, MQTabBarItem item);

		/**
		 * 设置标签数据
		 */
		public void onSetItems(List<MQTabBarItem> items);

		/**
		 * 设置标签数据完成
		 */
		public void onSetItemsFinish(CommonTabLayout tabLayout);
	}
}
