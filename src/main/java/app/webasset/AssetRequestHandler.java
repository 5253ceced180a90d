/*
 * Serves files packaged under the www asset folder to a WebView, and also acts as several
 * unrelated holders chosen by kind. For kind 3 the constructor loads a JSON list of allowed paths
 * into a set and wraps one path matcher in a WebViewAssetLoader; shouldInterceptRequest filters
 * each request by method, URL and that set, then either opens .mp3 files directly with the Range
 * header or strips the matcher prefix and calls openAsset. openAsset picks a MIME type and charset
 * from the extension, adds fixed headers, and buffers audio for partial responses. Kinds 4 and 5
 * form a named list of name/value nodes that toString prints.
 */
package app.webasset;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.signin.HandlerWrapper;
import app.signin.UrlUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import site.chatgpt.sss8512.ansit.LauncherActivity;

public class AssetRequestHandler {
    // Selects the role of this instance; the meaning of the other fields depends on it
    public final int kind;
    /**
     * Kind 3: set of indexed paths; kind 4: node value; kind 5: head node; kind 0: second method;
     * kind 2: the callback; kind 6: a CopyOnWriteArrayList.
     */
    public Object assetPaths;
    /**
     * Kind 3: the WebViewAssetLoader; kind 4: next node; kind 5: tail node; kind 0: third method;
     * kind 2: the owner; kind 6: a HashMap.
     */
    public Object handlers;
    /**
     * Kind 3: the application Context used by openAsset; kind 4: entry name; kind 5: list name;
     * kind 0: first method; kind 2: the key; kind 6: the callback.
     */
    public Object context;

    /**
     * Leaves all three fields null; addEntry and the kind-5 constructor use it with kind 4 to make
     * list nodes.
     */
    public AssetRequestHandler(int kind) {
        this.kind = kind;
    }

    /**
     * A read or JSON error closes the index stream, attaches any close failure as suppressed, and
     * rethrows, so the constructor fails instead of leaving an empty index.
     */
    public AssetRequestHandler(LauncherActivity launcherActivity) throws IOException, JSONException {
        this.kind = 3;
        HashSet<String> hashSet = new HashSet<>();
        this.assetPaths = hashSet;
        this.context = launcherActivity.getApplicationContext();
        InputStream open = launcherActivity.getAssets().open("www/native-index.json");
        try {
            // The index must be a JSON array of strings; entries are compared exactly with URL
            // paths, so they need the leading slash, as in /app.js.
            JSONArray jSONArray = new JSONArray(new String(readStream(open), StandardCharsets.UTF_8));
            for (int i = 0; i < jSONArray.length(); i++) {
                ((HashSet<String>) this.assetPaths).add(jSONArray.getString(i));
            }
            if (open != null) {
                open.close();
            }
            // A single handler entry is created, so the loader holds one PathMatcher.
            ArrayList arrayList = new ArrayList();
            arrayList.add(new PathHandlerEntry(new HandlerWrapper(this, 1)));
            ArrayList arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                PathHandlerEntry entry = (PathHandlerEntry) it.next();
                arrayList2.add(new PathMatcher(entry.handler));
            }
            this.handlers = new WebViewAssetLoader(arrayList2, 1);
        } catch (Throwable th) {
            if (open != null) {
                try {
                    open.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Starts an empty named list; with name Foo and entries a=1 and b=int[]{2, 3}, toString prints
     * Foo{a=1, b=[2, 3]}.
     */
    public AssetRequestHandler(String name) {
        this.kind = 5;
        // Head and tail of the name/value list start at the same empty node
        this.handlers = this.assetPaths = new AssetRequestHandler(4);
        this.context = name;
    }

    public AssetRequestHandler(androidx.activity.h_2 owner, String key, Z.a_2 callback) {
        this.kind = 2;
        this.handlers = owner;
        this.context = key;
        this.assetPaths = callback;
    }

    public AssetRequestHandler(androidx.activity.b_2 callback) {
        this.kind = 6;
        this.assetPaths = new CopyOnWriteArrayList<>();
        this.handlers = new HashMap<>();
        this.context = callback;
    }

    public AssetRequestHandler(Method first, Method second, Method third) {
        this.kind = 0;
        this.context = first;
        this.assetPaths = second;
        this.handlers = third;
    }

    /**
     * Copies the whole stream into memory in 8 KB chunks until read returns -1; the stream is left
     * open for the caller to close.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                byteArrayOutputStream.write(bArr, 0, read);
            } else {
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    /**
     * Paths absent from the index return null and are not served. range is the Range header value
     * and is used only for .mp3 files. Any exception, including a missing asset, becomes a 500
     * response.
     */
    public WebResourceResponse openAsset(String path, String range) {
        if (!((HashSet) this.assetPaths).contains(path)) {
            return null;
        }
        try {
            // "/" maps to index.html; any other path loses its leading slash, so /css/a.css opens
            // www/css/a.css.
            String substring = path.equals("/") ? "index.html" : path.substring(1);
            String mimeTypeForPath;
            // .js and .mjs give text/javascript, then .json and .webmanifest get fixed types,
            // other extensions except .html go to MimeTypeMap (img/logo.png looks up png), and
            // names with no dot or ending in .html are text/html.
            if (!substring.endsWith(".js") && !substring.endsWith(".mjs")) {
                if (substring.endsWith(".json")) {
                    mimeTypeForPath = "application/json";
                } else if (substring.endsWith(".webmanifest")) {
                    mimeTypeForPath = "application/manifest+json";
                } else if (substring.contains(".") && !substring.endsWith(".html")) {
                    mimeTypeForPath = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring.substring(substring.lastIndexOf('.') + 1));
                } else {
                    mimeTypeForPath = "text/html";
                }
            } else {
                mimeTypeForPath = "text/javascript";
            }
            // Extensions MimeTypeMap does not know fall back to a generic binary type.
            if (mimeTypeForPath == null) {
                mimeTypeForPath = "application/octet-stream";
            }
            // UTF-8 is declared for text types and for types containing json or svg, such as
            // image/svg+xml; others get no charset.
            String charset = (mimeTypeForPath.startsWith("text/") || mimeTypeForPath.contains("json") || mimeTypeForPath.contains("svg")) ? "UTF-8" : null;
            HashMap hashMap = new HashMap();
            hashMap.put("Cache-Control", "no-cache");
            hashMap.put("X-Content-Type-Options", "nosniff");
            hashMap.put("Referrer-Policy", "strict-origin-when-cross-origin");
            Context context = (Context) this.context;
            AssetManager assetManager = context.getAssets();
            // A listed path with no matching asset throws here and ends as the 500 response below.
            InputStream open = assetManager.open("www/" + substring);
            if (substring.endsWith(".mp3")) {
                // Audio is buffered so that byte range requests can be served
                try {
                    byte[] readStream = readStream(open);
                    open.close();
                    hashMap.put("Accept-Ranges", "bytes");
                    if (range != null) {
                        // A null result is treated as unsatisfiable; otherwise the pair is an
                        // inclusive start and end, so for a 1000-byte file and [0, 499] the reply
                        // has Content-Range bytes 0-499/1000, Content-Length 500, and bytes 0 to
                        // 499.
                        long[] parseByteRange = UrlUtils.parseByteRange(range, readStream.length);
                        if (parseByteRange == null) {
                            hashMap.put("Content-Range", "bytes */" + readStream.length);
                            return new WebResourceResponse(mimeTypeForPath, null, 416, "Range Not Satisfiable", hashMap, new ByteArrayInputStream(new byte[0]));
                        }
                        hashMap.put("Content-Range", "bytes " + parseByteRange[0] + "-" + parseByteRange[1] + "/" + readStream.length);
                        hashMap.put("Content-Length", String.valueOf((parseByteRange[1] - parseByteRange[0]) + 1));
                        return new WebResourceResponse(mimeTypeForPath, null, 206, "Partial Content", hashMap, new ByteArrayInputStream(Arrays.copyOfRange(readStream, (int) parseByteRange[0], ((int) parseByteRange[1]) + 1)));
                    }
                    hashMap.put("Content-Length", String.valueOf(readStream.length));
                    // Without a Range header the whole buffered file is served as a 200 with its
                    // exact length.
                    open = new ByteArrayInputStream(readStream);
                } catch (Throwable th) {
                    if (open != null) {
                        try {
                            open.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
            }
            return new WebResourceResponse(mimeTypeForPath, charset, 200, "OK", hashMap, open);
        } catch (Exception e) {
            // 500 reply with a fixed UTF-8 text body and no extra headers.
            return new WebResourceResponse("text/plain", "UTF-8", 500, "Missing App Asset", new HashMap(), new ByteArrayInputStream("تعذّر فتح ملف من التطبيق".getBytes(StandardCharsets.UTF_8)));
        }
    }

    /**
     * Returns null, leaving the WebView to load the request itself, for non-GET methods, URLs that
     * UrlUtils.isListeningUrl rejects, null paths and paths missing from the index.
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) {
        HandlerWrapper handlerWrapper;
        if ("GET".equals(webResourceRequest.getMethod()) && UrlUtils.isListeningUrl(webResourceRequest.getUrl().toString())) {
            String path = webResourceRequest.getUrl().getPath();
            // The full path must be indexed here, and openAsset checks the prefix-stripped path
            // again, so both forms must be listed for a non-audio file to be served.
            if (path != null && ((HashSet) this.assetPaths).contains(path)) {
                // Audio skips the matchers so that the Range header reaches openAsset; other files
                // are always opened without a range.
                if (path.endsWith(".mp3")) {
                    return openAsset(path, webResourceRequest.getRequestHeaders().get("Range"));
                }
                Uri url = webResourceRequest.getUrl();
                Iterator it = ((ArrayList) ((WebViewAssetLoader) this.handlers).matchers).iterator();
                while (it.hasNext()) {
                    PathMatcher pathMatcher = (PathMatcher) it.next();
                    // Only https URLs on the mapped authority and path prefix are matched
                    if (url.getScheme().equals("http") || ((!url.getScheme().equals("http") && !url.getScheme().equals("https")) || !url.getAuthority().equals(pathMatcher.authority) || !url.getPath().startsWith(pathMatcher.path))) {
                        handlerWrapper = null;
                    } else {
                        handlerWrapper = pathMatcher.handler;
                    }
                    if (handlerWrapper != null) {
                        // replaceFirst reads the matcher path as a regular expression; with a
                        // matcher path of /assets/, a URL path of /assets/app.js becomes app.js
                        // and openAsset receives /app.js.
                        String replaceFirst = url.getPath().replaceFirst(pathMatcher.path, "");
                        AssetRequestHandler assetRequestHandler = (AssetRequestHandler) handlerWrapper.target;
                        WebResourceResponse openAsset = assetRequestHandler.openAsset("/" + replaceFirst, null);
                        if (openAsset != null) {
                            return openAsset;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    // Appends a name/value node to the list printed by toString()
    public void addEntry(Object value, String name) {
        AssetRequestHandler entry = new AssetRequestHandler(4);
        ((AssetRequestHandler) this.handlers).handlers = entry;
        this.handlers = entry;
        entry.assetPaths = value;
        entry.context = name;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 5:
                {
                    StringBuilder builder = new StringBuilder(32);
                    builder.append((String) this.context);
                    builder.append('{');
                    // Starts after the empty head node made by the constructor, so an empty list
                    // prints as Foo{}.
                    AssetRequestHandler node = (AssetRequestHandler) ((AssetRequestHandler) this.assetPaths).handlers;
                    String separator = "";
                    while (node != null) {
                        Object value = node.assetPaths;
                        builder.append(separator);
                        String name = (String) node.context;
                        // An entry with a null name prints its value alone, without the equals
                        // sign.
                        if (name != null) {
                            builder.append(name);
                            builder.append('=');
                        }
                        // Arrays, primitive ones included, are printed by content instead of by
                        // identity hash; a null value prints as null.
                        if (value != null && value.getClass().isArray()) {
                            // Wrap the array so nested arrays are printed too, then strip the outer brackets
                            String arrayString = Arrays.deepToString(new Object[]{value});
                            builder.append(arrayString, 1, arrayString.length() - 1);
                        } else {
                            builder.append(value);
                        }
                        node = (AssetRequestHandler) node.handlers;
                        separator = ", ";
                    }
                    return builder.append('}').toString();
                }
            default:
                // Every kind other than 5 uses Object.toString.
                return super.toString();
        }
    }
}
