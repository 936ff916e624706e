package com.melrovel.fu.activity.ar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.valrovel.artryonglass.aeTryOnController;
import com.valrovel.artryonglass.aeTryOnPlayer;
import com.valrovel.renderer.aeController;
import com.valrovel.renderer.aePlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native AR engines (libraries engine, tryon and arone, not here), as Robolectric
 * shadows of the Java wrappers' native methods. Glasses try-on (artryonglass): the engine starts on
 * the folder it is given and says so through the player's doOnStarted; it lists the remote files a
 * glasses model names (every http(s) address in the model's JSON); it takes each file the app hands
 * it (a path under the engine folder) and, once all of a model's files are there, draws that pair on
 * the face and reports the load through the controller's doOnLoadModelFinished (false when a file is
 * missing or empty); asked for its view's image, it gives the frame it draws at the size asked (a plain
 * grey camera picture, the drawn pair's pictures in the middle). Product viewer (renderer): the engine
 * starts the same way; loading a scene reads the scene's JSON, asks the app for each file it names
 * through doOnBeforeLoad, and shows the scene once every file is on the phone (else the load fails and
 * the app loads it again later).
 */
public final class ArEngineStandIn {

    private ArEngineStandIn() {
    }

    @Implements(aeTryOnPlayer.class)
    public static class TryOnPlayer {
        @RealObject
        private aeTryOnPlayer real;

        @Implementation
        protected void nativeStartEngine(long nativePlayer, long nativeView, String sysPath) {
            TryOnController controller = Shadow.extract(real.getController());
            controller.engineDir = sysPath;
            real.doOnStarted();
        }

        @Implementation
        protected String[] nativeObtainAllRemoteUrlListOnly(long nativePlayer, String json) {
            return remoteUrls(json);
        }
    }

    @Implements(aeTryOnController.class)
    public static class TryOnController {
        @RealObject
        private aeTryOnController real;
        String engineDir;
        /** The model being loaded (its JSON path), each of its files: received and usable or not, and their paths. */
        private String loading;
        private final Map<String, Boolean> files = new LinkedHashMap<>();
        private final List<String> received = new ArrayList<>();
        /** The model drawn on the face, or null, and its files' paths under the engine folder. */
        String drawn;
        private volatile List<String> drawnFiles = Collections.emptyList();

        /** Reads the model's JSON (a path under the engine folder) and lists the files it needs. */
        @Implementation
        protected String[] nativeGetJsonRemoteUrlList(long nativeObject, String name) {
            files.clear();
            received.clear();
            loading = name;
            String[] urls;
            try {
                urls = remoteUrls(new String(Files.readAllBytes(new File(engineDir, name).toPath()),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                loading = null;
                real.doOnLoadModelFinished(false);
                return new String[0];
            }
            for (String url : urls) {
                files.put(url, null);
            }
            return urls;
        }

        @Implementation
        protected boolean nativeReceiveResource(long nativeObject, String fileName, String tmpPath,
                                                boolean isSynchronous) {
            if (loading == null || !files.containsKey(fileName)) {
                return false;
            }
            File file = new File(engineDir, tmpPath);
            boolean usable = file.isFile() && file.length() > 0;
            files.put(fileName, usable);
            received.add(tmpPath);
            if (!files.containsValue(null)) {
                boolean complete = !files.containsValue(false);
                drawn = complete ? loading : null;
                drawnFiles = complete ? new ArrayList<>(received) : Collections.emptyList();
                loading = null;
                real.doOnLoadModelFinished(complete);
            }
            return usable;
        }

        @Implementation
        protected void nativeUnloadScene(long nativeObject) {
            drawn = null;
            drawnFiles = Collections.emptyList();
            loading = null;
        }

        /** The view's frame, offsetX by offsetY as the callers size it: each of the pair's pictures half as wide, centred. */
        @Implementation
        protected Bitmap nativeGetImage(long nativeObject, int offsetX, int offsetY) {
            Bitmap image = Bitmap.createBitmap(offsetX, offsetY, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.GRAY);
            Canvas canvas = new Canvas(image);
            for (String file : drawnFiles) {
                Bitmap picture = BitmapFactory.decodeFile(new File(engineDir, file).getPath());
                if (picture != null) {
                    float w = offsetX / 2f;
                    float h = w * picture.getHeight() / picture.getWidth();
                    canvas.drawBitmap(picture, null, new RectF(w / 2, (offsetY - h) / 2, w * 3 / 2, (offsetY + h) / 2), null);
                }
            }
            return image;
        }
    }

    @Implements(aePlayer.class)
    public static class Player {
        @RealObject
        private aePlayer real;

        @Implementation
        protected void nativeStartEngine(long nativePlayer, long nativeView, String config) {
            Controller controller = Shadow.extract(real.getController());
            controller.engineDir = config;
            real.doOnStarted();
        }
    }

    @Implements(aeController.class)
    public static class Controller {
        @RealObject
        private aeController real;
        String engineDir;
        /** The scene shown (its path under the engine folder), or null; and how many scenes were shown. */
        volatile String shown;
        volatile int loads;

        @Implementation
        protected boolean nativeLoadScene(long nativeObject, String name) {
            String[] urls;
            try {
                urls = remoteUrls(new String(Files.readAllBytes(new File(engineDir, name).toPath()),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                return false;
            }
            boolean complete = true;
            for (String url : urls) {
                String local = real.doOnBeforeLoad(url);
                complete &= local != null && !local.isEmpty() && new File(engineDir, local).isFile();
            }
            if (complete) {
                shown = name;
                loads++;
            }
            return complete;
        }

        @Implementation
        protected void nativeUnloadScene(long nativeObject) {
            shown = null;
        }
    }

    /** Every http(s) address in a JSON text, in order, once each. */
    static String[] remoteUrls(String json) {
        Set<String> urls = new LinkedHashSet<>();
        try {
            collect(new JSONTokener(json).nextValue(), urls);
        } catch (Exception e) {
            return new String[0];
        }
        return urls.toArray(new String[0]);
    }

    private static void collect(Object value, Set<String> urls) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            object.keys().forEachRemaining(keys::add);
            for (String key : keys) {
                collect(object.get(key), urls);
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                collect(((JSONArray) value).get(i), urls);
            }
        } else if (value instanceof String) {
            String text = (String) value;
            if (text.startsWith("http://") || text.startsWith("https://")) {
                urls.add(text);
            }
        }
    }
}
