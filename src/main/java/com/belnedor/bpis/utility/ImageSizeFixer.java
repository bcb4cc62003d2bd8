/*
 * Adds an inline max-width:100% style before each occurrence of the text src in an HTML string,
 * then loads the result into the WebView.
 */
package com.belnedor.bpis.utility;

import android.webkit.WebView;

public class ImageSizeFixer {

    public void fitImagesToWidth(WebView view,String data) {

        StringBuilder sb = new StringBuilder(data);

        int index = 0;

        int insertions = 0;

        while (index != -1) {


            // Searching from index+1 skips past the previous match, so a "src" at position 0 is
            // never styled.
            index = index + 1;

            index = data.indexOf("src", index);

            // each earlier insertion shifted the text by 23 characters
            if(index!=-1)

                sb.insert(index+(23*insertions), "style=\"max-width:100%\" ");


            insertions++;
        }

        view.loadDataWithBaseURL(null,sb.toString(), "text/html", "utf-8", null);


    }
}
