package com.dalritix.doctor_hepler.base

/**
 * A pager page that loads its data the first time it is shown (onLazyLoad), not when the pager
 * creates it.
 */
abstract class BaseLazyLoadFragment : BaseFragmentKt() {
    private var loaded = false

    abstract fun onLazyLoad()

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            onLazyLoad()
        }
    }
}
