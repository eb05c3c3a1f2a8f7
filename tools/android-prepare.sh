#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar/{main,test}/*.aar
#  2. put each AAR's classes.jar (+ libs/*.jar) on the class paths by extracting it into
#     target/classes (main AARs) or target/test-classes (test-only AARs)
#  3. aapt v1: package app resources together with every AAR's res/, generate R.java for the
#     app package, every library package and our extra own packages, write a resource APK
#  4. write Robolectric's com/android/tools/test_config.properties (binary resources mode)
# Usage: android-prepare.sh <basedir> <build dir> <extra own packages, colon separated>
# Needs: aapt, android-framework-res (apt-get install -y aapt android-framework-res)
set -euo pipefail
BASE=$1; OUT=$2; OWN_EXTRA=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() {  # extract <zip> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && "${JAVA_HOME:-/usr}/bin/jar" xf "$1"); fi
}

# 1 + 2
for scope in main test; do
  classes=$OUT/classes; [ $scope = test ] && classes=$OUT/test-classes
  mkdir -p "$classes"
  for aar in "$OUT"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; extract "$aar" "$dir"
      # aapt v1 rejects a format="..." on android: attrs inside declare-styleable (aapt2 ignores it):
      # "Attribute "android:alpha" has already been defined" (constraintlayout 2.x); nor a bare
      # <id name=".."/> (lifecycle 2.3, savedstate 1.1): "Found tag id where item is expected"
      if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
          -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
          -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
          -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
      fi
      touch "$dir/.unpacked"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$classes"
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done

# 3. -S order = overlay precedence (first wins): app res first, then the libraries
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for dir in "$OUT"/aar/main/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  # every library gets its own R class: library code reads e.g. androidx.appcompat.R.attr.*
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
[ -n "$OWN_EXTRA" ] && EXTRA="$EXTRA:$OWN_EXTRA"

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# 4.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
CFG=$OUT/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(( ${#RES_ARGS[@]} / 2 )) res dirs; R classes for $APP_PKG:$EXTRA"
