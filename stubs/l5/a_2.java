// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a BaseQuickAdapter subclass taking the layout and the list.
package l5;

import java.util.List;

public abstract class a_2<T, K extends d_2> extends c_2<T, K> {

    public a_2(int layoutResId, List<? extends T> data) {
        super(layoutResId, data);
    }
}
