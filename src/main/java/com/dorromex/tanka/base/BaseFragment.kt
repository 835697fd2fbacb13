/*
 * Base class for fragments in this app: it inflates the layout from getLayoutId, builds a shared
 * empty view, then calls initView. After that it registers with EventBus if useEventBus returns
 * true. lazyLoad is gated by two flags: viewReady marks the span between onViewCreated and
 * onDestroyView, and loaded makes the call happen at most once. The load can be set off by either
 * onViewCreated or setUserVisibleHint, whichever comes last.
 */
package com.dorromex.tanka.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dorromex.tanka.R

import org.greenrobot.eventbus.EventBus

/**
 * Fragment 基类. lazyLoad runs once, after initView, as soon as the page is visible (ViewPager pages
 * get setUserVisibleHint; fragments shown with add/show/hide keep the hint true and load at once).
 */
abstract class BaseFragment : Fragment() {
    //    默认从第一页开始
    protected var p = 1
    protected var mCurrentCounter = 0
    @JvmField
    protected var emptyView: View? = null
    /**
     * Guards lazyLoad from running before initView or while no view exists, even if the visibility
     * hint arrives early.
     */
    private var viewReady = false
    /**
     * Never reset, even in onDestroyView, so a view recreated on the same instance does not load
     * again.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated with no parent, fresh for each new view, so subclasses can attach it wherever
        // they need it.
        emptyView = View.inflate(activity, R.layout.empty_layout, null)
        initView()
        // The isRegistered check stops a second register when the view is recreated, because
        // unregistering happens only in onDestroy.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Set before loadIfVisible so that a page which is already visible loads right away.
        viewReady = true
        loadIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfVisible()
    }

    private fun loadIfVisible() {
        if (viewReady && userVisibleHint && !loaded) {
            loaded = true
            lazyLoad()
        }
    }

    fun getEmptyView(): View? = emptyView

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    /**
     * return true if use eventBus
     */
    open fun useEventBus(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters whenever registered, whatever useEventBus returns now; the guard keeps a
        // never-registered fragment from calling unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
