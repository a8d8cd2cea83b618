#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs onto the class path,
# makes R for the app and its libraries with aapt, and writes the file Robolectric finds the app by.
set -euo pipefail
base=$1; out=$2
cd "$out"
unpack() { # $1: folder of .aar files, $2: classes folder
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    fi
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ] # 11: an empty jar
    done
  done
}
unpack aar classes
unpack aar-test test-classes

res=(-S "$base/src/main/res")
packages=()
for d in aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf generated-sources/r; mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J generated-sources/r -F resources.ap_

mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
