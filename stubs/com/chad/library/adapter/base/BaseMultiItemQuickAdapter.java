// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseMultiItemQuickAdapter. Rows pick their layout by the item type
// of items that are MultiItemEntity.
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<? extends T> data) {
        super(0, data);
    }

    public void addItemType(int type, int layoutResId) {
        addType(type, layoutResId);
    }
}
