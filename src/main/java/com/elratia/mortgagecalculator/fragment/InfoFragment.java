/*
 * Shows a paged list of news items in a pull-to-refresh list, first from the cached INFO rows and
 * then from a network request. Refresh loads page 0, replaces the list and, when the page is
 * non-empty, replaces the cache; load-more fetches the next page and appends it. Tapping an item
 * stores its docid as read, flags it, and opens a detail screen. markReaded joins both cached and
 * fetched items against the stored read docids, so read flags survive reloads. page and
 * requestTime are shared state between the pull handlers and the HTTP callbacks.
 */
package com.elratia.mortgagecalculator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lql.cptr.PtrClassicFrameLayout;
import com.lql.cptr.PtrDefaultHandler;
import com.lql.cptr.PtrFrameLayout;
import com.lql.cptr.loadmore.OnLoadMoreListener;
import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.adapter.InfoListAdapter;
import com.elratia.mortgagecalculator.activity.InfoDetailActivity;
import com.elratia.mortgagecalculator.http.HttpClient;
import com.elratia.mortgagecalculator.db.DbManager;
import com.elratia.mortgagecalculator.db.repository.InfoRepository;
import com.elratia.mortgagecalculator.db.repository.ReadedInfoRepository;
import com.elratia.mortgagecalculator.db.model.Info;
import com.elratia.mortgagecalculator.db.model.ReadedInfo;
import com.elratia.mortgagecalculator.model.response.InfoResponse;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends Fragment {
    private PtrClassicFrameLayout ptrLayout;

    private ListView listView;

    private InfoListAdapter adapter;

    /**
     * Zero-based page. Refresh resets it to 0, and load-more increments it before requesting and
     * steps it back when the page fails.
     */
    private int page;

    /**
     * Set on each refresh and added to every page request until the next refresh, so load-more
     * requests carry the same timestamp as the refresh that preceded them.
     */
    private long requestTime;

    private InfoRepository infoRepository;

    private ReadedInfoRepository readedInfoRepository;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, null);
        this.ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_list_view);
        this.listView = (ListView) view.findViewById(R.id.lv_infos);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts paging and takes a new timestamp before loading page 0.
                page = 0;
                requestTime = System.currentTimeMillis();
                loadPage(page, true);
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is raised before the request; the failure paths in loadPage lower it
                // again, so the next load-more asks for the same page.
                page ++;
                loadPage(page, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Info info = (Info) adapter.getItem(position);
                ReadedInfo readedInfo = new ReadedInfo();
                readedInfo.setDocid(info.getDocid());
                // The read record is stored before the adapter is redrawn, so the flag also holds
                // after the list is rebuilt from storage.
                readedInfoRepository.insert(readedInfo);
                info.setReaded(true);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        infoRepository = DbManager.getInstance().getInfoRepository();
        readedInfoRepository = DbManager.getInstance().getReadedInfoRepository();
        // The cached rows are shown at once, with read flags applied, before any network result
        // arrives.
        List<Info> infos = infoRepository.getAll();
        infos = markReaded(infos);
        adapter = new InfoListAdapter(getActivity(), infos);
        listView.setAdapter(adapter);
        // autoRefresh triggers onRefreshBegin, so opening the screen loads page 0; it is posted
        // 150 ms later instead of being called here directly.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 150);
    }

    /**
     * Builds the list of read docids and flags matching items, mutating and returning the same
     * list; a null or empty read list leaves every item unchanged. List.contains is a linear scan,
     * so cost grows with items times read records.
     */
    private List<Info> markReaded(List<Info> infos) {
        List<ReadedInfo> readedInfos = readedInfoRepository.getAll();
        if (readedInfos != null && readedInfos.size() != 0) {
            List<String> readedInfoIds = new ArrayList<>();
            for (ReadedInfo readedInfo : readedInfos) {
                readedInfoIds.add(readedInfo.getDocid());
            }
            for (Info info : infos) {
                if (readedInfoIds.contains(info.getDocid())) {
                    info.setReaded(true);
                }
            }
        }
        return infos;
    }

    private void loadPage(int pageIndex, final boolean refresh) {
        HttpClient client = new HttpClient(getActivity());
        // 15 items per page
        int cstart = pageIndex * 15;
        // For pageIndex 0 the request uses cstart 0 and cend 15; for pageIndex 2 it uses cstart 30
        // and cend 45.
        int cend = (pageIndex + 1) * 15;
        String url = "https://www.yidianzixun.com/home/q/news_list_for_keyword?display=房产&cstart=" + cstart
                + "&cend=" + cend + "&word_type=token&multi=5&appid=yidian&_=" + requestTime;
        client.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String body) {
                List<Info> infos = new ArrayList<>();
                Gson gson = new Gson();
                InfoResponse infoResponse = null;
                try {
                    // A malformed body is logged and leaves infoResponse null, which sends control
                    // to the failure branch below.
                    infoResponse = gson.fromJson(body, InfoResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // An empty or unparsable body counts as a failed page.
                if (infoResponse != null && "success".equals(infoResponse.getStatus())) {
                    for (Info info : infoResponse.getResult()) {
                        // Only items whose ctype is "news" are kept, so a page can yield fewer
                        // than 15 items or none.
                        if ("news".equals(info.getCtype())) {
                            infos.add(info);
                        }
                    }
                    infos = markReaded(infos);
                    // A refresh replaces the adapter data and the cache only when items remain, so
                    // a page with no news items keeps the previous list and cache; the cache is
                    // cleared before saving, so it holds just the latest first page.
                    if (refresh) {
                        ptrLayout.refreshComplete();
                        if (!infos.isEmpty()) {
                            adapter.setData(infos);
                            infoRepository.clear();
                            infoRepository.saveAll(infos);
                        }
                    } else {
                        // Load-more appends even an empty result.
                        ptrLayout.loadMoreComplete(true);
                        adapter.appendData(infos);
                    }
                    ptrLayout.setLoadMoreEnable(true);
                } else {
                    if (refresh) {
                        ptrLayout.refreshComplete();
                    } else {
                        ptrLayout.loadMoreComplete(true);
                        // Undoes the increment made in loadMore so the same page is requested next
                        // time.
                        page--;
                    }
                    ptrLayout.setLoadMoreEnable(true);
                }
            }

            @Override
            public void onError() {
                // A network error rolls state back the same way as an unusable body: refresh just
                // ends, and load-more ends and steps page back.
                if (refresh) {
                    ptrLayout.refreshComplete();
                } else {
                    ptrLayout.loadMoreComplete(true);
                    page--;
                }
            }
        });
    }
}
