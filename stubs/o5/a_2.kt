// Stand-in for BaseRecyclerViewAdapterHelper 2.x: MultiItemEntity, the item type a multi-type adapter picks its layout by.
package o5

interface a_2 {
    val itemType: Int
}
