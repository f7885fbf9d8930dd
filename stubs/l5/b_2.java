// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseMultiItemQuickAdapter; S = addItemType. Rows pick their
// layout by the item type of items that are o5.a_2 (MultiItemEntity).
package l5;

import java.util.List;

public abstract class b_2<T, K extends d_2> extends c_2<T, K> {

    public b_2(List<? extends T> data) {
        super(0, data);
    }

    public void S(int type, int layoutResId) {
        addType(type, layoutResId);
    }

    public void addItemType(int type, int layoutResId) {
        S(type, layoutResId);
    }
}
