/*
 * Full-screen host that places a WoyunweiFragment in the R.id.content container. The fragment
 * reads its "pno" and "type" extras from this activity's intent, so the empty Bundle given to
 * newInstance carries nothing it uses.
 */
package com.torritro.tpc.oss.mobile.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.actionbarsherlock.view.Menu;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class WoyunweiActivity_H extends TpcActivity {
    private WoyunweiFragment wf;
    private FragmentTransaction transaction;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frame_content);
        Bundle bundle = new Bundle();
        wf = WoyunweiFragment.newInstance(bundle);
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // replace, rather than add, leaves the container holding just this one fragment.
        transaction.replace(R.id.content, wf);
        transaction.commit();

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
