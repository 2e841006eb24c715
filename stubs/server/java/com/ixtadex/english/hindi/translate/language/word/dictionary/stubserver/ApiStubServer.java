/*
 * Stand-in for the app's API server: a small local replacement on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers every request TaskHandler makes. Its routes are computed at
 * run time from the app's own *_NODE constants through the app's EncryptionHandler, so it has to
 * start inside the JVM that runs the app's code (under Robolectric). The routes are never written
 * out or logged.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.EncryptionHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers translate, phrases and the content endpoints in the JSON shapes the app's models parse.
 * Every routed request gets HTTP 200; success or failure is told by statusCode and statusMessage in
 * the body, as the app's response handlers expect. An unknown path gets HTTP 404.
 */
public class ApiStubServer {

    /**
     * System property naming the data folder; relative paths are taken from the working directory.
     */
    public static final String DATA_DIR_PROPERTY = "apistub.data";
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    /**
     * The remote-config stand-in reads its values from the file this property names.
     */
    public static final String REMOTE_CONFIG_PROPERTY = "remoteconfig.file";
    public static final String DEFAULT_REMOTE_CONFIG = "stubs/remote-config.json";

    interface Endpoint {
        JsonObject answer(Map<String, String> query) throws IOException;
    }

    private final Path dataDir;
    private final WordList wordList;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer httpServer;

    private ApiStubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.wordList = WordList.read(dataDir.resolve("words.tsv"));
        route(GlobalReferenceEngine.TRANSLATE_WORDS_NODE, "TRANSLATE_WORDS_NODE", this::translateWords);
        route(GlobalReferenceEngine.PHRASES_NODE, "PHRASES_NODE", this::phrases);
        route(GlobalReferenceEngine.VOCABULARIES_NODE, "VOCABULARIES_NODE", query -> list("vocabularies.json", "data"));
        route(GlobalReferenceEngine.CONVERSATIONS_NODE, "CONVERSATIONS_NODE", query -> list("conversations.json", "data"));
        route(GlobalReferenceEngine.SCRABBLE_GAME_DATA_NODE, "SCRABBLE_GAME_DATA_NODE", query -> list("scrabble_game_data.json", "data"));
        route(GlobalReferenceEngine.JUMBLE_SENTENCES_NODE, "JUMBLE_SENTENCES_NODE", query -> list("jumble_sentences.json", "data"));
        route(GlobalReferenceEngine.QUESTION_ANSWERS_NODE, "QUESTION_ANSWERS_NODE", this::questionAnswers);
        route(GlobalReferenceEngine.COMMON_PHRASES_NODE, "COMMON_PHRASES_NODE", this::commonPhrases);
    }

    /**
     * The route is the path the app builds after its base URL: the node as EncryptionHandler
     * decrypts it. A failure names only the constant.
     */
    private void route(String node, String constantName, Endpoint endpoint) {
        String path = EncryptionHandler.decrypt(node);
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("No route could be computed from " + constantName);
        }
        routes.put("/" + path, endpoint);
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static ApiStubServer start(int port) throws IOException {
        ApiStubServer server = new ApiStubServer(
                Paths.get(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
        server.httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.httpServer.createContext("/", server::handle);
        server.httpServer.start();
        return server;
    }

    /**
     * Starts the server and points the remote-config stand-in at it: the settings file that
     * remoteconfig.file names (if any) is copied to a new file with base_url_v1 set to this server,
     * and remoteconfig.file is set to that copy. GlobalReferenceEngine.updateConfig then gives the
     * app this server as its API base.
     */
    public static ApiStubServer startForApp(int port) throws IOException {
        ApiStubServer server = start(port);
        server.writeRemoteConfig();
        return server;
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    public File writeRemoteConfig() throws IOException {
        JsonObject settings = new JsonObject();
        Path current = Paths.get(System.getProperty(REMOTE_CONFIG_PROPERTY, DEFAULT_REMOTE_CONFIG));
        if (Files.isRegularFile(current)) {
            settings = JsonParser.parseString(new String(Files.readAllBytes(current), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
        settings.addProperty("base_url_v1", getBaseUrl());
        File file = File.createTempFile("remote-config-", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(REMOTE_CONFIG_PROPERTY, file.getAbsolutePath());
        return file;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int httpStatus = 200;
        JsonObject body;
        try {
            Endpoint endpoint = routes.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                httpStatus = 404;
                body = status(404, "Not found");
            } else {
                body = endpoint.answer(query(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            httpStatus = 500;
            body = status(500, "Server error: " + e.getClass().getSimpleName());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * text, lang_from, lang_to: the text translated word by word through the word list.
     */
    private JsonObject translateWords(Map<String, String> query) {
        String text = query.get("text");
        String langFrom = query.get("lang_from");
        String langTo = query.get("lang_to");
        if (text == null || text.trim().isEmpty()) {
            return status(400, "No text to translate");
        }
        if (!WordList.covers(langFrom, langTo)) {
            return status(400, "Translation from " + langFrom + " to " + langTo + " is not supported");
        }
        JsonObject response = status(200, "OK");
        response.addProperty("text", wordList.translate(text, langFrom));
        return response;
    }

    /**
     * from_lang, to_lang, phrase: every meaning the word list holds for the phrase.
     */
    private JsonObject phrases(Map<String, String> query) {
        String phrase = query.get("phrase");
        String langFrom = query.get("from_lang");
        String langTo = query.get("to_lang");
        if (phrase == null || phrase.trim().isEmpty()) {
            return status(400, "No phrase to look up");
        }
        if (!WordList.covers(langFrom, langTo)) {
            return status(400, "Meanings from " + langFrom + " to " + langTo + " are not supported");
        }
        List<String> meanings = wordList.meanings(phrase, langFrom);
        if (meanings.isEmpty()) {
            return status(404, "No meaning found for " + phrase.trim());
        }
        JsonObject response = status(200, "OK");
        JsonArray phrases = new JsonArray();
        meanings.forEach(phrases::add);
        response.add("phrases", phrases);
        return response;
    }

    /**
     * type=word or type=sentence: the list of that name in question_answers.json.
     */
    private JsonObject questionAnswers(Map<String, String> query) throws IOException {
        String type = query.get("type");
        if (!"word".equals(type) && !"sentence".equals(type)) {
            return status(400, "Unknown type " + type);
        }
        return list("question_answers.json", type);
    }

    /**
     * lang_from, lang_to: the categories of common_phrases.json, written in its own pair, given as
     * they are for that pair and with both sides turned round for the reverse pair. Each tagline
     * gets the pair and the names of its category and topic.
     */
    private JsonObject commonPhrases(Map<String, String> query) throws IOException {
        String langFrom = query.get("lang_from");
        String langTo = query.get("lang_to");
        JsonObject file = readData("common_phrases.json");
        String fileFrom = file.get("lang_from").getAsString();
        String fileTo = file.get("lang_to").getAsString();
        boolean reverse;
        if (fileFrom.equals(langFrom) && fileTo.equals(langTo)) {
            reverse = false;
        } else if (fileTo.equals(langFrom) && fileFrom.equals(langTo)) {
            reverse = true;
        } else {
            return status(404, "No common phrases from " + langFrom + " to " + langTo);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement categoryElement : file.getAsJsonArray("data")) {
            JsonObject category = named(categoryElement.getAsJsonObject(), reverse);
            JsonArray topics = new JsonArray();
            for (JsonElement topicElement : categoryElement.getAsJsonObject().getAsJsonArray("topics")) {
                JsonObject topic = named(topicElement.getAsJsonObject(), reverse);
                JsonArray taglines = new JsonArray();
                for (JsonElement taglineElement : topicElement.getAsJsonObject().getAsJsonArray("taglines")) {
                    JsonObject source = taglineElement.getAsJsonObject();
                    JsonObject tagline = new JsonObject();
                    tagline.add("id", source.get("id"));
                    tagline.addProperty("lang_from", langFrom);
                    tagline.addProperty("lang_to", langTo);
                    tagline.add("category", category.get("name"));
                    tagline.add("category_translated", category.get("name_translated"));
                    tagline.add("topic", topic.get("name"));
                    tagline.add("topic_translated", topic.get("name_translated"));
                    tagline.add("tagline", source.get(reverse ? "tagline_translated" : "tagline"));
                    tagline.add("tagline_translated", source.get(reverse ? "tagline" : "tagline_translated"));
                    taglines.add(tagline);
                }
                topic.add("taglines", taglines);
                topics.add(topic);
            }
            category.add("topics", topics);
            categories.add(category);
        }
        JsonObject response = status(200, "OK");
        response.add("phrases", categories);
        return response;
    }

    private static JsonObject named(JsonObject source, boolean reverse) {
        JsonObject named = new JsonObject();
        named.add("name", source.get(reverse ? "name_translated" : "name"));
        named.add("name_translated", source.get(reverse ? "name" : "name_translated"));
        return named;
    }

    /**
     * A list wrapper: statusCode, statusMessage and the file's list under "data".
     */
    private JsonObject list(String fileName, String listName) throws IOException {
        JsonObject response = status(200, "OK");
        response.add("data", readData(fileName).getAsJsonArray(listName));
        return response;
    }

    private JsonObject readData(String fileName) throws IOException {
        return JsonParser.parseString(
                new String(Files.readAllBytes(dataDir.resolve(fileName)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject status(int statusCode, String statusMessage) {
        JsonObject response = new JsonObject();
        response.addProperty("statusCode", statusCode);
        response.addProperty("statusMessage", statusMessage);
        return response;
    }

    /**
     * Decodes a form-encoded query string ("+" is a space, as TaskHandler.encodeString writes it).
     */
    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
