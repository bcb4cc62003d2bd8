/*
 * Handles a tap on a notice attachment: from Android 6.0 on it goes through the fragment's storage
 * permission check, on older versions it opens the notice file directly.
 */
package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

class NoticeAttachmentClickListener implements View.OnClickListener {

    final NoticeMessageFragment noticeFragment;

    NoticeAttachmentClickListener(NoticeMessageFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    //runtime permissions are only checked from API 23 on
    public void onClick(View param1View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            noticeFragment.checkStoragePermission();
        else
            noticeFragment.openNoticeFile();
    }
}
