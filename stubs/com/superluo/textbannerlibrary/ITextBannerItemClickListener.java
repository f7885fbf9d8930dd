// Stand-in for the TextBannerView library (superluo): tap on the text shown in the banner.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
