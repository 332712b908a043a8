/*
 * Places a phone call for a number string. A string containing a comma opens a dialog that lists
 * each number for the user to pick; any other string is dialed at once through callNow, which
 * starts an ACTION_CALL intent for a tel: URI.
 */
package com.torritro.app.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 
 *	拨打电话-根据手机号码
 *  支持列表显示
 *
 */
public class CallUtil {

	private Context context;
	
	public CallUtil(Context context){
		this.context=context;
	}
	
	/**
	 * 拨打电话-根据手机号码
	 * @param number 单个号码，或以逗号分隔的多个号码
	 */
	public void call(String number){
		if(number.contains(",")){
			//多个号码
			showDialog(number);
		}else{
			callNow(number);
		}
	}
	
	private void showDialog(final String numbers){
		// For example, "110,120" becomes two list items, and the tapped index selects the number
		// that is dialed.
		final String[] phoneNums=numbers.split(",");
		new AlertDialog.Builder(context).setTitle("拨打电话")
		.setItems(phoneNums, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callNow(phoneNums[which]);
			}
		}).show();	
	}
	/**
	 * 拨打电话-根据手机号码
	 */
	private void callNow(String number){
		Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
		context.startActivity(intent);	
	}
}
