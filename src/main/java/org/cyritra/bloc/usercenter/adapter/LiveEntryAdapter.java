/*
 * Shows live rooms as list rows, one row per LiveRoom held in the adapter's own list. Each row's
 * views are looked up once and kept in an EntryViewHolder stored as the row's tag. New data
 * arrives through updateItems, or through notifyDataChanged on the IDataAdapter side. Either path
 * appends to or replaces the list and then asks the widget to redraw. getView reuses a recycled
 * row when one is passed in, and bindItem sets the text, both images and the gender icon on every
 * call for a non-null item.
 */
package org.cyritra.bloc.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.bean.LiveRoom;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.mvchelper.mvc.IDataAdapter;

public class LiveEntryAdapter extends BaseAdapter implements IDataAdapter
{

    /**
     * Inner, non-static class so it can read the adapter's context; each resource id goes through
     * ResUtils.id before findViewById.
     */
    public class EntryViewHolder
    {
        TextView authorText;
        ImageView avatarView;
        ImageView genderView;
        TextView abstractText;
        ImageView thumbView;

        public EntryViewHolder(View root)
        {
            authorText = (TextView)root.findViewById(ResUtils.id(context, R.id.usecenter_sdk_live_entry_author));
            abstractText = (TextView)root.findViewById(ResUtils.id(context, R.id.usecenter_sdk_live_entry_abstract));
            thumbView = (ImageView)root.findViewById(ResUtils.id(context, R.id.usecenter_sdk_live_entry_thumb));
            avatarView = (ImageView)root.findViewById(ResUtils.id(context, R.id.usecenter_sdk_live_entry_avatar));
            genderView = (ImageView)root.findViewById(ResUtils.id(context, R.id.usecenter_sdk_live_entry_gender));
        }

        /**
         * Drops only the holder's references; the views themselves stay in the row with whatever
         * they last showed.
         */
        void clearViews()
        {
            authorText = null;
            abstractText = null;
            thumbView = null;
            avatarView = null;
            genderView = null;
        }

        /**
         * position is not read here; the row content comes only from item.
         */
        void bindItem(int position, LiveRoom item)
        {
            if (item != null)
            {
                String avatarUrl = item.getAnchorAvatar();
                String coverUrl = item.getCover();
                String gender = item.getAnchorGender();
                String name = item.getAnchorNickname();
                String description = item.getName();

                // A null or empty nickname or room name falls back to the same localized
                // placeholder string, so neither label is left blank.
                name = (name != null && name.length() > 0) ? name
                        : context.getString(ResUtils.id(context, R.string.bloc_live_entry_exception_info));
                description = (description != null && description.length() > 0) ? description
                        : context.getString(ResUtils.id(context, R.string.bloc_live_entry_exception_info));

                authorText.setText(name);
                abstractText.setText(description);

                // An empty cover or avatar URL clears the view, so a recycled row shows no other
                // room's picture.
                ImageLoader.loadCover(context, coverUrl, thumbView);
                ImageLoader.loadAvatar(context, avatarUrl, avatarView);

                // Only the exact lowercase values "female" and "male" pick a gendered icon; null,
                // "Male" or any other value gets the unknown icon.
                if (gender != null && gender.equals("female"))
                {
                    genderView.setImageResource( ResUtils.id(context, R.drawable.bloc_img_live_woman));
                }
                else if(gender != null && gender.equals("male"))
                {
                    genderView.setImageResource( ResUtils.id(context, R.drawable.bloc_img_live_man));
                }
                else
                {
                    genderView.setImageResource( ResUtils.id(context, R.drawable.bloc_img_live_unkown));
                }
            }
            else
            {
                // A null item changes no view; it only clears the holder's references.
                clearViews();
            }

        }

    }
    /**
     * Created once and never reassigned, so getItems and getData return this same live list; a
     * change made to it outside updateItems or clearItems needs notifyDataSetChanged before the
     * widget redraws.
     */
    private List<LiveRoom> items = new ArrayList<LiveRoom>();
    private LayoutInflater inflater;
    private Context context;

    public LiveEntryAdapter(Context context)
    {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public List<LiveRoom> getItems()
    {
        return items;
    }

    /**
     * Returns null on an empty list; on a non-empty list, an index outside 0..size-1 makes
     * List.get throw IndexOutOfBoundsException.
     */
    public LiveRoom getItemAt(int index)
    {
        return (items != null && items.size() > 0) ? items.get(index) : null;
    }

    /**
     * With clear true, the new entries replace the old ones; otherwise they are appended after
     * them. items must not be null, since ArrayList.addAll throws NullPointerException on null.
     */
    public void updateItems(List<LiveRoom> items, boolean clear)
    {
        if (clear)
        {
            this.items.clear();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearItems()
    {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {

        return items.size();
    }

    @Override
    public Object getData()
    {
        return getItems();
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EntryViewHolder holder;
        // No row to recycle: inflate one with attachToRoot false, because the list view adds the
        // returned view to parent itself, and keep its holder as the tag.
        if (convertView == null)
        {

            convertView = inflater.inflate(ResUtils.id(context, R.layout.usercenter_sdk_live_item), parent, false);
            holder = new EntryViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row carries the holder that was stored when it was first inflated above.
            holder = (EntryViewHolder)convertView.getTag();
        }

        LiveRoom item = getItemAt(position);

        holder.bindItem(position, item);
        return convertView;
    }

    @Override
    public void notifyDataChanged(Object data, boolean clearItems)
    {
        // data is cast to List<LiveRoom>, so it must hold that type; clearItems true replaces the
        // rows and false appends to them.
        updateItems((List<LiveRoom>)data, clearItems);
    }

}
