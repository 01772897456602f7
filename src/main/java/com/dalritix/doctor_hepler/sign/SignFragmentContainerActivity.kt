/*
 * start packs a fragment class and an argument bundle into the intent. init reads them back,
 * builds the fragment with its no-argument constructor, attaches the arguments and adds it to the
 * container view under its simple class name. This happens only on a first creation with no
 * fragment shown, so a recreated activity keeps its restored fragment instead of gaining a second
 * one.
 */
package com.dalritix.doctor_hepler.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragmentActivity
import com.qmuiteam.qmui.arch.QMUIFragment

/**
 * Hosts one of the signing pages (the signed list, the group choice) given by its fragment class,
 * with the arguments the caller gives; the pages may go on with startFragment.
 */
class SignFragmentContainerActivity : BaseFragmentActivity() {

    override val layoutId: Int
        get() = 0

    override fun getContextViewId(): Int = R.id.signFragmentContainer

    override fun init(bundle: Bundle?) {
        if (bundle != null || currentFragment != null) return
        @Suppress("UNCHECKED_CAST")
        val fragmentClass = intent.getSerializableExtra(EXTRA_FRAGMENT) as? Class<out QMUIFragment> ?: return
        // newInstance needs a public no-argument constructor on the fragment class, or it throws.
        val fragment = fragmentClass.newInstance()
        fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
        supportFragmentManager.beginTransaction()
            .add(contextViewId, fragment, fragmentClass.simpleName)
            .commit()
    }

    override fun onPermissionAccepted() {}

    override fun onPermissionDenied() {}

    companion object {
        private const val EXTRA_FRAGMENT = "fragment"
        private const val EXTRA_ARGS = "args"

        @JvmStatic
        fun start(context: Context?, fragment: Class<out QMUIFragment>, args: Bundle?) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(Intent(context, SignFragmentContainerActivity::class.java)
                .putExtra(EXTRA_FRAGMENT, fragment).putExtra(EXTRA_ARGS, args))
        }
    }
}
