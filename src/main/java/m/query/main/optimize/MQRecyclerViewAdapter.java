package m.query.main.optimize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * RecyclerView adapter over a data list: each item inflates onLayout(), gets a VH made through
 * VH's (MQElement) constructor with its @MQBindElement fields bound, and is filled by onBind.
 * An optional header element is shown above the items and an optional load-more view below
 * them; onBind and the item click get the position in the data list, not the row.
 */
public abstract class MQRecyclerViewAdapter<VH extends MQRecyclerViewAdapter.MQRecyclerViewHolder, T> extends RecyclerView.Adapter<VH> {

    public static class MQRecyclerViewHolder extends RecyclerView.ViewHolder {
        public MQRecyclerViewHolder(MQElement root) {
            super(root.toView());
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T model);
    }

    /**
     * The header is row 0 when present, items follow, and the load-more view is always the last
     * row.
     */
    static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2;

    public MQManager $;

    List<T> dataSource;
    MQElement headerElement;
    View customLoadMoreView;
    OnItemClickListener<T> onItemClickListener;

    public MQRecyclerViewAdapter(MQManager $) {
        this.$ = $;
    }

    /** Item layout resource. */
    public abstract int onLayout();

    public abstract void onBind(VH holder, int position, T model);

    /** The live list: changes to it show after notifyDataSetChanged(). */
    public List<T> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<T> dataSource) {
        this.dataSource = dataSource;
    }

    public MQElement getHeaderElement() {
        return headerElement;
    }

    public void setHeaderElement(MQElement headerElement) {
        this.headerElement = headerElement;
    }

    /** Row shown after the items while not null. */
    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    int headerCount() {
        return headerElement != null ? 1 : 0;
    }

    int dataCount() {
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 items and a load-more view give 7 rows, with the items at rows 1 to
        // 5.
        return headerCount() + dataCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return TYPE_HEADER;
        // Rows past the data can only be the load-more view, since getItemCount adds at most one
        // row after the items.
        if (position >= headerCount() + dataCount()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            // Header and footer are single views, so their holders are plain and never recycled.
            View view = viewType == TYPE_HEADER ? headerElement.toView() : customLoadMoreView;
            // A view can have only one parent, and adding a view that still has one throws. The
            // header or load-more view may still be attached from an earlier holder.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            // RecyclerView needs its own LayoutParams type on a row; the row fills the list's
            // width.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MQRecyclerViewHolder holder = new MQRecyclerViewHolder($.element(view));
            holder.setIsRecyclable(false);
            return (VH) holder;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false);
        try {
            // VH must declare a constructor taking exactly one MQElement; any failure ends in the
            // RuntimeException below.
            Constructor<?> constructor = holderClass().getDeclaredConstructor(MQElement.class);
            constructor.setAccessible(true);
            VH holder = (VH) constructor.newInstance($.element(itemView));
            // Runs after the holder exists, so its @MQBindElement fields are set from this
            // inflated row.
            $.binder(itemView, holder);
            return holder;
        } catch (Exception e) {
            throw new RuntimeException("cannot create the view holder of " + getClass().getName(), e);
        }
    }

    /** VH as written in the subclass's "extends MQRecyclerViewAdapter<VH, T>". */
    Class<?> holderClass() {
        Class<?> c = getClass();
        while (c.getSuperclass() != MQRecyclerViewAdapter.class) c = c.getSuperclass();
        Type vh = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        // A generic VH such as Holder<X> yields its raw class Holder.
        return (Class<?>) (vh instanceof ParameterizedType ? ((ParameterizedType) vh).getRawType() : vh);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) return;
        // Example: with a header, row 3 is data index 2.
        final int index = position - headerCount();
        final T model = dataSource.get(index);
        onBind(holder, index, model);
        if (onItemClickListener != null) {
            // The click reports the index and model captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again because the listener can be set to null after the row was
                    // bound.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(index, model);
                }
            });
        }
    }
}
