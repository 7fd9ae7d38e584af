/*
 * Screen titled with a friends heading that hosts a FriendListFragment in its container. The
 * fragment is added under a tag only when no fragment with that tag exists. A recreated activity
 * keeps the tag on its restored fragment, so it does not get a second copy.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.os.Bundle;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.im.friend.FriendListFragment;
import com.minevo.doudou.ui.relation.FansFragment;

public class FriendListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的好友");
        if (getSupportFragmentManager().findFragmentByTag(FansFragment.class.getSimpleName()) == null) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container,
                    FriendListFragment.newInstance(false, 0),FansFragment.class.getSimpleName());
            // commitAllowingStateLoss does not throw if the state was already saved, though the
            // add can then be lost.
            transaction.commitAllowingStateLoss();
        }
    }
}
