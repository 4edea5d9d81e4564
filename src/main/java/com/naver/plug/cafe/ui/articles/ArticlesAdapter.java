/*
 * Backs a ListView with the articles returned by one request to the API host's /cafe/articles
 * path. The constructor binds the adapter to the list and opens a tapped article by its id. load
 * sends the menu, the query and the sort order. On success it swaps in the returned list, together
 * with the query and board type that each row's holder receives for display. Until a response
 * arrives, the list is empty.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.item.ArticleViewHolder;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of an article list, filled by one articles request; a tapped row opens its article.
 */
public class ArticlesAdapter extends BaseAdapter {
    /**
     * Sent by its constant name as the sortBy parameter.
     */
    public enum SORT_BY { NEWEST, ACC }

    /**
     * Response body: the articles become the rows, and the board type goes to every row.
     */
    public static class ArticlesResponse extends Response {
        public String boardType;
        public List<Article> articles;
    }

    private final Context context;
    /**
     * Starts empty so getCount works before the first response; each response replaces it whole,
     * never merging.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * The query of the list currently shown, not of a request in flight, so rows are highlighted
     * with the query that produced them.
     */
    private String keyword;
    private String boardType;

    public ArticlesAdapter(ListView listView) {
        context = listView.getContext();
        listView.setAdapter(this);
        // getItem indexes the current list by position, so a tap opens the article drawn in that
        // row.
        listView.setOnItemClickListener((parent, view, position, id) ->
                TabNavigator.showArticle(getItem(position).articleId));
    }

    /**
     * A list of the board's articles (menuId 0: every board) in the given order.
     */
    public static ListView inflateList(LayoutInflater inflater, ViewGroup container, int menuId, SORT_BY sortBy) {
        ListView list = (ListView) inflater.inflate(R.layout.articles_list, container, false);
        // The adapter is kept alive only as the list's adapter and click listener; no other
        // reference to it is held.
        new ArticlesAdapter(list).load(menuId, "", sortBy);
        return list;
    }

    /**
     * The board's articles (menuId 0: every board) whose subject holds the query.
     */
    public void load(int menuId, final String query, SORT_BY sortBy) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("menuId", String.valueOf(menuId));
        // The query is sent as given; the same value becomes the keyword only when the response
        // lands.
        parameters.put("query", query);
        parameters.put("sortBy", sortBy.name());
        new RequestBuilder<ArticlesResponse>().method(0).host(G.configure().hosts.apiHost).path("/cafe/articles")
                .parameters(parameters).responseClass(ArticlesResponse.class).toRequest()
                .execute(context, new RequestListener<ArticlesResponse>() {
                    @Override
                    public void onSuccess(@NonNull ArticlesResponse response) {
                        // Rows, keyword and board type are set together before the redraw, so no
                        // row is drawn with another response's keyword.
                        articles = response.articles;
                        keyword = query;
                        boardType = response.boardType;
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row keeps its holder in its tag, so inflation and view lookup happen once per
        // row view.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.article_item, parent, false);
            row.setTag(new ArticleViewHolder(row));
        }
        ((ArticleViewHolder) row.getTag()).bind(context, getItem(position), keyword, boardType);
        return row;
    }
}
