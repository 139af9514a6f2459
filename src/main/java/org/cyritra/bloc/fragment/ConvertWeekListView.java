/*
 * A full-size panel that shows a weekly ranking in an EasyRecyclerView backed by the items list.
 * Construction inflates the layout, wires the list and starts loadWeekList, which asks CommonUtils
 * for a token and hands it to ConvertWeekListCallBack. Tapping img_conver opens CharmRankDialog in
 * mode 0 once weekResult is set, and keeps that dialog in rankDialog.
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

public class ConvertWeekListView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private View rootView;
	private EasyRecyclerView recyclerView;
	WeekRankAdapter adapter;
	LinkedList<VLiveWKResult> items = new LinkedList<VLiveWKResult>();
	VLiveWeekResult weekResult;
	String roomId;
	/**
	 * Holds the most recently opened dialog. Each tap builds a new one and overwrites this
	 * reference.
	 */
	private CharmRankDialog rankDialog;

	public ConvertWeekListView(Context context, String roomId) {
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

	final void submit(String token, String anchorId) {
		// Token and anchor id must be non-empty or nothing is sent. The false flag is what differs from
		// CharmWeekListView's submit.
		if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(anchorId)) {
			CommonUtils.requestRank(context, token, anchorId, false, new ConvertSubmitCallBack(this));
		}
	}

	private void initList() {
		recyclerView = (EasyRecyclerView) rootView.findViewById(ResUtils.id(context, R.id.recycler_week_list));
		// txt_convert also routes to onClick, but onClick acts only on img_conver, so tapping this
		// view opens nothing.
		rootView.findViewById(ResUtils.id(context, R.id.txt_convert)).setOnClickListener(this);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(
				context,
				2), 0));
		adapter = new WeekRankAdapter(context, items);
		recyclerView.setAdapter(adapter);
		rootView.findViewById(ResUtils.id(context, R.id.img_conver)).setOnClickListener(this);
		// Loading starts right after the adapter is set, once per construction. Calling
		// loadWeekList again sends a fresh token request.
		loadWeekList();
	}

	public void loadWeekList() {
		CommonUtils.requestToken(context, new ConvertWeekListCallBack(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.id(context, R.id.img_conver) && weekResult != null) {
			// Mode 0 gives the dialog the week-list title. A tap before weekResult is set is
			// ignored.
			rankDialog = new CharmRankDialog(context, ResUtils.id(context, R.style.bloc_vlive_dialog), weekResult, 0);
			rankDialog.show();
		}
	}
}
