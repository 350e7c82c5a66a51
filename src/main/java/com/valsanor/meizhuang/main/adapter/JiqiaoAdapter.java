/*
 * Shows a list of Post items as cards with a title, an excerpt and a cover image, built on the
 * plain RecyclerView adapter rather than the MQ base class. The list passed in is kept and changed
 * directly. setDatas, addDatas and addPosts do not notify the adapter, so the caller has to
 * trigger a refresh. Tapping a card opens the detail screen for that post.
 */
package com.valsanor.meizhuang.main.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.activity.JiqiaoDetailActivity;
import com.valsanor.meizhuang.model.data.Post;

import java.util.List;

import m.query.main.MQManager;
import m.query.widget.base.MQImageView;

public class JiqiaoAdapter extends RecyclerView.Adapter<JiqiaoAdapter.ViewHolder>{

    private List<Post> posts;
    Context mContext;
    private LayoutInflater inflater;
    int type;

    public JiqiaoAdapter(Context mContext, List<Post> posts) {
        this.inflater = LayoutInflater.from(mContext);
        this.posts = posts;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null passed to the constructor or to setDatas shows no
        // rows.
        if (posts!=null){
            return posts.size();
        }else return 0;

    }
    public void setDatas(List<Post> posts){
        this.posts = posts;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public void addDatas(List<Post> datas){
        // Ignored when there is no list yet, unlike addPosts, which throws when posts is null.
        if (posts !=null) posts.addAll(datas);
    }

    public void addPosts(List<Post> morePosts){
        posts.addAll(morePosts);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Binds index posts directly, so this relies on getItemCount having matched the same list.
        final Post model = posts.get(position);
        holder.tv_title.setText(model.getTitle());
        holder.tv_desp.setText(model.getExcerpt());
        // A new MQManager is created from the stored context on each bind. It loads the cover
        // image, and the click listener uses it to open the detail screen.
        MQManager $ = new MQManager(mContext);
        $.element(holder.iv_chuan).loadImageFadeIn(model.getCoverImage());

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiqiaoDetailActivity.open($,model);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_jiqiao, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public Post getItem(int position){
        // The check size >= position + 1 is the upper bound test. For a 3-item list, positions 0
        // to 2 return a post and 3 returns null, as does any position when the list is null.
        if (posts!=null && posts.size()>= (position+1)){
            return posts.get(position);
        }else return null;
    }

     /**
      * Looks up the four views once per inflated row so later binds reuse them. The casts expect
      * adapter_jiqiao to hold these ids with these view types.
      */
     public static   class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title,tv_desp;
        MQImageView iv_chuan;
        CardView action;
        ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_desp = (TextView) itemView.findViewById(R.id.tv_desp);
            iv_chuan = (MQImageView) itemView.findViewById(R.id.iv_chuan);
            action = (CardView) itemView.findViewById(R.id.action);
        }
    }
}
