/*
 * Wraps a list adapter with EndlessAdapter paging and passes sticky-header requests through to the
 * wrapped adapter. When the superclass asks for the next page, cacheInBackground only tells the
 * listener to start loading. The caller then fetches the data itself, puts the new rows into the
 * wrapped adapter and calls complete, which either stops or re-enables paging and ends the pending
 * state. The wrapped adapter must also implement StickyListHeadersAdapter, because both header
 * methods cast it to that type.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.braritor.map.adapter.EndlessAdapter;
import com.braritor.map.listener.EndlessScrollListener;
import com.braritor.yj_ecopark.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class EndlessHeaderAdapter extends EndlessAdapter implements StickyListHeadersAdapter {
	private EndlessScrollListener listener;//默认获取更多方法

	/**
	 * 默认使用getpendingview布局,启用loadmore
	 */
	public EndlessHeaderAdapter(Context context, ListAdapter wrapped,
			EndlessScrollListener listener) {
		this(context, wrapped,listener, true);
	}

	/**
	 * 使用getpendingview布局,自定义分页大小,启用loadmore
	 * 
	 * @param context
	 *            上下文
	 * @param wrapped
	 *            被包装的adapter
	 * @param listener
	 *            加载更多
	 * @param pageSize
	 *            分页大小
	 */
	public EndlessHeaderAdapter(Context context, ListAdapter wrapped,
			EndlessScrollListener listener, int pageSize) {
		this(context, wrapped, listener, pageSize, true);
	}

	/**
	 * 是否loadmore(listitem>itemsperpage可设置真)
	 * 
	 * @param context
	 *            上下文
	 * @param wrapped
	 *            被包装adapter
	 * @param listener
	 *            加载更多
	 * @param loadmore
	 *            点击加载更多
	 */
	public EndlessHeaderAdapter(Context context, ListAdapter wrapped,
			EndlessScrollListener listener, boolean loadmore) {
		// -1 is passed on as the page size when the caller gives none.
		this(context, wrapped, listener, -1, loadmore);
	}

	/**
	 * 自定义分页大小和是否启用loadmore
	 * 
	 * @param context
	 *            上下文
	 * @param wrapped
	 *            被包装的adapter
	 * @param listener
	 *            加载更多
	 * @param loadmore
	 *            点击加载更多
	 * @param pageSize
	 *            分页大小
	 */
	public EndlessHeaderAdapter(Context context, ListAdapter wrapped,
			EndlessScrollListener listener, int pageSize, boolean loadmore) {
		// Supplies the project's loading layout and done layout to the superclass for its pending
		// rows.
		super(context, wrapped, R.layout.listview_loading,
				R.layout.listview_done, pageSize, loadmore);
		setRunInBackground(false);// 同步获取更多方法
		this.listener = listener;
	}

	/**
	 * @param loadmore
	 *            启动点击获取更多
	 */
	public EndlessHeaderAdapter(Context context, ListAdapter wrapped,
			EndlessScrollListener listener, int itemsPerPage, int cacheSize,
			boolean loadmore) {
		// Uses the superclass form that takes items per page and a cache size, and gives it only
		// the loading layout.
		super(context, wrapped, R.layout.listview_loading, itemsPerPage,
				cacheSize, loadmore);
		setRunInBackground(false);// 同步获取更多方法
		this.listener = listener;
	}

	@Override
	protected boolean cacheInBackground() throws Exception {// 加载下一页
		// The real load starts in the listener. New rows have to reach the wrapped adapter by
		// another path, because appendCachedData adds nothing.
		listener.onEndlessBegin();
		// Always returns true once the listener has been told to start.
		return true;
	}

	@Override
	protected void appendCachedData() {
		// do nothing
	}

	/**
	 * 获取下一页结束，调用,结束进度条
	 * 
	 * @param isLastPage
	 *            为真时停止加载更多，否则重新启用
	 */
	public void complete(boolean isLastPage) {
		// The paging state is set before onDataReady, so the refresh that follows already reflects
		// whether more pages can be requested.
		if (isLastPage)
			stopAppending();
		else
			restartAppending();
		onDataReady();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Positions are passed on unchanged, so header requests are answered as rows of the
		// wrapped adapter.
		return ((StickyListHeadersAdapter) getWrappedAdapter()).getHeaderView(position, convertView,
				parent);
	}

	@Override
	public long getHeaderId(int position) {
		return ((StickyListHeadersAdapter) getWrappedAdapter()).getHeaderId(position);
	}
}
