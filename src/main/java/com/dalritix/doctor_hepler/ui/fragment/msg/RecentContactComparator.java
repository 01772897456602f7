package com.dalritix.doctor_hepler.ui.fragment.msg;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;

/**
 * Stateless shared instance that orders recent contacts newest first, as the messages tab
 * (recent.RCFragmentKT) shows them.
 */
public final class RecentContactComparator implements Comparator<RecentContact> {
    public static final RecentContactComparator INSTANCE = new RecentContactComparator();

    private RecentContactComparator() {
    }


    @Override
    public int compare(RecentContact o1, RecentContact o2) {
        return Long.compare(o2.getTime(), o1.getTime());
    }
}
