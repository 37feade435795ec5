// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector). The device picture picker is not
// rebuilt: pictures are asked of the system (ACTION_GET_CONTENT) and the result Intent's Uris come back as
// LocalMedia after the ones already chosen (multiple mode); previews are handed to the system viewer (ACTION_VIEW).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static int sMaxSelectNum = Integer.MAX_VALUE;
    static List<LocalMedia> sSelected = new ArrayList<>();
    private static Context sAppContext;
    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            // no viewer on the device: nothing to show
        }
    }

    /** The pictures already chosen (multiple mode), then those the system picker returned (data Uri and/or ClipData), as a new list. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>(sSelected);
        for (Uri uri : uris) {
            if (uri == null || result.size() >= sMaxSelectNum) {
                continue;
            }
            String type = null;
            String path;
            if ("content".equals(uri.getScheme()) && sAppContext != null) {
                type = sAppContext.getContentResolver().getType(uri);
                path = copyToCache(uri);
            } else {
                path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            }
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(path);
            }
            result.add(new LocalMedia(path, 0, PictureMimeType.ofImage(), type == null ? "image/jpeg" : type));
        }
        return result;
    }

    /** Content Uris have no file path, so the picture is copied into the cache dir and that file is used. */
    private static String copyToCache(Uri uri) {
        File file = new File(sAppContext.getCacheDir(), "pick_" + System.nanoTime() + "_" + String.valueOf(uri.getLastPathSegment()).replace('/', '_'));
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
