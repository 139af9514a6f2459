/*
 * Face picker widget: a ViewPager of face grids with a row of page dots, built from a fixed range
 * of code points split into pages of 15. The constructor inflates the layout, finds the pager and
 * dot row, then builds the pages, the dots, the adapter and the page change listener in that
 * order. Picks from every page go to one FaceClickHandler, which reads this view's inputView and
 * faceItemListener, so setInputView and setFaceItemListener decide where a selection ends up.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import android.support.v4.view.ViewPager;

public class VLiveFaceView extends LinearLayout {

    private List<FacePage> facePages;
    private ViewPager viewPager;
    private LinearLayout dotLayout;

    List<VLiveDotView> dots = new ArrayList<VLiveDotView>();
    int pageIndex = 0;

    TextView inputView;
    VLivePageView.FaceItemListener faceItemListener;
    /**
     * Created once per view, and every page receives this same handler through the pager adapter.
     */
    private VLivePageView.FaceItemListener pageListener = new FaceClickHandler(this);
    Activity activity;


    /**
     * Shared by all instances and filled once, when the class loads.
     */
    private static List<String> faceKey = new ArrayList<String>();

    static {
        // The inclusive range gives 0x1F63C - 0x1F601 + 1 = 60 strings. Each code point lies above
        // 0xFFFF, so Character.toChars turns it into a two-char surrogate pair.
        int lowerLimit = 0x1F601;
        int upperLimit = 0x1F63C;
        for (int i = lowerLimit; i <= upperLimit; i++) {
            faceKey.add(new String(Character.toChars(i)));
        }
    }



    public VLiveFaceView(Context context) {
        this(context, null);
    }

    private void setupPager(){
        facePages = getFacePages();
        viewPager.removeAllViews();
        FacePagerAdapter adapter = new FacePagerAdapter(getContext(), facePages, pageListener);
        createDots(facePages.size());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
    }


    public VLiveFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_face_view), this);
        initViews();
        // setupPager needs viewPager and dotLayout, so it must run after initViews.
        setupPager();
    }

    /**
     * 创建小圆点
     */
    private void createDots(int pageNumber) {

        if (dots == null) {
            dots = new ArrayList<VLiveDotView>();
        } else {
            dots.clear();
        }

        for (int i = 0; i < pageNumber; i++) {

            final VLiveDotView dot = new VLiveDotView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            if(i==0){
                dot.setDotBackground(ResUtils.id(activity, R.drawable.bloc_vlive_img_point_selected));
            }else{
                dot.setDotBackground(ResUtils.id(activity, R.drawable.bloc_vlive_img_point_default));
            }
            dots.add(dot);
            this.dotLayout.addView(dot,lp);
        }

    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(ResUtils.id(activity,R.id.businessView));
        // Keeps one page on each side of the current one alive, so at most three page views exist
        // at a time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(0);
        dotLayout = (LinearLayout) findViewById(ResUtils.id(activity,R.id.dots_layout));
    }

    private List<FacePage> getFacePages() {
        List<FacePage> faceBookPages;

        // Reuses pages already built. In the constructor facePages is still null, so the list is
        // built from faceKey.
        if (null != facePages && facePages.size() > 0) {
            faceBookPages = facePages;
        } else {

            int pageSize = 15;
            int listSize = faceKey.size();
            // Ceiling division: 60 faces at 15 per page gives 4 pages with no remainder, so the
            // partial-page branch below is not taken for the current range.
            int pages = listSize / pageSize;
            if (listSize % pageSize != 0) {
                pages++;
            }

            faceBookPages = new ArrayList<FacePage>();
            for (int i = 0; i < pages; i++) {

                // 分页
                if (listSize % pageSize != 0 && i == pages - 1) {
                    // 最后一页
                    int leftSize = listSize - (pages - 1) * pageSize;
                    // Partial last page: with 62 faces, pages is 5 and leftSize is 62 - 4 * 15 =
                    // 2, read from index 60 onward.
                    FacePage fbp = new FacePage();
                    List<VLiveFace> vliveFaces = new ArrayList<VLiveFace>();
                    for (int kk = 0; kk < leftSize; kk++) {

                        VLiveFace vliveFace = new VLiveFace();
                        String pageFace = faceKey.get(i * pageSize + kk);
                        vliveFace.setText(pageFace);
                        vliveFaces.add(vliveFace);

                    }
                    fbp.setFaces(vliveFaces);
                    faceBookPages.add(fbp);
                } else {
                    // 整页
                    FacePage fbp = new FacePage();
                    List<VLiveFace> vliveFaces = new ArrayList<VLiveFace>();
                    for (int kk = 0; kk < pageSize; kk++) {
                        // The index i * pageSize + kk walks faceKey in order, so page 1 holds
                        // entries 15 to 29.
                        String pageFace = faceKey.get(i * pageSize + kk);

                        VLiveFace vliveFace = new VLiveFace();
                        vliveFace.setText(pageFace);


                        vliveFaces.add(vliveFace);


                    }
                    fbp.setFaces(vliveFaces);
                    faceBookPages.add(fbp);
                }

            }
        }
        return faceBookPages;
    }

    public void setInputView(TextView input) {
        inputView = input;

    }

    public LinearLayout getDotLayout(){
        return dotLayout;
    }

    public void setFaceItemListener(VLivePageView.FaceItemListener listener) {
        faceItemListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Asks the pager to lay out again on every visibility change, so it is re-measured when
        // the widget is shown.
        viewPager.requestLayout();
    }
}
