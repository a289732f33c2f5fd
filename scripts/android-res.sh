#!/usr/bin/env bash
# Stands in for AGP's AAR and resource handling; Maven runs it in generate-sources:
#   android-res.sh BASEDIR BUILD_DIR APP_PACKAGE
# Input: BUILD_DIR/aars.txt, the AARs of the dependency tree, written by
#   maven-dependency-plugin:list (lines "  group:artifact:aar:version:scope:/abs/path.aar").
# Output:
#   BUILD_DIR/classes/          classes of every compile/runtime AAR (classes.jar + libs/*.jar)
#   BUILD_DIR/test-classes/     the same for test-scope AARs (androidx.test:monitor, ...)
#   BUILD_DIR/android/AndroidManifest.xml   the app manifest (no library needs its own parts)
#   BUILD_DIR/android/resources.ap_         resources.arsc, compiled XML, assets (aapt)
#   BUILD_DIR/generated-sources/aapt/       R.java of the app and of every library with resources
#   BUILD_DIR/test-classes/com/android/tools/test_config.properties   read by Robolectric
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "android-res.sh: needs Debian packages: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
  fi
fi
work=$out/android
gen=$out/generated-sources/aapt
list=$(grep ':aar:' "$out/aars.txt" | sed 's/^[[:space:]]*//' || true)

# A different set of AARs than last time: start the class folders afresh (no stale classes).
if [ "$list" != "$(cat "$work/aars.stamp" 2>/dev/null)" ]; then
  rm -rf "$work" "$out/classes" "$out/test-classes"
fi
mkdir -p "$work/aar" "$out/classes" "$out/test-classes/com/android/tools"

res=() pkgs=() assets=()
while IFS= read -r line; do
  [ -n "$line" ] || continue
  file=${line##*:}                       # /abs/path/artifact-version.aar
  rest=${line%:*}; scope=${rest##*:}     # compile | runtime | test | provided
  gav=${line%%:aar:*}                    # group:artifact
  d=$work/aar/${gav/:/_}-$(basename "$file" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$file" -d "$d"
    # Debian's aapt is aapt1 and links against framework-res of API 29:
    #  - aapt2's <id name="x"/> is unknown to it: write <item type="id" name="x"/>
    #  - android:lStar (API 31, androidx.core >= 1.7) is unknown: keep the styleable field
    #    ColorStateListItem_android_lStar, pointed at an app attr of that name
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
    fi
  fi
  dest=$out/classes
  [ "$scope" = test ] && dest=$out/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done <<< "$list"

cp "$base/src/main/AndroidManifest.xml" "$work/AndroidManifest.xml"

# The app's public.xml may pin attrs at a type id other than 0x01 (aapt2 builds put them at
# 0x7f04....). aapt1 aborts ("First type is not attr!") unless attr is type 0x01: give aapt a copy
# of res/ whose public.xml has that type id and 0x01 swapped, then swap them back in its output.
appres=$base/src/main/res
attrtype=$(cat "$appres"/values*/public.xml 2>/dev/null | grep 'type="attr"' \
  | grep -o 'id="0x7[fF][0-9a-fA-F]\{2\}' | head -1 | cut -c9-10 | tr A-F a-f || true)
if [ -n "$attrtype" ] && [ "$attrtype" != 01 ]; then
  rm -rf "$work/res" && cp -r "$appres" "$work/res" && appres=$work/res
  sed -i -e 's/0x7[fF]01\([0-9a-fA-F]\{4\}\)/0x7fZZ\1/g' -e "s/0x7[fF]$attrtype\([0-9a-fA-F]\{4\}\)/0x7f01\1/g" \
    -e "s/0x7fZZ/0x7f$attrtype/g" "$appres"/values*/public.xml
fi

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$pkg" | paste -sd: - || true)
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets" "${assets[@]}")
rm -rf "$gen" && mkdir -p "$gen"
# -S/-A: the app's first (it wins), then the libraries' in dependency order
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$work/AndroidManifest.xml" \
  -I "$fw" \
  -S "$appres" "${res[@]}" \
  "${assets[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$work/resources.ap_"
if [ -n "$attrtype" ] && [ "$attrtype" != 01 ]; then
  java "$base/scripts/SwapTypeIds.java" "$work/resources.ap_" 0x01 "0x$attrtype" "$gen"
fi

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$work/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=$pkg
EOF
printf '%s' "$list" > "$work/aars.stamp"
