/*
 * Menu screen whose five rows open other screens. The gz, ts and wh rows open WoyunweiActivity_H
 * with the "pno" extra and a type tag, but only when the "zhgd-userId" value read at creation is
 * non-empty; otherwise they show a toast. The gdcx row reads "zh_username" from a separate
 * "jsmobile_001" store on each click and opens WorkOrderActivity with item "1005". The tb row
 * opens TuBiaoActivity with no check.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class WoyunweiActivity extends TpcActivity {

    /**
     * Read once in onCreate, so a value stored after this activity is created is not seen until it
     * is created again.
     */
    private String pno;

    /**
     * Listener fields are built with the instance, before onCreate, but pno is read only on click,
     * after onCreate has assigned it.
     */
    View.OnClickListener llClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pno.equals(""))
            {
                Toast.makeText(mContext, "请您首先在综合工单模块登录！",
                        Toast.LENGTH_LONG).show();
            }else
            {
                Intent intent = new Intent(WoyunweiActivity.this, WoyunweiActivity_H.class);
                intent.putExtra("pno",pno);
                // WoyunweiFragment turns this tag into the posted type code: "gz" becomes 1, "ts"
                // becomes 2 and "wh" becomes 4.
                intent.putExtra("type","gz");
                startActivity(intent);
                // Slides the new screen in from the right while this one stays still. It must
                // follow startActivity to apply to that transition.
                overridePendingTransition(R.anim.cover_in_right,R.anim.stillness);
            }

        }
    };
    View.OnClickListener tsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pno.equals(""))
            {
                Toast.makeText(mContext, "请您首先在综合工单模块登录！",
                        Toast.LENGTH_LONG).show();
            }else
            {
                Intent intent = new Intent(WoyunweiActivity.this, WoyunweiActivity_H.class);
                intent.putExtra("pno",pno);
                intent.putExtra("type","ts");
                startActivity(intent);
                overridePendingTransition(R.anim.cover_in_right,R.anim.stillness);

            }
        }
    };
    View.OnClickListener whClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pno.equals(""))
            {
                Toast.makeText(mContext, "请您首先在综合工单模块登录！",
                        Toast.LENGTH_LONG).show();
            }else
            {
                Intent intent = new Intent(WoyunweiActivity.this, WoyunweiActivity_H.class);
                intent.putExtra("pno",pno);
                intent.putExtra("type","wh");
                startActivity(intent);
                overridePendingTransition(R.anim.cover_in_right,R.anim.stillness);
            }
        }
    };
    View.OnClickListener gdcxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read on every click rather than in onCreate, so a value written to this store while
            // the screen is open is picked up on the next click.
            SharedPreferences sp = getSharedPreferences("jsmobile_001",
            Context.MODE_PRIVATE);
            String userId = sp.getString("zh_username", "");
            // An absent key already yields "" through the default, so both missing and empty
            // accounts get the toast.
            if("".equals(userId) || userId == null){
                Toast.makeText(mContext, "请您首先在设置中配置账号！",
                        Toast.LENGTH_LONG).show();
            }else{
            	Intent intent = new Intent(WoyunweiActivity.this, WorkOrderActivity.class);
                intent.putExtra("UserId",userId);
                // Uses the same "UserId" and "ItemId" extra names that WorkOrderFragment reads
                // from its activity's intent; "1005" selects its toWO page.
                intent.putExtra("ItemId","1005");
                startActivity(intent);
                overridePendingTransition(R.anim.cover_in_right,R.anim.stillness);
            }
        }
    };

    View.OnClickListener tbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No account check here, unlike the other four rows.
            Intent intent = new Intent();
            intent.setClass(mContext, TuBiaoActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wolist);
        RelativeLayout gdcx = (RelativeLayout) findViewById(R.id.ll_top_gdcx);
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_top_gz);
        RelativeLayout wh = (RelativeLayout) findViewById(R.id.ll_top_wh);
        RelativeLayout ts = (RelativeLayout) findViewById(R.id.ll_top_ts);
        RelativeLayout tb = (RelativeLayout) findViewById(R.id.ll_top_tb);

        // Same "jsmobile" store that UnboundActivity reads "pno" from, but this screen reads the
        // "zhgd-userId" key.
        SharedPreferences sp = getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
        pno = sp.getString("zhgd-userId","");

        ll.setOnClickListener(llClickListener);
        wh.setOnClickListener(whClickListener);
        ts.setOnClickListener(tsClickListener);
        tb.setOnClickListener(tbClickListener);
        gdcx.setOnClickListener(gdcxClickListener);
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
