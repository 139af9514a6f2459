/*
 * One page of the face picker: a GridView filled with the page's faces, whose item clicks go to a
 * FaceGridClickListener built with this view. The listener passed to setFaceItemListener is kept
 * in a package-private field, which code in this package can reach.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

public class VLivePageView extends LinearLayout {
    private Context context;
    FaceItemListener faceItemListener;
    private GridView gridView;
    private FacePageAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new FaceGridClickListener(this);

    public VLivePageView(Context context) {
        this(context,null);
    }

    public VLivePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }


    private void inflateLayout() {
        // Inflates the layout into this view, so the grid lookup that follows can find the grid.
        inflate(context, ResUtils.id(context,R.layout.bloc_vlive_face_base_layout),this);
        bindGridView();
    }
    private void bindGridView(){
        gridView = (GridView) findViewById(ResUtils.id(context,R.id.gridView1));
    }
    public void setFaceItemListener(FaceItemListener listener) {
        faceItemListener = listener;
    }


    public void setPageView(FacePage facePage) {
        List<VLiveFace> faces;
        faces = facePage.getFaces();

        // With a null face list the grid gets neither an adapter nor a click listener, so the page
        // stays empty.
        if(faces!=null) {
            adapter = new FacePageAdapter(context, faces);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(itemClickListener);
        }

    }



    public interface FaceItemListener {
        void onFaceSelected(VLiveFace face);
    }
}
