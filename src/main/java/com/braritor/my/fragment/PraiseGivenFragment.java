/*
 * Shows a paged list of praise records, with a header of totals that is visible only when type is
 * 1. An EndlessHeaderAdapter wraps the row adapter and calls endlessListener to fetch the next
 * page. Pull-to-refresh reloads page 1. loadPage sends the account id, type, page size and page
 * index to the REST method. A response for page 1 clears existing rows, every response updates the
 * header texts, and the page counter advances only after rows are added.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.listener.EndlessScrollListener;
import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.my.adapter.PraiseGivenAdapter;
import com.braritor.my.adapter.EndlessHeaderAdapter;
import com.braritor.my.country.PraiseStats;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PraiseGivenFragment extends BaseFragment {
    /**
     * Page numbering starts at 1. Each request asks for 20 rows, and a response with fewer than 20
     * is treated as the last page.
     */
    private final int firstPage=1;
    private final int pageSize=20;
    /**
     * Holds the index of the next page to request. It is advanced only by a successful non-empty
     * response.
     */
    private int page;
    /**
     * Set only through newInstance. It is sent with every request and decides whether the header
     * block is shown.
     */
    int type;
    public static PraiseGivenFragment newInstance(int type) {
        PraiseGivenFragment fragment = new PraiseGivenFragment();
        fragment.type=type;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_praise_given,container,false);
        ButterKnife.bind(this,v);
        return v;
    }
    private PraiseGivenAdapter adapter;
    private EndlessHeaderAdapter endlessAdapter;
    @BindView(R.id.pull_to_refresh)
    VerticalRefreshLayout mPtrFrame;
    @BindView(R.id.praise_given_list)
    StickyListHeadersListView praiseGivenList;
    @BindView(R.id.empty_view)
    View empty;
    @BindView(R.id.my_praise_gotten)
    LinearLayout myPraiseGotten;
    @BindView(R.id.my_praise_gotten_total)
    TextView myPraiseGottenTotal;
    @BindView(R.id.my_praise_gotten_today)
    TextView myPraiseGottenToday;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For type 1 the totals header is shown; for any other value it is GONE. The texts are
        // still set on each response either way.
        myPraiseGotten.setVisibility(type==1?View.VISIBLE:View.GONE);
        page =1;
        adapter=new PraiseGivenAdapter(context);
        // endlessListener is a field initializer, so it is already assigned by the time this runs
        // after construction.
        endlessAdapter=new EndlessHeaderAdapter(context,adapter,endlessListener, pageSize);
        praiseGivenList.setAdapter(endlessAdapter);
        praiseGivenList.setEmptyView(empty);
        praiseGivenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position<adapter.getCount()) {
                    adapter.getItem(position);
                }
            }
        });
        // A refresh always restarts from firstPage, so the success path clears the old rows before
        // adding new ones.
        mPtrFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(firstPage);
            }
        });
    }
    private void loadPage(final  int pageIndex) {
        getRestMethod().
                getMyPraise(UserSession.getCurrentAccountId(),type,pageSize,pageIndex)
                .compose(RxTransformers.<PraiseStats>handleResult())
                .compose(RxTransformers.<PraiseStats>io_main(LoadingStyle.NO))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnTerminate runs on both success and error, so the refresh spinner
                        // stops either way.
                        mPtrFrame.setRefreshing(false);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On error the endless adapter is completed with false and page is left
                        // unchanged. The next endless trigger therefore re-requests the same page.
                        endlessAdapter.complete(false);
                    }
                })
                .subscribe(new Consumer<PraiseStats>() {
                    @Override
                    public void accept(@NonNull PraiseStats result) throws Exception {
                        if (pageIndex == firstPage) {
                            adapter.clearData();
                        }
                        // The header texts come from the response totals and are formatted through
                        // string resources.
                        myPraiseGottenTotal.setText(getString(R.string.praise_total,result.getTotalPraise()));
                        myPraiseGottenToday.setText(getString(R.string.praise_today,result.getCurDayPraise()));
                        // A response with a null or empty row list completes the adapter with true
                        // and does not advance page.
                        if (result == null || result.getZanData() == null || result.getZanData().size() == 0) {
                            endlessAdapter.complete(true);
                        } else {
                            adapter.addData(result.getZanData());
                            // For example, page 1 returning 20 rows sets page to 2 and completes
                            // with false. Page 2 returning 7 rows sets page to 3 and completes
                            // with true.
                            page=pageIndex+1;
                            endlessAdapter.complete(result.getZanData().size()>=pageSize?false:true);
                        }
                    }
                },new ErrorConsumer());
    }
    private  EndlessScrollListener endlessListener=new EndlessScrollListener() {


        @Override
        public void onEndlessBegin() {
            // Requests whatever page currently holds, which after a refresh of page 1 is 2.
            loadPage(page);
        }
    };

}
