/*
 * Holds one parsed server reply: a result code, a description, and a data map whose entries are
 * reached by key. The defaults "0" and the failure text stay until a setter replaces them. The two
 * getters cast entries back to a string map or a list of string maps.
 */
package com.torritro.tpc.oss.mobile.domain;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

public class HttpGetDataResult {
	private String result = "0";
	private String desc = "失败";
	private HashMap<String,Object> data=new HashMap<String,Object>();

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public void setData(HashMap<String, Object> data) {
		this.data = data;
	}
	@SuppressWarnings("unchecked")
	public HashMap<String,String> getMapData(String... key){
		HashMap<String,String> datamap;
		try {
			datamap=new HashMap<String,String>();
		    // Keys are merged in argument order, so a later key overwrites duplicate entries from
		    // an earlier one, and absent keys are skipped. If any entry fails the cast or is null,
		    // the catch drops the partial merge and returns an empty map.
		    for(int i=0;i<key.length;i++){
		        if(data.containsKey(key[i])){
		            datamap.putAll((HashMap<String,String>)data.get(key[i]));
		        }
		    }			
		} catch (Exception e) {
			Log.v("exception",e.getMessage());
			datamap=new HashMap<String,String>();
		}
		
		return datamap;
	}
	@SuppressWarnings("unchecked")
	public LinkedList<HashMap<String,String>> getListData(String key){
		try {
		    if(data.containsKey(key)){
		    	// Because of type erasure, only the LinkedList type is checked here. The stored
		    	// list itself is returned, and a key mapped to null returns null.
		    	return (LinkedList<HashMap<String, String>>) data.get(key);
		    }
		} catch (Exception e) {
			Log.v("exception",e.getMessage());
			return new LinkedList<HashMap<String,String>>();
		}
		return new LinkedList<HashMap<String,String>>();
	}
}
