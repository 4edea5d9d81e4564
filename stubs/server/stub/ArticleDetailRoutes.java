// Part of the stand-in server (see StubServer): articles with their further content pages and
// reactions; comments, threaded (20 older than a given one) or one comment's replies (5 a page);
// comment texts by key; comments written and deleted by the viewer, "me". Comment n is the n-th of
// the list (its commentNo).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class ArticleDetailRoutes {
    private final StubServer server;
    private final JsonObject data;
    private final JsonArray comments;
    private final String me;

    private ArticleDetailRoutes(StubServer server) {
        this.server = server;
        data = server.data.getAsJsonObject("articleDetail");
        comments = data.getAsJsonArray("comments");
        me = data.get("me").getAsString();
        for (int i = 0; i < comments.size(); i++) {
            comments.get(i).getAsJsonObject().addProperty("commentNo", i + 1);
        }
    }

    static void register(StubServer server) {
        ArticleDetailRoutes routes = new ArticleDetailRoutes(server);
        server.route("/article/", routes::article);
        server.route("/comment/", routes::comment);
        // GET /content/{page}
        server.route("/content/", call -> routes.addresses(routes.get("pages", call.path.substring("/content/".length()))));
        // GET /articles/{id}: the article's web page, which the cafe shows.
        server.route("/articles/", call -> {
            JsonObject article = routes.get("articles", call.path.substring("/articles/".length())).getAsJsonObject();
            StringBuilder html = new StringBuilder("<html><body><h1>" + article.get("subject").getAsString() + "</h1>");
            for (JsonElement content : article.getAsJsonArray("contents")) {
                if (content.getAsJsonObject().has("text")) {
                    html.append("<p>").append(content.getAsJsonObject().get("text").getAsString()).append("</p>");
                }
            }
            return new StubServer.Bytes("text/html; charset=utf-8",
                    html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** The answer with its stored paths ("/...") made into addresses of this server. */
    private JsonElement addresses(Object answer) {
        return JsonParser.parseString(StubServer.GSON.toJson(answer).replace("\"/", "\"" + server.url() + "/"));
    }

    private JsonElement get(String table, String key) {
        JsonElement row = data.getAsJsonObject(table).get(key);
        if (row == null) {
            throw new StubServer.Status(404, "no " + table + " " + key);
        }
        return row;
    }

    // GET /article/{id}?translated, GET /article/{id}/reactions, GET /article/{id}/comments?lastCommentNo
    // (-1: the newest), POST /article/{id}/comments {content, parentCommentNo}.
    private Object article(StubServer.Call call) {
        String[] path = call.path.split("/");
        JsonObject article = get("articles", path[2]).getAsJsonObject().deepCopy();
        int articleId = Integer.parseInt(path[2]);
        if (path.length == 3) {
            if ("true".equals(call.param("translated")) && article.has("translation")) {
                article.getAsJsonObject("translation").entrySet().forEach(e -> article.add(e.getKey(), e.getValue()));
                article.addProperty("translated", true);
            }
            return addresses(article);
        }
        if (path[3].equals("reactions")) {
            JsonArray reactedBy = article.getAsJsonArray("reactedBy");
            return Map.of("count", reactedBy.size(), "isReacted", reactedBy.contains(new JsonPrimitive(me)));
        }
        if (call.method.equals("POST")) {
            JsonObject comment = JsonParser.parseString(call.bodyText()).getAsJsonObject();
            comment.addProperty("commentNo", comments.size() + 1);
            comment.addProperty("articleId", articleId);
            comment.addProperty("userIdNo", me);
            comment.addProperty("writeDate", java.time.LocalTime.now().withNano(0).toString());
            comments.add(comment);
            return written(comment);
        }
        int before = Integer.parseInt(call.param("lastCommentNo"));
        List<JsonObject> older = select(c -> shows(c, articleId) && (before < 0 || number(c, "commentNo") < before));
        JsonArray list = new JsonArray();
        for (JsonObject parent : older.subList(Math.max(0, older.size() - 20), older.size())) {
            JsonObject shown = view(parent);
            shown.add("replies", new JsonArray());
            replies(parent).stream().limit(3).forEach(reply -> shown.getAsJsonArray("replies").add(view(reply)));
            list.add(shown);
        }
        return addresses(Map.of("count", count(articleId), "commentList", list));
    }

    // GET /comment/text?key, GET /comment/{no}/replies?page (-1: the last), POST /comment/{no}/delete.
    private Object comment(StubServer.Call call) {
        String[] path = call.path.split("/");
        if (path[2].equals("text")) {
            return addresses(Map.of("result", get("texts", call.param("key"))));
        }
        JsonObject comment = comments.get(Integer.parseInt(path[2]) - 1).getAsJsonObject();
        if (path[3].equals("delete")) {
            if (!me.equals(comment.get("userIdNo").getAsString())) {
                throw new StubServer.Status(403, "not your comment");
            }
            comment.addProperty("deleted", true);
            return written(comment);
        }
        List<JsonObject> replies = replies(comment);
        int pages = Math.max(1, (replies.size() + 4) / 5);
        int asked = Integer.parseInt(call.param("page"));
        int page = asked < 1 || asked > pages ? pages : asked;
        JsonArray list = new JsonArray();
        replies.subList((page - 1) * 5, Math.min(replies.size(), page * 5)).forEach(reply -> list.add(view(reply)));
        return addresses(Map.of("parent", view(comment), "count", count(number(comment, "articleId")),
                "commentList", list, "pageModel", Map.of("prevPage", page - 1)));
    }

    private static int number(JsonObject comment, String field) {
        return comment.has(field) ? comment.get(field).getAsInt() : 0;
    }

    private List<JsonObject> select(Predicate<JsonObject> test) {
        return comments.asList().stream().map(JsonElement::getAsJsonObject).filter(test).collect(Collectors.toList());
    }

    /** The replies that show: those not deleted. */
    private List<JsonObject> replies(JsonObject parent) {
        return select(c -> number(c, "parentCommentNo") == number(parent, "commentNo") && !c.has("deleted"));
    }

    /** Whether the comment shows in its article's thread: not deleted, or with replies. */
    private boolean shows(JsonObject comment, int articleId) {
        return number(comment, "articleId") == articleId && number(comment, "parentCommentNo") == 0
                && (!comment.has("deleted") || !replies(comment).isEmpty());
    }

    private Map<String, Integer> count(int articleId) {
        return Map.of("exposeCount", select(c -> shows(c, articleId)).size());
    }

    /** A comment as the viewer sees it: with its writer and how many replies show. */
    private JsonObject view(JsonObject comment) {
        JsonObject shown = comment.deepCopy();
        JsonObject user = get("users", comment.get("userIdNo").getAsString()).getAsJsonObject();
        shown.add("userName", user.get("name"));
        shown.add("userProfileImage", user.get("image"));
        shown.add("staffType", user.get("staffType"));
        shown.addProperty("mine", me.equals(comment.get("userIdNo").getAsString()));
        shown.addProperty("replyCount", replies(comment).size());
        return shown;
    }

    private JsonElement written(JsonObject comment) {
        return addresses(Map.of("result", Map.of("count", count(number(comment, "articleId")), "comment", view(comment))));
    }
}
