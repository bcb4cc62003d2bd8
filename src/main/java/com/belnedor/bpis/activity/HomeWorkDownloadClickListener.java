/*
 * Download button handler for HomeWorkMessageFragment that chooses its path by Android version.
 */
package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

class HomeWorkDownloadClickListener implements View.OnClickListener {
    final HomeWorkMessageFragment permissionFragment;
    HomeWorkDownloadClickListener(HomeWorkMessageFragment msgFragment)
    {
        permissionFragment=msgFragment;
    }

    @Override
    public void onClick(View view)
    {
        // From API 23 (VERSION_CODES.M) storage permission is granted at runtime, so it is checked
        // first. Older versions grant it at install and go straight to opening or downloading the
        // file.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permissionFragment.checkStoragePermission();
        }
        else
        {
            permissionFragment.openOrDownloadFile();
        }

    }
}
