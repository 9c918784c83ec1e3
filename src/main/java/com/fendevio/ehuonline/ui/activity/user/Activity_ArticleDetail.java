/*
 * Shows one article that arrives through the launching intent. onCreate reads an Article under the
 * "article" extra, puts its title in the header and renders its contents as HTML in a WebView.
 * When the contents equal a fixed marker string, it loads a bundled asset page instead.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.result_model.Article;
import com.fendevio.ehuonline.util.BaseActivity;

public class Activity_ArticleDetail extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.text_article_cotent)
    WebView text_article_cotent;
    Bundle extras=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articledetail);
        extras=getIntent().getExtras();
        // With no extras the screen stays blank; the extra key must match the one the article list
        // puts.
        if (extras!=null){
            Article atc=(Article) extras.get("article");
            tv_title.setText(atc.getTitle());
            text_article_cotent.getSettings().setDefaultTextEncodingName("UTF-8");//设置字符编码
            // Only that exact literal selects the asset page; all other contents go to loadData as
            // UTF-8 HTML.
            if(atc.getContents().equals("ddk"))
                text_article_cotent.loadUrl("file:///android_asset/prot.html");
            else
                text_article_cotent.loadData(atc.getContents(), "text/html; charset=UTF-8", null);
        }
    }
    public void onBack(View view){
        super.onBackPressed();
        finish();
    }
}
