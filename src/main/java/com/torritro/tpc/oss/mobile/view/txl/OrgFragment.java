/*
 * Shows a paged, searchable list of user records fetched from /oss/ossUserListQuery, and opens a
 * detail screen for a tapped row. Pull-to-refresh, each search submit and each search text change
 * reset CUR_PAGE, clear dataList and call showData with the refresh type. Load-more calls showData
 * to fetch page CUR_PAGE. A successful non-empty response appends rows to dataList and advances
 * CUR_PAGE, and the request's finish callback turns load-more back on. dataList, CUR_PAGE and
 * condition are shared by the list listeners, the search listener and the HTTP callbacks.
 */
package com.torritro.tpc.oss.mobile.view.txl;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.mobile.widget.xlistview.XListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.TxlListAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgFragment extends BaseFragment {

    private Bundle arguments; // 将对象传入下一个页面，可以包含在bundle上，然后传入到下个页面，页面获取后进行解包。

    static final int PD_DELAIL_REQUEST = 1;

    private View view;
    private XListView xListView;
    private TxlListAdapter adapter;
    /**
     * Type that refresh and search pass to showData. The value "REFRESH" makes showData request
     * page 0 and, on success, replace the rows instead of appending to them.
     */
    protected String FLAG = "REFRESH";
    /**
     * Next page for load-more, counting the pages that returned rows since the last reset. For
     * example, a refresh that returns rows leaves it at 1, so the next load-more requests page 1;
     * if that page also has rows, it moves to 2.
     */
    protected int CUR_PAGE = 0;

    /**
     * Sent as the orgID request parameter; nothing in this class assigns it after this
     * initializer.
     */
    private String orgID = "";
    private String condition  = ".........."; // 搜索条件
    /**
     * Rows shown in the list. This same list object is handed to the adapter, so it is only
     * cleared or appended to, and each change is followed by notifyDataSetChanged.
     */
    private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the action bar title and buttons before the view exists, then invalidates the menu
        // so onCreateOptionsMenu builds the search item.
        onShow();
        mActivity.invalidateOptionsMenu();
        resetActionBar();
        mActionBar.show();
    }

    public static OrgFragment newInstance(Bundle bundle) {
        OrgFragment test = new OrgFragment();
        test.setArguments(bundle);
        return test;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_fragment_1, null);
        xListView = (XListView) view.findViewById(R.id.xlistview);
        adapter = new TxlListAdapter(mContext, dataList);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request removes the old rows at once, and resetting CUR_PAGE
                // makes later load-more requests count from the refreshed first page.
                dataList.clear();
                adapter.notifyDataSetChanged();
                CUR_PAGE = 0;
                showData(FLAG);
            }

            @Override
            public void onLoadMore() {
                // Requests page CUR_PAGE and appends its rows after those already shown.
                showData("LOADMORE");
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viwe, int position, long id) {
                arguments = new Bundle();
                Map<String, String> data = dataList.get(position - 1); // 列表包含header，所以要减去1
                String operatorID = data.get("operatorID");
                arguments.putString("operatorID", operatorID);
                // The stored index is the row's position in dataList, after the header offset is
                // removed.
                arguments.putInt("index", position - 1);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtras(arguments);
                startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onStart() {
        setHasOptionsMenu(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        setHasOptionsMenu(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        super.onStop();
    }

    private void showData(final String type) {
        // Load-more stays off while a request is pending and is switched back on in onFinish.
        xListView.setPullLoadEnable(false);
        RequestParams params = new RequestParams();
        // A refresh always asks for page 0, whatever CUR_PAGE holds.
        if ("REFRESH".equals(type)) {
            params.put("page", "0");
        } else {
            params.put("page", String.valueOf(CUR_PAGE));
        }
        Log.i("发送的是第几页", "" + CUR_PAGE);
        params.put("orgID", orgID);
        params.put("condition", condition);
        RestClient.get(RestClient.buildUrl("/oss/ossUserListQuery"), params,
                new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {

                    @Override
                    public void onSuccess(ListResult result) {
                        // A refresh response replaces the rows: the list is emptied and CUR_PAGE
                        // reset here, and adding the new rows below then sets CUR_PAGE to 1.
                        if ("REFRESH".equals(type)) {
                            dataList.clear();
                            CUR_PAGE = 0;
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page shows the end-of-list message and leaves CUR_PAGE
                        // unchanged, so the next load-more asks for the same page again.
                        if (result.getListMap().size() == 0) {
                            Toast.makeText(mActivity, "已经加载到最后",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            dataList.addAll(result.getListMap());
                            CUR_PAGE++;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Once the request ends, the list is made visible, load-more is re-enabled
                        // and onLoad is called on the list.
                        xListView.setVisibility(View.VISIBLE);
                        xListView.setPullLoadEnable(true);
                        xListView.onLoad();
                    }
                }, new ListHandler("list")));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_query, menu);
        MenuItem search = menu.findItem(R.id.menu_search);
        search.collapseActionView();

        search.expandActionView();

        // The search item's action view is the SearchView whose text becomes condition.
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setIconifiedByDefault(false);

        SherlockFragmentActivity mActivity = this.mActivity;
        Context mContext = this.mContext;
        // Associate searchable configuration with the SearchView
        SearchManager mSearchManager = (SearchManager) mActivity
                .getSystemService(Context.SEARCH_SERVICE);
        // The searchable configuration is looked up for the host activity's component, so that
        // activity's searchable metadata drives the SearchView.
        SearchableInfo info = mSearchManager.getSearchableInfo(this.mActivity
                .getComponentName());
        searchView.setSearchableInfo(info);
        search.setActionView(searchView);

        // setOnQueryTextChangeListener
        searchView
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    // User submits the query
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Each submit restarts the list from page 0, using the submitted text as
                        // the condition; returning true marks the query as handled.
                        condition = query;
                        CUR_PAGE = 0;
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        showData(FLAG);
                        return true;
                    }

                    // User changes the text
                    @Override
                    public boolean onQueryTextChange(String query) {

                        // Every text change does the same reset and sends a new request, so typing
                        // triggers one request per change.
                        condition = query;
                        CUR_PAGE = 0;
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        showData(FLAG);
                        return true;
                    }

                });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onShow() {
        // Shows the up button without the home icon and sets the group contact list title;
        // onCreate calls this as well.
        super.onShow();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setIcon(android.R.color.transparent);
        mActionBar.setTitle("集团通讯录");
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
