/*
 * Hosts DiyHomeFragment as the screen's content, passing the current user id in its arguments
 * bundle. onCreate sets the frame layout and builds a loading dialog. It then swaps the fragment
 * into R.id.content in one transaction. fm and menuType come from TpcActivity.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class DiyModelActivity extends TpcActivity {
    public LoadingDialog mDialog;
    private DiyHomeFragment fragment;
    private FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_content);
        // The dialog is built but not shown by this class.
        mDialog = new LoadingDialog(mContext, R.style.dialog);
        ApplicationEx app =(ApplicationEx)getApplication();
        String userId = app.getUserId_2();
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        fm = getSupportFragmentManager();
        fragment= DiyHomeFragment.newInstance(bundle);
        transaction = fm.beginTransaction();
        // replace removes any fragment already in R.id.content before adding this one.
        transaction.replace(R.id.content,fragment);
        transaction.commit();
        // ADJUST_PAN shifts the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every menuType reaches default and returns true, so the menu is shown with no items
        // added here.
        switch (menuType) {
            default:
                return true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
