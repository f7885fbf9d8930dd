/*
 * Inflates the subclass layout without attaching it and, once the view exists, runs setup in a
 * fixed order, so listeners can reach the views prepared by initView and initData runs last.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * 作用：应用中的基础 Fragment：加载 getLayoutId 的布局，视图创建后依次执行 initView → 监听设置 → initData（与 ChatBaseActivity 相同顺序）。
 * 子类只覆写 initListener / bindListeners / initClickListeners 其中之一；视图缓存由子类自己在 onDestroyView 中清理。
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun initListener() {}

    open fun bindListeners() {}

    open fun initClickListeners() {}

    open fun clearViewCache() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With attachToRoot false, the fragment framework adds the returned view to container
        // itself; attaching it here as well would add it twice.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        bindListeners()
        initClickListeners()
        initData()
    }
}
