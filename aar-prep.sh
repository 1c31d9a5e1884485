#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs to <build dir>/aars;
# its one argument is that build directory (default target).
# Unpacks the AARs, compiles app + library resources with aapt (v1) against framework-res.apk, writes R.java
# for the app and every library package, puts the AARs' classes into target/classes and tells Robolectric
# where the compiled resources are. Needs: aapt, unzip, android-framework-res (Debian packages).
set -eu
B=$(cd "$(dirname "$0")" && pwd)
T=${1:-$B/target}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=""; pkgs=""
for a in "$T"/aars/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"; pkgs="$pkgs:$(pkg_of "$d/AndroidManifest.xml")"
  fi
done
# app res first: with several -S, aapt gives the first one precedence; --auto-add-overlay adds library-only resources
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -S "$B/src/main/res" $res \
  -J "$T/generated-sources/r" --extra-packages "${pkgs#:}" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/app.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$(pkg_of "$MANIFEST")
EOF
