package share;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Keeps a share intent's ClipData in step with its EXTRA_STREAM, so that read access to the streams is granted. */
public final class ClipDataHelper {

    public static void clearClipData(Intent intent) {
        intent.setClipData(null);
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void attachStreams(Intent intent, ArrayList<Uri> streams) {
        ClipData clipData = new ClipData(null, new String[] {intent.getType()}, new ClipData.Item(streams.get(0)));
        for (int i = 1; i < streams.size(); i++) clipData.addItem(new ClipData.Item(streams.get(i)));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
