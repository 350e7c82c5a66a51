/*
 * Binds Post items into article-list rows and routes taps to a detail screen chosen by the post's
 * kind. onBind fills the text, cover image, hit count and a kind label, and installs a click
 * handler. That handler first applies a VIP gate, then reports statistics events, then opens a
 * course, resource, product or article screen. The fields hideTag, hideType and type are set
 * through setters and read during binding or on click. The view holder's fields are filled by its
 * generated binder.
 */
package com.valsanor.meizhuang.main.adapter;

import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.CoinChangeActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.main.activity.TaoDetailActivity;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.Post;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class ArtcileListAdapter extends MQRecyclerViewAdapter<ArtcileListAdapter.ArtcileListViewHolder, Post> {

  /**
   * Row-source codes passed to setType. Only TypeHome and TypeCollect change behaviour in this
   * class, each by adding a statistics event on click.
   */
  public static final int TypeHome = 0;
  public static final int TypeCollect = 176;
  public static final int TypeLesson = 177;
  public static final int TypeFile = 178;
  public static final int TypeArticle = 179;
  boolean hideType;
  /**
   * Defaults to TypeHome, so a list that never calls setType reports the home-page event on every
   * tap.
   */
  int type = 0;
  boolean hideTag;

  public ArtcileListAdapter(MQManager $) {
    super($);
  }

  @Override
  public void onBind(ArtcileListViewHolder holder, int position, final Post articleModel) {
    // Only the first row shows the header block, and only while hideTag is false.
    if (position == 0 && !hideTag) {
      holder.llHeader.visible(View.VISIBLE);
    } else {
      holder.llHeader.visible(View.GONE);
    }
    holder.tvTitle.text(articleModel.getTitle());
    holder.tvDescription.text(articleModel.getExcerpt());
    holder.ivPic.loadImageFadeIn(articleModel.getCoverImage());
    holder.rlItem.click(new MQElement.MQOnClickListener() {
      @Override
      public void onClick(MQElement self) {
        // The VIP gate applies only when the config has loaded, the app is not in review mode and
        // the post is marked VIP. With a null config, every post opens.
        AppConfig appConfig = ServiceFactory.create($).getAppConfigApi().getAppConfig();
        if (appConfig != null && !appConfig.isReview() && articleModel.isVip()) {
          // If requireLogin returns false, the tap ends with a toast. A logged-in non-VIP user
          // gets a confirm dialog whose first button opens CoinChangeActivity and whose second
          // does nothing; the post is not opened either way.
          if (!ServiceFactory.create($).getUserApi().requireLogin()) {
            $.toast("必须是VIP才可以访问VIP专享资源哦！");
            return;
          }
          if (!ServiceFactory.create($).getUserApi().getUser().isVip()) {
            $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
              @Override
              public void onClick() {
                CoinChangeActivity.open($.getActivity(BaseActivity.class));
              }
            }, new MQAlert.MQOnClickListener() {
              @Override
              public void onClick() {

              }
            });
            return;
          }
        }
        // 事件
        if (type == TypeHome) {
          // 点击首页每日推荐攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("16","点击首页每日推荐攻略");
        }
        // These checks are independent ifs, so one tap can send two events. For example, a
        // TypeHome post in category 18 sends "16" and then "1002".
        if (type == TypeCollect) {
          // 点击收藏页面内容
          ServiceFactory.create($).getStatisticsApi().onEvent("401","点击收藏页面内容");
        }
        // Each category id from 18 to 26 maps to its own event code. Other ids send no category
        // event.
        if (articleModel.getCategoryId() == 26) {
          // 点击首页基础教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1001","点击首页基础教程攻略");
        }
        if (articleModel.getCategoryId() == 18) {
          // 点击首页调色教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1002","点击首页调色教程攻略");
        }
        if (articleModel.getCategoryId() == 19) {
          // 点击首页文字特效攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1003","点击首页文字特效攻略");
        }
        if (articleModel.getCategoryId() == 20) {
          // 点击首页图片合成攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1004","点击首页图片合成攻略");
        }
        if (articleModel.getCategoryId() == 21) {
          // 点击首页手绘教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1005","点击首页手绘教程攻略");
        }
        if (articleModel.getCategoryId() == 22) {
          // 点击首页抠图教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1006","点击首页抠图教程攻略");
        }
        if (articleModel.getCategoryId() == 23) {
          // 点击首页磨皮教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1007","点击首页磨皮教程攻略");
        }
        if (articleModel.getCategoryId() == 24) {
          // 点击首页滤镜教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1008","点击首页滤镜教程攻略");
        }
        if (articleModel.getCategoryId() == 25) {
          // 点击首页签名教程攻略
          ServiceFactory.create($).getStatisticsApi().onEvent("1009","点击首页签名教程攻略");
        }
        // The kind checks run in order, so a post flagged as both course and resource opens the
        // lesson player. Anything that is not a course, resource or product opens as an article.
        if (articleModel.isCourse()) {
          LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
        } else if (articleModel.isResource()) {
          ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
        } else if (articleModel.isProduct()) {
          TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
        } else {
          ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getPostId());
        }
      }
    });
    // The update-time text is set here for every row and is replaced with the published time in
    // the article branch below.
    holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");
    if (hideType) {
      holder.tvType.visible(View.GONE);
    } else {
      holder.tvType.visible(View.VISIBLE);
    }
    // Uses the same kind order as the click handler, so the label and hit-count wording match the
    // screen that a tap opens.
    if (articleModel.isCourse()) {
      holder.tvClick.text(articleModel.getHits() + " 次学习");
      holder.tvType.text("课程");
    } else if (articleModel.isResource()) {
      holder.tvClick.text(articleModel.getHits() + " 次下载");
      holder.tvType.text("秘籍");
    } else if (articleModel.isProduct()) {
      holder.tvClick.text(articleModel.getHits() + " 次浏览");
      holder.tvType.text("商品");
    } else {
      holder.tvUpdateTime.text("发布于 " + articleModel.getPublishedTime());
      holder.tvType.text("攻略");
      holder.tvClick.text(articleModel.getHits() + " 次阅读");
    }
  }

  @Override
  public int onLayout() {
    return R.layout.adapter_article_list;
  }

  /**
   * hideTag and hideType are only read in onBind, so a change affects rows bound after it. type is
   * read at tap time.
   */
  public void setHideTag(boolean hideTag) {
    this.hideTag = hideTag;
  }

  public void setHideType(boolean hideType) {
    this.hideType = hideType;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Holds one row's elements. The annotated fields are filled by the adapter's generated binder
   * class and are not assigned here.
   */
  public static class ArtcileListViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
    @MQBindElement(R.id.ll_header)
    ProElement llHeader;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;
    @MQBindElement(R.id.tv_update_time)
    ProElement tvUpdateTime;
    @MQBindElement(R.id.rl_item)
    ProElement rlItem;
    @MQBindElement(R.id.iv_pic)
    ProElement ivPic;
    @MQBindElement(R.id.tv_click)
    ProElement tvClick;
    @MQBindElement(R.id.tv_type)
    ProElement tvType;

    public ArtcileListViewHolder(MQElement itemView) {
      super(itemView);
    }

  }
}
