/*
 * Opens one of four bundled web apps in a Cordova activity, chosen by the "first" intent extra. It
 * does so only when the "jsmobile_001" preferences hold a username. Otherwise it shows a toast and
 * finishes.
 */
package com.torritro.tpc.oss.mobile.dzyw.view.cordova;

import android.os.Bundle;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;

public class MyCordovaActivity extends CordovaActivity {
    private String url;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        String modleName=getIntent().getStringExtra("first");
        String username=getSharedPreferences("jsmobile_001", MODE_PRIVATE).getString("zh_username", "");
        // An absent key, which yields the "" default, an empty value, or the text "null" all count
        // as having no account set.
        if("".equals(username)||username==null||"null".equals(username)){
        	Toast.makeText(this, "请先在设置中综合工单项配置账号和密码!", Toast.LENGTH_LONG).show();
        	finish();
        }else{
	        // "1" to "4" load apps 1001 to 1004. Any other value loads no page and leaves the
	        // activity open.
	        if (modleName.equals("1")) {
				super.loadUrl("file:///android_asset/www/apps/1001/index.html");
	        } else if (modleName.equals("2")) {
				super.loadUrl("file:///android_asset/www/apps/1002/index.html");
	        } else if (modleName.equals("3")) {
				super.loadUrl("file:///android_asset/www/apps/1003/index.html");
	        } else if (modleName.equals("4")) {
				super.loadUrl("file:///android_asset/www/apps/1004/index.html");
	        }
        }
    }

}
