// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseViewHolder, under the obfuscated names the app calls
// (e = getView, g = setText, c = addOnClickListener) and the plain ones.
package l5;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class d_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    c_2<?, ?> adapter;

    public d_2(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V e(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public <V extends View> V getView(int viewId) {
        return e(viewId);
    }

    public d_2 g(int viewId, CharSequence text) {
        TextView view = e(viewId);
        view.setText(text);
        return this;
    }

    public d_2 setText(int viewId, CharSequence text) {
        return g(viewId, text);
    }

    /** Reports taps on the view to the adapter's item-child click listener. */
    public d_2 c(int viewId) {
        View view = e(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (adapter != null) {
                    adapter.onChildClick(v, getLayoutPosition());
                }
            });
        }
        return this;
    }

    public d_2 addOnClickListener(int viewId) {
        return c(viewId);
    }
}
