/*
 * Binds the header row of an article detail view: menu name, subject, an overflow button, a
 * translation toggle and a share button. The constructor looks up the views once and applies the
 * SDK theme. bind then fills them from an ArticleItem and sends each click back to the
 * ArticleDetailFragmentView, except share, which opens a system chooser itself. Each bind installs
 * fresh listeners, so a reused view acts on the item bound most recently.
 */
package com.naver.plug.cafe.ui.detail.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.detail.ArticleItem;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class ArticleMenuHolder {
    private final TextView menuName;
    private final View moreActions;
    private final TextView subject;
    private final ImageView translate;
    private final ImageView share;

    public ArticleMenuHolder(View root) {
        menuName = root.findViewById(R.id.menu_name);
        moreActions = root.findViewById(R.id.more_actions);
        subject = root.findViewById(R.id.subject);
        translate = root.findViewById(R.id.translate);
        share = root.findViewById(R.id.share);
        // Theme colouring is applied once here, but bind still sets the menu name colour to the
        // theme colour on every call.
        G.sdkTheme().applyTextColor(menuName, false);
        G.sdkTheme().applyTint(translate);
    }

    public void bind(final ArticleDetailFragmentView fragment, final ArticleItem item) {
        // A null fragment leaves the row unbound, since every click target needs it.
        if (fragment == null) {
            return;
        }

        menuName.setText(item.getMenuName());
        menuName.setTextColor(G.sdkTheme().themeColor);
        menuName.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.openMenu(item.getMenuId());
            }
        });

        subject.setText(item.getSubject());
        moreActions.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.showArticleMenu(view);
            }
        });

        // The translate icon shows only when the SDK reports translation support. Its activated
        // state follows the item's translated flag; the click handler does not change it, so the
        // new state appears on the next bind.
        translate.setVisibility(G.isSupportTranslation() ? View.VISIBLE : View.GONE);
        translate.setActivated(item.isTranslated());
        translate.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.toggleTranslation();
            }
        });

        // Share is hidden when the share URL is null or empty.
        share.setVisibility(TextUtils.isEmpty(item.getShareUrl()) ? View.GONE : View.VISIBLE);
        share.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Sends the share URL as plain text through an untitled chooser, and skips the
                // launch when the SDK holds no context.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, item.getShareUrl());
                Intent shareIntent = Intent.createChooser(intent, null);
                if (G.getContext() != null) {
                    G.getContext().startActivity(shareIntent);
                }
            }
        });

    }
}
