/*
 * Stand-in for the Small bundle host (net.wequick.small), which no registry serves: the host app
 * brings the real one. Only the member this library calls; it opens the uri with ACTION_VIEW.
 */
package net.wequick.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Small {

    public static void openUri(String uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
