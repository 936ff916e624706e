package com.melrovel.design;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valrovel.skindesigner.aeSDController;
import com.valrovel.skindesigner.aeSDEditSpace;
import com.valrovel.skindesigner.aeSDPlayer;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeTextureData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native design renderer (libraries engine and design, not here) and for the
 * picture cloud (Aliyun OSS, not reachable offline), as Robolectric shadows of the Java wrappers'
 * native methods. The renderer starts, reads the scene file it is given, keeps each edit space's
 * layers (pictures and texts), selects spaces and layers, reports back through the wrappers'
 * doOn* and layer callbacks as the engine does, draws a plain snapshot of a space or the model
 * (under a laser technology its pictures as the laser burns them: black where darker than the
 * space's threshold, white elsewhere, the other way round when inverted), and writes the design
 * as JSON. The cloud keeps each uploaded file in a folder of the app.
 */
public final class DesignRendererStandIn {

    private DesignRendererStandIn() {
    }

    private static final AtomicLong HANDLES = new AtomicLong(1000);
    /** Engine folder of each controller, given when its player starts. */
    private static final Map<Long, String> ENGINE_DIRS = new ConcurrentHashMap<>();
    /** Controller owning each edit space handle. */
    private static final Map<Long, aeSDController> SPACE_OWNERS = new ConcurrentHashMap<>();

    /** The shadows, for the test's @Config. */
    public static final Class<?>[] SHADOWS = {
            Player.class, Controller.class, EditSpace.class, Cloud.class, FileDecoder.class};

    @Implements(aeSDPlayer.class)
    public static class Player {
        private long controller;
        private boolean started;

        @Implementation
        protected long nativeInit() {
            return HANDLES.incrementAndGet();
        }

        @Implementation
        protected void nativeSetController(long nativePlayer, long controller) {
            this.controller = controller;
        }

        @Implementation
        protected void nativeStartEngine(long nativePlayer, long nativeView, String relativePath) {
            ENGINE_DIRS.put(controller, relativePath);
            started = true;
            realPlayer.doOnStarted();
        }

        @Implementation
        protected void nativeStopEngine(long nativePlayer) {
            started = false;
        }

        @Implementation
        protected boolean nativeIsEngineStarted(long nativePlayer) {
            return started;
        }

        @RealObject
        private aeSDPlayer realPlayer;
    }

    @Implements(aeSDController.class)
    public static class Controller {
        @RealObject
        private aeSDController real;
        private final Set<String> spaceNames = new LinkedHashSet<>();
        private String selected;
        private String sceneStatus;
        private boolean rotating;
        /** The print technology's code (PrintTechnologyType), empty for 3D printing. */
        String technology = "";

        @Implementation
        protected long nativeInit() {
            return HANDLES.incrementAndGet();
        }

        /** Reads the scene file (a path under the engine folder); a missing or broken file is an error. */
        @Implementation
        protected boolean nativeLoadScene(long nativeObject, String fileName) {
            String dir = ENGINE_DIRS.get(nativeObject);
            try {
                File file = new File(dir, fileName);
                JSONObject scene = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                JSONArray spaces = scene.optJSONArray("editSpaces");
                for (int i = 0; spaces != null && i < spaces.length(); i++) {
                    spaceNames.add(spaces.getString(i));
                    real.getEditSpace(spaces.getString(i));
                }
                sceneStatus = new JSONObject().put("model", scene.optString("model")).put("rotationX", 0)
                        .put("rotationZ", 0).put("scale", 1).toString();
            } catch (Exception e) {
                real.doOnError(1, "scene not loaded", fileName);
                return false;
            }
            real.doOnEndLoad();
            return true;
        }

        @Implementation
        protected String nativeGetSceneStatus(long nativeObject) {
            return sceneStatus;
        }

        @Implementation
        protected boolean nativeSetSceneStatus(long nativeObject, String status) {
            sceneStatus = status;
            return true;
        }

        @Implementation
        protected int nativeSelectEditSpace(long nativeObject, String patchName, String editSpaceName, boolean isJack,
                                            boolean isOpenCloth, boolean isMaskedHole, boolean isDrawedPart) {
            if (!spaceNames.contains(patchName)) {
                return -1;
            }
            selected = patchName;
            return 0;
        }

        /** A tap on a patch: the space is selected and the app is told. */
        @Implementation
        protected void nativeSelectPatchAndEditedStatus(long nativeObject, String patchName) {
            if (spaceNames.contains(patchName)) {
                selected = patchName;
                real.doOnSelectEditSpace(patchName);
            }
        }

        @Implementation
        protected String nativeSelectEditSpaceName(long nativeObject) {
            return selected;
        }

        @Implementation
        protected String[] nativeGetSpaceList(long nativeObject) {
            return spaceNames.toArray(new String[0]);
        }

        @Implementation
        protected long nativeGetEditSpace(long nativeObject, String patchName) {
            spaceNames.add(patchName);
            long handle = HANDLES.incrementAndGet();
            SPACE_OWNERS.put(handle, real);
            return handle;
        }

        @Implementation
        protected boolean nativeIsTargetPatchFull(long nativeObject, String patchName) {
            return space(patchName).hasLayer(2);
        }

        @Implementation
        protected void nativeSetTechnology(long nativeObject, String technology) {
            this.technology = technology == null ? "" : technology;
        }

        @Implementation
        protected void nativeSetPictureLaserThreshold(long nativeObject, float threshold, String editSpaceName) {
            space(editSpaceName).laserThreshold = threshold;
        }

        @Implementation
        protected void nativeUniformRotationAnimation(long nativeObject, String uriAsString) {
            rotating = true;
        }

        @Implementation
        protected void nativeEndUniformRotationAnimation(long nativeObject) {
            rotating = false;
        }

        /** The design: each space's layers with their data, as {"transformData":{space:[{type,data}]}}. */
        @Implementation
        protected String nativeGetDesign(long nativeObject) {
            try {
                JSONObject transformData = new JSONObject();
                for (String name : spaceNames) {
                    JSONArray layers = new JSONArray();
                    for (Layer layer : space(name).layers) {
                        layers.put(new JSONObject().put("type", layer.intType).put("data", new JSONObject(layer.json)));
                    }
                    transformData.put(name, layers);
                }
                return new JSONObject().put("sceneStatus", sceneStatus).put("transformData", transformData).toString();
            } catch (Exception e) {
                return null;
            }
        }

        /** A snapshot of the model: the spaces' pictures side by side on white. */
        @Implementation
        protected Bitmap nativeGetImageData(long nativeObject, int startSide, int focusScreenPixels, int isZipped, float quality) {
            Bitmap model = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            model.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(model);
            int i = 0;
            for (String name : spaceNames) {
                space(name).draw(canvas, new Rect(i * 400 / Math.max(1, spaceNames.size()), 0, 800, 800));
                i++;
            }
            return model;
        }

        boolean isRotating() {
            return rotating;
        }

        EditSpace space(String name) {
            return Shadow.extract(real.getEditSpace(name));
        }
    }

    static final class Layer {
        final int intType;
        String json;

        Layer(int intType, String json) {
            this.intType = intType;
            this.json = json;
        }
    }

    @Implements(aeSDEditSpace.class)
    public static class EditSpace {
        @RealObject
        private aeSDEditSpace real;
        final List<Layer> layers = new ArrayList<>();
        private int selectedLayer = -1;
        /** Brightness (0-1) under which the laser burns a picture's pixel. */
        float laserThreshold = 0.5f;

        private aeSDController owner() {
            long handle = ReflectionHelpers.getField(real, "f_NativeEditSpace");
            return SPACE_OWNERS.get(handle);
        }

        boolean hasLayer(int intType) {
            for (Layer layer : layers) {
                if (layer.intType == intType) {
                    return true;
                }
            }
            return false;
        }

        /** A picture layer: {"image": path, ...}. The engine rates it and says whether it fills the space. */
        @Implementation
        protected int nativeAddImageLayer(long space, String json) {
            try {
                String path = new JSONObject(json).getString("image");
                if (!new File(path).isFile()) {
                    return 1;
                }
            } catch (Exception e) {
                return 1;
            }
            layers.add(new Layer(2, json));
            selectedLayer = layers.size() - 1;
            owner().onQualityChange(selectedLayer, true);
            owner().isFullEditSpace(selectedLayer, true);
            return 0;
        }

        /** A text layer: {"content", "fontName", ...}; the engine asks the app for its texture when it draws. */
        @Implementation
        protected int nativeAddTextLayer(long space, String json) {
            try {
                new JSONObject(json).getString("content");
            } catch (Exception e) {
                return 1;
            }
            layers.add(new Layer(3, json));
            selectedLayer = layers.size() - 1;
            return 0;
        }

        @Implementation
        protected int nativeChangeText(long space, int index, String json) {
            if (index < 0 || index >= layers.size() || layers.get(index).intType != 3) {
                return 1;
            }
            layers.get(index).json = json;
            return 0;
        }

        @Implementation
        protected int nativeDelateLayer(long space, int index) {
            if (index < 0 || index >= layers.size()) {
                return 1;
            }
            layers.remove(index);
            selectedLayer = -1;
            // The engine reports from its own thread, after the app's call has returned.
            new Handler(Looper.getMainLooper()).post(() -> owner().onDeleteLayer(index));
            return 0;
        }

        @Implementation
        protected int nativeClearAllLayer(long space) {
            layers.clear();
            selectedLayer = -1;
            new Handler(Looper.getMainLooper()).post(() -> owner().onClearLayers());
            return 0;
        }

        @Implementation
        protected int nativeGetLayerCount(long space) {
            return layers.size();
        }

        @Implementation
        protected aeSDLayerInfo nativeGetLayerInfo(long space, int index) {
            if (index < 0 || index >= layers.size()) {
                return null;
            }
            aeSDLayerInfo info = new aeSDLayerInfo();
            info.index = index;
            info.intType = layers.get(index).intType;
            info.json = layers.get(index).json;
            return info;
        }

        @Implementation
        protected int nativeGetSelectLayerIndex(long space) {
            return selectedLayer;
        }

        @Implementation
        protected boolean nativeSelectLayer(long space, int index) {
            if (index < 0 || index >= layers.size()) {
                return false;
            }
            selectedLayer = index;
            return true;
        }

        /** A snapshot of the space: its pictures drawn over white. */
        @Implementation
        protected Bitmap nativeGetPreviewImageData(long space, String name, int width, float height) {
            Bitmap preview = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            preview.eraseColor(Color.WHITE);
            draw(new Canvas(preview), new Rect(0, 0, 800, 800));
            return preview;
        }

        void draw(Canvas canvas, Rect area) {
            for (Layer layer : layers) {
                try {
                    if (layer.intType == 2) {
                        Bitmap picture = BitmapFactory.decodeFile(new JSONObject(layer.json).getString("image"));
                        String technology = ((Controller) Shadow.extract(owner())).technology;
                        if (picture != null && technology.matches("[2456]")) {
                            picture = engrave(picture, technology.matches("[46]"));
                        }
                        if (picture != null) {
                            canvas.drawBitmap(picture, null, area, null);
                        }
                    } else if (layer.intType == 3) {
                        aeTextureData texture = owner().onCreateTextLayerTexture(layer.json, 1f, 1f);
                        if (texture != null && texture.getSize() > 0) {
                            Bitmap text = Bitmap.createBitmap(texture.getWidth(), texture.getHeight(), Bitmap.Config.ARGB_8888);
                            text.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(texture.getBuffer()));
                            canvas.drawBitmap(text, area.left, area.top, null);
                        }
                    }
                } catch (Exception ignored) {
                    // a layer that can't be drawn is left out of the snapshot
                }
            }
        }

        /** The picture as the laser burns it: black where darker than the threshold, white elsewhere. */
        Bitmap engrave(Bitmap picture, boolean inverted) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                float brightness = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
                pixels[i] = (brightness < laserThreshold) != inverted ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * The phone's picture decoder: like Android, reading a file's bounds also tells its MIME type
     * (Robolectric's legacy decoder gives it only for streams).
     */
    @Implements(BitmapFactory.class)
    public static class FileDecoder extends org.robolectric.shadows.ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
            try (java.io.InputStream in = new java.io.FileInputStream(pathName)) {
                return decodeStream(in, null, options);
            } catch (java.io.IOException e) {
                return null;
            }
        }
    }

    /** The picture cloud: a put copies the file into files/oss/<bucket>/<key> and succeeds. */
    @Implements(OSSClient.class)
    public static class Cloud {
        static final List<String> PUT_KEYS = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Implementation
        protected OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
            new Thread(() -> {
                try {
                    File target = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                            "oss/" + request.getBucketName() + "/" + request.getObjectKey());
                    target.getParentFile().mkdirs();
                    Files.copy(new File(request.getUploadFilePath()).toPath(), target.toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    PUT_KEYS.add(request.getObjectKey());
                    callback.onSuccess(request, new PutObjectResult());
                } catch (Exception e) {
                    callback.onFailure(request, new com.alibaba.sdk.android.oss.ClientException(e), null);
                }
            }).start();
            return null;
        }
    }
}
