// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;

/**
 * Session screen hosting a TeamMessageFragment, which gets the intent's extras ("account", "type",
 * "customization") as arguments. Content: the layout getContentViewId() (0: none); the fragment
 * goes into its ViewGroup with id "message_fragment_container", or, if it has none, below it.
 * findViews() runs right after the content is set.
 */
public class TeamMessageActivity extends AppCompatActivity {
    protected TeamMessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = getContentViewId() != 0 ? getLayoutInflater().inflate(getContentViewId(), null) : null;
        int containerId = getResources().getIdentifier("message_fragment_container", "id", getPackageName());
        View container = layout == null || containerId == 0 ? null : layout.findViewById(containerId);
        if (container instanceof ViewGroup) {
            setContentView(layout);
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            if (layout != null) {
                root.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container = new FrameLayout(this);
            container.setId(View.generateViewId());
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
        }
        findViews();
        messageFragment = (TeamMessageFragment) getSupportFragmentManager().findFragmentById(container.getId());
        if (messageFragment == null) {
            messageFragment = new TeamMessageFragment();
            messageFragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), messageFragment).commit();
        }
    }

    protected int getContentViewId() {
        return 0;
    }

    protected void findViews() {
    }

    @Override
    public void onBackPressed() {
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
