/*
 * Holds one task row's views so the task list can reuse them.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TaskViewHolder {
		public TextView task_name;
		public TextView task_time;
		public TextView task_state;
		public ImageView task_image;
	}
