/*
 * Shows help articles as title-only rows in a list view. Recycled rows are reused through a holder
 * kept in each view's tag. Positions map directly onto the list given to the constructor, and item
 * ids are those positions.
 */
package com.fendevio.ehuonline.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.result_model.Article;

import java.util.List;

public class HelpArticleAdapter extends BaseAdapter {
    private List<Article> articles;
    private Context context;
    private final Object lock = new Object();
    private LayoutInflater inflater;
    private int layoutRes = R.layout.adapter_help;
    /**
     * This flag is set again on every notifyDataSetChanged call.
     */
    private boolean dirty = true;

    public HelpArticleAdapter(Context context, List<Article> articles) {
        init(context, articles);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }

    private void init(Context ctx, List<Article> data) {
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        articles = data;
    }

    public int getCount() {
        // The article list must be non-null, since its size is read directly.
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    public Article getArticle(int position) {
        return articles.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, layoutRes);
    }

    @SuppressLint("InflateParams")
    private View getItemView(int position, View convertView, ViewGroup parent, int layout) {
        View view;
        ArticleViewHolder holder;
        // A new row is inflated from adapter_help with no parent; its holder is stored as the tag
        // so later reuse skips the findViewById lookup.
        if (convertView == null) {
            holder = new ArticleViewHolder();
            view = inflater.inflate(R.layout.adapter_help, null);
            holder.title = (TextView) view.findViewById(R.id.tv_atitem_title);
            view.setTag(holder);
        } else {
            view = convertView;
            // The tag is always an ArticleViewHolder because every row this adapter creates is
            // tagged in the branch above.
            holder = (ArticleViewHolder) view.getTag();
        }

        final Article article = getArticle(position);

        // The title is reset on every bind, so recycled rows never keep an earlier article's text.
        holder.title.setText(article.getTitle());
        return view;
    }

    public class ArticleViewHolder {
        public TextView title;
    }

}
