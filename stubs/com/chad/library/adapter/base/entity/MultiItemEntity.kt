// Stand-in for BaseRecyclerViewAdapterHelper 2.x: MultiItemEntity, the item type a multi-type adapter picks its layout by.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
