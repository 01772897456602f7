package com.dalritix.doctor_hepler.ui.fragment.msg;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;

/**
 * Stateless shared instance that orders recent contacts with
 * RecentSessionFragment.compareRecentContacts.
 */
public final class RecentContactComparator implements Comparator<RecentContact> {
    public static final RecentContactComparator INSTANCE = new RecentContactComparator();

    private RecentContactComparator() {
    }


    @Override
    public int compare(RecentContact o1, RecentContact o2) {
        return RecentSessionFragment.compareRecentContacts(o1, o2);
    }
}
