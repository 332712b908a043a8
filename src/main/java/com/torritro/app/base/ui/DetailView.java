/*
 * Shows labelled values from a string map as tables in a scrolling column, driven by string-array
 * resources. Each array given to setContent becomes one table: its first entry may be a section
 * header of the form name,label,Table, and each other entry is key,label[,property] describing one
 * row. A key may be a condition a==v?k1:k2 that picks which map key to show, and the optional
 * property adds a call icon, a conditional suffix or a lookup in the key_value arrays. Empty
 * values hide their row unless showNull is set, and header names other than Property_Title become
 * clickable, invoking the public method of that name.
 */
package com.torritro.app.base.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torritro.app.base.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DetailView extends ScrollView {
	public final String TAG = this.getClass().getName();
	/** 是否显示字段中的空值 */
	public boolean showNull = false;
	private LinearLayout linearLayout;
	private LayoutInflater localinflater;
	private Context context;
	/** 字段数组 */
	protected int[] properties;
	/** 含有键值对大小转换的字段 */
	protected int[] key_value = {};
	/** 显示的值对象 */
	protected Map<String, String> data = new HashMap<String, String>();

	/**
	 * Both constructors make a vertical LinearLayout the ScrollView's single child; every header
	 * and table goes into it.
	 */
	public DetailView(Context context) {
		super(context);
		this.context = context;
		this.localinflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.linearLayout = new LinearLayout(this.context);
		this.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.linearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(this.linearLayout);
	}

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.localinflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.linearLayout = new LinearLayout(this.context);
		this.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.linearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(this.linearLayout);
	}

	/**
	 * Replaces everything shown: old views are removed, then one table is built per resource
	 * array, in order. This overload keeps whatever key_value an earlier call set.
	 */
	public void setContent(int[] properties, Map<String, String> data) {
		this.linearLayout.removeAllViews();
		this.properties = properties;
		this.data = data;
		for (int i = 0; i < properties.length; i++) {
			addTable(properties[i]);
		}
	}

	public void setContent(int[] properties, int[] key_value, Map<String, String> data) {
		this.linearLayout.removeAllViews();
		this.properties = properties;
		this.key_value = key_value;
		this.data = data;
		for (int i = 0; i < properties.length; i++) {
			addTable(properties[i]);
		}
	}

	/**
	 * methodName is the first field of a Table header entry.
	 */
	protected void addItemTitle(String methodName, String str) {
		View view = this.localinflater.inflate(R.layout.detail_item_title, null);
		TextView itemTitle = (TextView) view.findViewById(R.id.item_title);
		itemTitle.setText(str);
		if (!methodName.equals("Property_Title")) {
			view.findViewById(R.id.icons_arrow).setVisibility(View.VISIBLE);
			findMethod(view, methodName);
		}
		this.linearLayout.addView(view);
	}

	/** 用于查找方法，并为此方法设置点击查找 */
	private void findMethod(View view, String methodName) {
		// getMethods lists only public methods, inherited ones included; the first name match is
		// invoked with no arguments, and errors are caught and printed. If nothing matches, the
		// header shows its arrow but does nothing on click.
		Method[] methods = getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName)) {
				final Method m = methods[i];
				final DetailView view1 = this;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							m.invoke(view1);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void addTable(int list_title) {
		// list_title is a string-array resource id; fields are split on every comma, so labels
		// cannot contain commas.
		String[] array = getResources().getStringArray(list_title);
		int i = 0;
		String title[] = array[i].split(",");
		// Example: Property_Title,Customer,Table makes a plain header and rows start at index 1;
		// an entry whose third field is not Table is treated as a row.
		if (title.length > 2 && title[2].equals("Table")) {
			addItemTitle(title[0], title[1]);
			i++;
		}
		TableLayout table = new TableLayout(this.context);
		table.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		table.setShrinkAllColumns(true);
		for (; i < array.length; i++) {
			View row = this.localinflater.inflate(R.layout.detail_item_row, null);
			TextView p_title = (TextView) row.findViewById(R.id.tvProperty);
			TextView p_value = (TextView) row.findViewById(R.id.tvVaule);
			final String[] strs = array[i].split(",");
			String key = null;
			String property = "";
			String value = strs[1];
			// Rows with only key and label leave property empty.
			try {
				property = strs[2];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			p_title.setText(value);
			// Example: type==1?phone:mobile shows data[phone] when data[type] is 1, else
			// data[mobile]; the ? is bracketed because split takes a regex.
			if (strs[0].contains("==")) {// 只显示等于
				String[] str0 = strs[0].split("==");
				String[] str1 = str0[1].split("[?]");
				String[] str2 = str1[1].split(":");
				if (str1[0].equals(data.get(str0[0]))) {
					key = str2[0];
				} else {
					key = str2[1];
				}
				// An absent or empty value skips the row unless showNull is set.
				if ((data.get(key) == null || data.get(key).equals("")) && !showNull) {
					continue;
				} else {
					p_value.setText(data.get(key));
				}
			} else {
				key = strs[0];
				if ((data.get(key) == null || data.get(key).equals("")) && !showNull) {
					continue;
				} else {
					// Rows with a property get their text from the property branches below
					// instead.
					if (property == "") {
						p_value.setText(data.get(key));
					}
				}
				Log.i(TAG, key + ":" + data.get(key));
			}
			// CALL shows a call icon that dials the value shown.
			if (property.equals("CALL")) {
				p_value.setText(data.get(key));
				final String number = data.get(key);
				final ImageView image = (ImageView) row.findViewById(R.id.img);
				image.setVisibility(View.VISIBLE);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials at once and needs the CALL_PHONE permission; the
						// number is captured when the row is built.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
						context.startActivity(intent);
					}
				});
			} else if (property.contains("==")) {
				// Same a==v?x:y form, but the chosen literal is appended to the value:
				// unit==1?kg:g shows 5 kg when data[unit] is 1 and the value is 5.
				String[] str0 = property.split("==");
				String[] str1 = str0[1].split("[?]");
				String[] str2 = str1[1].split(":");
				String s;
				if (str1[0].equals(data.get(str0[0]))) {
					s = str2[0];
				} else {
					s = str2[1];
				}
				p_value.setText(data.get(key) + " " + s);
			} else if (property.equals("KEY_VALUE")) {
				// Each key_value array's first entry names the key it covers, and later entries
				// are code:label. The first match sets the label, and the literal null leaves the
				// text empty; for example, value 2 with entry 2:Done shows Done.
				Log.d(TAG, "key " + key + ":" + data.get(key));
				boolean hasFound = false;
				for (int j = 0; j < key_value.length; j++) {
					String[] str1 = getResources().getStringArray(key_value[j]);
					if (key.equals(str1[0])) {
						Log.i(TAG, "str1 " + str1[0]);
						for (int k = 1; k < str1.length; k++) {
							String[] str2 = str1[k].split(":");
							Log.e(TAG, "str2 " + str2[0] + ":" + str2[1]);
							if (str2[0].equals(data.get(key))) {
								if (!str2[1].equals("null")) {
									p_value.setText(str2[1]);
								}
								hasFound = true;
								break;
							}
						}
					}
					if (hasFound) {
						break;
					}
				}
				// An unmatched code drops the row unless showNull is set.
				if (!hasFound && !showNull) {
					continue;
				}
			}
			table.addView(row);
		}
		// The table is added even when every row was skipped.
		linearLayout.addView(table);
	}
}
