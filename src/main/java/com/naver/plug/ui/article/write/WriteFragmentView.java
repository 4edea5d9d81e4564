/*
 * Collects a post's subject, body and picked media, then publishes it in two stages. The system
 * picker's result arrives as an ActivityResultEvent on PlugBus, and the picked file is copied into
 * the attachment cache and recorded in post. Tapping post hands post to a new
 * MootStepwiseTaskService, which reports progress, completion or failure through the Listener
 * methods here. Only onCompleted sends the actual post request.
 */
package com.naver.plug.ui.article.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events.ActivityResultEvent;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.cafe.util.storage.CacheStorage;
import com.naver.plug.cafe.util.storage.CacheStorageType;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.RequestFactory;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.ui.base.FragmentView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The Write screen: subject, body, and photos and videos from the system picker. Posting uploads
 * them, then sends the post.
 */
public class WriteFragmentView extends FragmentView implements PlugBus.Subscriber<ActivityResultEvent>,
    MootStepwiseTaskService.Listener {
  /**
   * These codes tell this screen's picker results apart from any other ActivityResultEvent on the
   * bus.
   */
  private static final int REQUEST_PHOTO = 0x5701;
  private static final int REQUEST_VIDEO = 0x5702;

  private final WritingArticle article;
  /**
   * Accumulates attachments across picks, so every file picked before posting is sent.
   */
  private final Post post = new Post();
  private MootStepwiseTaskService service;
  private TextView status;

  private WriteFragmentView(Context context, WritingArticle article) {
    super(context);
    this.article = article;
  }

  public static WriteFragmentView newInstance(Context context, WritingArticle article, boolean withPixie, boolean withCaution) {
    return new WriteFragmentView(context, article);
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.write_view, container, false);
  }

  @Override
  protected void onViewCreated(View view) {
    TextView subject = view.findViewById(R.id.write_subject);
    TextView body = view.findViewById(R.id.write_body);
    status = view.findViewById(R.id.write_status);
    subject.setText(article.subject);
    body.setText(article.content);
    view.findViewById(R.id.write_photo).setOnClickListener(v -> pick("image/*", REQUEST_PHOTO));
    view.findViewById(R.id.write_video).setOnClickListener(v -> pick("video/*", REQUEST_VIDEO));
    // The fields are read at tap time, so edits made after opening are included.
    view.findViewById(R.id.write_post).setOnClickListener(v -> {
      post.menuId = article.menuId;
      post.subject = subject.getText().toString();
      post.content.text = body.getText().toString();
      // Each tap creates a new service for the same post; only the latest one is kept for
      // cancelling.
      service = new MootStepwiseTaskService(post, this);
      service.start();
    });
    PlugBus.register(ActivityResultEvent.class, this);
  }

  @Override
  protected void onDestroyView() {
    PlugBus.unregister(this);
    // Null until the first post tap, so a screen closed before posting has nothing to cancel.
    if (service != null) {
      service.cancel();
    }
  }

  // Through the lifecycle fragment, whose result comes back on PlugBus.
  private void pick(String type, int requestCode) {
    ((Activity) getContext()).getFragmentManager().findFragmentByTag(G.LIFECYCLE_TAG).startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode);
  }

  // A picked file is copied into the cache, where the uploads read it.
  @Override
  public void onEvent(ActivityResultEvent event) {
    // Ignores results for other request codes and any pick the user cancelled.
    if ((event.requestCode != REQUEST_PHOTO && event.requestCode != REQUEST_VIDEO)
        || event.resultCode != Activity.RESULT_OK) {
      return;
    }
    Uri uri = event.data.getData();
    // The cache file takes the URI's last path segment as its name, so two picks with the same
    // segment write to the same file.
    File file = new File(CacheStorage.getInstance().getCacheDirectory(CacheStorageType.ATTACHMENT), uri.getLastPathSegment());
    try (InputStream in = getContext().getContentResolver().openInputStream(uri);
        FileOutputStream out = new FileOutputStream(file)) {
      Request.copy(in, out);
    } catch (Exception e) {
      return;
    }
    if (event.requestCode == REQUEST_PHOTO) {
      // Photos are keyed by their order: the first gets "0", the second "1", and so on.
      post.content.photos.put(String.valueOf(post.content.photos.size()), new Post.Content.Photo(file.getPath()));
    } else {
      post.content.videos.add(new Post.Content.Video(file.getPath()));
    }
    status.setText(file.getName());
  }

  @Override
  public void onProgress(int percent) {
    // Formats the service's percent into the write_progress string, for example 40 into that
    // template.
    status.setText(getContext().getString(R.string.write_progress, percent));
  }

  @Override
  public void onCompleted() {
    // Runs only after the service reports that every step finished, so the post goes out with its
    // uploaded media.
    RequestFactory.requestPost(post, new RequestListener<RequestFactory.PostedArticle>() {
      @Override
      public void onSuccess(RequestFactory.PostedArticle response) {
        status.setText(R.string.write_posted);
        Callbacks.handlePostedArticle(response.loungeNo, response.menuId, response.articleId);
      }
    }, this::onFailed);
  }

  @Override
  public void onFailed(PlugError error) {
    status.setText(R.string.write_failed);
  }
}
