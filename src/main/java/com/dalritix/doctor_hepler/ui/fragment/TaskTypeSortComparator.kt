/*
 * Casts both arguments to TaskTypeNum whatever T is; getUnReceivedTaskNum uses it to choose the
 * first task type. Non-numeric sort text makes toInt throw.
 */
package com.dalritix.doctor_hepler.ui.fragment

import com.dalritix.doctor_hepler.model.TaskTypeNum

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * 按 sort 字段升序比较任务类型，sort 为空时按 0 处理
 */
class TaskTypeSortComparator<T> : Comparator<T> {
    override fun compare(o: T, o2: T): Int {
        return compareValues((o as TaskTypeNum).sort?.toInt() ?: 0, (o2 as TaskTypeNum).sort?.toInt() ?: 0)
    }

}
