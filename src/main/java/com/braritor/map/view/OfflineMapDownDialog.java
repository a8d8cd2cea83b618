package com.braritor.map.view;

import android.content.Context;

/**
 * The offline map download confirmation of the map panels: the dialog of the dialog package
 * (name and size texts, close and download buttons), with the click callback under the name the
 * map panels use.
 */
public class OfflineMapDownDialog extends com.braritor.map.dialog.OfflineMapDownDialog {

    public OfflineMapDownDialog(Context context) {
        super(context);
    }

    /**
     * Called with the download button after the dialog has closed.
     */
    public interface ClickListener extends DownloadListener {
    }
}
