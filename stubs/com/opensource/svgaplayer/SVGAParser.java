// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer): reads an SVGA file from the
// app's assets (a) or from a URL (b, parse) on a background thread and decodes its movie
// parameters: SVGA 2 files (zlib-compressed protobuf) and SVGA 1 files (zip holding movie.binary
// or movie.spec JSON). The result or the failure is reported on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Decodes an SVGA file from the app's assets. */
    public void a(final String assetName, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream input = context.getAssets().open(assetName)) {
                deliver(decode(readAll(input)), callback);
            } catch (IOException | RuntimeException e) {
                deliver(null, callback);
            }
        });
    }

    /** Decodes an SVGA file downloaded from the URL. */
    public void b(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try {
                // Every call downloads the file again and nothing is kept on disk in this stub,
                // whereas SVGAPlayer's parser caches downloaded files under a key derived from the
                // URL.
                deliver(decode(download(url)), callback);
            } catch (IOException | RuntimeException e) {
                deliver(null, callback);
            }
        });
    }

    public void parse(URL url, ParseCompletion callback) {
        b(url, callback);
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    private static byte[] download(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try (InputStream input = connection.getInputStream()) {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
            }
            return readAll(input);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        return output.toByteArray();
    }

    /** Returns the decoded entity, or null when the bytes are not an SVGA file. */
    static SVGAVideoEntity decode(byte[] bytes) throws IOException {
        if (bytes.length < 4) {
            return null;
        }
        if (bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            return decodeZip(bytes);
        }
        byte[] inflated = inflate(bytes);
        return inflated == null ? null : decodeMovieEntity(inflated);
    }

    private static byte[] inflate(byte[] bytes) {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    private static SVGAVideoEntity decodeZip(byte[] bytes) throws IOException {
        byte[] binary = null;
        byte[] spec = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.endsWith("movie.binary")) {
                    binary = readAll(zip);
                } else if (name.endsWith("movie.spec")) {
                    spec = readAll(zip);
                }
            }
        }
        if (binary != null) {
            return decodeMovieEntity(binary);
        }
        if (spec != null) {
            return decodeSpec(new String(spec, StandardCharsets.UTF_8));
        }
        return null;
    }

    /** SVGA 1 JSON: {"ver": ..., "movie": {"viewBox": {"width", "height"}, "fps", "frames"}}. */
    private static SVGAVideoEntity decodeSpec(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject movie = root.getJSONObject("movie");
            JSONObject viewBox = movie.optJSONObject("viewBox");
            double width = viewBox != null ? viewBox.optDouble("width", 0) : 0;
            double height = viewBox != null ? viewBox.optDouble("height", 0) : 0;
            return new SVGAVideoEntity(root.optString("ver", "1.0"), width, height,
                    movie.optInt("fps", 20), movie.optInt("frames", 0));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the MovieEntity protobuf: field 1 version (string), field 2 params (message with
     * 1 viewBoxWidth float, 2 viewBoxHeight float, 3 fps int32, 4 frames int32); other fields are
     * skipped.
     */
    private static SVGAVideoEntity decodeMovieEntity(byte[] bytes) {
        ProtoReader reader = new ProtoReader(bytes, 0, bytes.length);
        String version = "2.0";
        SVGAVideoEntity params = null;
        while (reader.hasMore()) {
            int tag = reader.readVarint32();
            int field = tag >>> 3;
            int wireType = tag & 7;
            if (field == 1 && wireType == 2) {
                version = new String(reader.readBytes(), StandardCharsets.UTF_8);
            } else if (field == 2 && wireType == 2) {
                params = decodeParams(reader.readBytes(), version);
            } else {
                reader.skip(wireType);
            }
        }
        if (reader.failed || params == null) {
            return null;
        }
        return new SVGAVideoEntity(version, params.videoWidth, params.videoHeight, params.fps, params.frames);
    }

    private static SVGAVideoEntity decodeParams(byte[] bytes, String version) {
        ProtoReader reader = new ProtoReader(bytes, 0, bytes.length);
        float width = 0;
        float height = 0;
        int fps = 20;
        int frames = 0;
        while (reader.hasMore()) {
            int tag = reader.readVarint32();
            int field = tag >>> 3;
            int wireType = tag & 7;
            if (field == 1 && wireType == 5) {
                width = Float.intBitsToFloat(reader.readFixed32());
            } else if (field == 2 && wireType == 5) {
                height = Float.intBitsToFloat(reader.readFixed32());
            } else if (field == 3 && wireType == 0) {
                fps = reader.readVarint32();
            } else if (field == 4 && wireType == 0) {
                frames = reader.readVarint32();
            } else {
                reader.skip(wireType);
            }
        }
        return reader.failed ? null : new SVGAVideoEntity(version, width, height, fps, frames);
    }

    /** Minimal protobuf wire reader; a malformed input sets failed and stops reading. */
    private static final class ProtoReader {
        private final byte[] bytes;
        private final int end;
        private int pos;
        boolean failed;

        ProtoReader(byte[] bytes, int start, int end) {
            this.bytes = bytes;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return !failed && pos < end;
        }

        long readVarint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    failed = true;
                    return 0;
                }
                byte b = bytes[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            failed = true;
            return 0;
        }

        int readVarint32() {
            return (int) readVarint();
        }

        int readFixed32() {
            if (end - pos < 4) {
                failed = true;
                pos = end;
                return 0;
            }
            int value = (bytes[pos] & 0xff) | (bytes[pos + 1] & 0xff) << 8
                    | (bytes[pos + 2] & 0xff) << 16 | (bytes[pos + 3] & 0xff) << 24;
            pos += 4;
            return value;
        }

        byte[] readBytes() {
            long length = readVarint();
            if (failed || length < 0 || length > end - pos) {
                failed = true;
                pos = end;
                return new byte[0];
            }
            byte[] out = new byte[(int) length];
            System.arraycopy(bytes, pos, out, 0, out.length);
            pos += out.length;
            return out;
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0:
                    readVarint();
                    break;
                case 1:
                    advance(8);
                    break;
                case 2:
                    readBytes();
                    break;
                case 5:
                    advance(4);
                    break;
                default:
                    failed = true;
                    pos = end;
                    break;
            }
        }

        private void advance(int count) {
            if (end - pos < count) {
                failed = true;
                pos = end;
            } else {
                pos += count;
            }
        }
    }
}
