/*
 * Shows posts as a swipeable card stack, with share and collect buttons that act on whichever card
 * is on top. onInit sets up the layout manager, opens a loading indicator and fetches a first
 * batch. Later fetches start from the swipe listener and append to the same adapter. The fetch
 * callback, the swipe listener and both click handlers all share the adapter and the layout
 * manager, so each handler checks them for null before reading the top card.
 */
package com.valsanor.meizhuang.main.fragment;

import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.JiqiaoAdapter;
import com.valsanor.meizhuang.model.data.Post;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabHomeJiqiaoFragment extends BaseFragment {

    @MQBindElement(R.id.cv_main)
    ProElement cv_main;
    @MQBindElement(R.id.iv_share)
    ProElement iv_share;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;
    @MQBindElement(R.id.rl_jiqiao_box)
    ProElement rl_jiqiao_box;
    /**
     * Created in initCardLayoutManager; its top position picks the post that share, collect and
     * the swipe listener act on.
     */
    private CardStackLayoutManager manager;
    /**
     * Null until the first successful fetch; later fetches add to it instead of replacing it.
     */
    JiqiaoAdapter zuoWenAdapter;
    CollectionApi collectionManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_jiqiao;
    }

    @Override
    public void onInit(MQElement element) {
        // Obtained first because the collect click handler below uses it.
        collectionManager = ServiceFactory.create(this.$).getCollectionApi();
        initNav();
        // The layout manager is set on the card view before initCard, whose callback attaches the
        // adapter.
        initCardLayoutManager();
        this.getBaseActivity().openLoading();
        initCard();
        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                if (zuoWenAdapter != null && manager != null) {
                    Post topic = zuoWenAdapter.getItem(manager.getTopPosition());
                    if (topic != null) {
                        ServiceFactory.create(TabHomeJiqiaoFragment.this.$).getShareApi().share(topic, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                            }
                        });
                    }
                }
            }
        });
        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                if (zuoWenAdapter != null && manager != null) {
                    final Post topic = zuoWenAdapter.getItem(manager.getTopPosition());
                    if (topic != null) {
                        // The statistics event is sent on every tap that has a post on top, before
                        // the collection request and whatever its outcome.
                        ServiceFactory.create(TabHomeJiqiaoFragment.this.$).getStatisticsApi().onEvent("301", "点击攻略页面收藏");
                        collectionManager.addCollection(topic, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    // Marking the post keeps its state for the swipe listener,
                                    // which picks the icon from isCollected(); on failure the icon
                                    // and the post stay unchanged.
                                    topic.setCollected(true);
                                    iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                                    TabHomeJiqiaoFragment.this.$.toast("技巧收藏成功");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void initCard() {
        ServiceFactory.create(this.$).getPostApi().getPosts("102", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The loading indicator closes on every reply, success or not, while cards are
                // added and the box is shown only on success.
                TabHomeJiqiaoFragment.this.$.closeLoading();
                if (result.isSuccess()) {
                    List<Post> topics = result.getData(List.class);
                    if (zuoWenAdapter == null) {
                        // The first successful batch creates the adapter and attaches it to the
                        // card view.
                        zuoWenAdapter = new JiqiaoAdapter($.getContext(), topics);
                        cv_main.toView(CardStackView.class).setAdapter(zuoWenAdapter);
                    } else {
                        // Later batches are appended, so the top position keeps pointing at the
                        // same card.
                        zuoWenAdapter.addDatas(topics);
                        zuoWenAdapter.notifyDataSetChanged();
                        TabHomeJiqiaoFragment.this.$.util().log().debug(TabHomeJiqiaoFragment.class, "addDatas");
                    }
                    rl_jiqiao_box.visible(View.VISIBLE);
                }
            }
        });
    }

    private void initCardLayoutManager() {
        manager = new CardStackLayoutManager(getContext(), new CardStackListener() {
            @Override
            public void onCardSwiped(Direction direction) {
                // Every swipe brings up a new top card, so the collect icon shows that post's
                // collected state (a card fetched again may already be collected).
                Post top = zuoWenAdapter == null ? null : zuoWenAdapter.getItem(manager.getTopPosition());
                iv_collection.image(top != null && top.isCollected() ? R.mipmap.icon_jiqiao_collection_yes : R.mipmap.icon_jiqiao_collection);
                if (zuoWenAdapter != null) {
                    // fetch more cards once only three are left
                    int size = zuoWenAdapter.getItemCount() - (manager.getTopPosition() + 1);
                    // Example: 10 cards with the top at position 6 leave 10 - (6 + 1) = 3, which
                    // starts a fetch. Because the test is equality, the next fetch waits until
                    // swiping brings the remainder down to 3 again after the new cards arrive.
                    if (size == 3) {
                        TabHomeJiqiaoFragment.this.$.util().log().debug(TabHomeJiqiaoFragment.class, "initCard ");
                        initCard();
                    }
                }
            }

            @Override
            public void onCardCanceled() {
            }

            @Override
            public void onCardRewound() {
            }

            @Override
            public void onCardDragging(Direction direction, float ratio) {
            }
        });
        // Three cards are drawn at once, each lower card offset by 6 and scaled by 0.95 relative
        // to the one above, stacked from the bottom.
        manager.setVisibleCount(3);
        manager.setTranslationInterval(6.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        // A max degree of 0 keeps cards from tilting while dragged, and FREEDOM with both scroll
        // flags lets a card leave in any direction.
        manager.setMaxDegree(0.0f);
        manager.setStackFrom(StackFrom.Bottom);
        manager.setDirections(Direction.FREEDOM);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(true);
        cv_main.toView(CardStackView.class).setLayoutManager(manager);
    }


    void initNav() {
        this.getBaseActivity().showNavBar("化妆小技巧", false);
        // Unlike the list tabs, this screen hides the nav bar shadow.
        this.getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Sets the title again when the tab returns, since other tabs change the shared nav bar.
        initNav();
    }
}
