/*
 * Shows a RecyclerView whose adapter is a MyTeamMemberOutAdapter built with an item layout and a
 * false flag. initView finds the list in the inflated view and attaches that adapter. Two
 * event-bus subscribers, for the tags "onRoleChanged" and "onRoleChanged1", both call
 * getDataFromNet.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragmentKt;
import com.dalritix.doctor_hepler.ui.adapter.MyTeamMemberOutAdapter;

import org.simple.eventbus.Subscriber;

/**
 * 类名：我创建的群组
 */
public class TeamGroupFragment extends BaseFragmentKt {

  private RecyclerView mMyCreateTeamRecyclerView;
  /**
   * Created along with the fragment and attached in initView.
   */
  private MyTeamMemberOutAdapter mAdapter = new MyTeamMemberOutAdapter(R.layout.item_my_team_member_out, false);

  /**
   * The String payload of the event is not used; only the tag matters.
   */
  @Subscriber(tag = "onRoleChanged")
  public void onRoleChange(String aString) {
    getDataFromNet();
  }

  @Subscriber(tag = "onRoleChanged1")
  public void onRoleChange1(String aString) {
    getDataFromNet();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_my_create_team;
  }

  @Override
  public void initView(View view) {
    mMyCreateTeamRecyclerView = view.findViewById(com.yikangzs.ykyunyi.R.id.myCreateTeamRecyclerView);
    mMyCreateTeamRecyclerView.setAdapter(mAdapter);
  }

  private void getDataFromNet() {
  }
}
