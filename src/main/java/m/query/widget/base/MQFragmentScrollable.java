/*
 * A ViewPager of support fragments that can size its own height to the page on screen. A
 * setFragments call builds an adapter over the given list and selects the starting page. With auto
 * height on, each measure pass measures the current fragment's view with unbounded height, forces
 * that height on the pager, and keeps the view in a map by page index. A page-change listener then
 * calls resetHeight on every selection, which sets this view's height from the kept view's last
 * measured height.
 */
package m.query.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import m.query.R;

/**
 * 可滑动的fragment，用viewpage 实现
 */

public class MQFragmentScrollable extends MQViewPage{

    /**
     * Shared with the adapter; onMeasure indexes it by the current item, so it must be set before
     * any page is measured with auto height on.
     */
    public List<Fragment> fragments;
    boolean isAutoHeight = false;
    boolean isInit = false;
    /**
     * Page index to the fragment root view last measured for it; resetHeight only acts on pages
     * stored here.
     */
    HashMap<Integer, View> views = new HashMap<>();

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = $.obtainStyledAttr(attrs, R.styleable.MQFragmentScrollable);
        isAutoHeight = typedArray.getBoolean(R.styleable.MQFragmentScrollable_fs_auto_height, false);
        typedArray.recycle();
        initChange();
    }

    public MQFragmentScrollable(Context context, List<Fragment> fragments, int index) {
        super(context);
        // Uses the manager from $.supportFragmentManager(); $ exists because the parent
        // constructor ran init first. Auto height stays off on this path.
        setFragments(fragments, index);
        initChange();
    }

    public MQFragmentScrollable(Context context, List<Fragment> fragments, List<String> title, int index) {
        super(context);
        setFragments(fragments, title, index);
        initChange();
    }


    void initChange(){
        // Each constructor registers this listener once, so on every page selection resetHeight
        // applies the height kept for the newly selected page.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetHeight();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Serves fragments straight from the list it was given, by position; with null titles every
     * page title is an empty string.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;
        FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.titles = null;
            this.fragments = fragments;
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fm = fm;
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int index) {
            if (titles != null) {
                return titles.get(index);
            }
            return "";
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    /**
     * Replaced on every setFragments call.
     */
    private MyFragmentPagerAdapter awesomeAdapter;

    /**
     * 初始页面的fragment
     *
     * @param fragments  fragment集合
     * @param index      默认选中的fragment页码
     */
    public void setFragments(FragmentManager fm, List<Fragment> fragments, int index) {
        setFragments(fm, fragments, null, index);
    }

    /**
     * 初始页面的fragment
     *
     * @param fragments  fragment集合
     * @param index      默认选中的fragment页码
     */
    public void setFragments(List<Fragment> fragments, int index) {
        setFragments(fragments, null, index);
    }


    /**
     * 初始页面的fragment
     *
     * @param fragments  fragment集合
     * @param titles     顶部滑动的title
     * @param index      默认选中的fragment页码
     */
    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles, int index) {
        this.fragments = fragments;
        awesomeAdapter = new MyFragmentPagerAdapter(fm, this.fragments, titles);
        setAdapter(awesomeAdapter);
        // The offscreen limit equals the page count, so with n pages any page is at most n-1
        // positions from the current one and none is torn down as the user moves.
        setOffscreenPageLimit(fragments.size());
        setCurrentItem(index);
    }

    /**
     * 初始页面的fragment
     *
     * @param fragments  fragment集合
     * @param titles     顶部滑动的title
     * @param index      默认选中的fragment页码
     */
    public void setFragments(List<Fragment> fragments, List<String> titles, int index) {
        this.fragments = fragments;
        // Same steps as the overload above, with the manager taken from $.
        awesomeAdapter = new MyFragmentPagerAdapter($.supportFragmentManager(), this.fragments, titles);
        setAdapter(awesomeAdapter);
        setOffscreenPageLimit(fragments.size());
        setCurrentItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(isAutoHeight)
        {
            $.util().log().debug(MQFragmentScrollable.class, "getChildCount = "+ getChildCount() );
            // Children are not kept in page order, so the current page's view is its fragment's
            // view, which is null until the fragment has made it.
            if(getChildCount() > 0 && fragments.get(getCurrentItem()).getView() != null){
                // Example: page 2's view measures 480 px tall when given unbounded height, so the
                // pager is measured with exactly 480 px and views maps 2 to that view.
                int current = getCurrentItem();
                View child = fragments.get(current).getView();
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                $.util().log().debug(MQFragmentScrollable.class, "getMeasuredHeight = "+ h );
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                views.put(current,child);
            }
        }

        // With auto height off, or before the current fragment has a view, the spec from the
        // parent passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重新调整高度
     */
    public void resetHeight(){

        // A page never measured while auto height was on has no entry, and the height is left as
        // it was.
        if(views.containsKey(getCurrentItem())){
            View child = views.get(getCurrentItem());
            $this.height(child.getMeasuredHeight());
        }

    }

    /**
     * 设置是否根据子控件高度，自动调整当前高度
     * @param auto 是否自动调整
     */
    public void setAutoHeight(boolean auto){
        // Takes effect on the next measure pass; it does not itself request a layout.
        this.isAutoHeight = auto;
    }

}
