/*
 * Shows the current user's fans by hosting one FansFragment with page type 101 under a titled bar.
 */
package com.minevo.doudou.ui.relation;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;

public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        initTitleBar(getString(R.string.my_fan));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag check stops a fragment that the fragment manager has already restored from being
        // added twice; commitAllowingStateLoss commits even after state has been saved.
        if (fragmentManager.findFragmentByTag(FansFragment.class.getSimpleName()) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container,
                    FansFragment.newInstance(101),
                    FansFragment.class.getSimpleName());

            transaction.commitAllowingStateLoss();
        }
    }
}
