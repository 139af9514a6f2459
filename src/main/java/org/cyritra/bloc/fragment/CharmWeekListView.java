/*
 * A full-size panel that shows a weekly charm ranking in an EasyRecyclerView backed by the items
 * list. Construction inflates the layout, wires the list and starts loadWeekList, which asks
 * CommonUtils for a token and passes it to CharmWeekListCallBack. Tapping img_conver opens
 * CharmRankDialog in mode 1 once weekResult is set.
 */
package org.cyritra.bloc.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.WeekRankAdapter;
import org.cyritra.bloc.usercenter.entry.VLiveWKResult;
import org.cyritra.bloc.usercenter.entry.VLiveWeekResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import org.cyritra.bloc.widget.easyrecyclerview.EasyRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class CharmWeekListView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private View rootView;
	private EasyRecyclerView recyclerView;
	WeekRankAdapter adapter;
	/**
	 * Handed to WeekRankAdapter when the adapter is built. The adapter is created once, in
	 * initList, with this list object.
	 */
	LinkedList<VLiveWKResult> items = new LinkedList<VLiveWKResult>();
	/**
	 * Package-visible and null until a result is stored. onClick opens nothing while it is null.
	 */
	VLiveWeekResult weekResult;
	String roomId;

	public CharmWeekListView(Context context, String roomId) {
		super(context);
		this.context = context;
		this.roomId = roomId;
		// Inflated without a parent, so the layout's own root params are dropped. The MATCH_PARENT
		// params below are what addView applies.
		rootView = LayoutInflater.from(context).inflate(
				ResUtils.id(this.context, R.layout.bloc_vlive_week_list_layout), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// initList runs before the root is attached, and it already starts the token request
		// through loadWeekList.
		initList();
		addView(rootView, params);
	}

	/**
	 * Token and anchor id must be non-empty or nothing is sent. The true flag is what differs from
	 * ConvertWeekListView's submit.
	 */
	final void submit(String token, String anchorId) {
		if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(anchorId)) {
			CommonUtils.requestRank(context, token, anchorId, true, new CharmSubmitCallBack(this));
		}
	}

	private void initList() {
		recyclerView = (EasyRecyclerView) rootView.findViewById(ResUtils.id(context, R.id.recycler_week_list));
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(
				context,
				2), 0));
		rootView.findViewById(ResUtils.id(context, R.id.img_conver)).setOnClickListener(this);
		adapter = new WeekRankAdapter(context, items);
		recyclerView.setAdapter(adapter);
		// Loading starts as soon as the list is wired, once per construction. Calling loadWeekList
		// again sends a fresh token request.
		loadWeekList();
	}

	public void loadWeekList() {
		CommonUtils.requestToken(context, new CharmWeekListCallBack(this));
	}

	@Override
	public void onClick(View v) {
		// Mode 1 gives the dialog the all-list title. A tap before weekResult is set is ignored.
		if (v.getId() == ResUtils.id(context, R.id.img_conver) && weekResult != null) {
			new CharmRankDialog(context, ResUtils.id(context, R.style.bloc_vlive_dialog), weekResult, 1).show();
		}
	}
}
