// Part of the stand-in server (see StubServer): upload keys, photo uploads and posts.
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

class UploadRoutes {
  static void register(StubServer server) {
    List<String> keys = new Vector<>();
    // POST /upload/key: a new upload key.
    server.route("/upload/key", call -> {
      String key = "key" + keys.size();
      keys.add(key);
      return Map.of("key", key);
    });
    // POST /upload/photo?key=K, the image as body: answers where it is served and its size.
    server.route("/upload/photo", call -> {
      if (!keys.contains(call.param("key"))) {
        throw new StubServer.Status(403, "unknown key");
      }
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(call.body));
      if (image == null) {
        throw new StubServer.Status(415, "not an image");
      }
      String name = "photo" + server.files.size();
      server.files.put(name, call.body);
      return Map.of("url", server.url() + "/files/" + name, "width", image.getWidth(), "height", image.getHeight());
    });
    // POST /posts?loungeNo=N, the post as body: keeps it and answers its ids.
    server.route("/posts", call -> {
      JsonObject post = JsonParser.parseString(call.bodyText()).getAsJsonObject();
      server.data.getAsJsonArray("posts").add(post);
      return Map.of("loungeNo", Integer.parseInt(call.param("loungeNo")), "menuId", post.get("menuId"),
          "articleId", server.data.getAsJsonArray("posts").size());
    });
  }
}
