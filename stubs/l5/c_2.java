// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseQuickAdapter, under the obfuscated names the app calls
// (i = convert, N = setNewData, K = setEmptyView, P/O/Q = item/item-child/item-long-click listener) and the plain ones.
package l5;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class c_2<T, K extends d_2> extends RecyclerView.Adapter<K> {

    public static final int EMPTY_VIEW = 0x555;

    public interface OnItemClickListener {
        void onItemClick(c_2<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(c_2<?, ?> adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(c_2<?, ?> adapter, View view, int position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(c_2<?, ?> adapter, View view, int position);
    }

    private final int layoutResId;
    private final SparseIntArray typeLayouts = new SparseIntArray();
    private List<T> items;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemSelectedListener onItemSelectedListener;

    public c_2(int layoutResId) {
        this(layoutResId, null);
    }

    public c_2(int layoutResId, List<? extends T> data) {
        this.layoutResId = layoutResId;
        this.items = data == null ? new ArrayList<>() : (List<T>) data;
    }

    /** Binds one row; the obfuscated name of convert. */
    public void i(K holder, T item) {
        convert(holder, item);
    }

    public void convert(K holder, T item) {
    }

    public List<T> getData() {
        return items;
    }

    /** Keeps the given list itself, so later changes to it show after a notify. */
    public void setData(List<? extends T> data) {
        items = data == null ? new ArrayList<>() : (List<T>) data;
        notifyDataSetChanged();
    }

    public void N(List<? extends T> data) {
        setData(data);
    }

    public void setNewData(List<? extends T> data) {
        setData(data);
    }

    public void setList(List<? extends T> data) {
        setData(data);
    }

    public void setDataList(List<? extends T> data) {
        setData(data);
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Shows the inflated layout in place of the rows while the data is empty. */
    public void K(int layoutResId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        K(layoutResId, parent);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void P(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void O(OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener);
    }

    public void setOnItemChildClick(OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void Q(OnItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    void addType(int type, int layoutResId) {
        typeLayouts.put(type, layoutResId);
    }

    void onChildClick(View view, int position) {
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private boolean showsEmpty() {
        return emptyLayout != null && items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        T item = items.get(position);
        return item instanceof o5.a_2 ? ((o5.a_2) item).getItemType() : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW && emptyLayout != null) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return (K) new d_2(emptyLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(typeLayouts.get(viewType, layoutResId), parent, false);
        K holder = (K) new d_2(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getLayoutPosition();
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW && showsEmpty()) {
            return;
        }
        i(holder, items.get(position));
    }
}
