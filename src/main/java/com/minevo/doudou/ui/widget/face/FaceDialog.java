/*
 * Shows a bottom sheet of faces for the current room and sends the one the user taps. onCreate
 * sizes the sheet, subscribes to EventBus and asks DynamicFaceModel for the faces of the current
 * room's uid. The FaceIsReadyEvent that arrives later on the main thread drives showFaces.
 * showFaces splits the list into pages of up to 15, builds one GridView page per chunk with its
 * own FaceGridAdapter, and adds one indicator dot per page. A tap in any grid calls back into
 * onFaceSelected, and the last viewed page index is static, so it carries over between dialog
 * instances.
 */
package com.minevo.doudou.ui.widget.face;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.event.FaceIsReadyEvent;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceDialog extends BottomSheetDialog implements FaceGridAdapter.OnFaceClickListener {

    private Context context;
    /**
     * Static, so the page a user last swiped to is reopened by the next dialog; -1 means no page
     * has been shown yet, and showFaces resets it to 0 when it no longer fits the page count.
     */
    private static int selectedPage = -1;

    public FaceDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true); //点击外部Dialog消失；
        setCancelable(true);
        setContentView(R.layout.dialog_bottom_face);
        getBehavior().setSkipCollapsed(false);
        getBehavior().setHideable(false);
        // State 3 is BottomSheetBehavior's expanded state; with hiding disabled and a 1000dp peek
        // height, the sheet opens fully and cannot be dragged into a hidden state.
        getBehavior().setState(3);
        getBehavior().setPeekHeight(ScreenUtil.dip2px(1000));
        //设置dialog宽度占满全屏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        //注册订阅
        EventBus.getDefault().register(this);

        // Registration happens before this room check, so the dialog is subscribed even when no
        // room is current; faces are only requested when a room exists, and the grid is filled
        // from the resulting event.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }

        DynamicFaceModel.get().getOnlineFaces(mCurrentRoomInfo.getUid());
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the registration in onCreate so events stop reaching a dialog that is no
        // longer attached.
        super.onDetachedFromWindow();
        //取消订阅
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceIsReady(FaceIsReadyEvent event) {
        // The event carries the whole face list; a null or empty list only reveals the empty image
        // in showFaces.
        View root = findViewById(R.id.rl_dynamic_face_dialog_root);
        showFaces(root, event.faceListInfo.getFaces());
    }

    private void showFaces(View root, List<FaceInfo> faces) {
        if (faces == null || faces.size() == 0) {
            root.findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
            return;
        }
        root.findViewById(R.id.iv_empty).setVisibility(View.GONE);
        ViewPager pager = root.findViewById(R.id.viewpager);
        List<View> pageViews = new ArrayList<>();

        // Each inner list becomes one pager page holding its own grid and adapter, all sharing
        // this dialog as click listener.
        List<List<FaceInfo>> pageFaces = splitIntoPages(faces);
        int pageSize = pageFaces.size();
        for (int i = 0; i < pageSize; i++) {
            View pageView = LayoutInflater.from(context).inflate(R.layout.layout_face_grid_view, pager, false);
            GridView gridView = pageView.findViewById(R.id.gridView);
            FaceGridAdapter gridViewAdaper = new FaceGridAdapter(context,pageFaces.get(i));
            gridViewAdaper.setFaceClickListener(this);
            gridView.setAdapter(gridViewAdaper);
            gridViewAdaper.notifyDataSetChanged();
            pageViews.add(pageView);
        }

        PagerAdapter adapter = new FacePagerAdapter(pageViews);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        LinearLayout indicator = root.findViewById(R.id.ll_dynamic_face_dialog_indicator);
        int indicatorWidth = DensityUtil.dip2px(context, 6f);
        int indicatorMarin = DensityUtil.dip2px(context, 5f);
        for (int i = 0; i < pageSize; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
            // The first dot gets no left margin, so the 5dp gap appears only between neighbouring
            // dots.
            if (i != 0) lp.leftMargin = indicatorMarin;
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.bg_dynamic_face_dialog_selector);
            indicator.addView(view);
        }

        // keep the last selected page unless it no longer exists
        if(selectedPage == -1){
            // No page has been shown yet in this process, so start on the first page.
            selectedPage = 0;
        }else if(selectedPage + 1 > pageSize){
            // Example: the last dialog ended on index 2 but only 2 pages exist now; 2 + 1 > 2, so
            // it falls back to page 0.
            selectedPage = 0;
        }

        selectIndicator(indicator,selectedPage);
        pager.setCurrentItem(selectedPage);
        // Each swipe moves the highlighted dot and stores the page in the static field for the
        // next dialog.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(indicator, position);
                selectedPage = position;
            }
        });
    }

    /**
     * Marks only the child at position as selected and clears all others, so the selector drawable
     * highlights one dot; a position outside the children leaves none selected.
     */
    private void selectIndicator(ViewGroup parent, int position) {
        int size = parent.getChildCount();
        View view;
        for (int i = 0; i < size; i++) {
            view = parent.getChildAt(i);
            view.setSelected(i == position);
        }
    }

    /**
     * Sorts faces into two queues, then fills pages in queue order. Type 0 faces and types other
     * than 1 are dropped; type 1 faces reporting isLuckFace go to the second queue only while
     * BasicConfig.INSTANCE.isCheck() is false, and the rest go to the first. Example: 18 ordinary
     * faces plus 2 luck faces give pages of 15 and 5, with the luck faces last on page two.
     */
    private List<List<FaceInfo>> splitIntoPages(List<FaceInfo> faces) {
        int allSize = faces.size();
        List<List<FaceInfo>> pages = new ArrayList<>();
        List<FaceInfo> newVersionFaces = null;
        List<FaceInfo> oldVersionFaces = null;
        List<List<FaceInfo>> buckets = new ArrayList<>();
        buckets.add(newVersionFaces = new ArrayList<>());
        buckets.add(oldVersionFaces = new ArrayList<>());

        for (int i = 0; i < allSize; i++) {
            if (faces.get(i).getFaceType() == 0){
                continue;
            }else if (faces.get(i).getFaceType() == 1){
                if (faces.get(i).isLuckFace()){
                    if (!BasicConfig.INSTANCE.isCheck()){
                        oldVersionFaces.add(faces.get(i));
                    }
                }else {
                    newVersionFaces.add(faces.get(i));
                }
            }
        }

        // Runs once per input face, taking from the first queue until it is empty and then from
        // the second, and opens a new page whenever the last one already holds 15.
        pages.add(new ArrayList<>());
        for (int i = 0; i < allSize; i++) {
            if (pages.get(pages.size() - 1).size() == 15) {
                pages.add(new ArrayList<>());
            }
            if (buckets.get(0).size() > 0) {
                pages.get(pages.size() - 1).add(buckets.get(0).remove(0));
            } else if (buckets.get(1).size() > 0) {
                pages.get(pages.size() - 1).add(buckets.get(1).remove(0));
            }
        }
        return pages;
    }

    @Override
    public void onFaceSelected(FaceInfo face) {
        // Taps are ignored while DynamicFaceModel reports a face already showing; otherwise the
        // face is sent and the sheet closes.
        if (face == null || DynamicFaceModel.get().isShowingFace()) {
            return;
        }
        DynamicFaceModel.get().sendFace(face);
        dismiss();
    }

    /**
     * Serves the page views built in showFaces instead of creating pages on demand.
     */
    public class FacePagerAdapter extends PagerAdapter {
        private List<View> views;

        FacePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity and destroyItem can cast the key back to a View.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }

}
