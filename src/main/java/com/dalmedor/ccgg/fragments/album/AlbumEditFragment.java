/*
 * Lets the user edit their own album: it loads the pictures already on the server into a picker
 * grid, lets them add more through PictureSelector or open existing ones in a preview, and saves
 * when the save button is pressed. selectList is the list both the grid and the picker work on;
 * server pictures are held by URL path and newly picked ones by local path. Saving splits that
 * list: local paths are uploaded as files, and paths the adapter recorded in mDeleteImgPathFromWeb
 * are sent for deletion. The loading dialog is opened before the load and the save and closed in
 * the load callbacks or at the end of the save.
 */
package com.dalmedor.ccgg.fragments.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.GridImageAdapter;
import com.dalmedor.ccgg.bean.album.AlbumBean;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.suggestion.FullyGridLayoutManager;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AlbumEditFragment extends BaseBottomItemFragment implements View.OnClickListener, GridImageAdapter.OnItemClickListener {
    private RecyclerView mRvPicSelector;
    private Button mBtnSave;
    /**
     * Holds server URLs wrapped as LocalMedia alongside local picks; it is replaced, not mutated,
     * when the picker returns, so the adapter is given the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both how many pictures the picker allows and, through setSelectMax, how many the grid
     * accepts.
     */
    private int maxSelectNum = 8;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;
    private GridImageAdapter mAdapter;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // Opening the picker with selectionMedia(selectList) preselects what is already in the
            // grid, so the result it returns is the whole new selection rather than only the
            // additions.
            PictureSelector.create(AlbumEditFragment.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .hideBottomControls(true)
                    .isGif(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.fragment_album_edit;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        initView(rootView);
        initData();
    }

    private void initData() {
        UIUtils.showLoadingDialog(getContext(), "正在加载", true);
        // The album loaded here belongs to the current user, keyed by the id stored in the config
        // preferences.
        String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        WebUtil.getAlbum(id, new HttpCallBack() {

            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("display:" + response);
                // Cleared before parsing so a reload does not duplicate entries.
                selectList.clear();
                AlbumBean albumBean = JSON.parseObject(response, AlbumBean.class);
                List<String> pathList = albumBean.getPathList();
                if (pathList != null && pathList.size() != 0) {
                    for (String image : pathList) {
                        // Each server path is wrapped in an image-type LocalMedia so server
                        // pictures and local picks share one grid list; these paths keep their
                        // http prefix, which saveSelectedPic uses to tell them apart.
                        selectList.add(new LocalMedia(image, 1000, PictureMimeType.ofImage(), "image/png"));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Closed whether or not the album had pictures; with an empty album the grid is
                // left as it was.
                UIUtils.closeLoadingDialog();
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.closeLoadingDialog();
                UIUtils.staticToast("网络繁忙");
            }
        });
    }

    private void initView(View rootView) {
        mRvPicSelector = rootView.findViewById(R.id.rv_album_display);
        mBtnSave = rootView.findViewById(R.id.btn_album_save);

        // 当前mRvPicSelector的布局方式
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL ,false);
        mRvPicSelector.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener);
        // The adapter works on selectList from the start, so initData's in-place fill only needs
        // notifyDataSetChanged.
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        mAdapter.setOnItemClickListener(this);
        mRvPicSelector.setAdapter(mAdapter);

        setWidgetClick(rootView);
    }

    private void setWidgetClick(View rootView) {
        back(rootView);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_album_save:
                saveSelectedPic();
                break;
            default:
                break;
        }
    }

    /**
     * Builds up to two requests from the current grid: an upload of every local picture and a
     * batch delete of the paths in mDeleteImgPathFromWeb. Both are asynchronous, and the method
     * closes the dialog and pops right after queuing them.
     */
    private void saveSelectedPic() {
        String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        UIUtils.showLoadingDialog(getContext(), "保存", true);
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            String p = localMedia.getPath();
            // A path without http is a local file, such as a storage path from the picker, and is
            // uploaded; a path with http is already on the server.
            if (!p.contains("http") && !p.contains("https")) {
                // The compressed copy is used when the picker produced one, since the picker was
                // opened with compress(true).
                if (localMedia.isCompressed()) {
                    p = localMedia.getCompressPath();
                }
                files.add(new File(p));
            } else if (mAdapter.mDeleteImgPathFromWeb.contains(localMedia.getPath())) {
                // A picture already on the server is deleted only when the user removed it; kept ones stay.
                WebUtil.deleteFiles(id, localMedia.getPath(), "image2", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            }
        }
        // Uploads are tagged with the member id and the image2 category, the same category sent
        // with the deletions.
        Map<String, String> para = new HashMap<>();
        para.put("memberId", id);
        para.put("image", "image2");
        PostFormBuilder post = OkHttpUtils.post();
        if (files.size() != 0 && files != null) {
            for (File file : files) {
                // Every file goes under the same form field name, files, so the server receives
                // them as one repeated field.
                post.addFile("files", file.getName(), file);
            }
            // The upload is sent only when at least one local picture was found.
            post.url(WebUtil.uploadProfileImageUrl()).params(para).build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    UIUtils.staticToast("上传失败");
                }

                @Override
                public void onResponse(Object response, int id) {

                }
            });
        }
        // Joins the removed server paths into one comma-separated value; for example, paths a and
        // b become a,b, with no trailing comma because the separator is added only before elements
        // that are not last.
        if (mAdapter.mDeleteImgPathFromWeb != null && mAdapter.mDeleteImgPathFromWeb.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mAdapter.mDeleteImgPathFromWeb.size(); i++) {
                String path = mAdapter.mDeleteImgPathFromWeb.get(i);
                sb.append(path);
                if (i < mAdapter.mDeleteImgPathFromWeb.size() - 1) {
                    sb.append(",");
                }
            }
            OkHttpUtils
                    .post()
                    .url(WebUtil.DOMAIN_NAME + "/appApi/deleteFile?")
                    .addParams("memberId", id)
                    .addParams("paths", sb.toString())
                    .addParams("image", "image2")
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LoggerUtils.d("删除：" + response);
                            if (response.code() == 200) {

                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            UIUtils.staticToast("删除失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                        }
                    });
        }
        UIUtils.closeLoadingDialog();
        pop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; cancelling leaves selectList and the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // setList is called again because selectList now refers to the new list
                    // returned by the picker.
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Guards against an empty grid; position is used as an index into selectList, the list the
        // adapter shows.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getPictureType();
            // Any kind other than 1, 2 or 3 falls to default and opens nothing.
            int mediaType = PictureMimeType.pictureToVideo(pictureType);
            switch (mediaType) {
                // Images open in a preview of the whole selectList starting at the tapped
                // position, while video and audio open only the tapped item's path.
                case 1:
                    // 预览图片
                    PictureSelector.create(getActivity()).themeStyle(themeId).openExternalPreview(position, selectList);
                    break;
                case 2:
                    // 预览视频
                    PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    // 预览音频
                    PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                    break;
                default:
                    break;
            }
        }
    }
}
