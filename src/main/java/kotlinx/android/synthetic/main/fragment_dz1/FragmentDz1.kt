/*
 * Fragment extension properties for the refresh layouts and lists of fragment_dz1. They go through
 * requireView, so reading one before the view is created or after it is destroyed throws
 * IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_dz1

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.swipeRefreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val Fragment.rv_order_list: RecyclerView get() = requireView().findViewById(R.id.rv_order_list)
