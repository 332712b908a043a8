package com.torritro.sz.oss.mobile.shifen.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.Arrays;
import java.util.List;

/**
 * CQT test of one position (BUILDINGNAME): reads the 2G, 3G and 4G cells the phone sees (LAC, cell
 * id, signal in dBm), takes the outcome of three test calls on each network (connected, dropped)
 * and returns RESULT_OK with TEST_RESULT, the 27 values in the order ChooseTestPositionActivity
 * reads them: LAC/CID of 2G, 3G, 4G; the three signals; then per network the three connected flags
 * and the three dropped flags ("1" yes, "0" no).
 */
public class CqtFtpTestActivity extends TpcActivity {

	private static final String[] NETWORKS = {"2G", "3G", "4G"};

	/**
	 * Indices 0-5 hold LAC/CID pairs, 6-8 the signals and 9-26 the call flags, six per network.
	 */
	private final String[] result = new String[27];
	/**
	 * Each box sits at index 3 * network + call, e.g. the second 3G call is 4.
	 */
	private final CheckBox[] connected = new CheckBox[9];
	private final CheckBox[] dropped = new CheckBox[9];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cqt_ftp_test);
		((TextView) findViewById(R.id.top_title)).setText("CQT测试");
		findViewById(R.id.top_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.cqt_building_name)).setText(getIntent().getStringExtra("BUILDINGNAME"));
		// Every value starts as "", which measureCells also reads as a network not yet seen.
		Arrays.fill(result, "");
		// The cells are read before the text below is built from them.
		measureCells();
		StringBuilder shown = new StringBuilder();
		for (int n = 0; n < 3; n++) {
			shown.append(NETWORKS[n]).append(" LAC:").append(result[2 * n]).append(" CID:")
					.append(result[2 * n + 1]).append(" 信号:").append(result[6 + n]).append("dBm\n");
		}
		((TextView) findViewById(R.id.cqt_cells)).setText(shown.toString().trim());

		LinearLayout calls = (LinearLayout) findViewById(R.id.cqt_calls);
		for (int n = 0; n < 3; n++) {
			for (int k = 0; k < 3; k++) {
				LinearLayout row = new LinearLayout(this);
				TextView label = new TextView(this);
				label.setText(NETWORKS[n] + " 第" + (k + 1) + "次呼叫");
				row.addView(label);
				// The box for each call sits at the same index in connected and dropped.
				connected[3 * n + k] = box(row, "接通");
				dropped[3 * n + k] = box(row, "掉话");
				calls.addView(row);
			}
		}
		((Button) findViewById(R.id.cqt_finish_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int n = 0; n < 3; n++) {
					for (int k = 0; k < 3; k++) {
						// e.g. the third 3G call (n=1, k=2) puts connected at 17 and dropped at
						// 20.
						result[9 + 6 * n + k] = connected[3 * n + k].isChecked() ? "1" : "0";
						result[12 + 6 * n + k] = dropped[3 * n + k].isChecked() ? "1" : "0";
					}
				}
				// All 27 strings go back, with an unticked box giving "0".
				setResult(RESULT_OK, new Intent().putExtra("TEST_RESULT", result));
				finish();
			}
		});
	}

	private CheckBox box(LinearLayout row, String text) {
		CheckBox box = new CheckBox(this);
		box.setText(text);
		row.addView(box);
		return box;
	}

	/** The first cell of each network the phone reports; a network it doesn't see stays "". */
	private void measureCells() {
		List<CellInfo> cells = null;
		try {
			// A SecurityException or a null list leaves every cell value as "".
			cells = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (cells == null) {
			return;
		}
		for (CellInfo cell : cells) {
			// Only the first cell of each type counts, because the "" check skips later ones.
			if (cell instanceof CellInfoGsm && "".equals(result[0])) {
				CellInfoGsm gsm = (CellInfoGsm) cell;
				put(0, gsm.getCellIdentity().getLac(), gsm.getCellIdentity().getCid(), gsm.getCellSignalStrength().getDbm());
			} else if (cell instanceof CellInfoWcdma && "".equals(result[2])) {
				CellInfoWcdma wcdma = (CellInfoWcdma) cell;
				put(1, wcdma.getCellIdentity().getLac(), wcdma.getCellIdentity().getCid(), wcdma.getCellSignalStrength().getDbm());
			} else if (cell instanceof CellInfoLte && "".equals(result[4])) {
				CellInfoLte lte = (CellInfoLte) cell;
				// For LTE, TAC and CI fill the LAC and CID slots.
				put(2, lte.getCellIdentity().getTac(), lte.getCellIdentity().getCi(), lte.getCellSignalStrength().getDbm());
			}
		}
	}

	private void put(int network, int lac, int cid, int dbm) {
		// e.g. network 2 (4G) fills slots 4 and 5 and signal slot 8.
		result[2 * network] = lac + "";
		result[2 * network + 1] = cid + "";
		result[6 + network] = dbm + "";
	}
}
