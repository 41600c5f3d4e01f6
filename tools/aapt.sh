#!/bin/bash
# Compile the app's and all unpacked AARs' resources with aapt (v1, Debian).
# usage: aapt.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_RES_APK
# in:  BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res, BUILDDIR/aars/*.aar
# out: BUILDDIR/classes/: the classes of every AAR (classes.jar, libs/*.jar) un-jarred there
#      BUILDDIR/generated-sources/r/**/R.java (app package + every library package that has resources)
#      BUILDDIR/resources.ap_ (binary resources for Robolectric)
#      BUILDDIR/test-classes/com/android/tools/test_config.properties
set -euo pipefail
base=$1 build=$2 pkg=$3 fw=$4
gen=$build/generated-sources/r
# unpack each AAR copied by maven-dependency-plugin into its own folder
rm -rf "$build/aar"
for f in "$build"/aars/*.aar; do
  d=$build/aar/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
done
# put the AARs' classes on the compile and test class path: un-jar them into target/classes
mkdir -p "$build/classes"
for j in "$build"/aar/*/classes.jar "$build"/aar/*/libs/*.jar; do
  [ -f "$j" ] && unzip -q -o "$j" -d "$build/classes"
done
# aapt v1 wants @+id/ for an id that a layout uses before it declares it
find "$build/aar" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
# aapt v1 rejects two things that aapt2 accepts in AAR values: <id name=".."/> and a format on android: attrs
find "$build/aar" -path '*/res/values*' -name '*.xml' -exec perl -0pi -e '
  s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
  s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;' {} +
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res")
pkgs=()
while IFS= read -r man; do
  dir=${man%/AndroidManifest.xml}
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
  [ -n "$p" ] || continue
  res_args+=(-S "$dir/res")
  pkgs+=("$p")
done < <(ls "$build"/aar/*/AndroidManifest.xml)
# uCrop is not served: the code still reads com.yalantis.ucrop.R, so it gets the same full R
pkgs+=(com.yalantis.ucrop)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$fw" -J "$gen" --custom-package "$pkg" --extra-packages "$extra" \
  -F "$build/resources.ap_"
cfg=$build/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
EOF
