/*
 * Lists help articles and opens one on tap. onCreate shows a loading dialog, and loadArticles
 * builds the list from local string arrays and then dismisses the dialog. A tap passes the row's
 * id to openArticle, which fetches the full article from the server on an IO thread and handles
 * the reply on the main thread. On success the article goes to the detail screen under the
 * "article" extra; otherwise a toast shows a message looked up from the error code.
 */
package com.fendevio.ehuonline.ui.activity.user;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Article;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultArticle;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.ui.adapter.HelpArticleAdapter;
import com.fendevio.ehuonline.ui.widget.LoadingDialog;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class Activity_ArticleList extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.lst_helplist)
    ListView lst_helplist;
    /**
     * Created and shown in onCreate before loadArticles runs, because loadArticles dismisses it.
     */
    LoadingDialog loadingDialog = null;
    HelpArticleAdapter adapter;
    /**
     * Rows in the adapter map one-to-one to this list, so a clicked position indexes it directly.
     */
    List<Article> articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helplist);
        tv_title.setText(R.string.uc_qa);
        lst_helplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the id is taken from the row; the title and contents come from the server
                // reply.
                Activity_ArticleList.this.openArticle(articles.get(position).getId());
            }
        });
        loadingDialog = new LoadingDialog(this, "");
        loadingDialog.show();
        loadArticles(null);
    }

    /**
     * Only a null typeid fills the list; any other value just dismisses the dialog and leaves the
     * adapter unchanged.
     */
    private void loadArticles(String typeid) {
        //加载文章列表
        if (typeid==null){
            articles=new ArrayList<>();
            // Both the qa_id and qa_title arrays need at least five entries. Entry i of each
            // becomes row i, so qa_id[0] pairs with qa_title[0].
            for (int i=0;i<5;i++){
                Article ac=new Article();
                ac.setId(getResources().getStringArray(R.array.qa_id)[i]);
                ac.setTitle(getResources().getStringArray(R.array.qa_title)[i]);
                articles.add(ac);
            }
            adapter = new HelpArticleAdapter(Activity_ArticleList.this, articles);
            lst_helplist.setAdapter(adapter);
        }
        loadingDialog.dismiss();
    }

    /**
     * The request runs on Schedulers.io, and observeOn moves the callbacks to the main thread so
     * they can show toasts and start activities.
     */
    private void openArticle(String articleid) {
        //打开文章
        ApiClient.getInstance().getArticleDetail(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultArticle>>() {
                    @Override
                    public void onNext(Result<ResultArticle> result) {
                        ResultArticle results = result.getResult();
                        // A true type means success. A false type builds the message key from the
                        // error code, so code 3 looks up "getArticelDetail_3".
                        if (results.getType()) {
                            Intent intent = new Intent(Activity_ArticleList.this, Activity_ArticleDetail.class);
                            intent.putExtra("article", results.getArticle());
                            Activity_ArticleList.this.startActivity(intent);
                        } else
                            Toast.makeText(Activity_ArticleList.this, ErrorMessages.getMessage(Activity_ArticleList.this,"getArticelDetail_" + results.getErrorcode()), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request itself, rather than a reply with an error
                        // code, shows one generic network message.
                        Toast.makeText(Activity_ArticleList.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
                    }
                }, this));
    }

    public void onBack(View view) {
        super.onBackPressed();
        finish();
    }
}
