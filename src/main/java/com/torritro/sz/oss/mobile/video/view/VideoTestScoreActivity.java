/*
 * Collects four star ratings for a finished video test (quality, loading, stalling and overall
 * satisfaction) and returns them to the caller as an activity result. It reads the test start time
 * from the TestStartTime extra, shows it, and stores each rating bar's value as a string whenever
 * it changes. Saving, by button or by back key, goes ahead only once all four values are set.
 * setReturnData then packs them in a fixed order, sets RESULT_OK and finishes.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * 视频测试成绩
 */
public class VideoTestScoreActivity extends TpcActivity implements RadioGroup.OnCheckedChangeListener {

	private Context context;
	private TextView sQualityTv;
	private TextView sLoadingTv;
	private TextView sStallingTv;
	private TextView sQoeTv;
	private RatingBar sQualityRatingBar;
	private RatingBar sLoadingRatingBar;
	private RatingBar sStallingRatingBar;
	private RatingBar sQoeRatingBar;
	private Button scoreSaveBt;
	private RadioGroup sQualityRadioG;
	private RadioGroup sLoadingRadioG;
	private RadioGroup sStallingRadioG;
	private RadioGroup sQoeRadioG;
	/**
	 * A null value means that bar has not been touched yet; both save checks rely on this.
	 */
	private String sQualityValue = null;
	private String sLoadingValue = null;
	private String sStallingValue = null;
	private String sQoeValue = null;
	private String testStartTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常开
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_test_score);
		initActionBar();
		Intent intent = getIntent();
		// getExtras() must not be null here, so the starting intent has to carry TestStartTime; it
		// is read before initView, which shows it.
		testStartTime = intent.getExtras().getString("TestStartTime");
		initView();
		setListener();
		// context is set last, but it is only read inside click and key handlers, which run after
		// onCreate.
		context = this;
	}

	private void initActionBar() {
		TextView titleTv = (TextView) this.findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) this.findViewById(R.id.top_back_ll);
		titleTv.setText("视频评分");
		// The back area is hidden, so leaving goes through the save button or the back key, both
		// of which check the scores.
		backBtLL.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		sQualityRatingBar = (RatingBar) findViewById(R.id.rb_sQuality);
		sLoadingRatingBar = (RatingBar) findViewById(R.id.rb_sLoading);
		sStallingRatingBar = (RatingBar) findViewById(R.id.rb_sStalling);
		sQoeRatingBar = (RatingBar) findViewById(R.id.rb_sQOE);
		scoreSaveBt = (Button) findViewById(R.id.score_save_bt);
		
		TextView testStartTimeTv = (TextView)findViewById(R.id.test_start_time_tv);
		testStartTimeTv.setText("当前测试时间 "+testStartTime);
		
		sQualityTv = (TextView) findViewById(R.id.tv_sQuality);
		sLoadingTv = (TextView) findViewById(R.id.tv_sLoading);
		sStallingTv = (TextView) findViewById(R.id.tv_sStalling);
		sQoeTv = (TextView) findViewById(R.id.tv_sQOE);
	}

	private void setListener() {

		sQualityRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so 3.5 becomes 3; a rating of 0 stores "0", which
				// is not null and so counts as rated, while the label is left unchanged.
				int rationVal = (int) rating;
				sQualityValue = "" + rationVal;
				setTextForTv(sQualityTv, rationVal);
			}
		});

		sLoadingRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int rationVal = (int) rating;
				sLoadingValue = "" + rationVal;
				setTextForTv(sLoadingTv, rationVal);
			}
		});

		sStallingRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int rationVal = (int) rating;
				sStallingValue = "" + rationVal;
				setTextForTv(sStallingTv, rationVal);
			}
		});

		sQoeRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int rationVal = (int) rating;
				// The same truncation as on the other bars; only 1 to 5 change the satisfaction
				// label.
				sQoeValue = "" + (int) rating;
				if (rationVal == 1) {
					sQoeTv.setText("本次服务满意度：很不满意");
				} else if (rationVal == 2) {
					sQoeTv.setText("本次服务满意度：较不满意");
				} else if (rationVal == 3) {
					sQoeTv.setText("本次服务满意度：马马虎虎");
				} else if (rationVal == 4) {
					sQoeTv.setText("本次服务满意度：较为满意");
				} else if (rationVal == 5) {
					sQoeTv.setText("本次服务满意度：非常满意");
				}
			}
		});

		// 设置监听器
		scoreSaveBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 判断评分是否正确
				if (sQualityValue != null && sLoadingValue != null && sStallingValue != null && sQoeValue != null) {
					setReturnData();
				} else {
					Toast.makeText(context, "请给视频每项都评下分，谢谢！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Maps 1 to 5 onto labels running from very poor to very good; any other value leaves the
	 * label as it was.
	 */
	public void setTextForTv(TextView tv, int rating) {
		if (rating == 1) {
			tv.setText("很差");
		} else if (rating == 2) {
			tv.setText("较差");
		} else if (rating == 3) {
			tv.setText("一般");
		} else if (rating == 4) {
			tv.setText("较好");
		} else if (rating == 5) {
			tv.setText("很好");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With all four set, back saves and finishes, and true marks the key as handled;
			// otherwise a toast asks for the missing scores and false is returned without calling
			// super.
			if (sQualityValue != null && sLoadingValue != null && sStallingValue != null && sQoeValue != null) {
				setReturnData();
				return true;
			} else {
				Toast.makeText(context, "请先给视频每项都评下分，谢谢！", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	// 返回数据
	public void setReturnData() {
		// 需要返回的评分结果
		String[] qoeScore = new String[] { sQualityValue, sLoadingValue, sStallingValue, sQoeValue };
		Intent intent = new Intent();
		intent.putExtra("QoeScore", qoeScore);
		setResult(RESULT_OK, intent);
		finish();
	}
}
