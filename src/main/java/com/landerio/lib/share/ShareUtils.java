package com.landerio.lib.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享: 打开系统分享面板
 */
public class ShareUtils {

    public interface ShareListener {
        void onResult();

        void onError();

        void onCancel();
    }

    public static void openShare(Activity activity, String url, String title, String descp, String img,
                                 ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, descp + "\n" + url);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
            // onResult fires once the chooser has started, not after a target is picked; onError
            // fires if starting it throws.
            listener.onResult();
        } catch (Exception e) {
            listener.onError();
        }
    }
}
