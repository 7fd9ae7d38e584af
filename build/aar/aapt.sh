#!/bin/bash
# Takes classes.jar, res/ and the manifest out of each AAR (target/aar/<name>), then makes R for the app, for the packages whose R the code imports and for each AAR that reads its own R,
# and packs the resources that Robolectric loads (target/res.ap_).
set -e
cd "$(dirname "$0")"
ROOT=../..
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/test-config/com/android/tools
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ "$d/classes.jar" -nt "$f" ] && continue
  # SmartRefreshLayout's AARs name the old android.support classes: Jetifier maps them to AndroidX first
  case "$(basename "$f")" in refresh-*) java -cp "$(cat $T/jetifier.classpath)" Jetify.java "$f" "$f.jetified" && mv "$f.jetified" "$f";; esac
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f" classes.jar res AndroidManifest.xml libs)
  # an AAR whose code ships in libs/ (e.g. Bugly) has an empty classes.jar
  if [ -d "$d/libs" ] && ! jar tf "$d/classes.jar" | grep -q '\.class$'; then cp "$d"/libs/*.jar "$d/classes.jar"; fi
  touch "$d/classes.jar"
done
# aapt 1 wants <item type="id"> where newer AARs write <id>
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' $T/aar/*/res/values/values.xml 2>/dev/null || true
args=() packages=(com.tiantian.seekdreams com.netease.nim.uikit)
for aar in $T/aar/*/; do
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M $ROOT/src/main/AndroidManifest.xml -S $ROOT/src/main/res -A $ROOT/src/main/assets \
  "${args[@]}" -I $FRAMEWORK -F $T/res.ap_ --extra-packages "$extra"
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(cd $ROOT && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res.ap_
android_custom_package=com.minevo.doudou
PROPS
