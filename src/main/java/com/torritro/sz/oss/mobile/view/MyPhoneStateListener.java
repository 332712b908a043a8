/*
 * Records the device's signal strength in the "jsmobile" preferences each time the telephony
 * system reports a change. The constructor opens the editor and each callback writes and commits
 * one value through it.
 */
package com.torritro.sz.oss.mobile.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.util.List;

public class MyPhoneStateListener extends PhoneStateListener {
	
	/**
	 * Static, so all instances share one editor, and each new listener replaces it with a fresh
	 * editor for the same file.
	 */
	static SharedPreferences.Editor editor;

	public MyPhoneStateListener(Context context) {
		editor = context.getSharedPreferences("jsmobile", Context.MODE_PRIVATE).edit();
	}
	
	/* Get the Signal strength from the provider, 
	each time there is an update 从提供商那里获取信号强度，每当有更新*/
	 
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
		// Takes the dBm of the first listed cell, falling back to the CDMA dBm when the list is
		// empty, and stores it as a string under "signal".
		editor.putString("signal", String.valueOf(cells.isEmpty() ? signalStrength.getCdmaDbm() : cells.get(0).getDbm()));
		
		String 信号强度CdmaEcio=String.valueOf(signalStrength.getCdmaEcio());
		String 信号强度EvdoDbm=String.valueOf(signalStrength.getEvdoDbm());
		String 信号强度EvdoEcio=String.valueOf(signalStrength.getEvdoEcio());
		String 信号强度EvdoSnr=String.valueOf(signalStrength.getEvdoSnr());
		String 信号强度GsmBitErrorRate=String.valueOf(signalStrength.getGsmBitErrorRate());
		String 信号强度GsmSignalStrength=String.valueOf(signalStrength.getGsmSignalStrength());
		
		// The other readings are only printed, run together without separators, and are not saved.
		System.out.println("***********"+信号强度CdmaEcio+信号强度EvdoDbm+信号强度EvdoEcio+信号强度EvdoSnr+信号强度GsmBitErrorRate+信号强度GsmSignalStrength);
		editor.commit();
		}
	
	}
