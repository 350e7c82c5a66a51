package m.query.fragment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import m.query.main.MQElement;
import m.query.manager.MQBinderManager;

/**
 * Fragment whose content is built only when the user first sees it (in a pager; a fragment not
 * in a pager is visible at once): onCreateElement runs then, and is expected to call
 * setMainElement. Afterwards onFirstUserVisible, then onUserVisible / onUserInvisible as the
 * fragment is shown and hidden (page changes, resume and pause).
 */
public abstract class MQLazyFragment extends MQFragment {

    public interface MQLazyFragmentSetElementListener {
        void onFinish(MQElement e);
    }

    FrameLayout rootView;
    boolean isCreated, isFirstVisible = true, isFirstResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only an empty holder. The real content is added when the fragment is first seen, through
        // setMainElement.
        rootView = new FrameLayout(inflater.getContext());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Catches up on a visible hint set before the view existed, since setUserVisibleHint
        // ignores calls while rootView is null. A fragment outside a pager keeps the default hint
        // true and is created here.
        if (getUserVisibleHint()) userVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super updates the hint, so repeated calls with the same value do nothing.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null || !changed) return;
        if (isVisibleToUser) userVisible();
        else onUserInvisible();
    }

    void userVisible() {
        // The content is built before any visible callback, so onFirstUserVisible can already use
        // it.
        if (!isCreated) {
            isCreated = true;
            onCreateElement();
        }
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows the userVisible call in onActivityCreated, so it is skipped
        // to avoid a second visible callback.
        if (isFirstResume) isFirstResume = false;
        else if (isCreated && getUserVisibleHint()) onUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isCreated && getUserVisibleHint()) onUserInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MQBinderManager.unBind(this);
        rootView = null;
        // Resetting isCreated makes onCreateElement run again for a new view. isFirstVisible stays
        // false, so onFirstUserVisible is not repeated.
        isCreated = false;
    }

    protected void onCreateElement() {
    }

    /**
     * Inflates layoutId as the fragment's content (fading in when animated) and hands its element
     * to the listener.
     */
    public void setMainElement(int layoutId, boolean animated, MQLazyFragmentSetElementListener listener) {
        // rootView is null before onCreateView and after onDestroyView, so this works only while
        // the view exists.
        MQElement element = $.layoutInflateResId(layoutId, rootView);
        if (animated) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            element.toView().startAnimation(animation);
        }
        if (listener != null) listener.onFinish(element);
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
