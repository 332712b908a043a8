/*
 * Lists score items grouped into sections and lets the user raise or lower each item's score by
 * one, keeping per-section subtotals and a grand total in step. The caller supplies parallel
 * lists: section titles, section scores as strings, and the ascending start position of each
 * section in the row list. getView shows a header on each section's first row and wires the minus
 * and plus buttons. Those buttons rewrite the row map, adjust the section's entry in mScores,
 * re-sum every section into the footer and call notifyDataSetChanged. The same position-to-section
 * lookups drive the pinned header.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.ui.PinnedHeaderListView;
import com.torritro.tpc.oss.mobile.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreListAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer, AbsListView.OnScrollListener {

	private int mLocationPosition = -1;

	/**
	 * Start row of each section, indexed by section. It must be sorted ascending, with the first
	 * entry 0, for the binary search in getSectionForPosition to map every row.
	 */
	private List<Integer> mPositions;
	private List<String> mSections;
	// 各分组的分数
	private final List<String> mScores;
	private int totalScore = 0;

	private LayoutInflater mInflater;
	/**
	 * Inflated once in the constructor and reused; getView adds it under the list and the buttons
	 * write the summed total into it.
	 */
	private final View footer;
	// 展示的数据源
	private List<Map<String, String>> listMap;

	public ScoreListAdapter(Context context,
			List<Map<String, String>> listMap, List<String> mSections, List<String> mScores, List<Integer> mPositions) {
		this.mInflater = LayoutInflater.from(context);
		this.footer = mInflater.inflate(R.layout.check_score_leader, null);
		this.listMap = listMap;

		this.mPositions = mPositions;
		this.mSections = mSections;
		this.mScores = mScores;

	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Object getItem(int location) {
		return listMap.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	class ViewHolder {
		TextView tvHeadScore;
		TextView tvTitle;
		TextView tvItemScore;
		TextView tvItemTotalScore;
		Button btn_min;
		Button btn_sum;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int section = getSectionForPosition(position);
		Map<String, String> map = listMap.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.check_score_leader_item, null);

			viewHolder = new ViewHolder();

			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.tvItemScore = (TextView) convertView
					.findViewById(R.id.tv_item_score);
			viewHolder.tvItemTotalScore = (TextView) convertView
					.findViewById(R.id.tv_item_total);
			viewHolder.btn_min = (Button) convertView
					.findViewById(R.id.score_btn_min);
			viewHolder.btn_sum = (Button) convertView
					.findViewById(R.id.score_btn_sum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.score_item_header_parent);
		final TextView mHeaderText = (TextView) convertView.findViewById(R.id.score_item_header_text);
		final TextView mHeaderScore = (TextView) convertView.findViewById(R.id.score_item_header_score);
		// The total's footer goes under the list the first time a row is bound.
		if (parent instanceof ListView && ((ListView) parent).getFooterViewsCount() == 0) {
			((ListView) parent).addFooterView(footer, null, false);
		}
		// Looked up on the one shared footer, so the handlers of every row write to the same total
		// view.
		final TextView footerScore = (TextView) footer.findViewById(R.id.tv_apprise_allscore);

		// A header shows only on the row whose position is its section's start; for example, with
		// starts 0, 3, 7, only rows 0, 3 and 7 show headers. Every row stores its section in the
		// header score's tag, and the buttons read that tag back.
		if (getPositionForSection(section) == position) {
			//显示header
			mHeaderParent.setVisibility(View.VISIBLE);
			mHeaderText.setText((CharSequence) mSections.get(section));
			//加上header的分数
			mHeaderScore.setText(mScores.get(section));
			//保存向header下标值
			mHeaderScore.setTag(section);
		} else {
			//隐藏header
			mHeaderParent.setVisibility(View.GONE);
			//保存向header下标值
			mHeaderScore.setTag(section);
		}


		viewHolder.tvTitle.setText(map.get("ITEM_TITLE"));
		viewHolder.tvItemScore.setText(map.get("ITEM_SCORE"));
		viewHolder.tvItemTotalScore.setText(map.get("ITEM_TOTALSCORE"));
		viewHolder.btn_min.setTag(mHeaderScore.getTag());

		// A final copy so the click handlers can reach this row's text views.
		final ViewHolder holder = viewHolder;

		viewHolder.btn_min.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // REDUCE 分数
                        if (v == holder.btn_min) {
                            // Limits come from the displayed texts, so text that isn't an integer
                            // makes parseInt throw. A decrease needs 0 < score <= maximum, so a
                            // score of 0 gets the toast instead.
                            int tvItemScore = Integer.parseInt(holder.tvItemScore
                                    .getText().toString().trim());
                            int tvItemTotalScore = Integer.parseInt(holder.tvItemTotalScore
                                    .getText().toString().trim());
                            if (tvItemScore <= tvItemTotalScore
                                    && tvItemScore > 0) {

                                //当前明细的分数
                                int iScore = Integer.parseInt(listMap.get(position).get("ITEM_SCORE").toString().trim());

                                //获取position 保存到header 记录的pos
                                int iposition =( (Integer) mHeaderScore.getTag()).intValue();
                                //首先得到要改变的score
                                String s = mScores.get(iposition);

                                // The row map is replaced, at the same index, by a new map holding
                                // only the three item keys; the change appears after
                                // notifyDataSetChanged.
                                iScore = iScore - 1;
                                Map<String, String> map = new HashMap();
                                map.put("ITEM_SCORE", String.valueOf(iScore));
                                //更新明细
                                map.put("ITEM_TITLE", listMap.get(position).get("ITEM_TITLE"));
                                map.put("ITEM_TOTALSCORE", listMap.get(position).get("ITEM_TOTALSCORE"));
                                //移除前一个
                                listMap.remove(position);
                                //添加当前一个
                                listMap.add(position, map);


                                //更新下标对应的存储
                                int hScore = Integer.parseInt(s.toString().trim());
                                // The section subtotal moves by the same step; for example,
                                // mScores 5, 3 with a decrease in section 1 becomes 5, 2.
                                hScore = hScore - 1;
                                mScores.remove(iposition);
                                mScores.add(iposition, String.valueOf(hScore));

                                //改变总分数的显示
                                int total =  0;
                                // The grand total is re-summed from every section rather than
                                // adjusted, so the footer always matches mScores; with 5, 2 it
                                // shows 7.
                                for (int i = 0; i <mScores.size() ; i++) {
                                    int fottTotalScore = Integer.parseInt(mScores.get(i).toString().trim());
                                    total = total + fottTotalScore;
                                }
                                System.out.println("-*-*-*-*fottTotalScore-*-*-*-*" + total);
                                String ss = footerScore.getText().toString().trim();
                                System.out.println("&&&&&&&&&&&&&&&&&&&&" + ss);
                                footerScore.setText(String.valueOf(total));


								// Redraws the rows so the new item score and header subtotal
								// appear.
								notifyDataSetChanged();
                            } else {
                                Toast.makeText(v.getContext(),"不能小于0分哦！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // ADD 分数
		viewHolder.btn_sum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v == holder.btn_sum) {
					int tvItemScore = Integer.parseInt(holder.tvItemScore
                            .getText().toString().trim());
					int tvItemTotalScore = Integer.parseInt(holder.tvItemTotalScore
                            .getText().toString().trim());
					// An increase needs 0 <= score < maximum; at the maximum, the toast names that
					// maximum.
					if (tvItemScore < tvItemTotalScore
                            && tvItemScore >= 0) {
						//当前明细的分数
						int iScore = Integer.parseInt(listMap.get(position).get("ITEM_SCORE").toString().trim());

						//获取position 保存到header 记录的pos
						int iposition =( (Integer) mHeaderScore.getTag()).intValue();
						//首先得到要改变的score
						String s = mScores.get(iposition);

						iScore = iScore + 1;
						Map<String, String> map = new HashMap();
						map.put("ITEM_SCORE", String.valueOf(iScore));
						//更新明细
						map.put("ITEM_TITLE", listMap.get(position).get("ITEM_TITLE"));
						map.put("ITEM_TOTALSCORE", listMap.get(position).get("ITEM_TOTALSCORE"));
						//移除前一个
						listMap.remove(position);
						//添加当前一个
						listMap.add(position, map);

						//更新下标对应的存储
						int hScore = Integer.parseInt(s.toString().trim());
						hScore = hScore + 1;
						mScores.remove(iposition);
						mScores.add(iposition, String.valueOf(hScore));

						//改变总分数的显示
						int total = 0;
						for (int i = 0; i < mScores.size(); i++) {
							total = total + Integer.parseInt(mScores.get(i).trim());
						}
						footerScore.setText(String.valueOf(total));

						notifyDataSetChanged();
					} else {
						Toast.makeText(v.getContext(),"不能大于" + tvItemTotalScore+ "分哦！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		return convertView;
	}

	//-------------PinnedHeaderAdapter实现
	// 返回值: 0 隐藏, 1 显示, 2 被上推
	@Override
	public int getPinnedHeaderState(int position) {
		// A negative position hides the header. Otherwise the method returns 2 on the last row of
		// a section, so the next header can push it up, and 1 elsewhere.
		if (position < 0) {
			return 0;
		}
		if (position >= 0 && mLocationPosition != -1
				&& mLocationPosition == position) {
			return 0;
		}
		mLocationPosition = -1;
		int section = getSectionForPosition(position);
		// With starts 0, 3, 7, position 2 is in section 0 and the next start is 3, so the method
		// returns 2. In the last section the next start is -1, so it returns 1.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.friends_list_header_text))
				.setText(title);
	}

	//当前显示的位置
	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections give -1, which getPinnedHeaderState reads as no next section.
		if (section < 0 || section >= mSections.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	//根据位置得到当前下标
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// binarySearch returns the index on an exact hit, otherwise minus the insertion point
		// minus one. Here -index-2 is the insertion point minus one, the section whose start lies
		// before the position. For example, starts 0, 3, 7 and position 5 give -3, so the result
		// is section 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	//获取sections 的值
	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row is reported disabled, so the list doesn't treat rows as selectable, while the
		// score buttons still take their own clicks.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When this adapter is the list's scroll listener, it passes the first visible row to the
		// pinned-header list to place the header.
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	}
}
