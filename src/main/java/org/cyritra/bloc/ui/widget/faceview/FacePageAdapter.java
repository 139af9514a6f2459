/*
 * Adapter that fills one page's grid with VLiveFace cells, each showing the face's text in its own
 * cell layout.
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
import org.cyritra.bloc.utils.ResUtils;

public class FacePageAdapter extends ArrayAdapter<VLiveFace> {

	private LayoutInflater inflater;
	private Context context;
	
	public FacePageAdapter(Context context, List<VLiveFace> vliveFaces) {
		// Layout resource 0 is unused because getView inflates cells itself.
		super(context, 0, vliveFaces);
		this.inflater = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells are inflated and get a fresh holder; recycled cells reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(ResUtils.id(this.context,R.layout.bloc_vlive_face_grid_item), null);
			holder = new ViewHolder();

			holder.nameText = (TextView) convertView.findViewById(ResUtils.id(this.context,R.id.txtName));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VLiveFace bean = getItem(position);

		

		holder.nameText.setText(bean.getText());

		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
	}


}
