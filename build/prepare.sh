#!/usr/bin/env bash
# Android host part of the build, run by Maven in generate-sources: unzips the AARs that Maven copied
# (their classes onto the class path, their res for aapt), then lets Debian's aapt make R for every
# R package the code imports and the resource APK that Robolectric loads.
set -euo pipefail
classpath=${1:-}
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"

res_args=()
pkgs=(com.melrovel.base com.melrovel.design com.melrovel.coffee com.melrovel.play com.melrovel.share
      com.melrovel.app.lib.ui com.melrovel.app.lib.apm com.tencent.liteav.demo.superplayer)
for aar in "$t"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    # AARs that only tests use go to the test class path.
    if [ -f "$t/aars/main/$name.aar" ]; then out="$t/classes"; else out="$t/test-classes"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    # ARouter is built on the support library: its calls go to the AndroidX classes instead.
    if [[ "$name" == arouter-api-* ]]; then
        java -cp "$classpath" "$base/build/Jetify.java" "$out/com/alibaba/android/arouter"
    fi
    if [ -f "$t/aars/main/$name.aar" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.melrovel.fu$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
    -J "$t/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.melrovel.fu
PROPS
