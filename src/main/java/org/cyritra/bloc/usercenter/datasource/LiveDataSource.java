/*
 * Pages through live rooms for the current game as an IDataSource. refresh asks for page 1,
 * loadMore asks for the page after the last one loaded, and hasMore compares that page number with
 * the page total from the last response. Each request goes through AuthManager and its text is
 * parsed by TaskLiveData. Only a valid response updates page, maxSize and items; a failure throws
 * and leaves all three as they were. The filter is sent with every later request until cleared.
 */
package org.cyritra.bloc.usercenter.datasource;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.asynctask.AuthManager;
import org.cyritra.bloc.usercenter.bean.LiveRoom;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.TaskLiveData;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.mvchelper.mvc.IDataSource;

public class LiveDataSource implements IDataSource
{
    /**
     * Rooms from the most recent successful page only, not every page loaded so far.
     */
    public List<LiveRoom> items;
    /**
     * Number of the last page loaded; it starts at 0, so a loadMore before any refresh also asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Page total from the last valid response; it stays 0 until then, so hasMore is false before
     * the first load.
     */
    private int maxSize;
    private String filter;
    private Context context;

    public LiveDataSource(Context context)
    {
        this.context = context;
    }

    /**
     * pageNo is the page being requested: refresh passes 1 and load-more passes page
     * + 1. An empty body and an invalid response throw the same localized error.
     */
    private List<LiveRoom> fetchPage(int pageNo, String filter,int gameID) throws Exception
    {
        String result = AuthManager.getInstance().fetchPage(pageNo, filter, gameID);

        if (TextUtils.isEmpty(result))
        {
            throw new Exception(context.getString(ResUtils.id(context, R.string.bloc_live_http_error)));
        }

        TaskLiveData rsp = new TaskLiveData(result);

        if (rsp.isVaild())
        {
             this.maxSize =  rsp.getMaxSize();
             Logger.debug("LiveDataSource","maxSize"+this.maxSize+"cursize"+pageNo);
            List<LiveRoom> list =  rsp.genLiveData();

            // The page advances only here, after a valid parse, so a failed loadMore retried later
            // asks for the same page again.
            this.page = pageNo;
            this.items = list;
            return this.items;
        }
        else
        {
            throw new Exception(context.getString(ResUtils.id(context, R.string.bloc_live_http_error)));
        }

    }

    public void clearFilter()
    {
        this.filter = null;
    }

    /**
     * Repositions the cursor: the next loadMore asks for page + 1.
     */
    public void setPage(int page)
    {
        this.page = page;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
    }

    public List<LiveRoom> fetchNextPage() throws Exception
    {
        // The game id is read from UserCenterImpl on each call, not stored.
        return fetchPage(this.page + 1, this.filter,UserCenterImpl.getGameId());
    }

    public List<LiveRoom> fetchFirstPage() throws Exception
    {
        return fetchPage(1, this.filter,UserCenterImpl.getGameId());
    }

    @Override
    public boolean hasMore()
    {
        // Example: maxSize 3 with page 2 gives true; once page 3 loads it gives false.
        return (this.page < this.maxSize);
    }

    @Override
    public Object loadMore() throws Exception
    {
        return fetchNextPage();
    }

    @Override
    public Object refresh() throws Exception
    {
        return fetchFirstPage();
    }

}
