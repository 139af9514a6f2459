/*
 * Adapter that binds a list of FaceItem entries to grid cells, showing each item's text in a
 * recycled cell layout.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.FaceItem;
import org.cyritra.bloc.utils.ResUtils;

public class FaceGridAdapter extends ArrayAdapter<FaceItem> {

    private LayoutInflater inflater;
    private Context context;

    public FaceGridAdapter(Context context, List<FaceItem> faceItems) {
        // Resource id 0 is passed because getView inflates its own cell layout instead of using
        // the base class's.
        super(context, 0, faceItems);
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view, and its holder is stored as
        // the tag so a recycled cell skips the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(ResUtils.id(this.context,R.layout.bloc_post_face_grid_item), null);
            holder = new ViewHolder();

            holder.nameText = (TextView) convertView.findViewById(ResUtils.id(this.context,R.id.txtName));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FaceItem item = getItem(position);


        holder.nameText.setText(item.getText());

        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
    }


}
