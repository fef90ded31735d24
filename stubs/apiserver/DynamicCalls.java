/*
 * The API server stand-in's dynamics (see ApiServer): publishing, the lists filtered as asked,
 * deleting, who may see one, praises and comments (also on the blog host's pages, served under
 * /blognew), and the love stories: dynamics published through the story form, about another user.
 * Also who may publish, the places dynamics were published at near a point (to tag a new
 * one), the caller's notices (praises and comments of others on the caller's dynamics), the
 * banners, invitations and topics of the dynamics.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class DynamicCalls extends Calls {

    private final Gson gson = new Gson();

    DynamicCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/publishDynamic", this::publishDynamic);
        handlers.put("/getBlogList", this::getBlogList);
        handlers.put("/getBlogListByKey", this::getBlogList);
        handlers.put("/getUserBlogList", this::getUserBlogList);
        handlers.put("/deleteBlog", this::deleteBlog);
        handlers.put("/setBlogAuth", this::setBlogAuth);
        handlers.put("/getBlogPraise", form -> praise(form, "blogid"));
        handlers.put("/blognew/blog_praises.php", form -> praise(form, "blog_id"));
        handlers.put("/blognew/praises_list.php", this::praiseList);
        handlers.put("/blognew/blog_detail.php", this::blogDetail);
        handlers.put("/blognew/comment_publish.php", this::publishComment);
        handlers.put("/blognew/comment_list.php", this::commentList);
        handlers.put("/blognew/comment_delete.php", form -> deleteComment(form, "comment_id"));
        handlers.put("/addStoryComment", this::addStoryComment);
        handlers.put("/deleteStoryComment", form -> deleteComment(form, "commentid"));
        handlers.put("/getLoveHistoryInit", this::getLoveHistoryInit);
        handlers.put("/getLoveHistoryList", this::getLoveHistoryList);
        handlers.put("/getLoveHistoryDetail", this::getLoveHistoryDetail);
        handlers.put("/getLoveHistoryComments", this::getLoveHistoryComments);
        handlers.put("/getDynamicString", this::getDynamicString);
        handlers.put("/getDynamicLocation", this::getDynamicLocation);
        handlers.put("/getDynamicNotice", this::getDynamicNotice);
        handlers.put("/getDynamicBanner", form -> answer("data",
                store.settings("getDynamicBanner").getOrDefault(value(form, "bannertype"), new ArrayList<>())));
        handlers.put("/getDynamicInvite", this::getDynamicInvite);
        handlers.put("/getDynamicTopicInit", this::getDynamicTopicInit);
        handlers.put("/getDynamicTopicList", this::getDynamicTopicList);
    }

    private List<String> list(String json) throws ApiServer.ApiError {
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            throw new ApiServer.ApiError(REFUSED, "Bad media list");
        }
    }

    /**
     * Publishes a dynamic (width, height, media, content, isprivate ...) or, with the story form
     * (type, subtype, extra the story's status, tag naming the other user), a love story.
     */
    private Map<String, Object> publishDynamic(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean story = form.containsKey("subtype");
        List<String> media = list(value(form, "media"));
        String video = value(form, "videourl");
        String text = value(form, "content");
        require(!text.isEmpty() || !media.isEmpty() || !video.isEmpty(), REFUSED, "Write something or add a picture");
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (String url : media) {
            pictures.add(Store.record("thumb", url, "large", url, "url", url, "width", value(form, "width"),
                    "height", value(form, "height")));
        }
        String id = store.newId();
        Map<String, Object> blog = Store.record("id", id, "userid", me.userid, "description", text,
                "dateline", String.valueOf(Store.now()), "publictime", String.valueOf(Store.now()),
                "blog_type", story ? "story" : video.isEmpty() ? "pic" : "video", "topicType", value(form, "topictype"),
                "pictures", pictures, "pic_nums", String.valueOf(pictures.size()), "video_url", video,
                "video_time", value(form, "bitrate"), "width", value(form, "width"), "height", value(form, "height"),
                "location", story ? value(form, "location") : value(form, "position"), "isprivate",
                "1".equals(value(form, "isprivate")) ? "1" : "0", "gifts", "0", "longitude", value(form, "longitude"),
                "latitude", value(form, "latitude"));
        if (pictures.size() == 1) {
            blog.put("picture_size", pictureSize(media.get(0)));
        }
        if (story) {
            Store.User to = store.userById(value(form, "tag"));
            blog.put("to_userid", to == null ? "" : to.userid);
            blog.put("story_status", value(form, "extra"));
            blog.put("pic", value(form, "mediaurl"));
        }
        store.blogs.put(id, blog);
        return answer("blog_id", id);
    }

    /**
     * The width and height (pixels, as text) of the picture the object store keeps at url, as
     * Pic_Size reads them; "0" each when it keeps none it can read.
     */
    private Map<String, Object> pictureSize(String url) {
        int at = url.indexOf(ApiServer.MEDIA);
        byte[] bytes = at < 0 ? null : store.media.get(url.substring(at + ApiServer.MEDIA.length()));
        try {
            BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                return Store.record("width", String.valueOf(image.getWidth()), "height", String.valueOf(image.getHeight()));
            }
        } catch (IOException e) {
            // not a picture: no size
        }
        return Store.record("width", "0", "height", "0");
    }

    /** The dynamic as BlogEntity (or LoveHistoryPosterEntity) reads it, for viewer. */
    private Map<String, Object> view(Map<String, Object> blog, Store.User viewer) {
        Map<String, Object> view = Store.record();
        Store.User author = store.userById(String.valueOf(blog.get("userid")));
        if (author != null) {
            view.putAll(card(author, viewer));
        }
        view.putAll(blog);
        view.put("dateline", Store.shown(number(blog.get("dateline"))));
        Store.User to = store.userById(String.valueOf(blog.get("to_userid")));
        if (to != null) {
            view.put("to_user_nickname", to.nickname);
            view.put("to_user_avatar", to.avatar);
        }
        Set<String> praised = Store.setOf(store.praises, String.valueOf(blog.get("id")));
        List<Map<String, Object>> comments = store.comments.getOrDefault(String.valueOf(blog.get("id")), new ArrayList<>());
        view.put("praises", String.valueOf(praised.size()));
        view.put("is_praise", praised.contains(viewer.userid) ? "1" : "0");
        view.put("comments", String.valueOf(comments.size()));
        view.put("comment_list", new ArrayList<>(comments.subList(Math.max(0, comments.size() - 3), comments.size())));
        view.put("share", share(blog, author));
        // Row kind of the feed lists: 1 a dynamic (2 a mini program card, 3 an invite card).
        view.put("itemType", 1);
        return view;
    }

    /**
     * What sharing the dynamic sends: its text, first picture (else the author's avatar) and a link,
     * the share page (setting getShareApi.config.share_url) followed by the dynamic's id.
     */
    private Map<String, Object> share(Map<String, Object> blog, Store.User author) {
        Object conf = store.settings("getShareApi").get("config");
        Object base = conf instanceof Map ? ((Map<?, ?>) conf).get("share_url") : null;
        Object pictures = blog.get("pictures");
        String image = pictures instanceof List && !((List<?>) pictures).isEmpty()
                ? String.valueOf(((Map<?, ?>) ((List<?>) pictures).get(0)).get("url")) : author == null ? "" : author.avatar;
        return Store.record("blog_id", blog.get("id"), "title", author == null ? "" : author.nickname,
                "body", blog.get("description"), "imgurl", image, "url", (base == null ? "" : String.valueOf(base)) + blog.get("id"));
    }

    private boolean visible(Map<String, Object> blog, Store.User viewer) {
        String author = String.valueOf(blog.get("userid"));
        return author.equals(viewer.userid) || (!"1".equals(blog.get("isprivate")) && !store.blocked(author, viewer.userid));
    }

    /**
     * A page of dynamics: key a user id (that user's) or a keyword in the text; type "1"/"2" the
     * authors' gender; uids a comma list of authors; keyprefix "hot" by praises, else newest
     * first; from recno, cmd of them. Love stories are not listed here.
     */
    private Map<String, Object> getBlogList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String key = value(form, "key");
        Store.User owner = store.userById(key);
        String gender = value(form, "type");
        List<String> uids = new ArrayList<>();
        for (String uid : value(form, "uids").split(",")) {
            if (store.userById(uid.trim()) != null) {
                uids.add(uid.trim());
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            Store.User author = store.userById(String.valueOf(blog.get("userid")));
            boolean match = owner != null ? owner == author
                    : key.isEmpty() || String.valueOf(blog.get("description")).contains(key);
            match &= !("1".equals(gender) || "2".equals(gender)) || gender.equals(author.gender);
            match &= uids.isEmpty() || uids.contains(author.userid);
            if (match && !"story".equals(blog.get("blog_type")) && visible(blog, me)) {
                list.add(view(blog, me));
            }
        }
        Collections.reverse(list);
        if ("hot".equals(value(form, "keyprefix"))) {
            list.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("praises"))).reversed());
        }
        return answer("data", slice(list, number(form, "recno", 0), number(form, "cmd", 20)), "count", list.size());
    }

    /** touserid's latest dynamics for the profile strip: data.list from offset (count of them), data.count all. */
    private Map<String, Object> getUserBlogList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            if (user.userid.equals(blog.get("userid")) && !"story".equals(blog.get("blog_type")) && visible(blog, me)) {
                list.add(0, view(blog, me));
            }
        }
        return answer("data", Store.record("list", slice(list, number(form, "offset", 0), number(form, "count", 20)),
                "count", String.valueOf(list.size())));
    }

    private Map<String, Object> ownBlog(Map<String, String> form, Store.User me) throws ApiServer.ApiError {
        Map<String, Object> blog = store.blogs.get(value(form, "blogid"));
        require(blog != null, NOT_FOUND, "No such dynamic");
        require(me.userid.equals(blog.get("userid")), REFUSED, "Only its author may change it");
        return blog;
    }

    private Map<String, Object> deleteBlog(Map<String, String> form) throws ApiServer.ApiError {
        Map<String, Object> blog = ownBlog(form, me(form));
        store.blogs.remove(String.valueOf(blog.get("id")));
        store.comments.remove(String.valueOf(blog.get("id")));
        store.praises.remove(String.valueOf(blog.get("id")));
        return answer("blogid", blog.get("id"));
    }

    /** auth "1" makes the dynamic private (its author only), any other value public. */
    private Map<String, Object> setBlogAuth(Map<String, String> form) throws ApiServer.ApiError {
        Map<String, Object> blog = ownBlog(form, me(form));
        blog.put("isprivate", "1".equals(value(form, "auth")) ? "1" : "0");
        return answer("blogid", blog.get("id"), "auth", blog.get("isprivate"));
    }

    private Map<String, Object> seenBlog(String id, Store.User me) throws ApiServer.ApiError {
        Map<String, Object> blog = store.blogs.get(id);
        require(blog != null && visible(blog, me), NOT_FOUND, "No such dynamic");
        return blog;
    }

    /** The signed-in user praises the dynamic (once). */
    private Map<String, Object> praise(Map<String, String> form, String key) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> blog = seenBlog(value(form, key), me);
        Set<String> praised = Store.setOf(store.praises, String.valueOf(blog.get("id")));
        praised.add(me.userid);
        return answer("praises", String.valueOf(praised.size()), "is_praise", "1");
    }

    /** The first picture of a dynamic, or "". */
    private static String picture(Map<String, Object> blog) {
        Object pictures = blog.get("pictures");
        return pictures instanceof List && !((List<?>) pictures).isEmpty()
                ? String.valueOf(((Map<?, ?>) ((List<?>) pictures).get(0)).get("url")) : "";
    }

    /** The caller's own dynamics (blog_id empty) or the one dynamic asked for. */
    private List<Map<String, Object>> blogsAsked(Map<String, String> form, Store.User me) throws ApiServer.ApiError {
        List<Map<String, Object>> blogs = new ArrayList<>();
        if (value(form, "blog_id").isEmpty()) {
            for (Map<String, Object> blog : store.blogs.values()) {
                if (me.userid.equals(blog.get("userid"))) {
                    blogs.add(blog);
                }
            }
        } else {
            blogs.add(seenBlog(value(form, "blog_id"), me));
        }
        return blogs;
    }

    /**
     * Who praised the dynamic blog_id, or (blog_id empty) the caller's dynamics: one row per
     * praise, the user's card with the row id, the dynamic and its first picture.
     */
    private Map<String, Object> praiseList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> blog : blogsAsked(form, me)) {
            String blogId = String.valueOf(blog.get("id"));
            for (String id : Store.setOf(store.praises, blogId)) {
                Store.User user = store.userById(id);
                if (user != null) {
                    Map<String, Object> row = card(user, me);
                    row.put("id", blogId + "_" + user.userid);
                    row.put("blog_id", blogId);
                    row.put("picture", picture(blog));
                    list.add(row);
                }
            }
        }
        return answer("data", slice(list, number(form, "offset", 0), number(form, "limit", 20)), "count", list.size());
    }

    /** The dynamic's fields at the top of the answer (the screens read the answer as the dynamic), and under data. */
    private Map<String, Object> blogDetail(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> blog = view(seenBlog(value(form, "blog_id"), me), me);
        Map<String, Object> answer = answer("data", blog);
        answer.putAll(blog);
        return answer;
    }

    private Map<String, Object> publishComment(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> blog = seenBlog(value(form, "blog_id"), me);
        String text = value(form, "content");
        require(!text.isEmpty(), REFUSED, "Write a comment");
        Store.User replyTo = store.userById(value(form, "replyto_userid"));
        Map<String, Object> comment = Store.record("id", store.newId(), "blog_id", blog.get("id"), "userid", me.userid,
                "nickname", me.nickname, "avatar", me.avatar, "content", text, "dateline", String.valueOf(Store.now()),
                "replyto_userid", replyTo == null ? "" : replyTo.userid, "replyto_nickname", replyTo == null ? "" : replyTo.nickname);
        store.comments.computeIfAbsent(String.valueOf(blog.get("id")), k -> new ArrayList<>()).add(comment);
        return answer("data", comment, "comment_id", comment.get("id"));
    }

    /** Comments on a love story (storyid, content), stored with the story's comments. */
    private Map<String, Object> addStoryComment(Map<String, String> form) throws ApiServer.ApiError {
        Map<String, String> comment = new java.util.HashMap<>(form);
        comment.put("blog_id", value(form, "storyid"));
        return answer("comment_id", publishComment(comment).get("comment_id"), "content", "评论成功");
    }

    /**
     * A dynamic's comments, newest first, from offset (limit of them); blog_id empty: the others'
     * comments on the caller's dynamics; replyto "1": only the replies to the caller (on any
     * dynamic the caller sees when blog_id is empty).
     */
    private Map<String, Object> commentList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean replies = "1".equals(value(form, "replyto"));
        List<Map<String, Object>> blogs = new ArrayList<>();
        if (replies && value(form, "blog_id").isEmpty()) {
            for (Map<String, Object> blog : store.blogs.values()) {
                if (visible(blog, me)) {
                    blogs.add(blog);
                }
            }
        } else {
            blogs = blogsAsked(form, me);
        }
        boolean mine = value(form, "blog_id").isEmpty();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> blog : blogs) {
            for (Map<String, Object> c : store.comments.getOrDefault(String.valueOf(blog.get("id")), new ArrayList<>())) {
                boolean wanted = replies ? me.userid.equals(c.get("replyto_userid")) : !mine || !me.userid.equals(c.get("userid"));
                if (wanted) {
                    Map<String, Object> row = new java.util.LinkedHashMap<>(c);
                    row.put("picture", picture(blog));
                    list.add(row);
                }
            }
        }
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("dateline"))).reversed());
        return answer("data", slice(list, number(form, "offset", 0), number(form, "limit", 20)), "count", list.size());
    }

    /** Deletes a comment; its writer or the dynamic's author may. */
    private Map<String, Object> deleteComment(Map<String, String> form, String key) throws ApiServer.ApiError {
        Store.User me = me(form);
        String id = value(form, key);
        for (Map.Entry<String, List<Map<String, Object>>> e : store.comments.entrySet()) {
            for (Map<String, Object> c : e.getValue()) {
                if (id.equals(c.get("id"))) {
                    Map<String, Object> blog = store.blogs.get(e.getKey());
                    require(me.userid.equals(c.get("userid")) || (blog != null && me.userid.equals(blog.get("userid"))),
                            REFUSED, "Only its writer may delete it");
                    e.getValue().remove(c);
                    return answer("comment_id", id);
                }
            }
        }
        throw new ApiServer.ApiError(NOT_FOUND, "No such comment");
    }

    private Map<String, Object> getLoveHistoryInit(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", store.settings("getLoveHistoryInit"));
    }

    private List<Map<String, Object>> stories(Store.User of, String keyword, Store.User viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            boolean mine = of == null || of.userid.equals(blog.get("userid")) || of.userid.equals(blog.get("to_userid"));
            if ("story".equals(blog.get("blog_type")) && mine && visible(blog, viewer)
                    && (keyword.isEmpty() || String.valueOf(blog.get("description")).contains(keyword))) {
                list.add(view(blog, viewer));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** The love stories of touserid (all when empty), newest first, a page (from 1) at a time. */
    private Map<String, Object> getLoveHistoryList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User of = value(form, "touserid").isEmpty() ? null : userOr(form, "touserid", me);
        return answer("data", page(stories(of, value(form, "keyword"), me), number(form, "page", 1),
                number(form, "pagesize", 20), 1), "timestamp", String.valueOf(Store.now()));
    }

    private Map<String, Object> getLoveHistoryDetail(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> story = seenBlog(value(form, "historyid"), me);
        require("story".equals(story.get("blog_type")), NOT_FOUND, "No such story");
        Map<String, Object> view = view(story, me);
        // The detail shows the story's time as its subtitle.
        view.put("subtitle", view.get("dateline"));
        return answer("data", view, "share", view.get("share"));
    }

    private Map<String, Object> getLoveHistoryComments(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> story = seenBlog(value(form, "storyid"), me);
        List<Map<String, Object>> list = new ArrayList<>(store.comments.getOrDefault(String.valueOf(story.get("id")), new ArrayList<>()));
        Collections.reverse(list);
        return answer("data", page(list, number(form, "page", 1), number(form, "pagesize", 20), 1),
                "slogan", store.settings("getLoveHistoryInit").getOrDefault("slogan", ""));
    }

    /**
     * Whether the caller may publish dynamics: data.blog_publish.perm "1" once the profile is
     * complete, else "0" with url, the page (setting getDynamicString.url) that tells how.
     */
    private Map<String, Object> getDynamicString(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean may = me.isblank == 0;
        Object url = store.settings("getDynamicString").getOrDefault("url", "");
        return answer("data", Store.record("blog_publish", Store.record("perm", may ? "1" : "0", "url", may ? "" : url)));
    }

    private static double parse(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Kilometres between two points. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** A dynamic's position as published (JSON of name, address, city, province), or empty. */
    private Map<String, Object> place(Object position) {
        try {
            Map<String, Object> place = gson.fromJson(String.valueOf(position), new TypeToken<Map<String, Object>>() {
            }.getType());
            return place == null ? Store.record() : place;
        } catch (JsonParseException | IllegalStateException e) {
            return Store.record();
        }
    }

    /**
     * The places (name, address, city, province) visible dynamics were published at within 5 km of
     * longitude/latitude, nearest first, each name once.
     */
    private Map<String, Object> getDynamicLocation(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        double lon = parse(value(form, "longitude"));
        double lat = parse(value(form, "latitude"));
        require(!Double.isNaN(lon) && !Double.isNaN(lat), REFUSED, "No position");
        List<Map<String, Object>> near = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            Map<String, Object> place = place(blog.get("location"));
            String name = String.valueOf(place.getOrDefault("name", ""));
            double d = km(lat, lon, parse(blog.get("latitude")), parse(blog.get("longitude")));
            if (!name.isEmpty() && d <= 5 && visible(blog, me) && !names.contains(name)) {
                names.add(name);
                near.add(Store.record("name", name, "address", place.getOrDefault("address", ""), "city",
                        place.getOrDefault("city", ""), "province", place.getOrDefault("province", ""), "_km", d));
            }
        }
        near.sort(Comparator.comparingDouble(m -> (Double) m.get("_km")));
        for (Map<String, Object> place : near) {
            place.remove("_km");
        }
        return answer("data", near);
    }

    /**
     * The caller's notices (BlogNoticeEntity): others' comments on the caller's dynamics between
     * starttime and endtime, newest first, then who else praised them (the store keeps no time
     * of a praise); page counted from 1, pagesize of them.
     */
    private Map<String, Object> getDynamicNotice(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        long from = number(value(form, "starttime"));
        long to = value(form, "endtime").isEmpty() ? Long.MAX_VALUE : number(value(form, "endtime"));
        List<Map<String, Object>> comments = new ArrayList<>();
        List<Map<String, Object>> praises = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            if (!me.userid.equals(blog.get("userid"))) {
                continue;
            }
            String id = String.valueOf(blog.get("id"));
            for (Map<String, Object> c : store.comments.getOrDefault(id, new ArrayList<>())) {
                long at = number(c.get("dateline"));
                if (!me.userid.equals(c.get("userid")) && at >= from && at <= to) {
                    comments.add(Store.record("type", "blog_comment", "userid", c.get("userid"), "nickname", c.get("nickname"),
                            "avatar", c.get("avatar"), "content", c.get("content"), "blog_id", id, "dateline", c.get("dateline")));
                }
            }
            for (String uid : Store.setOf(store.praises, id)) {
                Store.User who = store.userById(uid);
                if (who != null && who != me) {
                    praises.add(Store.record("type", "blog_praise", "userid", who.userid, "nickname", who.nickname,
                            "avatar", who.avatar, "content", "", "blog_id", id, "dateline", ""));
                }
            }
        }
        comments.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("dateline"))).reversed());
        comments.addAll(praises);
        return answer("data", page(comments, number(form, "page", 1), number(form, "pagesize", 20), 1));
    }

    /** An invitation link's key is the inviter's invite code (the user id, see getWatermark): the inviter's card. */
    private Map<String, Object> getDynamicInvite(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User inviter = store.userById(value(form, "invitekey"));
        require(inviter != null, NOT_FOUND, "No such invitation");
        return answer("data", card(inviter, me));
    }

    /** The visible dynamics published under the topic (topicType), newest first, holding keyword if given. */
    private List<Map<String, Object>> topicBlogs(Map<String, String> form, Store.User me) {
        String topic = value(form, "topickey");
        String keyword = value(form, "keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            if (!topic.isEmpty() && topic.equals(blog.get("topicType")) && visible(blog, me)
                    && String.valueOf(blog.get("description")).contains(keyword)) {
                list.add(view(blog, me));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** A topic: its title (setting getDynamicTopicInit, else the key) and how many dynamics it holds. */
    private Map<String, Object> getDynamicTopicInit(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String topic = value(form, "topickey");
        require(!topic.isEmpty(), NOT_FOUND, "No such topic");
        Object title = store.settings("getDynamicTopicInit").getOrDefault(topic, topic);
        return answer("data", Store.record("topickey", topic, "title", title, "count", String.valueOf(topicBlogs(form, me).size())));
    }

    private Map<String, Object> getDynamicTopicList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = topicBlogs(form, me);
        return answer("data", page(list, number(form, "page", 1), number(form, "pagesize", 20), 1), "count", list.size());
    }
}
