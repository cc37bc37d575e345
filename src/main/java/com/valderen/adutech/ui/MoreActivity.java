/*
 * The "More" list of a discover section: the title from ACTION_MORE_TITLE, and a MoreFragment in
 * fl_more for the section's category (ACTION_MORE_FREQ: 1 free, 2 anime) with the source its
 * dramas are opened from (ACTION_MORE_SOURCE, a Source type; none for anime).
 */
package com.valderen.adutech.ui;

import android.os.Bundle;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.databinding.ActMoreBinding;
import com.valderen.adutech.ui.fragment.more.MoreFragment;

public class MoreActivity extends BaseActivity<ActMoreBinding> {

    @Override
    public ActMoreBinding getLayoutId() {
        return ActMoreBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_more;
    }

    @Override
    public void initData() {
        setPublicTitle(binding.includeLayout, getIntent().getStringExtra("ACTION_MORE_TITLE"));
        if (getSupportFragmentManager().findFragmentById(R.id.fl_more) == null) {
            Bundle args = new Bundle();
            args.putInt("type", getIntent().getIntExtra("ACTION_MORE_FREQ", MoreFragment.TYPE_FREE));
            args.putString("source", getIntent().getStringExtra("ACTION_MORE_SOURCE"));
            MoreFragment fragment = new MoreFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_more, fragment).commit();
        }
    }
}
