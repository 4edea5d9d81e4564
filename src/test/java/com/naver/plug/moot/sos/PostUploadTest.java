/*
 * Drives the write screen end to end under Robolectric: a test activity hosts the tabs, write()
 * opens a fresh writing screen for menu 11 with subject Hi, and attach() feeds files to the photo
 * and video pickers through faked activity results. post() taps the post button and waits until
 * the status text, captured through a TextWatcher into shown, reads Posted or Upload failed.
 * Afterwards the test server holds the sent posts and the request log. The tests cover upload
 * progress, one upload key per post, video metadata, cancelling on close,
 * PhotoUploadWorker.verifyStatus and the failing paths.
 */
package com.naver.plug.moot.sos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.*;
import android.widget.*;

import com.naver.glink.android.sdk.*;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.storage.*;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.sos.entity.*;
import com.naver.plug.moot.sos.upload.PhotoUploadWorker;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.*;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

public class PostUploadTest extends SdkTest {
  private Activity activity;
  private final List<String> shown = new ArrayList<>();
  /**
   * Filled by the posted-article callback as id, board and article, in that order.
   */
  private int[] posted;

  @Before
  public void openWrite() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    G.init(activity);
    FrameLayout container = new FrameLayout(activity);
    container.setId(R.id.glink);
    activity.setContentView(container);
    TabNavigator.showTabs(activity, container, null);
    write();
    Callbacks.setOnPostedArticleListener((id, board, article) -> posted = new int[] {id, board, article});
  }

  @After
  public void restore() {
    // Both were set through static SDK calls, so they are reset to keep one test's listener and
    // DEV phase out of the next.
    Callbacks.setOnPostedArticleListener(null);
    G.configure().phase = Configuration.Phase.REAL;
  }

  private void write() {
    // Removes any writing screen still open under that tag so each write() starts from an empty
    // form.
    PlugFragmentManager.getInstance().removeByTag("plug.sdk.child.write");
    WritingArticle article = new WritingArticle();
    article.menuId = 11;
    article.subject = "Hi";
    TabNavigator.showWrite(article);
    // The watcher is attached to the new screen's status view, so each fresh screen needs its own.
    watch(shown::add);
  }

  private void watch(Consumer<String> consumer) {
    ((TextView) activity.findViewById(R.id.write_status)).addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int a, int b, int c) {}

      public void onTextChanged(CharSequence s, int a, int b, int c) {}

      public void afterTextChanged(Editable s) {
        consumer.accept(s.toString());
      }
    });
  }

  private File file(String name, byte[] bytes) throws IOException {
    return Files.write(new File(activity.getFilesDir(), name).toPath(), bytes).toFile();
  }

  /**
   * A real PNG of the given width and height 2, so the upload can report its width; the posts
   * regex checks for 3, 4 and 5.
   */
  private File png(String name, int width) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", out);
    return file(name, out.toByteArray());
  }

  /**
   * Path of the copy the SDK is expected to make in the attachment cache; video metadata and
   * frames are registered against this copy, not against the picked file.
   */
  private static String copy(String name) {
    return new File(CacheStorage.getInstance().getCacheDirectory(CacheStorageType.ATTACHMENT), name).getPath();
  }

  private File video(String name, int width) throws IOException {
    // Robolectric's MediaMetadataRetriever shadow serves these values for the cached copy; the
    // width given here reappears in the posted metadata.
    addMetadata(copy(name), 18, "" + width);
    addMetadata(copy(name), 19, "9");
    // The content is just the name's bytes; only the shadowed metadata matters.
    return file(name, name.getBytes());
  }

  private void attach(int button, File file) {
    activity.findViewById(button).performClick();
    // Clicking must start a GET_CONTENT picker for result, which the test then answers as if the
    // user had picked the file.
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
  }

  private String post() {
    shown.clear();
    activity.findViewById(R.id.write_post).performClick();
    await(() -> shown.contains("Posted") || shown.contains("Upload failed"));
    // Returns the last status seen, normally the one that ended the wait.
    return shown.get(shown.size() - 1);
  }

  private String posts() {
    return server.data.get("posts").toString();
  }

  private long count(String request) {
    return server.requests.stream().filter(request::equals).count();
  }

  @Test
  public void photosUploadOnceAfterOneKeyThenThePostIsSent() throws Exception {
    ((EditText) activity.findViewById(R.id.write_body)).setText("Body");
    for (int width = 3; width < 6; width++) {
      attach(R.id.write_photo, png(width + ".png", width));
    }
    // An empty file and, just below, a cancelled pick must add nothing to the post; the regex
    // later checks empty.png is absent.
    attach(R.id.write_photo, file("empty.png", new byte[0]));
    activity.findViewById(R.id.write_photo).performClick();
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    attach(R.id.write_video, video("v.mp4", 4));
    assertEquals("Posted", post());
    // Progress counts the photos in integer percent: one of three gives 100/3 = 33, two give 66,
    // three give 100; a second 100% follows before Posted.
    assertEquals(List.of("Uploading 33%", "Uploading 66%", "Uploading 100%", "Uploading 100%", "Posted"), shown);
    // One key request serves the whole post, and each of the three non-empty PNGs is uploaded
    // exactly once.
    assertEquals(List.of(1L, 3L), List.of(count("POST /upload/key"), count("POST /upload/photo")));
    String photo = "\"" + server.url() + "/files/photo\\d\",\"metadata\":\\{\"width\":";
    assertTrue(posts(), posts().matches("\\[\\{\"menuId\":11,\"subject\":\"Hi\",\"content\":\\{\"text\":\"Body\".*"
        + photo + "3,.*" + photo + "4,.*" + photo + "5,.*/key0-v.mp4.*") && !posts().contains("empty.png"));
    // The callback receives -1 as id, 11 as board and 1 as article.
    assertArrayEquals(new int[] {-1, 11, 1}, posted);
  }

  @Test
  public void videosGoThroughSosInitialisedOnceByIndex() throws Exception {
    attach(R.id.write_video, video("a.mp4", 64));
    // The extra metadata and a 15 by 10 frame for a.mp4 lead to 15 and 10 in its posted metadata,
    // not the width 64 given above.
    addMetadata(copy("a.mp4"), 9, "2");
    addFrame(copy("a.mp4"), 1000, Bitmap.createBitmap(15, 10, Bitmap.Config.ARGB_8888));
    attach(R.id.write_video, video("b.mp4", 32));
    // A zero width and a file without any registered metadata both post with no metadata object,
    // as the regex's closing braces show.
    attach(R.id.write_video, video("z.mp4", 0));
    attach(R.id.write_video, file("n.mp4", new byte[1]));
    assertEquals("Posted", post());
    assertEquals(1, count("POST /upload/key"));
    assertTrue(posts(), posts().matches(".*/release/video/key0-a.mp4.*15,.*10}.*key0-b.mp4.*32,.*9}.*key0-z.mp4\"},.*key0-n.mp4\"}].*"));
    // On a fresh screen the next post names its file key1, so the index in the key advances across
    // posts rather than restarting.
    G.configure().phase = Configuration.Phase.DEV;
    write();
    attach(R.id.write_video, video("c.mp4", 8));
    assertEquals("Posted", post());
    assertTrue(posts().contains("/release/video/key1-c.mp4"));
  }

  @Test
  public void closingTheScreenCancelsTheUploads() throws Exception {
    for (int width = 1; width < 4; width++) {
      attach(R.id.write_photo, png(width + ".png", width));
    }
    // This watcher closes the writing screen on the first status change, which is the first
    // progress update.
    watch(text -> PlugFragmentManager.getInstance().removeByTag("plug.sdk.child.write"));
    shown.clear();
    activity.findViewById(R.id.write_post).performClick();
    int[] idles = {0};
    // Waits for all three photo requests to reach the server and then twenty more polls, so any
    // later status or post would have shown up.
    await(() -> count("POST /upload/photo") == 3 && ++idles[0] > 20);
    // Only the first progress text appears and nothing is posted, so closing the screen stops both
    // progress reports and the post.
    assertEquals(List.of("Uploading 33%"), shown);
    assertEquals("[]", posts());
  }

  @Test
  public void verifyStatusRefusesWhatCannotBeUploaded() throws Exception {
    Map<String, Post.Content.Photo> photos = new HashMap<>();
    PhotoStepData data = new PhotoStepData(1, photos);
    Predicate<StepBaseData> verify = stepData -> new PhotoUploadWorker(null).verifyStatus(stepData);
    // Null data, video step data and a photo step with no photos are all refused.
    assertFalse(verify.test(null) || verify.test(new VideoStepData(1, null)) || verify.test(data));
    photos.put("0", new Post.Content.Photo(file("empty.png", new byte[0]).getPath()));
    photos.put("1", new Post.Content.Photo("/missing.png"));
    // An empty file and a missing path alone still fail.
    assertFalse(verify.test(data));
    photos.put("2", new Post.Content.Photo(png("p.png", 1).getPath()));
    // One readable PNG is enough to pass, even beside the bad entries.
    assertTrue(verify.test(data));
    data.step = Step.CANCEL;
    // A step set to CANCEL is refused whatever its photos.
    assertFalse(verify.test(data));
  }

  @Test
  public void failedUploadsRegistrationsCopiesAndKeysFailTheStep() throws Exception {
    attach(R.id.write_photo, png("p.png", 1));
    // A one-byte file named .png makes the photo step fail.
    attach(R.id.write_photo, file("text.png", new byte[1]));
    assertEquals("Upload failed", post());
    write();
    attach(R.id.write_video, video("gone.mp4", 2));
    // Deleting the cached copy after the pick makes the video step fail.
    new File(copy("gone.mp4")).delete();
    assertEquals("Upload failed", post());
    // Neither failed attempt produced a post.
    assertEquals("[]", posts());
    // With the server stopped, both a photo post and a video post fail.
    server.stop();
    write();
    attach(R.id.write_photo, png("k.png", 1));
    assertEquals("Upload failed", post());
    write();
    attach(R.id.write_video, video("k.mp4", 1));
    assertEquals("Upload failed", post());
  }
}
