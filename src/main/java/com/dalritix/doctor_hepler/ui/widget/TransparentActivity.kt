package com.dalritix.doctor_hepler.ui.widget

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen drawn over the one below it (a transparent theme in the manifest): its layout, then
 * initData (what it was started with) and initView.
 */
abstract class TransparentActivity : AppCompatActivity() {

    abstract fun getLayout(): Int

    open fun initView() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        initData()
        initView()
    }
}
