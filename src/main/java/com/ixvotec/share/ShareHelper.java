package com.ixvotec.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvotec.util.Commons;

import java.io.File;

/**
 * Shares through the system: an ACTION_SEND with the content's text and, when imgPath names a
 * file, that image. Aimed at the content's package when it has one, else through the chooser.
 */
public class ShareHelper {

    private static final ShareHelper sInstance = new ShareHelper();

    public static ShareHelper getInstance() {
        return sInstance;
    }

    public void shareToSystem(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content.getDesc());
        String imgPath = content.getImgPath();
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(content.getPkgName())) {
            intent.setPackage(content.getPkgName());
            Commons.startActivity(activity, intent);
        } else {
            Commons.startActivity(activity, Intent.createChooser(intent, content.getTitle()));
        }
    }
}
