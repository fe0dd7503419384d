/*
 * Stand-in for the course's PHP webservices server, which can't be reached here. It serves every
 * address the app calls under /Online/webservices/, over the seed data in seed.json: logins are
 * checked, and registrations, OTPs, subscriptions, extensions, chapter progress, assignments and
 * chat messages are stored in memory. The checksum, the PayU hash and the PayPal answers are
 * computed from what is posted, and the kit OTP is checked against the subscription's. Tests can
 * make a route answer 500 with refuse(). Run it on its own with a port: java webservices.WebServer 8080
 */
package webservices;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Answers the app's HTTP calls from an in-memory JSON database loaded from a seed resource, so app
 * tests run without the real backend. handle() turns each request into a route and a parameter
 * map, then, under the object's lock, answer() dispatches on the route and reads or changes the
 * tables through rows(), select() and find(), which hand back the live stored rows. Most routes
 * reply with an envelope whose response field is 200 or 201, while a few reply with a bare JSON
 * object, plain text or raw bytes. reset() must run before any request, as the constructor does,
 * and tests call it again to start from the seed.
 */
public class WebServer {

    /**
     * The JDK's built-in HTTP server; the constructor starts it at once, so requests can arrive as
     * soon as construction returns.
     */
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    /**
     * Bytes of uploaded assignment files and chat images, keyed by the stored name that the
     * uploads/NAME route serves them under.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Routes that answer 500 until reset() clears this set.
     */
    private final Set<String> refused = new HashSet<>();
    /**
     * The whole database: one JSON object whose members are tables held as arrays of row objects,
     * replaced wholesale by reset().
     */
    private JsonObject db;
    /**
     * Address prefix for media links, rebuilt from each request's Host header so links point where
     * the client reached the server.
     */
    private String base;

    public WebServer(int port) throws IOException {
        // reset() runs before the socket opens, so db is loaded by the time the first request is
        // handled.
        reset();
        // Port 0 lets the system pick a free port; the server binds to loopback only.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        WebServer server = new WebServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Webservices stand-in at " + server.base());
    }

    /** The address the app takes as its "penkraft.webservices" setting. */
    public String base() {
        // Reads the bound port, which is the one the system chose when the server was created with
        // port 0.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Online/webservices/";
    }

    /** Loads the seed again, dropping everything stored since. */
    public synchronized void reset() throws IOException {
        // The seed is read from seed.json beside this class on the classpath.
        try (InputStream in = WebServer.class.getResourceAsStream("seed.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Seed subscriptions give a day offset instead of dates; it is removed and turned into
        // dates relative to today, so seed subscriptions stay active or expired whatever the run
        // date. Example: started 40 days ago on a 30-day course, the end date falls 10 days ago
        // and the subscription counts as inactive.
        for (JsonObject sub : rows("subscriptions")) {
            LocalDate start = LocalDate.now().minusDays(sub.remove("started_days_ago").getAsInt());
            sub.addProperty("start_date", start.toString());
            sub.addProperty("end_date", start.plusDays(days(sub)).toString());
            sub.addProperty("otp_generated_date", start.toString());
        }
        // These tables start empty on every reset, whatever the seed holds for them.
        for (String table : new String[]{"assignments", "transactions", "otps", "reset_links", "paypal_tokens"}) {
            db.add(table, new JsonArray());
        }
        uploads.clear();
        refused.clear();
    }

    /** Makes the route answer 500, as a failing server does, until the next reset. */
    public synchronized void refuse(String route) {
        refused.add(route);
    }

    /** What the server holds now, for a look at what the app stored. */
    public synchronized List<JsonObject> rows(String table) {
        // The list is new but its elements are the stored objects, so callers that add properties
        // to them change the database.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray(table)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /**
     * Parses the request into a route and parameters outside the lock, computes the answer under
     * it, then writes the status, content type and body.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("/webservices/");
        // The route is what follows /webservices/, e.g. /Online/webservices/chat/chat.php gives
        // chat/chat.php; a path without that segment only loses its leading slash.
        String route = (at < 0 ? path.substring(1) : path.substring(at + "/webservices/".length())).trim();
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        // Query parameters are read first, so a body field with the same name overwrites them.
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        // A missing Content-Type becomes the text null, and the body is then not parsed at all.
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        }

        Object answer;
        int status = 200;
        // Answers are computed one at a time under the object's lock, which refuse(), reset() and
        // rows() share, so tests never see a half-finished change.
        synchronized (this) {
            base = "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + (at < 0 ? "/" : path.substring(0, at + "/webservices/".length()));
            try {
                // A refused route answers 500 without running its handler, so nothing is stored.
                answer = refused.contains(route) ? "Server error" : answer(route, params, files);
                status = refused.contains(route) ? 500 : status;
            } catch (IllegalArgumentException e) {
                answer = e.getMessage();
                status = 400;
            }
        }
        // Both an unknown route and an unknown upload name come back null.
        if (answer == null) {
            answer = "Not found: " + route;
            status = 404;
        }
        // Bytes go out as they are, strings as UTF-8 text, anything else as Gson JSON.
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer instanceof JsonElement ? "application/json; charset=utf-8"
                : answer instanceof byte[] ? "application/octet-stream" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Dispatches on the route and returns a JsonObject, a String, stored bytes, or null when no
     * route matches.
     */
    private Object answer(String route, Map<String, String> p, Map<String, byte[]> files) {
        if (route.startsWith("uploads/")) {
            return uploads.get(route.substring("uploads/".length()));
        }
        switch (route) {
            case "get_banner_images.php": {
                // Each banner is deep-copied before its image path becomes a full address, so the
                // stored seed row keeps its relative path.
                JsonArray banners = new JsonArray();
                for (JsonObject banner : rows("banners")) {
                    JsonObject b = banner.deepCopy();
                    b.addProperty("banner_name", url(s(banner, "banner_name")));
                    banners.add(b);
                }
                return ok(banners);
            }
            case "list_of_courses.php": {
                JsonArray subscriptions = new JsonArray();
                // Only subscriptions still active today are listed; every category goes along, and
                // both sit in a one-element array.
                for (JsonObject sub : select("subscriptions", "student_id", p.get("student_id"))) {
                    if (active(sub)) {
                        subscriptions.add(homeSubscription(sub));
                    }
                }
                JsonObject item = new JsonObject();
                item.add("course", db.get("categories"));
                item.add("subscription", subscriptions);
                return ok(array(item));
            }
            case "student_login.php": {
                // select() compares case-insensitively, so the email matches in any case, while
                // the password must match exactly.
                JsonObject student = find("students", "email", p.get("username"));
                if (student == null || !s(student, "password").equals(p.get("password"))) {
                    return fail(new JsonArray());
                }
                JsonObject user = new JsonObject();
                for (String key : new String[]{"user_id", "user_name", "email"}) {
                    user.addProperty(key, s(student, key));
                }
                user.addProperty("photo", url(s(student, "photo")));
                return ok(array(user));
            }
            case "category_details.php": {
                JsonArray list = new JsonArray();
                for (JsonObject course : select("sub_courses", "course_id", p.get("course_id"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"subcourse_id", "subcourse_name", "subcourse_title", "subcourse_overview",
                            "subcourse_desc", "subcourse_fees", "discount_value", "discount_type", "subcourse_duration",
                            "subcourse_sessiontime"}) {
                        item.addProperty(key, s(course, key));
                    }
                    item.addProperty("subcourse_image", url(s(course, "subcourse_image")));
                    item.addProperty("alreadySubscribed", activeSubscription(p.get("student_id"), s(course, "subcourse_id")) != null);
                    // array() of a missing teacher is an empty array, not an array holding null.
                    item.add("teachers", array(find("teachers", "teacher_id", s(course, "teacher_id"))));
                    list.add(item);
                }
                // A course with no sub-courses answers 201 with the empty list.
                return list.size() == 0 ? fail(list) : ok(list);
            }
            case "list_of_countries.php":
                return ok(db.get("countries"));
            case "list_of_states.php":
                return ok(strip(select("states", "country_id", p.get("country_id")), "country_id"));
            case "list_of_city.php":
                return ok(strip(select("cities", "state_id", p.get("state_id")), "state_id"));
            case "otp.php": {
                String email = required(p, "email");
                // A new four-digit code is stored against the email and also returned in the
                // answer itself.
                String otp = otp();
                JsonObject sent = new JsonObject();
                sent.addProperty("email", email);
                sent.addProperty("otp", otp);
                db.getAsJsonArray("otps").add(sent);
                JsonObject answer = ok("OTP sent to " + email);
                answer.addProperty("otp", otp);
                return answer;
            }
            case "student_register.php": {
                for (String key : new String[]{"name", "email", "mobile", "password", "country", "state", "city", "pincode", "address"}) {
                    if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                        return fail("Please fill " + key);
                    }
                }
                // Duplicates are found case-insensitively, so the same address in other letter
                // case is refused too.
                if (find("students", "email", p.get("email")) != null) {
                    return fail("Email already registered");
                }
                JsonObject student = new JsonObject();
                student.addProperty("user_id", nextId("students", "user_id"));
                student.addProperty("user_name", p.get("name"));
                student.addProperty("photo", "");
                // parent_name is copied along but is not among the required fields above.
                for (String key : new String[]{"email", "password", "mobile", "country", "state", "city", "pincode", "address", "parent_name"}) {
                    student.addProperty(key, p.get(key));
                }
                db.getAsJsonArray("students").add(student);
                return ok("Registration successful, please login");
            }
            case "sub_course_detail.php":
                return courseDetail(p.get("student_id"), p.get("sub_course_id"));
            case "subscription_histroy.php": {
                JsonArray list = new JsonArray();
                // History lists every subscription of the student, expired ones too; a missing
                // course leaves its fields empty through s().
                for (JsonObject sub : select("subscriptions", "student_id", p.get("student_id"))) {
                    JsonObject course = find("sub_courses", "subcourse_id", s(sub, "course_detail_id"));
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"subscription_id", "start_date", "end_date", "course_detail_id"}) {
                        item.addProperty(key, s(sub, key));
                    }
                    item.addProperty("total_amt", s(sub, "amount"));
                    item.addProperty("course_name", s(course, "subcourse_name"));
                    item.addProperty("course_images", url(s(course, "subcourse_image")));
                    item.addProperty("teacher_name", s(find("teachers", "teacher_id", s(course, "teacher_id")), "teacher_name"));
                    list.add(item);
                }
                return ok(list);
            }
            case "forgot_passwordlink.php": {
                if (find("students", "email", p.get("email")) == null) {
                    return fail("Email is not registered");
                }
                JsonObject link = new JsonObject();
                link.addProperty("email", p.get("email"));
                // The link is only recorded with a random token, where rows("reset_links") shows
                // it.
                link.addProperty("token", token());
                db.getAsJsonArray("reset_links").add(link);
                return ok("Password reset link sent to " + p.get("email"));
            }
            case "list_of_chapters.php": {
                // subscription() returns null unless the subscription belongs to this student, so
                // another student's ID gives 201.
                JsonObject sub = subscription(p.get("subscription_id"), p.get("student_id"));
                if (sub == null) {
                    return fail(new JsonArray());
                }
                JsonArray chapters = new JsonArray();
                for (JsonObject chapter : select("chapters", "course_detail_id", s(sub, "course_detail_id"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"chapter_id", "chapter_title", "chapter_desc", "assignment_description"}) {
                        item.addProperty(key, s(chapter, key));
                    }
                    // Media addresses are built from the chapter ID rather than read from the
                    // seed.
                    item.addProperty("chapter_video", url("media/chapter_" + s(chapter, "chapter_id") + ".mp4"));
                    item.addProperty("video_thumbnail", url("media/chapter_" + s(chapter, "chapter_id") + ".png"));
                    JsonObject assignment = assignment(s(sub, "subscription_id"), s(chapter, "chapter_id"));
                    // A chapter without an assignment row reads as Not submitted.
                    item.addProperty("assignment_status", assignment == null ? "Not submitted" : s(assignment, "status"));
                    item.addProperty("assignment_reject_reason", assignment == null ? "" : s(assignment, "reject_reason"));
                    chapters.add(item);
                }
                JsonObject item = new JsonObject();
                for (String key : new String[]{"course_detail_id", "start_date", "end_date"}) {
                    item.addProperty(key, s(sub, key));
                }
                item.addProperty("title", s(find("sub_courses", "subcourse_id", s(sub, "course_detail_id")), "subcourse_name"));
                item.addProperty("last_module", s(sub, "last_module"));
                item.add("chapters", chapters);
                return ok(array(item));
            }
            case "upload_assignment.php": {
                JsonObject sub = subscription(p.get("subscription_id"), p.get("student_id"));
                // The chapter must belong to the subscription's course, and the file part must be
                // named file and be non-empty.
                if (sub == null || chapterIndex(sub, p.get("chapter_id")) < 0) {
                    return fail("Invalid chapter");
                }
                if (files.get("file") == null || files.get("file").length == 0) {
                    return fail("Please choose a file");
                }
                // The stored name joins subscription, chapter and the uploaded file's own name,
                // which parseMultipart put under file_filename.
                String name = "assignment_" + s(sub, "subscription_id") + "_" + p.get("chapter_id") + "_" + p.get("file_filename");
                uploads.put(name, files.get("file"));
                // A resubmission reuses the same row, so it goes back to Submitted and loses any
                // reject reason.
                JsonObject assignment = assignment(s(sub, "subscription_id"), p.get("chapter_id"));
                if (assignment == null) {
                    assignment = new JsonObject();
                    assignment.addProperty("subscription_id", s(sub, "subscription_id"));
                    assignment.addProperty("chapter_id", p.get("chapter_id"));
                    db.getAsJsonArray("assignments").add(assignment);
                }
                assignment.addProperty("file", name);
                assignment.addProperty("status", "Submitted");
                assignment.addProperty("reject_reason", "");
                return ok("Assignment uploaded");
            }
            case "otp_verify.php": {
                JsonObject sub = subscription(p.get("subscription_id"), p.get("student_id"));
                // The posted course must match the subscription's, and the code must equal its
                // stored OTP exactly.
                if (sub == null || !s(sub, "course_detail_id").equals(p.get("course_detail_id"))) {
                    return fail("Invalid subscription");
                }
                if (!s(sub, "otp").equals(p.get("otp"))) {
                    return fail("Incorrect Otp");
                }
                sub.addProperty("otp_status", "Verified");
                return ok("Otp Verified");
            }
            case "Onnext_chapter.php": {
                JsonObject sub = subscription(p.get("subscription_id"), p.get("student_id"));
                // last_module counts completed chapters, so it is also the index of the one
                // chapter that can be completed next.
                int index = sub == null ? -1 : chapterIndex(sub, p.get("current_module"));
                if (index < 0) {
                    return fail("Invalid chapter");
                }
                int last = sub.get("last_module").getAsInt();
                // Example with last_module 2: chapter index 0 or 1 is already done, index 2
                // completes and sets 3, index 3 or more is locked; if 3 equals the chapter count
                // the course is complete.
                if (index < last) {
                    return ok("Chapter already completed");
                }
                if (index > last) {
                    return fail("This Chapter is Locked");
                }
                sub.addProperty("last_module", last + 1);
                return ok(last + 1 == select("chapters", "course_detail_id", s(sub, "course_detail_id")).size()
                        ? "Course completed" : "Chapter completed, next chapter unlocked");
            }
            case "all_extensions_for_particular_course.php":
                return ok(strip(select("extension_packs", "course_detail_id", p.get("course_detail_id")), "course_detail_id"));
            case "all_review_for_course.php":
                return ok(strip(select("reviews", "course_detail_id", p.get("course_detail_id")), "course_detail_id"));
            case "student_subscription.php": {
                JsonObject course = find("sub_courses", "subcourse_id", p.get("course_detail_id"));
                // Refusals are checked in this order: unknown course or no student, a payment
                // status that paid() rejects, then two or more active subscriptions already held.
                String refused = course == null || p.get("student_id") == null ? "Invalid course"
                        : !paid(p.get("payu_status")) ? "Payment failed"
                        : activeCount(p.get("student_id")) >= 2 ? "Only 2 subscriptions are Allowed" : null;
                JsonObject item = new JsonObject();
                if (refused != null) {
                    item.addProperty("status", refused);
                    item.addProperty("otp", "");
                    // A refusal still carries a one-element array with the status text and an
                    // empty OTP.
                    return fail(array(item));
                }
                JsonObject sub = new JsonObject();
                sub.addProperty("subscription_id", nextId("subscriptions", "subscription_id"));
                sub.addProperty("student_id", p.get("student_id"));
                sub.addProperty("course_detail_id", p.get("course_detail_id"));
                sub.addProperty("start_date", LocalDate.now().toString());
                // days(sub) finds the course through course_detail_id, which must already be set
                // above.
                sub.addProperty("end_date", LocalDate.now().plusDays(days(sub)).toString());
                sub.addProperty("amount", p.get("amount"));
                // A new subscription starts with no chapters completed and an OTP awaiting
                // verification.
                sub.addProperty("last_module", 0);
                sub.addProperty("otp", otp());
                sub.addProperty("otp_status", "Pending");
                sub.addProperty("otp_generated_date", LocalDate.now().toString());
                db.getAsJsonArray("subscriptions").add(sub);
                // The whole posted form is kept as a transaction under the PayU transaction ID.
                record(p, p.get("payu_transaction_id"), s(sub, "subscription_id"));
                item.addProperty("status", "Course Subscribed Successfully");
                item.addProperty("otp", s(sub, "otp"));
                return ok(array(item));
            }
            case "student_extension.php": {
                JsonObject sub = subscription(p.get("subscription_id"), p.get("student_id"));
                if (sub == null || !paid(p.get("status"))) {
                    return fail("Extension failed");
                }
                int extra = Integer.parseInt(required(p, "ext_days"));
                // Days are added to the current end date, not to today: an end ten days ahead
                // extended by 30 ends 40 days ahead.
                sub.addProperty("end_date", LocalDate.parse(s(sub, "end_date")).plusDays(extra).toString());
                record(p, p.get("transaction_id"), s(sub, "subscription_id"));
                return ok("Course extended till " + s(sub, "end_date"));
            }
            case "chat/get_Admin_id.php":
                return ok(db.get("admins"));
            case "chat/chat.php": {
                JsonArray list = new JsonArray();
                for (JsonObject message : rows("chat")) {
                    String from = s(message, "senderId"), to = s(message, "receiverId");
                    // Messages in either direction between the two IDs are listed, in stored
                    // order.
                    if ((from.equals(p.get("sender")) && to.equals(p.get("receiver")))
                            || (from.equals(p.get("receiver")) && to.equals(p.get("sender")))) {
                        JsonObject m = message.deepCopy();
                        m.addProperty("file_path", url(s(message, "file_path")));
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "chat/send_chat.php": {
                if (p.get("message") == null || p.get("message").trim().isEmpty()) {
                    return fail("Message is empty");
                }
                chat(required(p, "sender_id"), required(p, "receiver_id"), p.get("message"), "", "");
                return ok("Message sent");
            }
            case "chat/send_chat_image.php": {
                byte[] image;
                try {
                    // The MIME decoder accepts line breaks in the Base64 text; text that is not
                    // Base64 becomes an empty image and is refused below.
                    image = Base64.getMimeDecoder().decode(required(p, "photo"));
                } catch (IllegalArgumentException e) {
                    image = new byte[0];
                }
                // Only PNG (0x89 'P') and JPEG (0xFF 0xD8) signatures pass, and the extension
                // comes from the signature, not from any posted name.
                String extension = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P' ? "png"
                        : image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? "jpg" : null;
                if (extension == null) {
                    return fail("Invalid image");
                }
                // The file is named by the chat row count plus one, the number of the row about to
                // be added.
                String name = "chat_" + (rows("chat").size() + 1) + "." + extension;
                uploads.put(name, image);
                chat(required(p, "user_id"), required(p, "agent_id"), "", name, extension);
                return ok("Image sent");
            }
            case "PayPal/client-token.php": {
                String token = token();
                db.getAsJsonArray("paypal_tokens").add(token);
                // The token is the plain body, not an envelope; checkout only needs some token to
                // have been issued since reset.
                return token;
            }
            case "PayPal/checkout.php": {
                String nonce = p.get("payment_method_nonce");
                // Checkout refuses without a nonce, before any client token was issued, or with an
                // amount that is not a positive number.
                if (nonce == null || nonce.isEmpty() || db.getAsJsonArray("paypal_tokens").size() == 0 || amount(p.get("amount")) <= 0) {
                    return "Error: payment refused";
                }
                // Example: with 3 transactions stored and nonce abcdef123, the ID is PP4abcdef.
                String id = "PP" + (rows("transactions").size() + 1) + nonce.substring(0, Math.min(6, nonce.length()));
                record(p, id, "");
                return "Success ID:" + id;
            }
            case "paytm/generateChecksum.php": {
                JsonObject answer = new JsonObject();
                answer.addProperty("ORDER_ID", p.get("ORDER_ID"));
                // A missing order or merchant ID, or a non-positive amount, gives status 0 and an
                // empty checksum.
                if (p.get("ORDER_ID") == null || p.get("MID") == null || amount(p.get("TXN_AMOUNT")) <= 0) {
                    answer.addProperty("payt_STATUS", "0");
                    answer.addProperty("CHECKSUMHASH", "");
                    return answer;
                }
                StringBuilder values = new StringBuilder();
                // TreeMap orders every posted parameter by key, so any extra field changes the
                // checksum. Example: MID=m, ORDER_ID=o, TXN_AMOUNT=5 gives m|o|5| followed by the
                // seed's merchant_key, hashed with SHA-256 and Base64-encoded.
                for (String value : new TreeMap<>(p).values()) {
                    values.append(value).append('|');
                }
                answer.addProperty("payt_STATUS", "1");
                answer.addProperty("CHECKSUMHASH", Base64.getEncoder().encodeToString(
                        digest("SHA-256", values + s(db, "merchant_key"))));
                return answer;
            }
            case "payumoney/new_hash.php": {
                StringBuilder text = new StringBuilder();
                // Six fields are joined with '|' in this fixed order; a missing one throws and
                // becomes a 400.
                for (String key : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email"}) {
                    if (p.get(key) == null) {
                        throw new IllegalArgumentException("Missing " + key);
                    }
                    text.append(p.get(key)).append('|');
                }
                StringBuilder hex = new StringBuilder();
                // Ten more separators and the seed's payu_salt follow, and the SHA-512 digest goes
                // out as 128 lowercase hex characters.
                for (byte b : digest("SHA-512", text + "||||||||||" + s(db, "payu_salt"))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            }
            default:
                // Unknown routes give null, which handle() answers with 404.
                return null;
        }
    }

    /**
     * Builds the one-item detail list for a sub-course: its fields and links, whether the student
     * holds an active subscription to it, its chapter titles and its reviews; an unknown ID gives
     * 201 with an empty array.
     */
    private JsonObject courseDetail(String studentId, String subCourseId) {
        JsonObject course = find("sub_courses", "subcourse_id", subCourseId);
        if (course == null) {
            return fail(new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("course_detail_id", s(course, "subcourse_id"));
        item.addProperty("title", s(course, "subcourse_name"));
        item.addProperty("sub_course_name", s(course, "subcourse_name"));
        item.addProperty("overview", s(course, "subcourse_overview"));
        item.addProperty("description", s(course, "subcourse_desc"));
        item.addProperty("fees", s(course, "subcourse_fees"));
        item.addProperty("discount_value", s(course, "discount_value"));
        item.addProperty("discount_type", s(course, "discount_type"));
        item.addProperty("session_time", s(course, "subcourse_sessiontime"));
        item.addProperty("course_duration_days", s(course, "subcourse_duration"));
        item.addProperty("intro_video", url(s(course, "intro_video")));
        item.addProperty("kit", url(s(course, "kit")));
        item.addProperty("sub_course_image", url(s(course, "subcourse_image")));
        JsonObject sub = activeSubscription(studentId, subCourseId);
        item.addProperty("already_subscribed", sub != null);
        item.addProperty("subscription_start_date", sub == null ? "" : s(sub, "start_date"));
        item.addProperty("subscription_end_date", sub == null ? "" : s(sub, "end_date"));
        JsonArray chapters = new JsonArray();
        for (JsonObject chapter : select("chapters", "course_detail_id", subCourseId)) {
            JsonObject c = new JsonObject();
            c.addProperty("title", s(chapter, "chapter_title"));
            chapters.add(c);
        }
        item.add("capter", chapters);
        JsonArray reviews = new JsonArray();
        int total = 0;
        for (JsonObject review : select("reviews", "course_detail_id", subCourseId)) {
            JsonObject r = new JsonObject();
            r.addProperty("name", s(review, "student_name"));
            r.addProperty("review", s(review, "review"));
            r.addProperty("time", s(review, "date"));
            r.addProperty("rating", s(review, "rating"));
            // A rating that is not a whole number throws here, and the request answers 400.
            total += Integer.parseInt(s(review, "rating"));
            reviews.add(r);
        }
        item.add("review", reviews);
        // the course's rating: the reviews' average, rounded, else the seed's own
        item.addProperty("rating", reviews.size() == 0 ? s(course, "rating") : String.valueOf(Math.round((float) total / reviews.size())));
        return ok(array(item));
    }

    /**
     * Builds one home-screen entry: progress is last_module completed out of the course's chapter
     * count, and the course type is always Recorded.
     */
    private JsonObject homeSubscription(JsonObject sub) {
        JsonObject course = find("sub_courses", "subcourse_id", s(sub, "course_detail_id"));
        JsonObject item = new JsonObject();
        for (String key : new String[]{"subscription_id", "start_date", "end_date", "course_detail_id", "otp", "otp_status", "otp_generated_date"}) {
            item.addProperty(key, s(sub, key));
        }
        item.addProperty("course_type", "Recorded");
        item.addProperty("course_name", s(course, "subcourse_name"));
        item.addProperty("course_image", url(s(course, "subcourse_image")));
        item.addProperty("teacher_id", s(course, "teacher_id"));
        item.addProperty("teacher_name", s(find("teachers", "teacher_id", s(course, "teacher_id")), "teacher_name"));
        item.addProperty("last_module_completed", s(sub, "last_module"));
        item.addProperty("total_modules", select("chapters", "course_detail_id", s(sub, "course_detail_id")).size());
        return item;
    }

    private void record(Map<String, String> p, String transactionId, String subscriptionId) {
        // Every posted parameter is kept, then the two IDs are set, replacing any posted field of
        // the same name.
        JsonObject transaction = gson.toJsonTree(p).getAsJsonObject();
        transaction.addProperty("transaction_id", transactionId);
        transaction.addProperty("subscription_id", subscriptionId);
        db.getAsJsonArray("transactions").add(transaction);
    }

    /**
     * Stores a chat row whose file_path holds uploads/NAME, which chat.php turns into a full
     * address when read.
     */
    private void chat(String from, String to, String message, String fileName, String extension) {
        JsonObject row = new JsonObject();
        row.addProperty("senderId", from);
        row.addProperty("receiverId", to);
        row.addProperty("msg", message);
        row.addProperty("fileName", fileName);
        row.addProperty("file_path", fileName.isEmpty() ? "" : "uploads/" + fileName);
        row.addProperty("Extension", extension);
        row.addProperty("Time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        db.getAsJsonArray("chat").add(row);
    }

    private JsonObject subscription(String subscriptionId, String studentId) {
        JsonObject sub = find("subscriptions", "subscription_id", subscriptionId);
        return sub != null && s(sub, "student_id").equals(studentId) ? sub : null;
    }

    /**
     * The first subscription of this student to the course that is still active, or null.
     */
    private JsonObject activeSubscription(String studentId, String courseDetailId) {
        for (JsonObject sub : select("subscriptions", "student_id", studentId)) {
            if (s(sub, "course_detail_id").equals(courseDetailId) && active(sub)) {
                return sub;
            }
        }
        return null;
    }

    private int activeCount(String studentId) {
        int count = 0;
        for (JsonObject sub : select("subscriptions", "student_id", studentId)) {
            count += active(sub) ? 1 : 0;
        }
        return count;
    }

    /**
     * A subscription whose end date is today still counts as active; it lapses the day after.
     */
    private boolean active(JsonObject sub) {
        return !LocalDate.parse(s(sub, "end_date")).isBefore(LocalDate.now());
    }

    /**
     * The course's duration in days; a missing course or a non-numeric duration makes parseInt
     * throw.
     */
    private int days(JsonObject sub) {
        return Integer.parseInt(s(find("sub_courses", "subcourse_id", s(sub, "course_detail_id")), "subcourse_duration"));
    }

    /**
     * Position of the chapter in the course's chapter order as stored, or -1 when the course has
     * no such chapter.
     */
    private int chapterIndex(JsonObject sub, String chapterId) {
        List<JsonObject> chapters = select("chapters", "course_detail_id", s(sub, "course_detail_id"));
        for (int i = 0; i < chapters.size(); i++) {
            if (s(chapters.get(i), "chapter_id").equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row for this subscription and chapter, or null; upload_assignment adds a row only when
     * this finds none.
     */
    private JsonObject assignment(String subscriptionId, String chapterId) {
        for (JsonObject assignment : select("assignments", "subscription_id", subscriptionId)) {
            if (s(assignment, "chapter_id").equals(chapterId)) {
                return assignment;
            }
        }
        return null;
    }

    /**
     * Accepts success in any letter case, or TXN_SUCCESS exactly.
     */
    private static boolean paid(String status) {
        return "success".equalsIgnoreCase(status) || "TXN_SUCCESS".equals(status);
    }

    /**
     * null and non-numbers give 0, which callers treat as no valid amount.
     */
    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String otp() {
        // nextInt(9000) gives 0 to 8999, so codes run from 1000 to 9999 and always have four
        // digits.
        return String.valueOf(1000 + random.nextInt(9000));
    }

    /**
     * 24 random bytes give 32 URL-safe Base64 characters with no padding.
     */
    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * One above the largest numeric ID in the table: IDs 1, 2 and 7 give 8, and an empty table
     * gives 1.
     */
    private String nextId(String table, String key) {
        int max = 0;
        for (JsonObject row : rows(table)) {
            max = Math.max(max, Integer.parseInt(s(row, key)));
        }
        return String.valueOf(max + 1);
    }

    /** A seed path such as media/x.png as an address on this server; a full address stays. */
    private String url(String path) {
        return path.isEmpty() || path.contains("://") ? path : base + path;
    }

    /**
     * The first matching row in stored order, or null.
     */
    private JsonObject find(String table, String key, String value) {
        List<JsonObject> found = select(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every row whose value for key equals the given one ignoring case; a null value is compared
     * as the text null, and a missing key as an empty string.
     */
    private List<JsonObject> select(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (s(row, key).equalsIgnoreCase(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Deep copies keep the stored rows intact while the key is dropped from the answer.
     */
    private static JsonArray strip(List<JsonObject> rows, String key) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove(key);
            list.add(copy);
        }
        return list;
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        if (item != null) {
            array.add(item);
        }
        return array;
    }

    /**
     * Missing or JSON-null values read as empty strings, and a null row gives empty strings too,
     * so chained lookups on absent rows don't throw.
     */
    private static String s(JsonObject row, String key) {
        return row == null || row.get(key) == null || row.get(key).isJsonNull() ? "" : row.get(key).getAsString();
    }

    /**
     * Only a missing parameter is refused; an empty value passes.
     */
    private static String required(Map<String, String> p, String key) {
        if (p.get(key) == null) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return p.get(key);
    }

    private JsonObject ok(Object message) {
        return envelope(200, message);
    }

    /**
     * 201 marks a refusal inside the body while the HTTP status stays 200. Example: fail("Email
     * already registered") sends {"response":201,"message":"Email already registered"}.
     */
    private JsonObject fail(Object message) {
        return envelope(201, message);
    }

    private JsonObject envelope(int response, Object message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", response);
        // JSON elements go in as they are; strings and other values are converted by Gson.
        answer.add("message", message instanceof JsonElement ? (JsonElement) message : gson.toJsonTree(message));
        return answer;
    }

    /**
     * A missing algorithm is rethrown as IllegalStateException, which handle() does not map to
     * 400.
     */
    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A pair without = gives its name an empty value; later pairs overwrite earlier ones of the
     * same name, and URLDecoder turns + into a space.
     */
    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params; a file part's bytes go to files and its name to params as NAME_filename. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the string
        // splitting unchanged; text parts are decoded again as UTF-8 below.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            // The preamble and the closing -- piece have no blank line after headers, so they are
            // skipped.
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            // The CRLF before the next boundary belongs to the delimiter, not to the content.
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                params.put(name + "_filename", fileName);
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        // The leading space or semicolon keeps name from matching inside filename.
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        // Skips the leading space or semicolon, the = and the opening quote.
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
