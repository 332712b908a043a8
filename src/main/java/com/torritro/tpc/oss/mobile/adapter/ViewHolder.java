/*
 * Package-private holder that caches a single TextView reference, operName.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView operName;
}
