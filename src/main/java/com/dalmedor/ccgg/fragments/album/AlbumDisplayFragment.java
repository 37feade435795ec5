/*
 * Shows the pictures of one album, identified by objId, in a MultiImageView and opens a
 * full-screen detail screen when a picture is tapped. The id travels in the arguments bundle:
 * initData reads it back, fetches the album's picture paths into mImgs and hands them to the view.
 * The click handler later passes that same list on to the detail screen.
 */
package com.dalmedor.ccgg.fragments.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.activities.SpaceImageDetailActivity;
import com.dalmedor.ccgg.bean.album.AlbumBean;
import com.dalmedor.ccgg.custom.MultiImageView;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @package com.dalmedor.ccgg.fragments.album
 * @description 此Fragment是处理相册图片的展示
 */
@SuppressLint("ValidFragment")
public class AlbumDisplayFragment extends BaseBottomItemFragment {

    private MultiImageView mMultiImageView;
    private List<String> mImgs;//服务器返回图片
    private String objId;

    public AlbumDisplayFragment() {
    }

    /**
     * Putting objId into the arguments, not only the field, keeps it available when the system
     * recreates the fragment through the empty constructor, because initData reads it from the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public AlbumDisplayFragment(String objId) {
        this.objId = objId;
        Bundle bundle = new Bundle();
        bundle.putString("objId", objId);
        setArguments(bundle);
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_album_display;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        initWidget(rootView);
        // initData creates mImgs before initAlbum installs the click handler; until the request
        // succeeds the list is empty and taps only show a toast.
        initData();
        initAlbum();
    }

    private void initWidget(View rootView) {
        mMultiImageView = rootView.findViewById(R.id.multi_image);
        back(rootView);
    }

    private void initAlbum() {
        mMultiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mImgs == null || mImgs.size() == 0) {
                    UIUtils.staticToast("暂无图片");
                    return;
                }
                Intent intent = new Intent(getContext(), SpaceImageDetailActivity.class);
                // The cast holds because initData always assigns an ArrayList to mImgs.
                intent.putExtra("images", (ArrayList<String>) mImgs);
                intent.putExtra("position", position);
                // The tapped view's on-screen position and its size are sent along with the image
                // list and the index.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);

                intent.putExtra("width", view.getWidth());
                intent.putExtra("height", view.getHeight());

                startActivity(intent);
                // 设置跳转动画
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    private void initData() {
        mImgs = new ArrayList<>();
        if (getArguments() != null) {
            objId = getArguments().getString("objId");
        }
        WebUtil.getAlbum(objId, new HttpCallBack() {

            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("display:" + response);
                mImgs.clear();
                AlbumBean albumBean = JSON.parseObject(response, AlbumBean.class);
                List<String> pathList = albumBean.getPathList();
                // A missing or empty path list leaves mImgs empty and the view untouched.
                if (pathList == null || pathList.size() == 0) {
                    UIUtils.staticToast("暂无图片");
                    return;
                }
                for (String image : pathList) {
                    mImgs.add(image);
                }
                mMultiImageView.setList(mImgs);
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("网络繁忙");
            }
        });
    }
}
